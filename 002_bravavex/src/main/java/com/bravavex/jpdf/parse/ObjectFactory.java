package com.bravavex.jpdf.parse;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.FormObject;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.model.xobject.NamedOutline;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.dictionary.ButtonField;
import com.bravavex.jpdf.dictionary.Catalog;
import com.bravavex.jpdf.dictionary.ChoiceField;
import com.bravavex.jpdf.dictionary.EmbeddedFile;
import com.bravavex.jpdf.dictionary.FileArray;
import com.bravavex.jpdf.dictionary.FileReference;
import com.bravavex.jpdf.dictionary.FileTarget;
import com.bravavex.jpdf.dictionary.FontDescriptor;
import com.bravavex.jpdf.dictionary.Link;
import com.bravavex.jpdf.dictionary.Mode;
import com.bravavex.jpdf.dictionary.NumberField;
import com.bravavex.jpdf.dictionary.Outline;
import com.bravavex.jpdf.dictionary.TextField;
import com.bravavex.jpdf.dictionary.TextValue;
import com.bravavex.jpdf.objects.annotation.RemoteAnnotation;
import com.bravavex.jpdf.function.postscript.ExponentialFunction;
import com.bravavex.jpdf.function.postscript.PostScriptFunction;
import com.bravavex.jpdf.function.postscript.SampledFunction;
import com.bravavex.jpdf.function.postscript.StitchingFunction;
import com.bravavex.jpdf.model.function.SortedLeafNode;
import com.bravavex.jpdf.model.function.MinMaxNode;
import com.bravavex.jpdf.model.function.InnerNode;
import com.bravavex.jpdf.model.function.RootNode;
import com.bravavex.jpdf.model.function.AltLeafNode;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.ListBoxAppearance;
import com.bravavex.jpdf.field.appearance.ListBoxField;
import com.bravavex.jpdf.field.appearance.PdfFieldAttributes;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.field.appearance.TypeLine;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

/**
 * Creates concrete PDF object instances from the attributes held in a ParameterMap.
 */

public final class ObjectFactory {
    private static final ObjectFactory instance;
    private static final String[] strings;

    /**
     * Get an instance of the object factory.
     *
     * @return An instance of the object factory.
     */
    public static ObjectFactory getInstance()
    {
        return instance;
    }

    private ObjectFactory()
    {
    }

    /**
     * Create an instance of PdfDictionary or an extended equivalent (page tree node or page).  When no type is
     * given, the type is inferred from the keys present in the map.
     *
     * @param map A ParameterMap that may be used to construct the object instance.
     * @return A PdfDictionary obj instance.
     * @throws IOException   Thrown if the object cannot be read.
     * @throws JpdfException Thrown if the object cannot be created.
     */
    public PdfDictionary createPrimaryObject(ParameterMap map)
        throws IOException, JpdfException
    {
        PdfDictionary object;

        if (PdfKeys.PAGES_TYPE.equals(map.get(PdfKeys.TYPE_KEY))) {
            object = new PageNode();
            object.setParameters(map);
            return object;
        }

        if (PdfKeys.PAGE_TYPE.equals(map.get(PdfKeys.TYPE_KEY))) {
            object = new com.bravavex.jpdf.objects.Page();
            object.setParameters(map);
            return object;
        }

        if (map.get(PdfKeys.KIDS_KEY) != null) {
            if (map.get(PdfKeys.COUNT_KEY) != null) {
                map.put(PdfKeys.TYPE_KEY, PdfKeys.PAGES_TYPE);
                object = new PageNode();
                object.setParameters(map);
                return object;
            }
        }

        if (map.get(PdfKeys.PARENT_KEY) != null) {
            map.put(PdfKeys.TYPE_KEY, PdfKeys.PAGE_TYPE);
            object = new com.bravavex.jpdf.objects.Page();
            object.setParameters(map);
            return object;
        }

        object = new PdfDictionary2();
        object.setParameters(map);
        return object;
    }

