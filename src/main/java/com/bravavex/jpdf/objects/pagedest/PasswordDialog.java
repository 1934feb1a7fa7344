package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;

import java.io.IOException;

/**
 * The explicit destination array under the name the wrapper layer uses (document.StreamProcessor,
 * pagedest.DestinationPageResolver); {@link DestinationArray} is the one kind of it.
 */
public abstract class PasswordDialog extends PdfArray {

    /**
     * Subclasses supply initialize. DestinationArray fills an empty array with [null /Fit].
     */
    protected PasswordDialog() {
    }

    protected PasswordDialog(PdfArray array) {
        super(array);
    }

    /** Fills a new destination with its default content. */
    public abstract void initialize() throws PdfException, IOException;
}
