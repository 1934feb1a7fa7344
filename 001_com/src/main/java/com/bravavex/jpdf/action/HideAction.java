/*
 * Wraps a StringArrayEntry dictionary as a hide action: an array of target widgets plus a flag,
 * which isHiding and setHiding read and write. createInstance follows the same cached-class and
 * factory path as the other action types, using strings[0] as the class name. getObjects maps each
 * stored Widget to its handler. setObjects maps the handlers back to their source objects, checks
 * every one with Widget.isLocked, and only then writes the whole array through resolveCurrent.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.DocumentContext;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annotation2.StringArrayEntry;
import com.bravavex.jpdf.annotation.widget.Widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HideAction extends AbstractAction {
    /**
     * Holds two entries: strings[0] is the class name loaded by createInstance, and strings[1] is
     * the message prefix for the exception thrown by setObjects.
     */
    private static final String[] strings;
    // class named by strings[0], loaded on first use
    static Class cachesLinkTag;

    static {
        java.lang.String intern = new String(decrypt("".toCharArray())).intern();

        java.lang.String intern2 = new String(decrypt("".toCharArray())).intern();

        strings = new String[]{intern, intern2};
    }

    // XOR with a repeating five-value key
    private static char[] decrypt(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return chars;
    }

    HideAction(final StringArrayEntry stringArrayEntry) {
        super(stringArrayEntry);
    }

    public static HideAction createInstance(final PdfDocument pdfDocument) throws PdfException, IOException {
        final boolean guard = AbstractAction.guard;

        final DocumentContext context = pdfDocument.document.getContext();

        Class cls = HideAction.cachesLinkTag;
        if (!guard) {
            if (cls == null) {
                cls = loadClass(HideAction.strings[0]);
                HideAction.cachesLinkTag = cls;
            } else {
                cls = HideAction.cachesLinkTag;
            }
        }

        final ObjectFactory factory = context.factoryFor(cls);

        final PdfDocument2 document = pdfDocument.document;

        // The cache was filled by the block above, so cls2 is the same class that was passed to
        // factoryFor.
        Class cls2 = HideAction.cachesLinkTag;
        if (!guard) {
            if (cls2 == null) {
                cls2 = loadClass(HideAction.strings[0]);
                HideAction.cachesLinkTag = cls2;
            } else {
                cls2 = HideAction.cachesLinkTag;
            }
        }
        return (HideAction) factory.create(document, cls2, null);
    }

    static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public List getObjects() throws PdfException, IOException {
        final boolean guard = AbstractAction.guard;

        final StringArrayEntry sae = (StringArrayEntry) this.getCurrent();

        final Widget[] strings = sae.getStrings();

        // A missing array gives null, not an empty list; an array of length zero gives an empty
        // list.
        if (strings == null) {
            return null;
        }

        // The list is sized to the array, and its handlers keep the array's order.
        final ArrayList al = new ArrayList(strings.length);
        int i = 0;
        boolean skipCheck = guard;
        while (skipCheck || i < strings.length) {
            skipCheck = false;
            al.add(this.handlerFor(strings[i]));
            i++;
        }
        return al;
    }

    public boolean isHiding() throws PdfException, IOException {
        final StringArrayEntry sae = (StringArrayEntry) this.getCurrent();

        // Reads the flag from the dictionary without resolving it, so it does not change the
        // document.
        return sae.getFlag();
    }

    public void setObjects(final List list) throws PdfException, IOException {
        final boolean guard = AbstractAction.guard;

        Widget[] widgets = null;

        if (!guard) {
            // A null list clears the targets by storing a null widget array.
            if (list == null) {
                ((StringArrayEntry) this.resolveCurrent()).setStrings(widgets);
                return;
            }
        }

        int size = list.size();
        if (!guard) {
            // An empty list is treated like null and also stores a null array, not an empty one.
            if (size <= 0) {
                ((StringArrayEntry) this.resolveCurrent()).setStrings(widgets);
                return;
            }
            size = list.size();
        }

        widgets = new Widget[size];
        int i = 0;
        boolean skipCheck = guard;
        while (skipCheck || i < list.size()) {
            skipCheck = false;
            // Each list element is cast to StreamProcessor, so any other element type fails with a
            // ClassCastException.
            final PdfObject object = this.sourceOf((StreamProcessor) list.get(i));
            // An object that does not pass Widget.isLocked stops the loop with a PdfException
            // whose message is strings[1] followed by the index; a failure at the third element
            // appends 2. Because the array is written only after the loop, the stored targets stay
            // as they were.
            if (guard || !Widget.isLocked(object)) {
                throw new PdfException(new StringBuffer().append(HideAction.strings[1]).append(i).toString());
            }
            widgets[i] = (Widget) object;
            i++;
        }
        ((StringArrayEntry) this.resolveCurrent()).setStrings(widgets);
    }

    public void setHiding(final boolean b) throws PdfException, IOException {
        // Resolves the dictionary before writing the flag, as the other setters do.
        final StringArrayEntry sae = (StringArrayEntry) this.resolveCurrent();

        sae.setFlag(b);
    }
}
