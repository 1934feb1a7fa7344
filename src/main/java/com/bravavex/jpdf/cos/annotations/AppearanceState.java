package com.bravavex.jpdf.cos.annotations;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfFieldOptions;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The appearance characteristics (MK) of a widget as the part 001 form model sees them:
 * the background (fill) and border colour arrays.
 */
public class AppearanceState extends PdfFieldOptions {

    public AppearanceState() {
    }

    /**
     * Wraps an existing options dictionary. WidgetAnnotation uses this to replace a dictionary
     * read from the file.
     */
    public AppearanceState(PdfDictionary2 dict) {
        super(dict);
    }

    public PdfObject copy() {
        // Returns an AppearanceState, so the copy keeps the fill and border accessors.
        return new AppearanceState(this);
    }

    /** Returns the background colour array, or null. */
    public PdfArray getFillArray() throws PdfException, IOException {
        // The fill array goes through the inherited resources accessors and the border through the
        // contents accessors. Setting one changes what those inherited getters return.
        return getResources();
    }

    /** Sets the background colour array; an empty array removes it. */
    public void setFillArray(PdfArray fill) throws PdfException, IOException {
        setResources(fill);
    }

    /** Returns the border colour array, or null. */
    public PdfArray getBorderArray() throws PdfException, IOException {
        return getContents();
    }

    /** Sets the border colour array; an empty array removes it. */
    public void setBorderArray(PdfArray border) throws PdfException, IOException {
        setContents(border);
    }
}
