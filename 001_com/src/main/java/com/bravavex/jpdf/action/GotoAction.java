/*
 * Wraps a destination annotation as a go-to action. createInstance loads the class named by names
 * on first use and caches it in cachesLinkTag. It then asks the document context for a factory for
 * that class and creates the new object inside the document. getDestination and setDestination
 * convert between the stored LocalDestination object and its LocalPageDestination handler, using
 * handlerFor and sourceOf.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.destination.LocalPageDestination;
import com.bravavex.jpdf.document.DocumentContext;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;

import java.io.IOException;

public class GotoAction extends AbstractAction {
    // name of the class created by createInstance
    private static final String names;
    // that class, loaded on first use
    static Class cachesLinkTag;

    static {
        // Computed once when the class is initialised; decrypt changes the array in place and
        // returns that same array, which then becomes an interned string.
        java.lang.String intern = new String(decrypt("".toCharArray())).intern();

        java.lang.String intern2 = intern;

        names = intern2;
    }

    // XOR with a repeating five-value key
    private static char[] decrypt(final char[] chars) {
        // The key index is i % 5, so for a 12-character input the five keys are used twice and
        // then the first two again; for example 'a' (97) at index 0 becomes 97 ^ 70 = 39. Because
        // XOR undoes itself, running decrypt twice gives back the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return chars;
    }

    GotoAction(final DestinationAnnotation destinationAnnotation) {
        super(destinationAnnotation);
    }

    public static GotoAction createInstance(final PdfDocument pdfDocument) throws PdfException, IOException {
        final boolean guard = AbstractAction.guard;

        final DocumentContext context = pdfDocument.document.getContext();

        // The first call loads the class and stores it in cachesLinkTag; later calls reuse the
        // cached class.
        Class cls = GotoAction.cachesLinkTag;
        if (!guard) {
            if (cls == null) {
                cls = GotoAction.loadClass(GotoAction.names);
                GotoAction.cachesLinkTag = cls;
            }
            else {
                cls = GotoAction.cachesLinkTag;
            }
        }
        final ObjectFactory factory = context.factoryFor(cls);

        final PdfDocument2 document = pdfDocument.document;

        // By now the first block has filled the cache, so cls3 is the same class that was passed
        // to factoryFor.
        Class cls3 = GotoAction.cachesLinkTag;
        if (!guard) {
            if (cls3 == null) {
                cls3 = GotoAction.loadClass(GotoAction.names);
                GotoAction.cachesLinkTag = cls3;
            }
            else {
                cls3 = GotoAction.cachesLinkTag;
            }
        }
        // The factory builds the object in the document and its result is cast to this type; null
        // is passed as the third argument.
        return (GotoAction)factory.create(document, cls3, null);
    }

    static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            // The checked ClassNotFoundException becomes an Error, so handlers written for
            // PdfException or IOException do not catch it.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public LocalPageDestination getDestination() throws PdfException, IOException {
        final LocalDestination pdo = ((DestinationAnnotation)this.getCurrent()).getPageDest();

        // A missing page destination gives null instead of a handler.
        if (pdo == null) {
            return null;
        }
        return (LocalPageDestination)this.handlerFor(pdo);
    }

    public void setDestination(final LocalPageDestination localPageDestination) throws PdfException, IOException {
        // The handler is mapped back to the object it wraps, and that object is stored on the
        // annotation after resolving it for writing.
        final LocalDestination pdo = (LocalDestination)this.sourceOf(localPageDestination);

        final DestinationAnnotation destinationAnnotation = (DestinationAnnotation)this.resolveCurrent();
        destinationAnnotation.setPageDest(pdo);
    }
}
