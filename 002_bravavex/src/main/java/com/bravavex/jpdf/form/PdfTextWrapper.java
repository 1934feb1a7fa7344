package com.bravavex.jpdf.form;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.dictionary.FileTarget;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;

/**
 * Provides Text object.
 */
public class PdfTextWrapper extends PdfWrapper {

    /**
     * Encoded name resolved by {@link #loadClass(String)}.
     */
    private static final String encodedName;

    /**
     * Cached class descriptor loaded from {@link #encodedName}.
     */
    static Class nameClass;

    /**
     * Text key of FIRST target.
     */
    public static final String nameOne;

    /**
     * Text key of SECOND target.
     */
    public static final String nameTwo;

    /**
     * Text key of THIRD target.
     */
    public static final String nameThree;

    /**
     * Text key of FOURTH target.
     */
    public static final String nameFour;

    static {
        char[] encodedString = "" //$NON-NLS-1$
                .toCharArray();
        int length = encodedString.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 113;
                    break;
            }
            encodedString[idx] = (char) (encodedString[idx] ^ key);
        }
        encodedName = new String(encodedString).intern();
        nameOne = FileTarget.TARGET_A;
        nameTwo = FileTarget.TARGET_B;
        nameThree = FileTarget.TARGET_C;
        nameFour = FileTarget.TARGET_D;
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
    public static PdfTextWrapper fromContext(final Document ctx) throws JpdfException, IOException {
        int pf = mode;
        final TypedResource resource = ctx.document.getResources();
        if (pf == 0) {
            if (nameClass == null) {
                nameClass = FileTarget.class;
            }
        }
        final AnnotationFactory factory = resource.resolveType(nameClass);
        if (pf == 0) {
            if (nameClass == null) {
                nameClass = FileTarget.class;
                return (PdfTextWrapper) factory.create(ctx.document,
                        nameClass, null);
            }
        }
        return (PdfTextWrapper) factory.create(ctx.document, nameClass, null);
    }

    /**
     * Creates a new <code>PdfTextWrapper</code> object.
     * @param target Text object to adapt.
     */
    PdfTextWrapper(final FileTarget target) {
        super(target);
    }

    /**
     * Retrieves target associated with this FileTarget object.
     * @return Target associated with this FileTarget object.
     * @throws JpdfException 
     */
    public String getText() throws JpdfException, IOException {
        return toText(((FileTarget) super.getTarget()).getSpec());
    }

    /**
     * Sets new target to associate with this FileTarget object.
     * @param target New target to associate with this FileTarget object.
     * @throws JpdfException 
     */
    public void setText(final String target) throws JpdfException, IOException {
        ((FileTarget) prepareTarget()).setTarget(target);
    }

}
