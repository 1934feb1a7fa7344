package com.bravavex.jpdf.drawing;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Book that appends the given Printable once for every page it reports
 * as existing.  Pages are probed by printing them into a 1x1 scratch image.
 */
public final class PrintableBook extends Book
{
	public PrintableBook(Printable pdfPrintable, PageFormat pageFormat)
	{
		super();
		
		// 1x1 scratch target, so the probe draws pages without keeping any output.
		BufferedImage nullBuffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics g = nullBuffer.createGraphics();
		
		int status;
		int pageCount = 0;
		
		do
		{
			try
			{
				// Every page is rendered once here while the book is built, so construction costs
				// a full render pass.
				status = pdfPrintable.print(g, pageFormat, pageCount);
				// Counting stops at the first page that does not exist. Any pages after a gap are
				// never appended.
				if(status != Printable.PAGE_EXISTS)
					break;
				append(pdfPrintable, pageFormat);
			}
			catch(PrinterException jpe)
			{
				// A print failure ends the probe. The pages appended so far remain in the book.
				jpe.printStackTrace();
				
				// break out
				status = Printable.NO_SUCH_PAGE;
			}
			pageCount++;
		} while(status == Printable.PAGE_EXISTS);
		
		g.dispose();
	}
	
	public Printable getPrintable(int index)
		throws IndexOutOfBoundsException
	{
		Printable printable = super.getPrintable(index);
		// The same Printable is appended for every page, so it is wrapped with its index to tell
		// the pages apart.
		return new PageOffsetPrintable(printable, index);
	}
}
