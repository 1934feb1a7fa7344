/*
 * Wraps a FileSpec2 as a URI action with a target URL and a map flag. createInstance uses the
 * package's pattern: resolve and cache the class, get the document's factory for it, then build
 * and cast the instance. getURL builds a new java.net.URL from the stored string on every call,
 * while setURL hands a URL object to FileSpec2.setUrl.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.ObjectContext;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.annotation2.FileSpec2;

import java.io.IOException;
import java.net.URL;

public class URIAction extends AbstractAction {

    private static final String className;
    static Class cachedClass;

    URIAction(FileSpec2 filespec2) {
        super(filespec2);
    }

    public static URIAction createInstance(PdfDocument pdfdocument)
            throws PdfException, IOException {
        // The guard snapshot decides whether the class lookup runs, both before and after the
        // factory is fetched.
        boolean guard = AbstractAction.guard;
        ObjectContext objectcontext = pdfdocument.document.getDocumentContext();


        if (!guard && (null == cachedClass)) {
            cachedClass = classForName(className);
        }

        ObjectFactory objectfactory = objectcontext.factoryFor(cachedClass);

        if (!guard && (null == cachedClass)) {
            cachedClass = classForName(className);
        }

        // The cast assumes the factory returns a URIAction; any other type throws
        // ClassCastException.
        URIAction uriaction =
                (URIAction) objectfactory.create(pdfdocument.document, cachedClass, null);

        return uriaction;
    }

    public URL getURL() throws IOException, PdfException {
        // A stored string that is not a valid URL makes the constructor throw
        // MalformedURLException, which is an IOException and so fits this method's throws clause.
        URL url = new URL(((FileSpec2) getCurrent()).getFileString().toString());
        return url;
    }

    public boolean isMap() throws PdfException, IOException {
        // The map setting is stored as the file spec's external flag.
        boolean flag = ((FileSpec2) getCurrent()).isExternal();
        return flag;
    }

    public void setMap(boolean flag) throws PdfException, IOException {
        ((FileSpec2) resolveCurrent()).setExternal(flag);
    }

    public void setURL(URL url) throws IOException, PdfException {
        ((FileSpec2) resolveCurrent()).setUrl(url);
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
        char chars[] = "".toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            // Each char is XORed with the key entry at index i % 5.
            chars[i] = (char) (((int) chars[i]) ^ ((new int[]{126, 113, 116, 118, 7})[i % 5]));
        }
        className = (new String(chars)).intern();
    }
}
