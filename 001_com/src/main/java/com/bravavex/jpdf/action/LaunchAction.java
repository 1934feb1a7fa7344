/*
 * Wraps a LinkAction as a launch action with a file name, a set of indexed window attributes and a
 * new-window flag. createInstance uses the same lookup, cache and factory sequence as the other
 * actions in this package. When the guard snapshot is true, it also increments the shared
 * PdfConfig.counter, which ResetFormAction.createInstance reads. Getters go through getCurrent(),
 * setters through resolveCurrent(), and each one casts the result to LinkAction.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.ObjectContext;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.annotation2.LinkAction;

import java.io.IOException;

public class LaunchAction 
        extends AbstractAction {

    public static final String OP_OPEN;
    public static final String OP_PRINT;
    /**
     * These four indices, 0 to 3, are passed unchanged as the item index to LinkAction's getItem
     * and setItem.
     */
    public static final int    ATT_ARGUMENTS  = 0;
    public static final int    ATT_DEFAULTDIR = 1;
    public static final int    ATT_FILENAME   = 2;
    public static final int    ATT_OPERATION  = 3;
	private static final String className;
    static Class cachedClass;

    LaunchAction(LinkAction linkaction) {
        super(linkaction);
    }

    public static LaunchAction createInstance(PdfDocument pdfdocument)
            throws PdfException, IOException {
        boolean guard = AbstractAction.guard;
        ObjectContext objectcontext = pdfdocument.document.getDocumentContext();


        // If guard is false, the class is resolved once and cached in the static field, so later
        // calls skip Class.forName.
        if (!guard && (null == cachedClass)) {
            cachedClass = classForName(className);
        }

        ObjectFactory objectfactory = objectcontext.factoryFor(cachedClass);

        if (!guard && (null == cachedClass)) {
            cachedClass = classForName(className);
        }

        LaunchAction launchaction =
                (LaunchAction) objectfactory.create(
                        pdfdocument.document, cachedClass, null);

        // This runs only when guard was true at entry. It increments the static counter by one,
        // and a nonzero counter makes ResetFormAction.createInstance change AbstractAction.guard.
        if (guard) {
            int i = PdfConfig.counter;
            i++;
            PdfConfig.counter = i;
        }

        return launchaction;
    }

    public String getFilename() throws PdfException, IOException {
        // The file name is read back as the URI's string form. If getUrl() or getUri() returns
        // null, this throws NullPointerException instead of returning null.
        String s = ((LinkAction) getCurrent()).getUrl().getUri().toString();
        return s;
    }

    public String getWinAttributes(int i) throws PdfException, IOException {
        // For example, getWinAttributes(ATT_FILENAME) reads item 2 and turns it into text with
        // describe().
        String s = describe(((LinkAction) getCurrent()).getItem(i));
        return s;
    }

    public boolean isDisplayedInNewWindow() throws PdfException, IOException {
        // The new-window setting is stored as the LinkAction's enabled flag.
        boolean flag = ((LinkAction) getCurrent()).isEnabled();
        return flag;
    }

    public void setDisplayedInNewWindow(boolean flag)
            throws PdfException, IOException {
        ((LinkAction) resolveCurrent()).setEnabled(flag);
    }

    /**
     * The raw string goes to setUrl, and getFilename reads it back through getUrl().getUri().
     */
    public void setFilename(String s) throws PdfException, IOException {
        ((LinkAction) resolveCurrent()).setUrl(s);
    }

    /**
     * The index is not checked here; its range is whatever LinkAction.setItem accepts.
     */
    public void setWinAttributes(int i, String s)
            throws PdfException, IOException {
        ((LinkAction) resolveCurrent()).setItem(i, s);
    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



    // XOR-decoded at class load
    static {
        {
            // All three blocks use the same five-entry key cycled by i % 5. Each blank static
            // final must be assigned exactly once in this initializer.
            char chars[] = "".toCharArray();
            for (int i = 0, len = chars.length; i < len; i++) {
                chars[i] = (char) (((int) chars[i]) ^ ((new int[]{30, 75, 82, 76, 81})[i % 5]));
            }
            className = (new String(chars)).intern();
        }
        {
            char chars1[] = "".toCharArray();
            for (int i = 0, len = chars1.length; i < len; i++) {
                chars1[i] = (char) (((int) chars1[i]) ^ ((new int[]{30, 75, 82, 76, 81})[i % 5]));
            }
            OP_PRINT = (new String(chars1)).intern();
        }
        {
            char chars2[] = "".toCharArray();
            for (int i = 0, len = chars2.length; i < len; i++) {
                chars2[i] = (char) (((int) chars2[i]) ^ ((new int[]{30, 75, 82, 76, 81})[i % 5]));
            }
            OP_OPEN = (new String(chars2)).intern();
        }
    }
}
