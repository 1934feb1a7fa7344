package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.FileSpec;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.UriAction;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;
import java.net.URL;

/**
 * This AbstractField represents a link.
 *
 */

public final class Link extends AbstractField {
    /**
     * This static method returns whether the given object is an object
     * of the appropriate type.
     * @param obj is the object in question.
     * @return true if it is, false if it is not.
     */
    public static boolean matches(PdfObject obj) {
        int mask = obj.getType();
        if(! strict) {
            mask = mask == 2307 ? 1 : 0;
        }
        return (mask & 1) != 0;
    }

    /**
     * The constructor for this class.
     */
    public Link() {
        super();
    }

    /**
     * The copy constructor for this class.
     * @param link The object to copy.
     */
    private Link(Link link) {
        super(link);
    }

    /**
     * Copies this object into a new object and returns it.
     * @return a copy of this Link.
     */
    public PdfObject copy() {
        return new Link(this);
    }

    /**
     * Returns the file specification for this link.
     * @return The file specification for this link.
     */
    public UriAction getFileSpec() throws JpdfException, IOException {
        return (UriAction) resolve(PdfKeys.LINK_ACTION, ParseConstants.URI_ACTION);
    }

    private static final String errorMessage;

    public static final String SHARED_TEXT;

    public static final String EXTRA_TEXT;

    /**
     * Returns the destination of this link.
     * @return A FileSpec object.
     */
    public FileSpec getDestination() throws JpdfException, IOException {
        return (FileSpec) resolve(PdfKeys.DESTINATION, ParseConstants.FILE_SPEC);
    }
    public static final int INDEX_0 = 0;

    public static final int INDEX_1 = 1;

    public static final int INDEX_2 = 2;

    public static final int INDEX_3 = 3;

    /**
     * Returns the destination value at a given index.
     * @param index is the index of the value in question.
     * @return The value, or null if there is no destination.
     */
    public PdfString getValue(int index) throws JpdfException, IOException {
        FileSpec fs = getDestination();
        if(fs != null) {
            switch(index) {
            case INDEX_0:
                return fs.getUnicodeName();
            case INDEX_1:
                return fs.getDescriptionEntry();
            case INDEX_2:
                return fs.getFileName();
            case INDEX_3:
                return fs.getFileSpecName();
            default:
                throw new JpdfException(errorMessage);
            }
        }
        return null;
    }

    /**
     * Returns the type identifier for this link.
     * @return The type code of a Link.
     */
    public int getType() {
        return 2307;
    }

    /**
     * Returns whether this link has a destination set.
     * @return true if it does, false if it does not.
     */
    public boolean hasDestination() { return containsKey(PdfKeys.DESTINATION); }

    /**
     * Resets this link to its initial state.
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        setDictionaryType(PdfKeys.LINK_TYPE);
    }

    /**
     * Gets the flag for this link.
     * @return The flag for this link.
     */
    public boolean isFlag() throws JpdfException, IOException {
        boolean flag = containsKey(PdfKeys.LINK_FLAG);
        if(! strict) {
            if(flag && (flag = PdfBoolean.isPdfBoolean(get(PdfKeys.LINK_FLAG)))) {
                flag = ((PdfBoolean)get(PdfKeys.LINK_FLAG)).booleanValue();
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Sets the flag for this link.
     * @param value The flag for this link.
     */
    public void setFlag(boolean value) throws JpdfException, IOException {
        PdfBoolean bool = new PdfBoolean(value);
        put(PdfKeys.LINK_FLAG, bool);
    }

    /**
     * Sets the file specification of this link.
     * @param uri The file specification.
     */
    public void setFileSpec(UriAction uri) throws JpdfException, IOException {
        put(PdfKeys.LINK_ACTION, uri);
    }

    /**
     * Sets the url for this link.
     * @param url is the new url of this link.
     */
    public void setUrl(String url) throws JpdfException, IOException {
        UriAction uri = new UriAction();
        uri.setUrl(new URL(url));
        setFileSpec(uri);
    }

    /**
     * Sets the value of this link at a given index.
     * @param index is the index of the value in question.
     * @param value is the value of this link.
     */
    public void setValueAt(int index, String value) throws JpdfException, IOException {
        FileSpec fs = getDestination();
        if(strict) {
            setDestination(fs);
        } else
        if(fs == null) setDestination(fs = new FileSpec());
        switch(index) {
        case INDEX_0:
            fs.setUnicodeName(new PdfString(value));
            if(! strict) break;
        case INDEX_1:
            fs.setDescription(new PdfString(value));
            if(! strict) break;
        case INDEX_2:
            fs.setFileName(new PdfString(value));
            if(! strict) break;
        case INDEX_3:
            fs.setFileSpecName(new PdfString(value));
            if(! strict) break;
        default:
            throw new JpdfException(errorMessage);
        }
    }

    /**
     * Sets the destination for this link.
     * @param spec The new destination.
     */
    public void setDestination(FileSpec spec) throws JpdfException, IOException {
        put(PdfKeys.DESTINATION, spec);
    }

    static {
        char[] chars = "".toCharArray();
        int lim = chars.length;
        for(int i = 0; i < lim; i++) {
            char c = chars[i];
            int mask;
            switch(i % 5) {
                case 0: mask = 20; break;
                case 1: mask = 42; break;
                case 2: mask = 96; break;
                case 3: mask = 59; break;
                default: mask = 49;
            }
            chars[i] = (char)(c ^ mask);
        }
        errorMessage = new String(chars).intern();
        chars = "".toCharArray();
        lim = chars.length;
        for(int i = 0; i < lim; i++) {
            char c = chars[i];
            int mask;
            switch(i % 5) {
                case 0: mask = 20; break;
                case 1: mask = 42; break;
                case 2: mask = 96; break;
                case 3: mask = 59; break;
                default: mask = 49;
            }
            chars[i] = (char)(c ^ mask);
        }
        SHARED_TEXT = new String(chars).intern();
        chars = "".toCharArray();
        lim = chars.length;
        for(int i = 0; i < lim; i++) {
            char c = chars[i];
            int mask;
            switch(i % 5) {
                case 0: mask = 20; break;
                case 1: mask = 42; break;
                case 2: mask = 96; break;
                case 3: mask = 59; break;
                default: mask = 49;
            }
            chars[i] = (char)(c ^ mask);
        }
        EXTRA_TEXT = new String(chars).intern();
    }
}
