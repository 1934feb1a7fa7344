/*
 * Applies a per-object cipher to a PDF object tree in both directions, leaving the choice of
 * algorithm to subclasses. The public decrypt and encrypt methods screen an object by type and by
 * isEncryptable. They then ask keyProvider for a key built from the object's flags and hand off to
 * a private recursive walk over strings, stream bodies, dictionaries and arrays. Decryption
 * returns a rebuilt object, while encryption changes the object it is given.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.io.ElementList;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfGeneralException;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfMetadata;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.digest.PdfSignature;
import com.bravavex.jpdf.objects.raw.RawObject;
import com.bravavex.jpdf.security.ValueProvider;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

// An abstract layer of a security filter.
// Encryption algorithm is provided by its subclasses.
abstract class BaseCryptFilter implements SecurityFilter {

    protected PdfDocument securityHandler;

    /**
     * Leaves every field at its default value, so keyProvider stays null until a subclass assigns
     * it.
     */
    protected BaseCryptFilter() {
    }

    public BaseCryptFilter(CryptContext context) throws JpdfException, IOException {
        this(context, null);
    }

    /**
     * The one-argument constructor passes a null provider here. encrypt and decrypt both call
     * keyProvider.computeKey, so a subclass must set keyProvider before either call reaches that
     * point.
     */
    public BaseCryptFilter(CryptContext context, CryptCipher provider) throws JpdfException, IOException {
        this.securityHandler = context.getDocument();
        this.keyProvider = provider;
        this.encryptMetadata = context.isEncryptMetadata();
    }

    /**
     * Takes a whole stream and returns one; decryptObject calls it only for stream dictionaries,
     * and copies its data back when the source is a PdfBufferStream.
     */
    public abstract PdfStream decryptString(byte[] key, PdfStream stream) throws JpdfException, IOException;

    /**
     * Called by decryptObject for each string, and its result replaces the string in the rebuilt
     * tree.
     */
    public abstract PdfString decryptStream(byte[] key, PdfString string) throws JpdfException, IOException;

    @Override
    public PdfObject decrypt(PdfObject object) throws JpdfException, IOException {
        if (!PdfDictionary.isDictionary(object) && !PdfString.isString(object) && !PdfArray.isArray(object)) {
            return object;
        }
        // When isEncryptable reports true (metadata left in clear, raw, exempt or AcroForm
        // objects), the object comes back unchanged.
        if (isEncryptable(object)) {
            return object;
        }
        // Only an object whose isNull reports true goes on to key computation; any other screened
        // object raises JpdfException carrying errorMessage.
        if (!object.isNull()) {
            throw new JpdfException(errorMessage);
        }
        else {
            byte[] key = this.keyProvider.computeKey(object.getFlags());
            return decryptObject(object, key);
        }
    }

    /**
     * Must change the stream in place, because encryptObject ignores any result and keeps using
     * the same object.
     */
    public abstract void encryptString(byte[] k, PdfStream s) throws JpdfException, IOException;

    public abstract void encryptStream(byte[] k, PdfString so) throws JpdfException, IOException;

    @Override
    public void encrypt(PdfObject object) throws JpdfException, IOException {

        if (!PdfDictionary.isDictionary(object) && !PdfString.isString(object) && !PdfArray.isArray(object)) {
            return;
        }

        if (isEncryptable(object)) {
            return;
        }

        if (!object.isNull()) {
            throw new JpdfException(errorMessage);
        }

        byte[] key = this.keyProvider.computeKey(object.getFlags());
        encryptObject(object, key);
    }

    /**
     * Decides which objects encrypt and decrypt pass back untouched. With encryptMetadata true, a
     * metadata object yields false and so is processed, while with it false the metadata is
     * skipped.
     */
    public final boolean isEncryptable(PdfObject reference) {
        if (PdfMetadata.isMetadata(reference)) {
            return !encryptMetadata;
        }
        else if (reference instanceof RawObject || CryptContext.isExempt(reference)) {
            return true;
        }
        else if (PdfAcroForm.isAcroForm(reference)) {
            return true;
        }
        return false;
    }

    private final PdfObject decryptObject(PdfObject object, byte[] key) throws JpdfException, IOException {
        // NOTE indirect references in the dictionary are not decrypted here.
        if (IndirectReference.isIndirectReference(object)) {
            return object;
        }
        else if (PdfString.isString(object)) {
            return decryptStream(key, (PdfString) object);
        }
        else if (PdfDictionary.isDictionary(object)) {
            // The walk works on the result of copy(), so later entry replacements go to that
            // dictionary and not to the caller's reference.
            PdfDictionary dictionary = (PdfDictionary) object.copy();
            // For dictionaries that isVersion273 accepts, the walk recurses into each entry except
            // the one under UNENCRYPTED_KEY, and no stream body is touched.
            if (PdfSignature.isVersion273(dictionary)) {
                Iterator iterator = dictionary.entryIterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // the value under this key is left as it is
                    if (PdfKeys.UNENCRYPTED_KEY.matches((PdfName) entry.getKey())) {
                        continue;
                    }
                    entry.setValue(decryptObject((PdfObject) entry.getValue(), key));
                }
            }
            else {

                if (PdfStream.isStream(dictionary)) {
                    PdfStream decrypted = decryptString(key, asStream(dictionary));
                    // A PdfBufferStream keeps its identity and takes the new bytes. Any other
                    // stream dictionary is swapped for the stream decryptString returned, so the
                    // entry walk below runs on that new object.
                    if (dictionary instanceof PdfBufferStream) {
                        ((PdfBufferStream) dictionary).setData(decrypted.getData());
                    }
                    else {
                        dictionary = decrypted;
                    }
                }

                Iterator iterator = dictionary.entryIterator();
                while (iterator.hasNext()) {
                    final Map.Entry e = (Map.Entry) iterator.next();
                    e.setValue(decryptObject((PdfObject) e.getValue(), key));
                }
            }

            return dictionary;
        }
        else if (PdfArray.isArray(object)) {
            final PdfArray array = (PdfArray) object;
            // The array is rebuilt element by element rather than edited, and it takes the
            // source's owner and flags so it can stand in for the original.
            final PdfArray decrypted = new PdfArray();
            for (int i = 0; i < array.size(); i++) {
                decrypted.getElements().add(decryptObject(array.getElements().get(i), key));
            }
            decrypted.setOwner(array.getOwner());
            decrypted.setFlags(array.getFlags());
            return decrypted;
        }

        // Objects of any other type, such as names or numbers, come back as they are.
        return object;
    }

    private final void encryptObject(PdfObject object, byte[] key) throws JpdfException, IOException {
        // NOTE indirect references in the dictionary are not encrypted here.
        if (IndirectReference.isIndirectReference(object)) {
            return;
        }
        else if (PdfString.isString(object)) {
            encryptStream(key, (PdfString) object);
            return;
        }
        else if (PdfDictionary.isDictionary(object)) {
            PdfDictionary dictionary = (PdfDictionary) object;

            if (PdfSignature.isVersion273(dictionary)) {
                // Same rule as decryptObject: every entry is encrypted in place except the value
                // under UNENCRYPTED_KEY.
                Iterator iterator = ((PdfDictionary) object).entryIterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // the value under this key is left as it is
                    if (PdfKeys.UNENCRYPTED_KEY.matches((PdfName) entry.getKey())) {
                        continue;
                    }
                    encryptObject((PdfObject) entry.getValue(), key);
                }
            }
            else {

                if (PdfStream.isStream(dictionary)) {
                    // The body is encrypted before the entries. For a PdfBufferStream, asStream
                    // wraps the buffer's data in a new PdfStream, so encryptString works on that
                    // wrapper.
                    encryptString(key, asStream(dictionary));
                }

                final ParameterMap entries = ((PdfDictionary) object).getMap();

                for (final Object key0 : entries.keySet()) {
                    PdfObject reference = (PdfObject) entries.get((PdfName) key0);
                    encryptObject(reference, key);
                }
            }
        }
        else if (PdfArray.isArray(object)) {
            final PdfArray array = (PdfArray) object;
            final ElementList list = array.getElements();
            // Walks from the last index down to 0; with three elements it visits 2, 1, 0.
            for (int i = list.size(); --i >= 0; ) {
                encryptObject(list.get(i), key);
            }
        }

        return;
    }

    // part 001's streams (PdfBufferStream) pass through the filter as a 002 stream over their own data
    private static PdfStream asStream(PdfDictionary stream) {
        if (stream instanceof PdfBufferStream) {
            return new PdfStream(stream, ((PdfBufferStream) stream).getData());
        }
        return (PdfStream) stream;
    }

    public abstract CryptFilterSpec getFilterSpec() throws JpdfException, IOException;

    public abstract void initialize(ValueProvider p, CryptContext ctx) throws JpdfException, PdfGeneralException, IOException;

    public abstract int getVersion();

    public abstract int getRevision();

    protected int keyLength;

    protected int version;

    public abstract int getKeyLength();

    protected int revision;

    protected boolean encryptMetadata;

    /**
     * Computes the key for each object from its flags. The same key array is passed down the whole
     * recursive walk of one top-level object.
     */
    protected CryptCipher keyProvider;

    private final static String errorMessage;

    static {
        // Each character is XORed with a mask picked by its index mod 5. For example, index 7
        // gives 7 % 5 = 2 and mask 115, and index 10 gives case 0 and mask 93.
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 40;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        errorMessage = new String(chars).intern();
    }

}
