/*
 * Shared base for PDF security handlers: it walks PDF objects and applies per-object encryption or
 * decryption of strings and streams supplied by subclasses. The public decryptObject and
 * encryptObject first pass over non-container types and objects that isEncrypted flags. They then
 * derive one key from the object's reference through the KeyDerivation filter and recurse through
 * dictionaries and arrays with that single key. Decryption returns results: a copied dictionary, a
 * rebuilt array, or the value from decryptString. Encryption returns nothing and acts on the given
 * object through the subclass methods.
 */
package com.bravavex.jpdf.crypto;

import com.bravavex.io.ObjectList;
import com.bravavex.jpdf.PdfAuthException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.MetadataStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.signature.PdfSignature;
import com.bravavex.jpdf.xref.DocumentWriter;
import com.bravavex.jpdf.encryption.ICredentials;
import com.bravavex.jpdf.util.ClassMap;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements SecurityHandler but leaves all cipher work, key size, version, authentication and
 * permissions abstract; only the constructors taking an EncryptDictionary set the shared fields.
 */
abstract class BaseDecryptor implements SecurityHandler {
    /**
     * Message for the exception thrown when a direct (non-indirect) object reaches a public
     * encrypt or decrypt call, since no per-object key can be derived without a reference.
     */
    private final static String s_errorMessage;
    
    protected PdfDocument2 keyHolder;
    protected int keyLength;
    protected int version;
    protected int generation;
    protected boolean encryptEnabled;
    /**
     * Key derivation used by both public paths; it is whatever the caller passed, and the
     * one-argument constructor passes null.
     */
    protected KeyDerivation filter;
    
    // the message is stored masked and unmasked when the class is loaded
    static {
        // Each character is XORed with a key picked by its index modulo 5, cycling through five
        // fixed values, and the result is interned once at class load.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        s_errorMessage = new String(chars).intern();
    }
    
    
    /**
     * Sets no fields, so keyHolder and filter stay null and encryptEnabled stays false unless a
     * subclass assigns them.
     */
    protected BaseDecryptor() {
    }
    
    
    /**
     * Constructor for this class.
     */
    public BaseDecryptor(EncryptDictionary dict) throws PdfException, IOException {
        this(dict, null);
    }
    
    /**
     * Takes the document and the encrypt-enabled flag from the dictionary; keyLength, version and
     * generation are not set here.
     */
    public BaseDecryptor(EncryptDictionary dict, KeyDerivation cryptFilter) throws PdfException, IOException {
        
        keyHolder = dict.getDocument();
    
        this.filter = cryptFilter;
        
        encryptEnabled = dict.isEncryptEnabled();
    }
    
    
    /**
     * Objects that are not a dictionary, string or array come back unchanged, as do objects
     * isEncrypted flags. Otherwise the key is built from the object's own reference, so only
     * indirect objects can be decrypted and direct ones raise a PdfException.
     */
    public PdfObject decryptObject(PdfObject obj) throws PdfException, IOException {
        if (!PdfDictionary2.isDictionary(obj) && !PdfString.isString(obj) && !PdfArray.isArray(obj))
            return obj;
        
        if (isEncrypted(obj))
            return obj; // Don't decrypt more than once.
        
        // the object key needs the object's reference
        if (obj.isIndirect())
            return decryptObject(obj, filter.computeKey(obj.getReference()));
        throw new PdfException(s_errorMessage);
    }

    
    /**
     * Metadata streams count as already encrypted exactly when encryptEnabled is false, so both
     * public paths skip them then. DocumentWriter instances, objects passing
     * EncryptDictionary.checkFlagBit and objects PdfCatalog.isPage accepts always count as
     * encrypted and are left untouched.
     */
    public final boolean isEncrypted(PdfObject obj) {
        if (MetadataStream.isMetadata(obj))
            return !encryptEnabled;
        
        if (obj instanceof DocumentWriter)
            return true;
        
        if (EncryptDictionary.checkFlagBit(obj) || PdfCatalog.isPage(obj))
            return true;

        return false; // not encrypted
    }
    
    
    /**
     * Same guards and key derivation as the public decryptObject, but nothing is returned; the
     * work goes to the private encryptObject.
     */
    public void encryptObject(PdfObject obj) throws PdfException, IOException {
        if (!PdfDictionary2.isDictionary(obj) && !PdfString.isString(obj) && !PdfArray.isArray(obj))
            return;
        
        if (isEncrypted(obj))
            return; // Don't encrypt more than once.
        
        // the object key needs the object's reference
        if (obj.isIndirect()) {
            encryptObject(obj, filter.computeKey(obj.getReference()));
            return;
        }
        throw new PdfException(s_errorMessage);
    }
    

