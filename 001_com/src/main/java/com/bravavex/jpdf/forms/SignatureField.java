package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.annotation.SignatureAnnotation;
import com.bravavex.jpdf.signature.CustomSignerAdapter;
import com.bravavex.jpdf.signature.PdfSignature;
import com.bravavex.jpdf.signature.SigningException;
import com.bravavex.jpdf.security.certificate.CertificateUtils;
import com.bravavex.jpdf.signer.CustomSigner;
import com.bravavex.jpdf.signer.ValidationResults;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * This is the class for signature fields.<br>
 * <br>
 * You can determine whether a signature field is blank using the {@link #isBlank} method.
 */

public class SignatureField extends AbstractField {
    public static SignatureField createInstance(final PdfDocument pdfDocument, final String name) throws PdfException, IOException {
        final PdfDocument2 jpdfDoc = pdfDocument.document;
        Class cls = cachedClass;
        if (!toggleFlag) {
            if (cls == null) {
                cls = loadClass(strings[0]);
                cachedClass = cls;
            }
        }
        SignatureField signatureField = (SignatureField) createField(jpdfDoc, cls, name, null, new Rectangle(0, 0, 0, 0));
        SignatureAnnotation annotation = (SignatureAnnotation) signatureField.getFieldObjectForUpdate();
        annotation.setHidden(true);
        Page form = pdfDocument.document.getPageTree(true).getPage(1);
        annotation.setPage(form);
        form.addAnnotation(annotation);
        // creates a signature dictionary
        PdfSignature pdfSignature  = new PdfSignature();
        pdfDocument.document.addObject(pdfSignature);
        pdfSignature.writeDefault();
        annotation.setSignature(pdfSignature);
        PdfPageTree pdfPage = pdfDocument.document.getCatalog().getPageTree();
        pdfPage.addFlags(3);
        PdfDictionary2 dic = new PdfDictionary2();
        PdfArray fields = pdfPage.getKids();
        pdfPage.setKids(fields);
        fields.add(dic);
        dic.put(PdfNames.SIGNATURE, pdfSignature);
        if (toggleFlag) PdfConfig.counter++;
        return signatureField;

    }
    
    public static SignatureField createInstance(final PdfDocument pdfDocument, final String name, int pageNbr, final Rectangle rect) throws PdfException, IOException {
        final PdfDocument2 jpdfDoc = pdfDocument.document;
        Class cls = cachedClass;
        if (!toggleFlag) {
            if (cls == null) {
                cls = loadClass(strings[0]);
                cachedClass = cls;
            }
        }
        return (SignatureField) createField(jpdfDoc, cls, name, new Integer(pageNbr), rect);
    }
    SignatureField(final SignatureAnnotation annotation) {
        super(annotation);
    }
    /**
     * Adds another widget with the same signature appearance than the current widget.
     *
     * @param nPage the page of the duplicated widget
     * @param loc Location of the duplicated widget in this page.
     * @throws IOException if any IO error occurs
     * @throws PdfException if any PDF error occurs
     */
    public void addDuplicatedAppearance(final int nPage, final Point loc) throws  IOException, PdfException {
        ((SignatureAnnotation) getFieldObjectForUpdate()).addDuplicatedAppearance(nPage, loc);
    }

    /**
     * Gets the certificate chain of the signature.
     *
     * @return an array with all the certificates of the signature
     * @throws IOException if any IO error occurs
     * @throws PdfException if any PDF error occurs
     */
    public X509Certificate[] getCertificateChain() throws  PdfException, IOException {
        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObject();
        return annotation.getDocument().getSignatureHandler().getCertificates(annotation);
    }

    /**
     * Gets the signer's contact info, or an empty string if it is not present.
     *
     * @return a String with the contact info
     *
     * @throws IOException if any IO error occurs
     * @throws PdfException if the field is blank
     *
     */
    public String getContactInfo() throws IOException, PdfException {
        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObject();
        PdfObject pdfObject = annotation;
        if (!toggleFlag) {
            if (annotation.isBlank()) {
                throw new PdfException(strings[1]);
            }
            pdfObject = annotation.getSignature();
        }
        PdfSignature signature = (PdfSignature) pdfObject;
        PdfString pdfString  = signature.getContactInfo();
        return !toggleFlag ? (pdfString == null ? "" : pdfString.toString() ) : pdfString.toString();
    }


    /**
     * Gets the digest for signing purposes.
     *
     * @return the calculated digest
     * @throws IOException if any IO error occurs
     * @throws PdfException if any PDF error occurs
     */
    public byte[] getDigest() throws PdfException, IOException {
        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObject();
        return annotation.getDocument().getSignatureHandler().getContentBytes(annotation);
    }

    /**
     * Gets an InputStream provided by the document's signature handler for this field.
     * @return an InputStream for this signature field
     *
     * @throws PdfException if any PDF error occurs
     * @throws IOException if any IO error occurs
     */
    public InputStream getInputStream() throws  PdfException, IOException {
        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObject();
        return annotation.getDocument().getSignatureHandler().getContentStream(annotation);
    }


    /**
     * Gets the signer's location, or an empty string if it is not present. The value of this subfield comes from the document
     *
     * @return a String
     *
     * @throws IOException if any IO error occurs
     * @throws PdfException if the field is blank
     */
    public String getLocation() throws IOException, PdfException {
        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObject();
        PdfObject pdfObject = annotation;
        if (!toggleFlag) {
            if (annotation.isBlank()) {
                throw new PdfException(strings[1]);
            }
            pdfObject = annotation.getSignature();
        }
        PdfSignature signature = (PdfSignature) pdfObject;
        PdfString pdfString  = signature.getLocation();
        return !toggleFlag ? (pdfString == null ? "" : pdfString.toString() ) : pdfString.toString();
    }


 /**
     * Gets the user-editable text indicating the reason for the signing of the document, or an empty string if it is not present. The value
     * of this subfield comes from the document.
     *
     * @return a String representing the reason.
     *
     * @throws IOException if any IO error occurs
     * @throws PdfException if the field is blank
     */
    public String getReason() throws IOException, PdfException {
        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObject();
        PdfObject pdfObject = annotation;
        if (!toggleFlag) {
            if (annotation.isBlank()) {
                throw new PdfException(strings[1]);
            }
            pdfObject = annotation.getSignature();
        }
        PdfSignature signature = (PdfSignature) pdfObject;
        PdfString pdfString  = signature.getReason();
        return !toggleFlag ? (pdfString == null ? "" : pdfString.toString() ) : pdfString.toString();
    }
    /**
     * Gets the signer name, or an empty string if it is not present. This subfield comes from the document.
     *
     * @return A String with the signer name
     *
     * @throws IOException if any IO error occurs
     * @throws PdfException if the field is blank
     */
    public String getSignerName() throws IOException, PdfException {
        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObject();
        PdfObject pdfObject = annotation;
        if (!toggleFlag) {
            if (annotation.isBlank()) {
                throw new PdfException(strings[1]);
            }
            pdfObject = annotation.getSignature();
        }
        PdfSignature signature = (PdfSignature) pdfObject;
        PdfString pdfString  = signature.getName();
        return !toggleFlag ? (pdfString == null ? "" : pdfString.toString() ) : pdfString.toString();
    }

    /**
     * Determines whether the signature field is blank.
     *
     * @return true if the signature field is blank
     *
     * @throws IOException if any IO error occurs
     * @throws PdfException if this method operation is not allowed
     */
    public boolean isBlank() throws PdfException, IOException {
       return ((SignatureAnnotation) getFieldObject()).isBlank();
    }
    /**
     * Gets the signature field lock status.
     * @return true if the signature field is locked
     * @throws PdfException if any PDF error occurs
     * @throws IOException if any IO error occurs
     */
    public boolean isLocked() throws PdfException, IOException {
        return ((SignatureAnnotation) getFieldObject()).isLocked();
    }

    /**
     * Sets the user-editable text indicating the reason for the signing of the document.<br>
     *
     * @param reason a user-editable text indicating the reason for signing the document
     * @throws IOException if this operation cannot be completed
     * @throws PdfException if this operation is not allowed
     */
    public void setReason(final String reason) throws IOException, PdfException {
        PdfObject pdfObject = ((SignatureAnnotation) getFieldObjectForUpdate()).getSignature();
        if (!toggleFlag) {
                    if(pdfObject == null) {
                        throw new SigningException(strings[5]);
                    }
        }
        PdfSignature signature = (PdfSignature) pdfObject;
        signature.setReason(new PdfString(reason));
    }

    /**
     * Sets the visual signature appearance that is displayed when the document is viewed.<br>
     * <br>
     * The usage of this method is important when the field has duplicated appearances and whant them to be the same than the current one.
     *
     * @param signatureAppearance a signature appearance instance.
     * @throws IOException if any IO error occurs
     * @throws PdfException if this method operation is not allowed
     *
     * @see SignatureAppearance
     * @see #addDuplicatedAppearance
     */
    public void setSignatureAppearance(final SignatureAppearance signatureAppearance) throws IOException, PdfException {
        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObjectForUpdate();
        annotation.setSignatureAppearance(signatureAppearance);
        annotation.setMarked(true);
    }
    /**
     * Signs this signature field using a customized signer.
     *
     * @param signer Customized signer to use
     * @throws IOException if any IO error occurs
     * @throws PdfException if any PDF error occurs
     */
    public void sign(final CustomSigner signer) throws PdfException, IOException {
        if (signer == null) {
            throw new PdfException(strings[6]);
        }

        SignatureAnnotation annotation = (SignatureAnnotation) getFieldObjectForUpdate();
        PdfSignature signature = (PdfSignature) annotation.getSignature();
        if (!toggleFlag) {
        if (signature != null && annotation.isLocked()) {
            // A locked signature cannot be replaced
            throw new PdfException(strings[2]);
        }
        }
        if (!toggleFlag) {
        if (signature == null) {
            // The signature for this field must be created
            signature = new PdfSignature();
            annotation.getDocument().addObject(signature);
            annotation.setSignature(signature);
            signature.writeDefault();
        }
        }
        signature.prepareSignature(new CustomSignerAdapter(signer));
        annotation.setMarked(true);
    }

     /**
      * Signs this signature field.
      *
      * @param key          The private key used to sign the signature field
      * @param certificates The chain certificates of the private key
      * @throws PdfException if any PDF error occurs
      * @throws IOException if any IO error occurs
      */
     public void sign(final PrivateKey key, final Certificate[] certificates) throws PdfException, IOException {
         if (key == null) {
             throw new PdfException(strings[4]);
         }
         if (!toggleFlag) {
             if (certificates == null) {
                 throw new PdfException(strings[3]);
             }
         }
         if (certificates.length < 1) {
             throw new PdfException(strings[3]);
         }
         SignatureAnnotation annotation = (SignatureAnnotation) getFieldObjectForUpdate();
         PdfSignature signature = (PdfSignature) annotation.getSignature();
         if (!toggleFlag) {
         if (signature != null && annotation.isLocked()) {
             // A locked signature cannot be replaced
             throw new SigningException(strings[2]);
         }
         }
         if (!toggleFlag) {
         if (signature == null) {
             // The signature for this field must be created
             signature = new PdfSignature();
             annotation.getDocument().addObject(signature);
             annotation.setSignature(signature);
             signature.writeDefault();
         }
         } else {
         signature.writeDefault();
         }
         signature.setKeyAndCertificates(key, CertificateUtils.convertCertificates(certificates, annotation.getDocument().getConfig().getJceProvider()));
         annotation.setMarked(true);
     }
    /**
     * Validates the signature of this field.
     *
     * @return All the objects needed to do a validation
     * @throws PdfException if this method operation is not allowed
     * @throws IOException if any IO error occurs
     */
    public ValidationResults validate() throws IOException, PdfException {
        return ((SignatureAnnotation) getFieldObject()).validate();
    }

    /**
     * Looks for the needed class to load.
     *
     * @param name - Name of the class to load
     * @return - The desired class
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
    static Class cachedClass;
    private static final String[] strings;
    static {
        String[] tmp = new String[7];
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\36\12\57\15\114".toCharArray())[i%5]; tmp[0] = new String(chars).intern(); }
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\36\12\57\15\114".toCharArray())[i%5]; tmp[1] = new String(chars).intern(); }
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\36\12\57\15\114".toCharArray())[i%5]; tmp[2] = new String(chars).intern(); }
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\36\12\57\15\114".toCharArray())[i%5]; tmp[3] = new String(chars).intern(); }
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\36\12\57\15\114".toCharArray())[i%5]; tmp[4] = new String(chars).intern(); }
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\36\12\57\15\114".toCharArray())[i%5]; tmp[5] = new String(chars).intern(); }
      { char[] chars = "".toCharArray(); for(int i=0,m=chars.length;i<m;i++) chars[i] ^= ("\36\12\57\15\114".toCharArray())[i%5]; tmp[6] = new String(chars).intern(); }

    strings = tmp;
    }
}
