/*
 * Wraps one PdfObject, checks the owning document's access permissions before returning it, and
 * maps objects to type-specific processors. The static bypassFlag is shared by every instance, and
 * HandlerRegistry's constructor also reads it. It changes what both resolveCurrent and handlerFor
 * do. setCurrent, or the constructor that calls it, must run before resolveCurrent, which reads
 * current without a null check.
 */
package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.ActionFactory;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.objects.field.AccessVerifier;
import com.bravavex.jpdf.annotation.FieldFactory;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.annotation.widget.WidgetFactory;
import com.bravavex.jpdf.crypto.AccessPermissions;
import com.bravavex.jpdf.objects.xobject.XObjectUtils;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pagedest.DestinationPageResolver;
import com.bravavex.jpdf.objects.pagedest.PasswordDialog;

import java.io.IOException;

/**
 * Base class wrapping a single {@link PdfObject}.
 */
public class StreamProcessor {

    /**
     * The wrapped object; it stays null when the no-argument constructor is used, until setCurrent
     * is called.
     */
    PdfObject current = null;

    /**
     * When true, resolveCurrent skips every permission check and handlerFor maps only Annotation
     * objects; being static, it affects all processors at once.
     */
    public static boolean bypassFlag = false;

    protected StreamProcessor() { }

    /**
     * Creates a new StreamProcessor.
     * @param handler object to wrap
     */
    protected StreamProcessor(PdfObject handler) {
        setCurrent(handler);
    }

    protected void setCurrent(PdfObject handler) {
        current = handler;
    }

    protected PdfObject getCurrent() {
        return current;
    }

    /**
     * Checks the document permissions needed for the current object and
     * updates the document state accordingly.
     */
    protected PdfObject resolveCurrent() throws IOException, PdfException {
        // If bypassFlag is set, or the object has no owning document, current is returned with no
        // check and no state change.
        if (!bypassFlag) {
            if (current.getDocument() != null) {
                AccessPermissions ap = current.getDocument().getPermissions();
                boolean flag;
                // The order of the tests decides which permission applies: hidden-flag pages need
                // form filling, XObjects need assembly, and everything else needs modify rights.
                // An object matching the first test is never checked against the others.
                if (PdfPage.hasHiddenFlag(current)) {
                    if (!ap.canFillForms()) {
                        throw new PdfException(strings[0]);
                    }
                    flag = AccessVerifier.verifyAccess(current);
                }
                else if (XObjectUtils.isXObject(current)) {
                    if (!ap.canAssemble()) {
                        throw new PdfException(strings[2]);
                    }
                    flag = AccessVerifier.verifyAccess(current);
                }
                else {
                    if (!ap.canModify()) {
                        throw new PdfException(strings[1]);
                    }
                    flag = AccessVerifier.verifyAccess(current);
                }
                // A passing verification clears the document state; a failing one restores it only
                // for PdfPage objects, and other types leave the state untouched.
                if (flag) {
                    current.getDocument().clearState();
                }
                else if (current instanceof PdfPage) {
                    current.getDocument().restoreState();
                }
            }
        }
        return current;
    }

    protected StreamProcessor handlerFor(PdfObject obj) {
        if (!bypassFlag) {
            // The order matters: an object that is both an Annotation and a Widget goes to
            // ActionFactory, not WidgetFactory.
            if (obj instanceof Annotation) {
                return ActionFactory.getInstance().wrap(obj);
            }
            if (obj instanceof PdfPage) {
                return FieldFactory.getInstance().asField(obj);
            }
            if (obj instanceof Widget) {
                return WidgetFactory.getInstance().toAnnotation(obj);
            }
            // Objects of any other type give null.
            return obj instanceof PasswordDialog ?
                DestinationPageResolver.getInstance().toIntOrZero(obj) : null;
        }
        // With bypassFlag set, only Annotations are resolved, and they go through
        // DestinationPageResolver rather than ActionFactory.
        return obj instanceof Annotation ?
            DestinationPageResolver.getInstance().toIntOrZero(obj) : null;
    }

    /**
     * The argument must be non-null, because it is dereferenced directly.
     */
    protected PdfObject sourceOf(StreamProcessor obj) {
        return obj.getCurrent();
    }

    /** Same as {@link #handlerFor(PdfObject)}. */
    protected StreamProcessor convert(PdfObject obj) {
        return handlerFor(obj);
    }

    /** Same as {@link #sourceOf(StreamProcessor)}. */
    protected PdfObject convert(StreamProcessor obj) {
        return sourceOf(obj);
    }

    /** Same as {@link #sourceOf(StreamProcessor)}. */
    protected PdfObject handlerFor(StreamProcessor obj) {
        return sourceOf(obj);
    }

    /**
     * Exception messages, by index: 0 for a failed form-filling check, 1 for a failed modify
     * check, 2 for a failed assembly check. All three are built once, when the class loads.
     */
    private static final String[] strings;
    static {
        String[] s = new String[3];
        char[] a;
        a = "".toCharArray();
        for (int i = 0, n = a.length; i < n; ++i) {
            a[i] ^= (char) ((i % 5) == 0 ? '!' : (i % 5) == 1 ? '$' : (i % 5) == 2 ? '0' : (i % 5) == 3 ? 0x1a : 0x07);
        }
        s[0] = new String(a).intern();
        a = "".toCharArray();
        for (int i = 0, n = a.length; i < n; ++i) {
            a[i] ^= (char) ((i % 5) == 0 ? '!' : (i % 5) == 1 ? '$' : (i % 5) == 2 ? '0' : (i % 5) == 3 ? 0x1a : 0x07);
        }
        s[1] = new String(a).intern();
        a = "".toCharArray();
        for (int i = 0, n = a.length; i < n; ++i) {
            a[i] ^= (char) ((i % 5) == 0 ? '!' : (i % 5) == 1 ? '$' : (i % 5) == 2 ? '0' : (i % 5) == 3 ? 0x1a : 0x07);
        }
        s[2] = new String(a).intern();
        strings = s;
    }
}
