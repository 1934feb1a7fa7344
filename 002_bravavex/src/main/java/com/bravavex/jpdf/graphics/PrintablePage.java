/*
 * Printable adapter that exposes a single page of another Printable. print answers NO_SUCH_PAGE
 * for every index except its own, forwards its own index to the delegate, and returns PAGE_EXISTS
 * without looking at the delegate's result.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrintablePage implements Printable {
    private int pageIndex;

    private Printable delegate;

    PrintablePage(Printable painter, int pageIndex) {
        this.pageIndex = pageIndex;
        delegate = painter;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        if(PdfGraphics.guard == 0) {
            if (pageIndex != this.pageIndex) return Printable.NO_SUCH_PAGE;
            delegate.print(graphics, pageFormat, this.pageIndex);
            pageIndex = Printable.PAGE_EXISTS;
        }
        return pageIndex;
    }
}
