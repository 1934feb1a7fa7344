/*
 * Typed signature dictionary that exposes its certificate, signers, byte range, reference,
 * sub-filter and digest-method entries and computes a signature value from them. signDocument
 * combines the byte range, sub-filter and digest method into a DocumentDigest, then digests the
 * certificate, taking it from the document catalog when getCertificate returns null. The result
 * comes back wrapped as a ByteString.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.digest.DocumentDigest;
import com.bravavex.jpdf.crypt.CryptException;
import com.bravavex.jpdf.objects.ByteString;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public final class SignatureField2 extends PdfDictionary2 {

    /**
     * Mode 0 demands the exact code 282; other modes accept any code with its low bit set.
     */
    public static final boolean isOfType(PdfObject object) {
        int i1 = object.typeCode();
        return (Settings.mode == 0? i1 == 282: (i1 & 1) != 0);
    }

    public SignatureField2() {
    }

    private SignatureField2(SignatureField2 field) {
        super(field);
    }

    @Override
    public PdfObject copy() {
        return new SignatureField2(this);
    }

    public PdfString signDocument()
            throws CryptException, JpdfException, IOException {
        // The getters feeding the digest cast their entries, so an entry of another type throws
        // ClassCastException before any digest work starts.
        DocumentDigest digest = new DocumentDigest(getByteRange(), getSubFilter(), getDigestMethod());
        PdfObject obj = getCertificate();
        if (obj == null) {
            // fall back to the catalog's entry
            obj = getDocument().getCatalog().getEntry(PdfKeys.CERTIFICATE);
        }
        byte abyte0[] = digest.computeDigest(obj);
        return new ByteString(abyte0);
    }

    public PdfObject getCertificate()
            throws JpdfException, IOException {
        return getEntry(PdfKeys.CERTIFICATE);
    }

    public PdfArray getSigners()
            throws JpdfException, IOException {
        return (PdfArray) getEntry(PdfKeys.SIGNERS);
    }

    public PdfName2 getByteRange()
            throws JpdfException, IOException {
        return (PdfName2) getEntry(PdfKeys.BYTE_RANGE);
    }

    public PdfString getReferenceEntry()
            throws JpdfException, IOException {
        return (PdfString) getEntry(PdfKeys.REFERENCE);
    }

    public PdfName2 getSubFilter()
            throws JpdfException, IOException {
        return (PdfName2) getEntry(PdfKeys.SUB_FILTER);
    }

    public TextStyle getDigestMethod()
            throws JpdfException, IOException {
        // The two-argument getEntry takes ParseConstants.DEFAULT_DIGEST_METHOD as a default, and
        // the result is cast to TextStyle.
        return (TextStyle) getEntry(PdfKeys.DIGEST_METHOD, ParseConstants.DEFAULT_DIGEST_METHOD);
    }

    @Override
    public final int typeCode() {
        return 282;
    }
}
