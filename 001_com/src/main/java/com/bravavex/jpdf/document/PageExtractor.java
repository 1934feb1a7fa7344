/*
 * Copies chosen pages of the document into another PdfDocument2, whose default PDF version is set
 * from the source catalog. exportPages loads the target from a file, copies the pages, then saves
 * and closes it. extractPages builds a target in memory and returns it still open.
 */
package com.bravavex.jpdf.document;

import com.bravavex.jpdf.ArrayByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.document.merge.PageCopier;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.File;
import java.io.IOException;

public
class PageExtractor extends DocumentSection
{
    public static final
    String typeKey;

    public PageExtractor(PdfDocument2 document)
    {
        super(document);
    }

    public
    String getTypeKey()
    {
        return typeKey;
    }

    public
    void exportPages(File file, int[] pages)
        throws IOException, PdfException
    {
        // The source's version becomes the target's default, so the copied pages carry the same
        // version setting.
        float pdfVersion =
            document.getAccessor().getCatalog().getPdfVersion();
        Preferences configuration =
            new Preferences();
        configuration.setDefaultPDFVersion(pdfVersion);
        PdfDocument2 target =
            new PdfDocument2(configuration);
        // The given file is loaded as the target and receives the copied pages.
        target.load(file);
        PageCopier copier =
            new PageCopier();
        // The target comes first and the source second; pages, 1 and false are passed on
        // unchanged.
        copier.copyPages(target, document, pages, 1, false);
        // Saving must happen before close, or the copied pages are not written.
        target.save();
        target.close();
    }

    public
    PdfDocument2 extractPages(int[] pages)
        throws IOException, PdfException
    {
        float pdfVersion =
            document.getAccessor().getCatalog().getPdfVersion();
        Preferences configuration =
            new Preferences();
        configuration.setDefaultPDFVersion(pdfVersion);
        // An ArrayByteReader over a null array gives a target with no file behind it.
        PdfDocument2 target =
            new PdfDocument2(new ArrayByteReader((byte[])null), configuration);
        PageCopier copier =
            new PageCopier();
        copier.copyPages(target, document, pages, 1, false);
        // The document is returned open, so the caller must save or close it.
        return target;
    }

    static {
        // typeKey is built by XORing each character with the key at position j % 5 and then
        // interning the result.
        char[] ac = "".toCharArray();
        for (int j = 0; j < ac.length; j++) {
            ac[j] = (char)(ac[j] ^ "ea$}Q".charAt(j % 5));
        }
        typeKey = new String(ac).intern();
    }
}
