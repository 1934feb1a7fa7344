/*
 * Gives access to a document's signature fields and the signature data behind them. getEntries
 * builds a NameCollection from the page tree and drops every node that SignatureField.isValidPage
 * rejects. It keeps the result in a soft cache that getEntry and the alias methods share. The
 * stream, byte and certificate getters first refuse indirect or unsigned fields, then resolve the
 * field to its PdfSignature. The key-store loaders pass their stream straight to CertificateUtils.
 */
package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfEntityNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.annotation.FieldFactory;
import com.bravavex.jpdf.objects.annotation.SignatureField;
import com.bravavex.jpdf.signature.PdfSignature;
import com.bravavex.jpdf.signature.SigningException;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.security.certificate.CertificateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Iterator;

public
class Catalog extends DocumentSection
{
    /**
     * Assigned once by the static initializer at the end of the class and returned by getTypeKey.
     */
    public static final
    String typeKey;

    /**
     * Static, so it is shared by every instance; findExtension loads it from strings[1] on first
     * use.
     */
    static
    Class extensionClass;

    /**
     * The garbage collector may clear a soft reference when memory runs low, and getEntries then
     * rebuilds the list. It stays null until the first getEntries call and again after clearCache.
     */
    private SoftReference entriesCache;

    public Catalog(PdfDocument2 document)
    {
        super(document);
    }

    public
    NameCollection getEntries()
        throws PdfException, IOException
    {
        // A missing reference and a cleared one are handled the same way: both fall through to a
        // fresh build.
        if (entriesCache != null) {
            NameCollection cached = (NameCollection)entriesCache.get();
            if (cached != null)
                return cached;
        }

        // Collects the named nodes of the catalog's page tree; a document without a page tree
        // yields an empty list.
        NameCollection entries = new NameCollection(document);

        // Keep only the entries that SignatureField accepts.
        Iterator iter = entries.iterator();
        // Removing through the iterator rather than the list avoids a
        // ConcurrentModificationException during the scan.
        while (iter.hasNext()) {
            PdfPage page = (PdfPage)iter.next();

            if (!SignatureField.isValidPage(page))
                iter.remove();
        }

        // Only the filtered list is cached, so later calls get that same trimmed instance until
        // clearCache runs or the collector clears it.
        entriesCache = new SoftReference(entries);

        return entries;
    }

    /** Same as {@link #getEntries()}: the signature fields of the document. */
    public
    NameCollection getSignatureFields()
        throws PdfException, IOException
    {
        return getEntries();
    }

    /** Same as {@link #getEntry(String)}. */
    public
    SignatureField getSignatureObject(String name)
        throws PdfEntityNotFoundException, PdfException, IOException
    {
        return getEntry(name);
    }

    public
    String getTypeKey()
    {
        return typeKey;
    }

    /**
     * findByName scans from the last entry to the first, so when two entries share a full name the
     * later one is returned. No match throws PdfEntityNotFoundException.
     */
    public
    SignatureField getEntry(String name)
        throws PdfEntityNotFoundException, PdfException, IOException
    {
        NameCollection entries = getEntries();
        return (SignatureField)entries.findByName(name);
    }

    public
    void clearCache()
    {
        // Call this after the document's fields change; the next getEntries then rebuilds the list
        // from the document.
        entriesCache = null;
    }

    public
    ObjectFactory findExtension(Class theClass)
    {
        Class extension = extensionClass;
        // The first call loads the class and stores it in the static field; later calls reuse the
        // stored class.
        if (extension == null) {
            extension = loadClass(strings[1]);
            extensionClass = extension;
        }

        // Returns the FieldFactory instance when theClass is the loaded class or a subtype of it,
        // and null for any other class.
        if (extension.isAssignableFrom(theClass))
            return FieldFactory.getInstance();
        else
            return null;
    }

    public
    KeyStore loadKeyStore(InputStream inputStream)
        throws IOException, PdfException
    {
        return CertificateUtils.loadKeyStoreFromCertsDict(inputStream);
    }

    public
    KeyStore loadTrustStore(InputStream inputStream)
        throws PdfException, IOException
    {
        return CertificateUtils.loadKeyStoreFromCertsArray(inputStream);
    }

    public
    KeyStore loadCertStore(InputStream inputStream)
        throws IOException, GeneralSecurityException
    {
        return CertificateUtils.loadKeyStoreFromPkcs7(inputStream);
    }

    /** Same as {@link #loadKeyStore(InputStream)}. */
    public
    KeyStore loadAKFKeyStore(InputStream inputStream)
        throws IOException, PdfException
    {
        return loadKeyStore(inputStream);
    }

    /** Same as {@link #loadTrustStore(InputStream)}. */
    public
    KeyStore loadFDFKeyStore(InputStream inputStream)
        throws PdfException, IOException
    {
        return loadTrustStore(inputStream);
    }

    /** Same as {@link #loadCertStore(InputStream)}. */
    public
    KeyStore loadP7BKeyStore(InputStream inputStream)
        throws IOException, GeneralSecurityException
    {
        return loadCertStore(inputStream);
    }

    public
    InputStream getContentStream(SignatureField algorithm)
        throws IOException, PdfException
    {
        // Indirect or unsigned fields throw SigningException before anything is resolved; the same
        // guard appears in the two getters below.
        if (algorithm.isIndirect() || algorithm.isUnsigned())
            throw new SigningException(strings[2]);

        return ((PdfSignature)algorithm.resolveReference()).getDataStream();
    }

    public
    byte[] getContentBytes(SignatureField algorithm)
        throws PdfException, IOException, PdfException
    {
        if (algorithm.isIndirect() || algorithm.isUnsigned())
            throw new SigningException(strings[0]);

        return ((PdfSignature)algorithm.resolveReference()).getSignatureBytes();
    }

    public
    X509Certificate[] getCertificates(SignatureField algorithm)
        throws IOException, PdfException
    {
        if (algorithm.isIndirect() || algorithm.isUnsigned())
            throw new SigningException(strings[0]);

        return ((PdfSignature)algorithm.resolveReference()).getSignerCertificates();
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so findExtension needs no
     * throws clause and a missing class surfaces as an Error.
     */
    static
    Class loadClass(String typeName)
    {
        try {
            return Class.forName(typeName);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static final
    String[] strings;

    static {
        // Each value is built by XORing every character with the five-character key at position l
        // % 5 and then interning the result. strings[0] backs the byte and certificate getters,
        // strings[1] names the extension class and strings[2] backs getContentStream.
        String[] as = new String[3];
        char[] ac;

        ac = "".toCharArray();
        for (int l = 0; l < ac.length; l++) {
            ac[l] = (char)(ac[l] ^ "JYxub".charAt(l % 5));
        }
        typeKey = new String(ac).intern();

        ac = "".toCharArray();
        for (int l = 0; l < ac.length; l++) {
            ac[l] = (char)(ac[l] ^ "JYxub".charAt(l % 5));
        }
        as[0] = new String(ac).intern();

        ac = "".toCharArray();
        for (int l = 0; l < ac.length; l++) {
            ac[l] = (char)(ac[l] ^ "JYxub".charAt(l % 5));
        }
        as[1] = new String(ac).intern();

        ac = "".toCharArray();
        for (int l = 0; l < ac.length; l++) {
            ac[l] = (char)(ac[l] ^ "JYxub".charAt(l % 5));
        }
        as[2] = new String(ac).intern();

        strings = as;
    }
}
