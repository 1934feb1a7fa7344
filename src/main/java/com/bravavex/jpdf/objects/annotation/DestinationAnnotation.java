package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Go-to action dictionary (/S /GoTo) (type code 2305). Part 002 knows it as
 * {@link com.bravavex.jpdf.objects.dictionary.BasicField}.
 */
public class DestinationAnnotation extends AbstractField {

    public DestinationAnnotation() {
    }

    protected DestinationAnnotation(DestinationAnnotation other) {
        super(other);
    }

    public static boolean isType(PdfObject obj) {
        return obj.getTypeCode() == 2305;
    }

    public void reset() throws PdfException, IOException {
        super.reset();
        putDefault(PdfNames.DESTINATION_ANNOTATION);
    }

    public PdfObject copy() {
        return new DestinationAnnotation(this);
    }

    public int getTypeCode() {
        return 2305;
    }
}
