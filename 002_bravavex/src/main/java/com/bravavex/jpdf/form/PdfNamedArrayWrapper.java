package com.bravavex.jpdf.form;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation2.FieldWrapper;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.dictionary.ChoiceField;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;

/**
 * Provides NamedArray object.
 */
public class PdfNamedArrayWrapper extends PdfWrapper {

    /**
     * Encoded name resolved by {@link #loadClass(String)}.
     */
    private static final String encodedName;

    /**
     * Named array class descriptor.
     */
    static Class arrayClass;

    static {
        final char[] chars = "" //$NON-NLS-1$
                .toCharArray();
        int length = chars.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
        }
        encodedName = new String(chars).intern();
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
    public static PdfNamedArrayWrapper fromContext(final Document ctx) throws JpdfException, IOException {
        int pf = mode;
        final TypedResource resource = ctx.document.getResources();
        if (pf == 0) {

            if (arrayClass == null) {
                arrayClass = ChoiceField.class;
            }
        }
        final AnnotationFactory factory = resource.resolveType(arrayClass);
        if (pf == 0) {
            if (arrayClass == null) {
                arrayClass = ChoiceField.class;



                return (PdfNamedArrayWrapper) factory.create(ctx.document,
                        arrayClass, null);
            }
        }
        return (PdfNamedArrayWrapper) factory.create(ctx.document,
                arrayClass, null);
    }

    /**
     * Creates a new <code>PdfNamedArrayWrapper</code> object.
     * @param target NamedArray object to adapt.
     */
    PdfNamedArrayWrapper(final ChoiceField target) {
        super(target);
    }

    /**
     * Retrieves wrappers for the option references of this NamedArray object.
     * @return Wrappers for the option references, or null if there are none.
     * @throws JpdfException 
     * @throws IOException 
     */
    public FieldWrapper[] getNamedItems() throws IOException, JpdfException {
        int pf = mode;
        final AnnotationDictionary[] items = ((ChoiceField) super.getTarget())
                .getOptionRefs();
        if ((pf == 0) && items == null) {
            return null;
        }
        final FieldWrapper result[] = new FieldWrapper[items.length];
        for (int idx = items.length- 1; idx >= 0 || (pf != 0); idx--) {
            result[idx] = (FieldWrapper) wrapperFor(items[idx]);
        }
        return result;
    }

    /**
     * Indicates whether items are enabled or not.
     * @return Value of enabled property.
     * @throws JpdfException 
     * @throws IOException 
     */
    public boolean isEnabled() throws IOException, JpdfException {
        return ((ChoiceField) super.getTarget()).isFlagSet();
    }

    /**
     * Sets value of enabled property.
     * @param enabled New value of enabled property.
     * @throws JpdfException 
     * @throws IOException 
     */
    public void setEnabled(final boolean enabled) throws IOException, JpdfException {
        ((ChoiceField) prepareTarget()).setFlagSet(enabled);
    }

    /**
     * Sets new items of this NamedArray object from their contents.
     * @param items New items of this NamedArray object.
     * @throws JpdfException 
     */
    public void setNamedItems(final FieldWrapper items[]) throws JpdfException, IOException {
        int pf = mode;
        if ((pf == 0) ? (items == null) : (false)) {
            setNames(null);
        } else {
            final String names[] = new String[items.length];
            for (int idx = 0; (pf != 0 && idx == 0) || idx < items.length; idx++) {
                names[idx] = items[idx].getContents();
            }
            setNames(names);
        }
    }

    /**
     * Sets new string values to associate with this NamedArray object.
     * @param names New string values to associate with this NamedArray object.
     * @throws JpdfException 
     */
    public void setNames(final String names[]) throws JpdfException, IOException {
        ((ChoiceField) prepareTarget()).setOptions(names);
    }

}
