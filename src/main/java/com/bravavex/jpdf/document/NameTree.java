package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfEntityNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.IOException;

/**
 * The named form fields of a document as the form service ({@link FormFields}) caches them:
 * a {@link NameCollection} of the whole field tree.
 */
public class NameTree extends NameCollection
{
    public NameTree(PdfDocument2 document) throws PdfException, IOException
    {
        // The field tree is read here, so reading errors surface when the object is built.
        super(document);
    }

    /** Same as {@link #findByName(String)}. */
    public PdfPage getField(String name) throws PdfException, PdfEntityNotFoundException, IOException
    {
        // Only another name for findByName; it behaves the same and throws the same not-found
        // exception.
        return findByName(name);
    }
}
