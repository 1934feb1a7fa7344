package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * An explicit destination in another document (GoToR actions): [pageIndex /Fit... operands],
 * the page given by its 0-based number.
 */
public class RemoteDestination extends DestinationArray {

    public RemoteDestination() {
    }

    public RemoteDestination(PdfArray array) {
        super(array);
    }

    public PdfObject copy() {
        return new RemoteDestination(this);
    }

    public PdfNumber getPage() throws PdfException, IOException {
        // Anything other than a number in the first slot gives null. The number is the 0-based
        // page index.
        PdfObject page = getPageEntry(Constants.DEFAULT);
        return PdfNumber.isNumber(page) ? (PdfNumber) page : null;
    }

    public void setPage(PdfNumber page) throws PdfException, IOException {
        // The number replaces the first item. In an empty array it becomes the only item.
        setPageEntry(page);
    }
}
