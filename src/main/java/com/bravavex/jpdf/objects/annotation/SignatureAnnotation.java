package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.SignatureAppearance;

import java.awt.Point;
import java.io.IOException;

/**
 * Name under which {@link com.bravavex.jpdf.forms.SignatureField} knows the signature field
 * dictionary (type code 0x4307), {@link PdfObject} of this package, with the member names
 * that class uses.
 */
public class SignatureAnnotation extends HiddenField {

    /**
     * Adds no state; every method below forwards to an inherited one.
     */
    public SignatureAnnotation() {
    }

    public SignatureAnnotation(PdfObject copy) {
        super(copy);
    }

    /** Same as {@link #isUnsigned()}. */
    public boolean isBlank() throws IOException, PdfException {
        return isUnsigned();
    }

    /** Same as {@link #addLocation(int, Point)}. */
    public void addDuplicatedAppearance(int pageIndex, Point point) throws IOException, PdfException {
        addLocation(pageIndex, point);
    }

    /** @return the signature dictionary (/V), kept under the {@link #getCropBox()} name here */
    public com.bravavex.jpdf.objects.PdfObject getSignature() throws IOException, PdfException {
        return getCropBox();
    }

    /** Sets the signature dictionary (/V); see {@link #setCropBox(com.bravavex.jpdf.objects.PdfObject)}. */
    public void setSignature(com.bravavex.jpdf.signature.PdfSignature signature) throws IOException, PdfException {
        // A signature set here is what getSignature, resolveReference and getObject read back, all
        // through the CropBox accessor.
        setCropBox(signature);
    }

    /** Same as {@link #setAppearance(SignatureAppearance)}. */
    public void setSignatureAppearance(SignatureAppearance appearance) {
        setAppearance(appearance);
    }
}