    /**
     * Create and initialize the most specific representative from the com.bravavex.jpdf.objects.dictionary package
     * for a particular object represented by a dictionary.
     *
     * @param map A ParameterMap that may be used to construct the object instance.
     * @return An instance of AbstractField or an extended version based on the object type defined by the document.
     * @throws IOException   Thrown if the object cannot be read.
     * @throws JpdfException Thrown if the object cannot be created.
     */
    public AbstractField createTypedNode(ParameterMap map)
        throws IOException, JpdfException
    {
        boolean condition;
        PdfName name = (PdfName) map.get(PdfKeys.FIELD_TYPE_KEY);
        AbstractField object;

        if (name == null) {
            object = new AbstractField();
            object.setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_1);
        if (condition) {
            object = new DestinationAnnotation();
            ((DestinationAnnotation) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_2);
        if (condition) {
            object = new RemoteAnnotation();
            ((RemoteAnnotation) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_3);
        if (condition) {
            object = new Link();
            ((Link) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_4);
        if (condition) {
            object = new EmbeddedFile();
            ((EmbeddedFile) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_5);
        if (condition) {
            object = new FileReference();
            ((FileReference) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_6);
        if (condition) {
            object = new NumberField();
            ((NumberField) object).setParameters(map);
            return object;
        }


        condition = name.matches(PdfKeys.FIELD_KIND_7);
        if (condition) {
            object = new Mode();
            ((Mode) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_8);
        if (condition) {
            object = new FileArray();
            ((FileArray) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_9);
        if (condition) {
            object = new FileTarget();
            ((FileTarget) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_10);
        if (condition) {
            object = new FontDescriptor();
            ((FontDescriptor) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_11);
        if (condition) {
            object = new ChoiceField();
            ((ChoiceField) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_12);
        if (condition) {
            object = new Catalog();
            ((Catalog) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_13);
        if (condition) {
            object = new TextValue();
            ((TextValue) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_14);
        if (condition) {
            object = new TextField();
            ((TextField) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_15);
        if (condition) {
            object = new ButtonField();
            ((ButtonField) object).setParameters(map);
            return object;
        }

        condition = name.matches(PdfKeys.FIELD_KIND_16);
        if (condition) {
            object = new Outline();
            ((Outline) object).setParameters(map);
            return object;
        }
        object = new AbstractField();
        object.setParameters(map);
        return object;
    }

    /**
     * Create an instance of an annotation based on the Annotation Type defined as a PdfName in the ParameterMap that
     * is supplied.
     *
     * @param map A ParameterMap used to create an instance of annotation.
     * @return An instance of annotation or one of the extended versions based on annotation type.
     */
    public com.bravavex.jpdf.annot.Annotation createOperator(ParameterMap map)
    {
        boolean b;
        PdfName type = (PdfName) map.get(PdfKeys.SUBTYPE_KEY);
        com.bravavex.jpdf.annot.Annotation operator = null;

        if (type != null) {
            b = type.matches(PdfKeys.WIDGET_NAME);
            if (b) {
                operator = new com.bravavex.jpdf.annot.WidgetAnnotation();
            }
            else if (type.matches(PdfKeys.FIELD_SUBTYPE)) {
                operator = createFontDescriptor(map);
                return operator;
            }
            else {
                if (operator == null) {
                    operator = new com.bravavex.jpdf.annot.Annotation();
                }
                operator.setParameters(map);
                return operator;
            }
        }
        if (operator == null) {
            operator = new com.bravavex.jpdf.annot.Annotation();
        }
        operator.setParameters(map);
        return operator;
    }

    /**
     * Create an instance of AnnotationDictionary or an extended version based on the field type and field flags.
     *
     * @param map A ParameterMap used to construct the object instance.
     * @return An instance of AnnotationDictionary or an extended implementation.
     */
    public com.bravavex.jpdf.annot.AnnotationDictionary createFontDescriptor(ParameterMap map)
    {
        com.bravavex.jpdf.annot.AnnotationDictionary returnValue = null;
        boolean b = hasTypeFlag(map);
        if (b) {
            returnValue = new PdfFieldAttributes();
        }
        else {
            b = testFlagTwo(map);
            if (b) {
                returnValue = new RadioButtonAppearance();
            }
            else {
                b = testFlagFive(map);
                if (b) {
                    returnValue = new CheckBoxAppearance();
                }
                else {
                    b = testFlagOne(map);
                    if (b) {
                        returnValue = new TypeLine();
                    }
                    else {
                        b = testFlagThree(map);
                        if (b) {
                            returnValue = new ListBoxAppearance();
                        }
                        else {
                            b = testFlagFour(map);
                            if (b) {
                                returnValue = new ListBoxField();
                            }
                            else {
                                b = hasTypeEntry(map);
                                if (b) {
                                    returnValue = new SignatureField();
                                }
                                else {
                                    returnValue = new com.bravavex.jpdf.annot.AnnotationDictionary();
                                }
                            }
                        }
                    }
                }
            }
        }
        returnValue.setParameters(map);
        return returnValue;
    }

    /**
     * Create an instance of Function or one of the extended implementations based on function type.
     *
     * @param map A ParameterMap that is used to construct the instance of Function or the extended implementation.
     * @return An instance of PdfDictionary representing a PDF function.
     * @throws IOException   Thrown if the function cannot be read.
     * @throws JpdfException Thrown if the function cannot be created.
     */
    public PdfDictionary createFunction(ParameterMap map)
        throws IOException, JpdfException
    {
        PdfDictionary function;

        int fType = ((PdfNumber) map.get(PdfKeys.FUNCTION_TYPE_KEY)).intValue();
        switch (fType) {
            default:
                Logger.logMessage(strings[1], strings[2]);
                // unknown types are logged and fall through to a sampled function
            case 0:
                function = new SampledFunction();
                function.setParameters(map);
                break;
            case 2:
                function = new ExponentialFunction();
                function.setParameters(map);
                break;
            case 3:
                function = new StitchingFunction();
                function.setParameters(map);
                break;
            case 4:
                function = new PostScriptFunction();
                function.setParameters(map);
                return function;
        }
    return function;
}
    /**
     * Create an extended implementation of PdfColorSpace based on facets of color space definition within the
     * ParameterMap.
     *
     * @param map A ParameterMap used to create the PdfColorSpace instance from.
     * @return An instance of PdfColorSpace or one of the extended implementations.
     */
    public OutlineBase createForm(ParameterMap map)
    {
        OutlineBase operator = null;

        boolean b = (map.get(PdfKeys.COLOR_SPACE_KEY) != null);
        if (b) {
            operator = new ActionOutline();
            operator.setParameters(map);
        }
        else {
            b = (map.get(PdfKeys.COLOR_SPACE_ALT_KEY) != null);
            if (b) {
                operator = new DestinationOutline();
            }
            else {
                operator = new NamedOutline();
            }
            operator.setParameters(map);
        }

        return operator;
    }

    /**
     * Create an extended instance of Pattern based on the attributes defined within the ParameterMap.
     *
     * @param map The ParameterMap containing the attributes used to describe a Pattern instance.
     * @return An instance of Pattern and its appropriate extended implementation.
     * @throws JpdfException Throw if a Pattern Object cannot be created.
     */
    public MinMaxNode createPattern(ParameterMap map)
        throws JpdfException
    {
        MinMaxNode operator = null;

        boolean b = (map.get(PdfKeys.ACTION_KEY) != null);
        if (b) {
            b = (map.get(PdfKeys.DEST_KEY) != null);
            if (b) {
                operator = new SortedLeafNode();
            }
            else {
                operator = new AltLeafNode();
            }
            operator.setParameters(map);
        }
        else {
            b = (map.get(PdfKeys.KIDS_KEY) != null);
            if (!b) {
                throw new JpdfException(strings[0]);
            }
            b = (map.get(PdfKeys.DEST_KEY) != null);
            if (b) {
                operator = new InnerNode();
            }
            else {
                operator = new RootNode();
            }
            operator.setParameters(map);
        }

        return operator;
    }

    /**
     * Create an extended instance of FormObject.
     *
     * @param map The ParameterMap containing attributes used to create the FormObject
     * @return An object representation of the FormObject or an extended implementation.
     */
    public PdfDictionary createContentStream(ParameterMap map)
    {
        PdfDictionary fform = null;

        PdfName name = (PdfName) map.get(PdfKeys.SUBTYPE_KEY);
        boolean b = PdfKeys.FORM_NAME.matches(name);
        if (b) {
            fform = new PdfStream3();
            fform.setParameters(map);
        }
        else {
            b = PdfKeys.STREAM_FILTER_NAME.matches(name);
            if (!b) {
                fform = new FormObject();
                fform.setParameters(map);
            }
            else {
                PdfObject decParam = (PdfObject) map.get(PdfKeys.DECODE_PARMS_KEY);
                b = (decParam != null);
                if (b) {
                    b = ((PdfBoolean) decParam).booleanValue();
                    if (b) {
                        fform = new com.bravavex.jpdf.objects.decoder.PdfCompressedStreamDecoder();
                        fform.setParameters(map);
                    }
                    else {
                        fform = new com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder();
                        fform.setParameters(map);
                    }
                }
                else {
                    fform = new com.bravavex.jpdf.objects.stream.PdfPlainStreamDecoder();
                    fform.setParameters(map);
                }
            }
        }

        return fform;
    }

    // the names the parser calls (same factories, matched by the dispatch order of the first part's twin parser)
    public com.bravavex.jpdf.annot.AnnotationDictionary createImage(ParameterMap map) { return createFontDescriptor(map); }
    public com.bravavex.jpdf.annot.Annotation createXObject(ParameterMap map) { return createOperator(map); }
    public PdfDictionary createAnnotation(ParameterMap map) { return createContentStream(map); }
    public OutlineBase createEncoding(ParameterMap map) { return createForm(map); }
    public MinMaxNode createShading(ParameterMap map) throws JpdfException { return createPattern(map); }
    public OutlineBase createColorSpace(ParameterMap map) { return createForm(map); }
    public PdfDictionary createExtGState(ParameterMap map) throws IOException, JpdfException { return createFunction(map); }
    public com.bravavex.jpdf.annot.AnnotationDictionary createAnnotationDictionary(ParameterMap map) { return createFontDescriptor(map); }
    public AbstractField createField(ParameterMap map) throws IOException, JpdfException { return createTypedNode(map); }

    private boolean testFlagOne(ParameterMap map)
    {
        PdfName parentType = (PdfName) map.get(PdfKeys.PARENT_TYPE_KEY);
        boolean b = false;

        if (parentType != null) {
            b = parentType.matches(PdfKeys.FT_BUTTON_NAME);
            if (b) {
                PdfObject field = (PdfObject) map.get(PdfKeys.FIELD_FLAGS_KEY);
                if (field == null) {
                    return false;
                }
                long flag = ((PdfNumber) field).longValue();
                flag = flag & 0x10000L;
                b = (flag != 0);
            } else {
                b = false;
            }
        }

        return b;
    }

    private boolean testFlagTwo(ParameterMap map)
    {
        PdfName parentType = (PdfName) map.get(PdfKeys.PARENT_TYPE_KEY);
        boolean b = false;

        if (parentType != null && parentType.matches(PdfKeys.FT_BUTTON_NAME)) {
            PdfObject field = (PdfObject) map.get(PdfKeys.FIELD_FLAGS_KEY);
            if (field == null) {
                return true;
            }
            long flag = ((PdfNumber) field).longValue();
            flag = flag & 0x18000L;
            b = (flag == 0);
        }
        else {
            // no button type: decided by the parent entries
            b = (map.get(PdfKeys.PARENT_KEY) != null);
            if (b) {
                b = (map.get(PdfKeys.PARENT_REF_KEY) != null);
            }
        }

        return b;
    }

    private boolean testFlagThree(ParameterMap map)
    {
        PdfName parentType = (PdfName) map.get(PdfKeys.PARENT_TYPE_KEY);
        boolean b = false;

        if (parentType != null) {
            b = parentType.matches(PdfKeys.FT_CHOICE_NAME);
            if (b) {
                PdfObject field = (PdfObject) map.get(PdfKeys.FIELD_FLAGS_KEY);
                if (field == null) {
                    return false;
                }
                long flag = ((PdfNumber) field).longValue();
                flag = flag & 0x20000L;
                b = (flag != 0);
            } else {
                b = false;
            }
        }

        return b;
    }

    private boolean testFlagFour(ParameterMap map)
    {
        PdfName parentType = (PdfName) map.get(PdfKeys.PARENT_TYPE_KEY);
        boolean b = false;

        if (parentType != null) {
            b = parentType.matches(PdfKeys.FT_CHOICE_NAME);
            if (b) {
                PdfObject field = (PdfObject) map.get(PdfKeys.FIELD_FLAGS_KEY);
                if (field == null) {
                    return true;
                }
                long flag = ((PdfNumber) field).longValue();
                flag = flag & 0x20000L;
                b = (flag == 0);
            } else {
                b = false;
            }
        }

        return b;
    }

    private boolean testFlagFive(ParameterMap map)
    {
        PdfName parentType = (PdfName) map.get(PdfKeys.PARENT_TYPE_KEY);
        boolean b = false;

        if (parentType != null) {
            b = parentType.matches(PdfKeys.FT_BUTTON_NAME);
            if (b) {
                PdfObject field = (PdfObject) map.get(PdfKeys.FIELD_FLAGS_KEY);
                if (field == null) {
                    return false;
                }
                long flags = ((PdfNumber) field).longValue();
                if ((flags & 0x8000L) != 0) {
                    if ((flags & 0x10000L) == 0) {
                        b = true;
                    }
                    else {
                        b = false;
                    }
                }
                else {
                    b = false;
                }
            }
            else {
                b = false;
            }
        }

        return b;
    }

    private boolean hasTypeEntry(ParameterMap map)
    {
        PdfName parentType = (PdfName) map.get(PdfKeys.PARENT_TYPE_KEY);
        boolean b = false;

        if (parentType != null) {
            b = parentType.matches(PdfKeys.FT_SIGNATURE_NAME);
            if (b) {
                b = true;
            }
            else {
                b = false;
            }
        }

        return b;
    }

    private boolean hasTypeFlag(ParameterMap map)
    {
        PdfName parentType = (PdfName) map.get(PdfKeys.PARENT_TYPE_KEY);
        boolean b = false;

        if (parentType != null) {
            b = parentType.matches(PdfKeys.FT_TEXT_NAME);
            if (b) {
                b = true;
            }
            else {
                b = false;
            }
        }

        return b;
    }

    static
    {
        String[] str = new String[3];

        char[] chars = "".toCharArray();
        int n = chars.length;
        for (int i=0; n>i; i++) {
            chars[i] = (char) (chars[i] ^ (i%5 == 0 ? 0x27 : (i%5 == 1 ? 0x6E : (i%5 == 2 ? 0x3C : (i%5 == 3 ? 0x54 : 0x5D)))));
        }
        str[0] = new String(chars).intern();

        char[] chars2 = "".toCharArray();
        n = chars2.length;

        for (int i=0; n>i; i++) {
            chars2[i] = (char) (chars2[i] ^ (i%5 == 0 ? 0x27 : (i%5 == 1 ? 0x6E : (i%5 == 2 ? 0x3C : (i%5 == 3 ? 0x54 : 0x5D)))));
        }
        str[1] = new String(chars2).intern();

        char chars3[] = "".toCharArray();
        n = chars3.length;
        for (int i=0; n>i; i++) {
            chars3[i] = (char) (chars3[i] ^ (i%5 == 0 ? 0x27 : (i%5 == 1 ? 0x6E : (i%5 == 2 ? 0x3C : (i%5 == 3 ? 0x54 : 0x5D)))));
        }
        str[2] = new String(chars3).intern();

        strings = str;

        instance = new ObjectFactory();
    }

}
