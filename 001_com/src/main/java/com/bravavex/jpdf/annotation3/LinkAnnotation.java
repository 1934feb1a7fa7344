/*
 * A link annotation backed by a FormWidget: its action, destination and highlight mode are read
 * from and written to that widget. Readers go through getCurrent and writers through
 * resolveCurrent. Values are passed through the inherited handlerFor and cast both ways. New
 * instances come from the document registry, keyed by the class that getType resolves. The static
 * flipped flag and PdfConfig.counter are read and changed by createInstance and setDestination.
 */
package com.bravavex.jpdf.annotation3;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.AbstractAction;
import com.bravavex.jpdf.destination.LocalPageDestination;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.objects.pagedest.PageDestination;
import com.bravavex.jpdf.annotation.widget.FormWidget;

import java.io.IOException;

public class LinkAnnotation extends AbstractAnnotation {

    public static final int HIGHLIGHT_NONE = 0;
    public static final int HIGHLIGHT_INVERT = 1;
    public static final int HIGHLIGHT_OUTLINE = 2;
    public static final int HIGHLIGHT_PUSH = 3;

    /**
     * Cached class for registry lookups; filled lazily by getType.
     */
    static Class annotationClass;

    LinkAnnotation(FormWidget node) {
        super(node);
    }

    /**
     * Looks up the registry factory for getType() and creates the object with a second getType()
     * call. When flipped was set on entry, PdfConfig.counter is also incremented after creation.
     */
    public static LinkAnnotation createInstance(PdfDocument document) throws PdfException, IOException {
        boolean flipped = AbstractAnnotation.flipped;
        Class clazz = getType();
        LinkAnnotation annotation = (LinkAnnotation) document.document
            .getRegistry().forClass(clazz).create(document.document, getType(), null);
        if (flipped) {
            PdfConfig.counter++;
        }
        return annotation;
    }

    /**
     * With flipped false, the first call loads typeName and caches it. With flipped true, it
     * returns whatever is cached, which is null if nothing was loaded yet.
     */
    static Class getType() {
        if (AbstractAnnotation.flipped) {
            return annotationClass;
        } else {
            if (annotationClass == null) {
                annotationClass = loadClass(typeName);
            }

            return annotationClass;
        }
    }

    /**
     * A null on-action on the widget yields null; otherwise the value is cast to Annotation before
     * handlerFor.
     */
    public AbstractAction getAction() throws PdfException, IOException {
        Object action = ((FormWidget) getCurrent()).getOnAction();
        if (action == null) {
            return null;
        } else {
            return (AbstractAction) handlerFor(((Annotation) action));
        }
    }

    /**
     * The widget's options value is treated as the destination; null yields null.
     */
    public LocalPageDestination getDestination() throws PdfException, IOException {
        Object dest = ((FormWidget) getCurrent()).getOptions();
        if (dest == null) {
            return null;
        } else {
            return (LocalPageDestination) handlerFor(((PageDestination) dest));
        }
    }

    public int getHighlightMode() throws PdfException, IOException {
        return ((FormWidget) getCurrent()).getStyle();
    }

    /**
     * The action goes through handlerFor, and the result is stored as the widget's action.
     */
    public void setAction(AbstractAction action) throws PdfException, IOException {
        Annotation annotation = (Annotation) handlerFor(action);
        ((FormWidget) resolveCurrent()).setAction(annotation);
    }

    public void setDestination(LocalPageDestination dest) throws PdfException, IOException {
        boolean flipped = AbstractAnnotation.flipped;
        PageDestination array = (PageDestination) handlerFor(dest);
        ((FormWidget) resolveCurrent()).setOptions(array);
        // Once counter is non-zero, each call inverts flipped relative to its value on entry.
        if (PdfConfig.counter != 0) {
            AbstractAnnotation.flipped = !flipped;
        }
    }

    /**
     * The mode goes to the widget unchanged; no check against the HIGHLIGHT_ constants is made
     * here.
     */
    public void setHighlightMode(int mode) throws PdfException, IOException {
        ((FormWidget) resolveCurrent()).setStyle(mode);
    }

    /**
     * A missing class surfaces as NoClassDefFoundError carrying the original message, so callers
     * see an Error rather than a checked exception.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Class name for getType, set once by the static block below.
     */
    private static final String typeName;

    static {
        // Stored XOR-encoded; decoded once at class load
        char ac[] = "".toCharArray();
        int i = ac.length;
        for (int j = 0; j < i; j++) {
            int k = ac[j] ^ (j % 5 == 0 ? 65 : j % 5 == 1 ? 26 : j % 5 == 2 ? 49 : j % 5 == 3 ? 26 : 125);
            ac[j] = (char) k;
        }

        typeName = (new String(ac)).intern();
    }
}
