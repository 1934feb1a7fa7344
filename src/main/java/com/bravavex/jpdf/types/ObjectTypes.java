package com.bravavex.jpdf.types;

import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.parse.ParseConstants;

/**
 * Names under which the page tree and the form merger ask the parser for typed objects. Each one is the very
 * parser constant it stands for (the parsers tell the kinds apart by identity).
 */
public class ObjectTypes {

    /** A form field dictionary (part 002 parser). */
    public static final ParseConstants ANNOTATION_DICTIONARY = ParseConstants.ANNOTATION_DICTIONARY;

    /** A field or annotation dictionary in an /Annots array (part 002 parser). */
    public static final ParseConstants ANNOTATION = ParseConstants.ANNOTATION;

    /** The kids list of a field tree (part 002 parser). */
    public static final ParseConstants CONTENT_LIST = ParseConstants.CONTENT_LIST;

    /** A form field node of the field tree (part 001 parser, as in PdfPageTree). */
    public static final Constants PAGE = Constants.PAGE_TYPE;

    /** The font dictionary of a resource dictionary (part 001 parser). */
    public static final Constants FONT_SET = Constants.BILEVEL_IMAGE_PAGE;

    /**
     * Protected so PdfTypes can extend it. The class holds only constants.
     */
    protected ObjectTypes() {
    }
}
