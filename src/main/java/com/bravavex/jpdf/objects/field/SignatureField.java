package com.bravavex.jpdf.objects.field;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ImageStream;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Part 002 name of the signature reference dictionary (/Type /SigRef, an entry of the
 * /Reference array of a signature dictionary), part 001's {@link ImageStream}. The parsers
 * create this class for SigRef dictionaries so that both parts' casts hold.
 */
public class SignatureField extends ImageStream {

    public SignatureField() {
    }

    public SignatureField(SignatureField other) {
        super(other);
    }

    public PdfObject copy() {
        return new SignatureField(this);
    }

    /** @return the byte range this reference covers (see {@link #getRectArray()}), or null */
    public PdfArray getByteRange() throws PdfException, IOException {
        // Returns whatever getRectArray returns, null included, so both names read the same array.
        return getRectArray();
    }
}
