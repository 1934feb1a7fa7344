package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public final class Outline extends AbstractField {

    /**
     * checks if the given object is an outline.
     * 
     * @param po
     *            the input PdfObject
     * @return <b>true</b> if po represents an outline, <b>false</b> otherwise.
     */
    public static boolean isOutline(PdfObject po) {
        return (po.getTypeCode() == 2320);
    }

    /**
     * Constructor Outline
     */
    public Outline() {
        super();
    }

    /**
     * Copy constructor
     * 
     * @param other
     *            the object to copy
     */
    private Outline(Outline other) {
        super(other);
    }

    public PdfObject copy() {
        return new Outline(this);
    }

    public int getTypeCode() {
        return 2320;
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        registerKey(PdfKeys.OUTLINE_KEY);
    }
}
