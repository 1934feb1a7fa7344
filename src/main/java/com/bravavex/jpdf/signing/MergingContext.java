package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.ui.Host;

import java.io.File;

/** The wizard that writes files into a document: the document, the output file and the files to write. */
public interface MergingContext extends Host {
    PdfDocument2 getDocument();

    File getFile();

    /**
     * getFile is the output file; getFiles gives the files to write.
     */
    File[] getFiles();
}
