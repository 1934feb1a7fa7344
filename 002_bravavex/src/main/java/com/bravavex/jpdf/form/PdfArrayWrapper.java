package com.bravavex.jpdf.form;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.Annotation;
import com.bravavex.jpdf.dictionary.FileArray;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.PageWrapper;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides List object.
 */
public class PdfArrayWrapper extends PdfWrapper {

    /**
     * Encoded strings: error message prefix and name resolved by {@link #loadClass(String)}.
     */
    private static final String encodedNames[];

    /**
     * Cached class descriptor loaded from {@link #encodedNames}.
     */
    static Class listClass;

    static {
        encodedNames = new String[2];
        char[] encodedString = "" //$NON-NLS-1$
                .toCharArray();
        int length = encodedString.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 78;
                    break;
            }
            encodedString[idx] = (char) (encodedString[idx] ^ key);
        }
        encodedNames[0] = new String(encodedString).intern();
        encodedString = "" //$NON-NLS-1$
                .toCharArray();
        length = encodedString.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 78;
                    break;
            }
            encodedString[idx] = (char) (encodedString[idx] ^ key);
        }
        encodedNames[1] = new String(encodedString).intern();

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
    public static PdfArrayWrapper fromContext(final Document ctx) throws JpdfException, IOException {
        int pf = mode;
        final TypedResource resource = ctx.document.getResources();
        if (pf == 0) {
            if (listClass == null) {
                listClass = FileArray.class;
            }
        }
        final AnnotationFactory factory = resource.resolveType(listClass);
        if (pf == 0) {
            if (listClass == null) {
                listClass = FileArray.class;
                return (PdfArrayWrapper) factory.create(ctx.document,
                        listClass, null);
            }
        }
        return (PdfArrayWrapper) factory.create(ctx.document, listClass, null);
    }

    /**
     * Creates a new <code>PdfArrayWrapper</code> object.
     * @param target File array object to adapt.
     */
    PdfArrayWrapper(final FileArray target) {
        super(target);
    }

    /**
     * Retrieves wrappers for the items of this List object.
     * @return Wrappers for the items, or null if there are none.
     * @throws JpdfException 
     * @throws IOException 
     */
    public List getItems() throws JpdfException, IOException {
        int pf = mode;
        final Annotation items[] = ((FileArray) super.getTarget()).getFiles();
        if (items == null) {
            return null;
        }
        final List result = new ArrayList(items.length);
        for (int idx = 0; (pf != 0 && idx == 0) || idx < items.length; idx++) {
            result.add(wrapperFor(items[idx]));
        }
        return result;
    }

    /**
     * Indicates whether items are enabled or not.
     * @return Value of enabled property.
     * @throws JpdfException 
     * @throws IOException 
     */
    public boolean isEnabled() throws JpdfException, IOException {
        return ((FileArray) super.getTarget()).isFlag();
    }

    /**
     * Sets value of enabled property.
     * @param enabled New value of enabled property.
     * @throws JpdfException 
     */
    public void setEnabled(final boolean enabled) throws JpdfException, IOException {
        ((FileArray) prepareTarget()).setFlag(enabled);
    }

    /**
     * Sets new items of this List object.
     * @param items New items of this List object.
     * @throws JpdfException if an item does not wrap an annotation.
     */
    public void setItems(final List items) throws JpdfException, IOException {
        int pf = mode;
        Annotation result[];
        if ((pf == 0) ? (items == null || items != null && items.size() <= 0) : false) {
            ((FileArray) prepareTarget()).setFiles(null);
            return;
        }
        result = new Annotation[items.size()];
        for (int idx = 0; (pf != 0 && idx == 0) || idx < items.size(); idx++) {
            final PdfObject target = (PdfObject) targetOf((PageWrapper) items
                    .get(idx));

            if ((pf == 0) ? (Annotation.isHiddenFlag(target)) : (false)) {
                result[idx] = (Annotation) target;
            } else {
                throw new JpdfException(encodedNames[0] + idx); //$NON-NLS-1$
            }
        }
        ((FileArray) prepareTarget()).setFiles(result);
    }

}
