/*
 * Picks and builds the security handler for an encryption dictionary. It first chooses an RC4- or
 * AES-based key derivation, from the dictionary's filter name or else from its getKeyBits value
 * and default stream filter. It then wraps that derivation in PdfEncryption or
 * CryptSecurityHandler according to the same value. The factory is a stateless singleton reached
 * through getInstance.
 */
package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;

import java.io.IOException;

public final class DecryptorFactory {
    static final DecryptorFactory instance = new DecryptorFactory();
    
    // messages are stored masked and unmasked when the class is loaded
    private static final String[] s_errorMessages = {
        decode(""),
        decode(""),
        decode("")
    };
    
    public static DecryptorFactory getInstance() { return instance; }
    
    private DecryptorFactory() {
    }
    
    /**
     * Unmasks by XORing each character with a five-value key cycle indexed by position modulo 5;
     * the key values differ from those in BaseDecryptor.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    
    public SecurityHandler createDecryptor(EncryptDictionary embeddedComposite) throws PdfException, IOException {
        if (embeddedComposite == null)
            throw new PdfException(s_errorMessages[2]);
        
        PdfName stdCryptFilterName = embeddedComposite.getFilter();
        final int versionNumber = embeddedComposite.getKeyBits();
        KeyDerivation filter = null;
        
        // A filter name of RC4 or ARC4 forces RC4 derivation whatever versionNumber holds, yet the
        // number must still be 1, 2 or 4 below or the call fails.
        if (stdCryptFilterName != null && (stdCryptFilterName.matches(PdfNames.RC4) || stdCryptFilterName.matches(PdfNames.ARC4))) {
            filter = new Rc4KeyDerivation();
        } else {
            // Any number other than 1, 2 or 4 leaves filter null here.
            switch(versionNumber) {
                case 1:
                case 2:
                    filter = new Rc4KeyDerivation();
                    break;
                    
                case 4:
                    // With 4, the default stream filter name decides: V2 gives RC4, AESV2 gives
                    // AES, and anything else throws with the name appended.
                    PdfName cryptFilterName = embeddedComposite.getDefaultStreamFilter();
                    if (PdfNames.V2.matches(cryptFilterName)) {
                        filter = new Rc4KeyDerivation();
                    } else if (PdfNames.AESV2.matches(cryptFilterName)) {
                        filter = new AesKeyDerivation();
                    } else
                        throw new PdfException(s_errorMessages[1] + cryptFilterName);
                    break;
            }
        }
        
        // Example: number 4 with default stream filter AESV2 yields an AesKeyDerivation wrapped in
        // CryptSecurityHandler; number 3 without an RC4 filter name leaves filter null and reaches
        // the final exception.
        if (filter != null) {
            switch(versionNumber) {
                case 1:
                case 2:
                    return new PdfEncryption(embeddedComposite, filter);
                    
                case 4:
                    return new CryptSecurityHandler(embeddedComposite, filter);
                    
            }
        }
        throw new PdfException(s_errorMessages[0]); 
    }
    
    
}
