/*
 * Reads signature data from signature fields of the handler's document and loads key stores
 * through CertificateUtils. The three field readers reject a field that isUnset or has no contents
 * with a SigningException. Otherwise they cast its signature value to PdfSignature and return its
 * certificate chain, digest or content stream. getEntries builds a ListenerForwarder over the
 * document and keeps only the annotation dictionaries that SignatureField.isHidden accepts. The
 * list is cached behind a SoftReference; lookupEntry searches it by name, and clearCache or
 * pushContext forces a rebuild. The remaining public methods forward to these under other names.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfNamedException;
import com.bravavex.jpdf.keystore.CertificateUtils;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.digest.SigningException;
import com.bravavex.jpdf.objects.appearance.AppearanceFactory;
import com.bravavex.jpdf.field.appearance.SignatureField;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.AbstractList;
import java.util.Iterator;

public final class SignatureCertificates extends PointHandler {

    SignatureCertificates(PdfDocument pdfdocument) {
        super(pdfdocument);
    }

    public X509Certificate[] getCertificates(SignatureField widgetfield)
            throws IOException, JpdfException {
        // isUnset is tested before hasContents, and both failures throw the same strings[1]
        // message.
        boolean unavailable = widgetfield.isUnset();
        if (!PageWrapper.flag) {
            if (unavailable)
                throw new SigningException(strings[1]);
            unavailable = !widgetfield.hasContents();
        }
        if (unavailable)
            throw new SigningException(strings[1]);
        return ((PdfSignature) widgetfield.getSignatureValue()).getCertificateChain();
    }

    /**
     * Same checks as getCertificates, but the bytes returned are the PdfSignature's getDigest
     * value.
     */
    public byte[] getCertificateBytes(SignatureField widgetfield)
            throws JpdfException, IOException, JpdfException {
        boolean unavailable = widgetfield.isUnset();
        if (!PageWrapper.flag) {
            if (unavailable)
                throw new SigningException(strings[1]);
            unavailable = !widgetfield.hasContents();
        }
        if (unavailable)
            throw new SigningException(strings[1]);
        return ((PdfSignature) widgetfield.getSignatureValue()).getDigest();
    }

    public InputStream openCertificateStream(SignatureField widgetfield)
            throws IOException, JpdfException {
        // The same two checks apply, but failures throw with strings[2] instead of strings[1].
        boolean unavailable = widgetfield.isUnset();
        if (!PageWrapper.flag) {
            if (unavailable)
                throw new SigningException(strings[2]);
            unavailable = !widgetfield.hasContents();
        }
        if (unavailable)
            throw new SigningException(strings[2]);
        return ((PdfSignature) widgetfield.getSignatureValue()).openContentStream();
    }

    public String getName() {
        return typeName;
    }

    /**
     * The class named by strings[0] is loaded on the first call and kept in the static
     * supportClass. AppearanceFactory's instance is returned only when class1 is that class or a
     * subtype; any other class yields null.
     */
    public TypeHandler getHandler(Class class1) {
        Class class2;
        if (supportClass == null)
            class2 = supportClass = loadClass(strings[0]);
        else
            class2 = supportClass;
        if (class2.isAssignableFrom(class1))
            return AppearanceFactory.getInstance();
        else
            return null;
    }

    /**
     * The entry found by name is cast to SignatureField, so an entry of another type would throw
     * ClassCastException.
     */
    public SignatureField lookupEntry(String s)
            throws PdfNamedException, JpdfException, IOException {
        ListenerForwarder interpreterlist = getEntries();
        return (SignatureField) interpreterlist.getByName(s);
    }

    public ListenerForwarder getEntries()
            throws JpdfException, IOException {
        ListenerForwarder interpreterlist = null;
        // A null entryCache, or a SoftReference whose list the garbage collector has cleared, both
        // lead to a rebuild below.
        if (!PageWrapper.flag)
            if (entryCache == null)
                interpreterlist = null;
            else
                interpreterlist = (ListenerForwarder) entryCache.get();
        if (!PageWrapper.flag)
            if (interpreterlist != null)
                return interpreterlist;
        interpreterlist = new ListenerForwarder(document);
        AbstractList list = interpreterlist;
        // Drop every entry that SignatureField.isHidden does not accept
        for (Iterator iterator = list.iterator(); !PageWrapper.flag ? iterator.hasNext() : true; ) {
            // Each element is cast to AnnotationDictionary; removal goes through the iterator
            // itself so the walk stays valid while the list shrinks.
            AnnotationDictionary annotationdictionary = (AnnotationDictionary) iterator.next();
            if (!PageWrapper.flag)
                if (!SignatureField.isHidden(annotationdictionary))
                    iterator.remove();
        }

        // The list is cached only after filtering, so a cached list never holds the removed
        // entries.
        entryCache = new SoftReference(interpreterlist);
        return interpreterlist;
    }

    /**
     * Null until the first getEntries call and again after clearCache; the soft reference lets
     * memory pressure drop the list, which is then rebuilt on demand.
     */
    private SoftReference entryCache;

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so getHandler declares
     * no checked exception for a missing class.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public static final String typeName;

    /**
     * Forwards to CertificateUtils.loadCertificatesKeyStore; the stream is passed on as given.
     */
    public KeyStore loadPkcs12(InputStream inputstream)
            throws IOException, JpdfException {
        return CertificateUtils.loadCertificatesKeyStore(inputstream);
    }

    public KeyStore loadJks(InputStream inputstream)
            throws JpdfException, IOException {
        // Forwards to CertificateUtils.loadChainKeyStore.
        return CertificateUtils.loadChainKeyStore(inputstream);
    }

    public KeyStore loadDefaultKeyStore(InputStream inputstream)
            throws IOException, GeneralSecurityException {
        // Forwards to CertificateUtils.loadPkcs7KeyStore and, unlike the other two loaders,
        // declares GeneralSecurityException.
        return CertificateUtils.loadPkcs7KeyStore(inputstream);
    }

    public void clearCache() {
        // The next getEntries call builds and filters a new list from the document.
        entryCache = null;
    }

    // Names the document's callers use for the members above.

    public X509Certificate[] certificatesFor(SignatureField field) throws IOException, JpdfException {
        return getCertificates(field);
    }

    public byte[] signedBytesOf(SignatureField field) throws IOException, JpdfException {
        return getCertificateBytes(field);
    }

    public InputStream signedStreamOf(SignatureField field) throws IOException, JpdfException {
        return openCertificateStream(field);
    }

    public SignatureField findField(String name) throws PdfNamedException, JpdfException, IOException {
        return lookupEntry(name);
    }

    public ListenerForwarder getAnnotationDicts() throws JpdfException, IOException {
        return getEntries();
    }

    public KeyStore loadKeyStore(InputStream in) throws IOException, JpdfException {
        return loadPkcs12(in);
    }

    public KeyStore readKeyStore(InputStream in) throws IOException, JpdfException {
        return loadJks(in);
    }

    public KeyStore loadKeyStoreSecure(InputStream in) throws IOException, GeneralSecurityException {
        return loadDefaultKeyStore(in);
    }

    public void pushContext() {
        // Only clears the entry cache; no other state is pushed or saved.
        clearCache();
    }

    /**
     * Static, so every instance shares the class loaded by the first getHandler call.
     */
    static Class supportClass;

    /**
     * strings[0] is the class name getHandler loads, and strings[1] and strings[2] are the
     * SigningException messages.
     */
    private static final String strings[];

    static {
        // typeName and strings[0] to strings[2] are each built with the same five-character XOR
        // key, chosen by index mod 5, and interned.
        String as[] = new String[3];
        char ac[] = "".toCharArray();
        int i = 0;
        for (int j = ac.length; i < j; i++) {
            char c = ac[i];
            char c1;
            switch (i % 5) {
                case 0: // '\0'
                    c1 = '@';
                    break;

                case 1: // '\001'
                    c1 = '\177';
                    break;

                case 2: // '\002'
                    c1 = 'S';
                    break;

                case 3: // '\003'
                    c1 = ':';
                    break;

                default:
                    c1 = 'E';
                    break;
            }
            ac[i] = (char) (c ^ c1);
        }

        typeName = (new String(ac)).intern();
        String as1[] = as;
        char ac1[] = "".toCharArray();
        int k = 0;
        for (int l = ac1.length; k < l; k++) {
            char c2 = ac1[k];
            char c3;
            switch (k % 5) {
                case 0: // '\0'
                    c3 = '@';
                    break;

                case 1: // '\001'
                    c3 = '\177';
                    break;

                case 2: // '\002'
                    c3 = 'S';
                    break;

                case 3: // '\003'
                    c3 = ':';
                    break;

                default:
                    c3 = 'E';
                    break;
            }
            ac1[k] = (char) (c2 ^ c3);
        }

        as1[0] = (new String(ac1)).intern();
        String as2[] = as;
        char ac2[] = "".toCharArray();
        int i1 = 0;
        for (int j1 = ac2.length; i1 < j1; i1++) {
            char c4 = ac2[i1];
            char c5;
            switch (i1 % 5) {
                case 0: // '\0'
                    c5 = '@';
                    break;

                case 1: // '\001'
                    c5 = '\177';
                    break;

                case 2: // '\002'
                    c5 = 'S';
                    break;

                case 3: // '\003'
                    c5 = ':';
                    break;

                default:
                    c5 = 'E';
                    break;
            }
            ac2[i1] = (char) (c4 ^ c5);
        }

        as2[1] = (new String(ac2)).intern();
        String as3[] = as;
        char ac3[] = "".toCharArray();
        int k1 = 0;
        for (int l1 = ac3.length; k1 < l1; k1++) {
            char c6 = ac3[k1];
            char c7;
            switch (k1 % 5) {
                case 0: // '\0'
                    c7 = '@';
                    break;

                case 1: // '\001'
                    c7 = '\177';
                    break;

                case 2: // '\002'
                    c7 = 'S';
                    break;

                case 3: // '\003'
                    c7 = ':';
                    break;

                default:
                    c7 = 'E';
                    break;
            }
            ac3[k1] = (char) (c6 ^ c7);
        }

        as3[2] = (new String(ac3)).intern();
        strings = as;
    }
}
