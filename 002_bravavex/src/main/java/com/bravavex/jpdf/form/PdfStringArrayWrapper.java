package com.bravavex.jpdf.form;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.dictionary.Link;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;

/**
 * Provides StringArray object.
 */
public class PdfStringArrayWrapper extends PdfWrapper {

    /**
     * Encoded name resolved by {@link #loadClass(String)}.
     */
    private static final String encodedName;

    /**
     * Cached class descriptor loaded from {@link #encodedName}.
     */
    static Class stringArrayClass;

    /**
     * Index pointing to FIRST object.
     */
    public static final int indexFirst = 0;

    /**
     * Index pointing to SECOND object.
     */
    public static final int indexSecond = 1;

    /**
     * Index pointing to THIRD object.
     */
    public static final int indexThird = 2;

    /**
     * Index pointing to FOURTH object.
     */
    public static final int indexFourth = 3;

    /**
     * First encoded key.
     */
    public static final String firstKey;

    /**
     * Second encoded key.
     */
    public static final String secondKey;

    static {
        char[] encodedString = "" //$NON-NLS-1$
                .toCharArray();
        int length = encodedString.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 44;
                    break;
            }
            encodedString[idx] = (char) (encodedString[idx] ^ key);
        }
        encodedName = new String(encodedString).intern();
        encodedString = "" //$NON-NLS-1$
                .toCharArray();
        length = encodedString.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 44;
                    break;
            }
            encodedString[idx] = (char) (encodedString[idx] ^ key);
        }
        secondKey = new String(encodedString).intern();
        encodedString = "" //$NON-NLS-1$
                .toCharArray();
        length = encodedString.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 44;
                    break;
            }
            encodedString[idx] = (char) (encodedString[idx] ^ key);
        }
        firstKey = new String(encodedString).intern();
    }

    /**
     * Loads class with specified name.
     * @param name Name of class to load.
     * @return Class.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Obtains adapter object from the specified context.
     * @return Adapter object if has been associated with the specified context.
     * @param ctx Context of property.
     * @throws JpdfException 
     */
    public static PdfStringArrayWrapper fromContext(final Document ctx) throws JpdfException, IOException {
        int pf = mode;
        final TypedResource resource = ctx.document.getResources();
        if (pf == 0) {
            if (stringArrayClass == null) {
                stringArrayClass = Link.class;
            }
        }
        final AnnotationFactory factory = resource.resolveType(stringArrayClass);
        if (pf == 0) {
            if (stringArrayClass == null) {
                stringArrayClass = Link.class;
                return (PdfStringArrayWrapper) factory.create(ctx.document,
                        stringArrayClass, null);
            }
        }
        return (PdfStringArrayWrapper) factory.create(ctx.document,
                stringArrayClass, null);
    }

    /**
     * Creates a new <code>PdfStringArrayWrapper</code> object.
     * @param target StringArray object to adapt.
     */
    PdfStringArrayWrapper(final Link target) {
        super(target);
    }

    /**
     * Retrieves the value of the file specification of this StringArray object.
     * @return Value of the file specification as text.
     * @throws JpdfException 
     */
    public String getTextValue() throws JpdfException, IOException {
        return ((Link) super.getTarget()).getFileSpec().getUrl()
                .toString();
    }

    /**
     * Retrieves the value at the given index.
     * @param idx Index of item to retrieve. (FIRST=0, SECOND=1, THIRD=2,
     * FOURTH=3).
     * @return Value at the given index.
     * @throws JpdfException 
     */
    public String getItem(final int idx) throws JpdfException, IOException {
        return toText(((Link) super.getTarget()).getValue(idx));
    }

    /**
     * Indicates whether the flag is set or not.
     * @return Value of enabled property.
     * @throws JpdfException 
     * @throws IOException 
     */
    public boolean isEnabled() throws JpdfException, IOException {
        return ((Link) super.getTarget()).isFlag();
    }

    /**
     * Sets value of enabled property.
     * @param enabled New value of enabled property.
     * @throws JpdfException 
     * @throws IOException 
     */
    public void setEnabled(final boolean enabled) throws JpdfException, IOException {
        ((Link) prepareTarget()).setFlag(enabled);
    }

    /**
     * Sets new value to associate with this StringArray object.
     * @param value New value to associate with this StringArray object.
     * @throws JpdfException 
     */
    public void addItem(final String value) throws JpdfException, IOException {
        ((Link) prepareTarget()).setUrl(value);
    }

    /**
     * Sets new value at the given index.
     * @param idx Index of item to set.
     * @param value New value to associate with this StringArray object.
     * @throws JpdfException 
     */
    public void setItemAt(final int idx, final String value) throws JpdfException, IOException {
        ((Link) prepareTarget()).setValueAt(idx, value);
    }

}
