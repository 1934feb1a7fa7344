package com.bravavex.jpdf.form;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.dictionary.TextValue;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;

/**
 * Provides Name object.
 */
public class PdfNameWrapper extends PdfWrapper {

    /**
     * Encoded name resolved by {@link #loadClass(String)}.
     */
    private static final String encodedName;

    /**
     * Cached class descriptor loaded from {@link #encodedName}.
     */
    static Class stringClass;

    static {
        final char[] chars = "" //$NON-NLS-1$
                .toCharArray();
        int length = chars.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 121;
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
    public static PdfNameWrapper fromContext(final Document ctx) throws JpdfException, IOException {
        int pf = mode;
        final TypedResource resource = ctx.document.getResources();
        if (pf == 0) {
            if (stringClass == null) {
                stringClass = TextValue.class;
            }
        }
        final AnnotationFactory factory = resource.resolveType(stringClass);
        if (pf == 0) {
            if (stringClass == null) {
                stringClass = TextValue.class;
            }
        }
        final PdfNameWrapper wrapper = (PdfNameWrapper) factory.create(ctx.document,
                stringClass, null);
        if (Constants.mode != 0) {
            pf++;
            mode = pf;
        }
        return wrapper;
    }


    /**
     * Creates a new <code>PdfNameWrapper</code> object.
     * @param target String object to adapt.
     */
    PdfNameWrapper(final TextValue target) {
        super(target);
    }


    /**
     * Retrieves the text of this object.
     * @return Text of this object.
     * @throws JpdfException 
     * @throws IOException 
     */
    public String getText() throws JpdfException, IOException {
        return toText(((TextValue) super.getTarget()).getTextEntry());
    }

    /**
     * Sets new text of this object.
     * @param text New text of this object.
     * @throws JpdfException 
     */
    public void setText(final String text) throws JpdfException, IOException {
        ((TextValue) prepareTarget()).setText(new PdfString(text));
    }

}