    /**
     * References are returned as they are and never followed, so each target must pass through
     * decryptObject itself and gets the key of its own reference.
     */
    private final PdfObject decryptObject(PdfObject obj, byte[] fileKey) throws PdfException, IOException {
        if (PdfReference.isReference(obj))
            return obj;
        
        if (PdfString.isString(obj))
            return decryptString(fileKey, (PdfString)obj);

        if (PdfDictionary2.isDictionary(obj)) {
            // Work is done on the result of copy(), and that object, not the argument, is what
            // gets returned.
            PdfDictionary2 dict = (PdfDictionary2) obj.copy();
            // Signature dictionaries have every entry but Contents decrypted, and the stream step
            // below is not applied to them.
            if ( PdfSignature.isSignature( dict ) ) {
                for (Iterator i = dict.entryIterator(); i.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) i.next();
                    if (!PdfNames.CONTENTS.matches((PdfName) entry.getKey())) // skip the signature value
                        entry.setValue(decryptObject((PdfObject) entry.getValue(), fileKey));
                }
                return dict;
            }
            // For streams, dict is replaced by what decryptStream returns before the entries are
            // walked, so the decrypted entries are stored into that returned object.
            if (PdfBufferStream.isStream(dict))
                dict = decryptStream(fileKey, (PdfBufferStream)dict);
            for (Iterator i = dict.entryIterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry) i.next();
                entry.setValue(decryptObject((PdfObject) entry.getValue(), fileKey));
            }
            return dict;

        } else if (PdfArray.isArray(obj)) {
            PdfArray array = (PdfArray)obj;
            // A fresh array receives the decrypted elements in their original order; owner and
            // reference are carried over so the result stays tied to the same indirect object.
            PdfArray decryptedArray = new PdfArray();
            for (int i = 0; i < array.size(); i++)
                decryptedArray.getRoot().add(decryptObject(array.getRoot().get(i), fileKey));
            decryptedArray.setOwner(array.getOwner());
            decryptedArray.setReference(array.getReference());
            return decryptedArray;
        }
        return obj;
    }
    
    
    /**
     * Same dispatch as the private decryptObject but with no return value: strings and streams go
     * to the subclass methods, and dictionary values and array elements are visited with the same
     * key.
     */
    private final void encryptObject(PdfObject obj, byte[] fileKey) throws PdfException, IOException {
        if (PdfReference.isReference(obj))
            return;
        
        if (PdfString.isString(obj)) {
            encryptString(fileKey, (PdfString)obj);
            return;
        }
        
        if (PdfDictionary2.isDictionary(obj)) {
            PdfDictionary2 dict = (PdfDictionary2) obj;
            if ( PdfSignature.isSignature( dict ) ) {
                for (Iterator i = ((PdfDictionary2)obj).entryIterator(); i.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) i.next();
                    if (!PdfNames.CONTENTS.matches((PdfName) entry.getKey())) // skip the signature value
                        encryptObject((PdfObject) entry.getValue(), fileKey);
                }
                return;
            }
            if (PdfBufferStream.isStream(dict))
                encryptStream(fileKey, (PdfBufferStream)dict);
            dict = (PdfDictionary2) obj;
            // Values are looked up in the dictionary's map by key and passed on; unlike the
            // decrypt path, no entry is replaced.
            ClassMap classMap = dict.getMap();
            for (Iterator i = classMap.keySet().iterator(); i.hasNext(); )
                encryptObject((PdfObject) classMap.get((PdfName)i.next()), fileKey);
            
        } else if (PdfArray.isArray(obj)) {
            PdfArray array = (PdfArray) obj;
            ObjectList root = array.getRoot();
            // Visits elements from the last index down to zero.
            for (int i = root.size(); --i >= 0; )
                encryptObject(root.get(i), fileKey);
        }
    }
    
    
    /**
     * Its return value takes the place of the stream dictionary in decryptObject.
     */
    public abstract PdfBufferStream decryptStream(byte key[], PdfBufferStream stream) throws PdfException, IOException;
        
    /**
     * Its return value is what decryptObject returns for a string.
     */
    public abstract PdfString decryptString(byte key[], PdfString string) throws PdfException, IOException;
        
    public abstract void encryptStream(byte key[], PdfBufferStream stream) throws PdfException, IOException;
        
    public abstract void encryptString(byte key[], PdfString string) throws PdfException, IOException;
        
    public abstract int getKeyBits();
        
    public abstract int getVersion();

    public abstract int getEncryptionMethod();

    public abstract void authenticate(ICredentials credentials, EncryptDictionary dict) throws PdfException, PdfAuthException, IOException;
    
    public abstract AccessPermissions getPermissions() throws PdfException, IOException;
        
    
    
}
