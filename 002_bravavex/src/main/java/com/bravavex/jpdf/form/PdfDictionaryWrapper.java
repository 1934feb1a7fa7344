package com.bravavex.jpdf.form;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.destination.LocalGoToAction;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.TypedResource;

import java.io.IOException;

/**
 * Provides Dictionary object.
 */
public class PdfDictionaryWrapper extends PdfWrapper {

    /**
     * Encoded name resolved by {@link #loadClass(String)}.
     */
    private static final String encodedName;

    static {
        char[] chars = "" //$NON-NLS-1$
                .toCharArray();
        int length = chars.length;
        for (int idx = 0; idx < length; idx++) {
            char key;
            switch (idx % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
        }
        encodedName = new String(chars).intern();
    }

    /**
     * Cached class descriptor loaded from {@link #encodedName}.
     */
    static Class dictionaryClass;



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
    public static PdfDictionaryWrapper fromContext(final Document ctx) throws JpdfException, IOException {
        int pf = mode;
        final TypedResource resource = ctx.document.getResources();
        if (pf == 0) {
            if (dictionaryClass == null) {
                dictionaryClass = DestinationAnnotation.class;
            }
        }
        final AnnotationFactory factory = resource.resolveType(dictionaryClass);
        if (pf == 0) {
            if (dictionaryClass == null) {
                dictionaryClass = DestinationAnnotation.class;
                return (PdfDictionaryWrapper) factory.create(ctx.document,
                        dictionaryClass, null);
            }
        }
        return (PdfDictionaryWrapper) factory.create(ctx.document,
                dictionaryClass, null);
    }


    /**
     * Creates a new <code>PdfDictionaryWrapper</code> object.
     * @param target Dictionary object to adapt.
     */
    PdfDictionaryWrapper(final DestinationAnnotation target) {
        super(target);
    }


    /**
     * Retrieves destination associated with this Dictionary object.
     * @return Destination associated with this Dictionary object, or null.
     * @throws JpdfException 
     * @throws IOException 
     */
    public LocalGoToAction getDestination() throws JpdfException, IOException {
        final com.bravavex.jpdf.objects.pagedest.LocalDestination dest = ((DestinationAnnotation) super.getTarget()).getDestination();
        final PdfNumberOperator target = dest == null ? null : PdfNumberOperator.wrapAsNumber(dest);
        return target == null ? null : (LocalGoToAction) wrapperFor(target);
    }

    /**
     * Sets new destination associated with this Dictionary object.
     * @param target New destination to associate with this Dictionary object.
     * @throws JpdfException 
     */
    public void setTarget(final LocalGoToAction target) throws JpdfException, IOException {
        final PdfNumberOperator number = (PdfNumberOperator) targetOf(target);
        com.bravavex.jpdf.objects.pagedest.Action dest = null;
        if (number != null) {
            dest = new com.bravavex.jpdf.objects.pagedest.Action();
            dest.setDocument(getTarget().getDocument());
            dest.setPage(number.getNumber());
            dest.setFitType(number.getOperatorType());
            com.bravavex.jpdf.objects.PdfObject[] operands = number.getOperands();
            for (int i = 0; operands != null && i < operands.length; i++)
                dest.putItem(2 + i, operands[i]);
        }
        ((DestinationAnnotation) prepareTarget()).setDestination(dest);
    }

}
