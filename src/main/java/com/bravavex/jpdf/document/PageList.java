package com.bravavex.jpdf.document;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.drawing.PdfPage;
import com.bravavex.jpdf.graphics.PaintSource;
import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The references of the fonts used by the pages of a document, or by one page, as the page tree
 * service (PageTree.createDestination) searches them; read by part 002's pages.PageList.
 */
final class PageList extends ArrayList {

    /** The fonts of every page of the document. */
    PageList(PdfDocument2 document) throws IOException, PdfException {
        try {
            // Fills the list with the fonts of every page of the document.
            addAll(new com.bravavex.jpdf.pages.PageList(document));
        } catch (PdfException e) {
            // PdfException is caught first and passed on unchanged. Any other JpdfException is
            // rethrown keeping only its message.
            throw e;
        } catch (JpdfException e) {
            throw new PdfException(e.getMessage());
        }
    }

    /** The fonts of one page (none when the page keeps no resources of its own). */
    PageList(PdfPage page) throws IOException, PdfException {
        // A page that is not a PaintSource leaves the list empty instead of failing.
        if (!(page instanceof PaintSource))
            return;
        try {
            addAll(new com.bravavex.jpdf.pages.PageList((PaintSource) page));
        } catch (PdfException e) {
            throw e;
        } catch (JpdfException e) {
            throw new PdfException(e.getMessage());
        }
    }
}
