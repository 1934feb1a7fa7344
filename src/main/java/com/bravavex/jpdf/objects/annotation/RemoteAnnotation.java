/*
 * Defines a dictionary type with the fixed type code 2306, whose reset restores the inherited
 * entries and then puts the REMOTE_ANNOTATION default; copy duplicates it through the protected
 * copy constructor.
 */
package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Remote go-to action dictionary (/S /GoToR) (type code 2306). Part 002 knows it as
 * {@link com.bravavex.jpdf.objects.dictionary.TypedDictionary}.
 */
public class RemoteAnnotation extends AbstractField {

    public RemoteAnnotation() {
    }

    protected RemoteAnnotation(RemoteAnnotation other) {
        super(other);
    }

    public void reset() throws PdfException, IOException {
        super.reset();
        putDefault(PdfNames.REMOTE_ANNOTATION);
    }

    public PdfObject copy() {
        return new RemoteAnnotation(this);
    }

    /**
     * Returns the code 2306 that other code compares to tell this dictionary type apart.
     */
    public int getTypeCode() {
        return 2306;
    }
}
