/*
 * Prints one page through java.awt.print by painting it straight onto the printer Graphics. The
 * constructor installs a DirectPageRenderer in printing mode and removes the border. print checks
 * the requested index, matches the printer orientation to the page's, zooms the page to fit the
 * imageable area and centres it. It then paints through the inherited paintComponent, with
 * RepaintManager double buffering off, and turns double buffering back on in finally.
 */
package com.bravavex.jpdf.scroll;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.render.ConversionParams;
import com.bravavex.jpdf.render.DirectPageRenderer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.IOException;

import javax.swing.RepaintManager;

/**
 * PageView to be used in printer jobs.<br>
 */
public final class PrintablePageView extends PageView {
	/**
	 * Creates a view that prints the given page.
	 */
	public PrintablePageView(PdfPage p) {
		// The second init replaces the null renderer and the shadow border.
		super(p, null);
		ConversionParams cp = new ConversionParams(true);
		cp.setPrinting(true);
		init(p, new DirectPageRenderer(cp), null);		
	}

	public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
		int result = NO_SUCH_PAGE;
		try {
			PdfPage p = getPage3();
			PdfDocument2 doc = p.getDocument();			
			doc.prepare();
			// The zero-based printer index is incremented before it is compared with
			// getPageNumber, so index 0 matches page number 1; any other index yields
			// NO_SUCH_PAGE.
			page++;
			if (page == p.getPageNumber()) {								
				float pr = (float) (pf.getWidth() / pf.getHeight());
				p = getPage3();
				PageFormat pdfFormat = p.getPageFormat();
				float pdfr = (float) (pdfFormat.getWidth() / pdfFormat.getHeight());
				// A ratio of exactly 1, a square page, counts as landscape.
				boolean isPrintFormatLandscape = pr >= 1.0F;		
				boolean isPdfLandscape = pdfr >= 1.0F;
				// Flip the printer orientation when it does not match the page's
				if (isPdfLandscape != isPrintFormatLandscape) {
					if (pf.getOrientation() == PageFormat.PORTRAIT) {
						pf.setOrientation(PageFormat.LANDSCAPE);
					} else {
						pf.setOrientation(PageFormat.PORTRAIT);
					}
				}
				float pdfw = (float) pdfFormat.getWidth();
				float pdfh = (float) pdfFormat.getHeight();
				// Example: a 468x648 imageable area and a 612x792 page give 0.7647 and 0.8182, so
				// the scale is 0.7647. A 300x400 page gives 1.56, clamped to 1.
				float prirw = (float) (pf.getImageableWidth() / pdfw);
				float prirh = (float) (pf.getImageableHeight() / pdfh);
				// Fit the page into the imageable area, never enlarging it
				float scale = (prirh < prirw) ? prirh : prirw;
				if (scale > 1.0F) {
					scale = 1.0F;
				}
				setZoom(scale);
				Dimension size = getViewSize();
				// Example, with no insets: the zoomed 468x605 view sits 0 across and 21.5 down
				// inside the imageable area.
				double x = pf.getImageableX() + ((pf.getImageableWidth() - size.getWidth()) / 2);
				double y = pf.getImageableY() + ((pf.getImageableHeight() - size.getHeight()) / 2);
				Graphics2D g2d = (Graphics2D) g.create();
				g2d.translate(x, y);
				// The cast holds as long as setPageSetting has not replaced the renderer installed
				// by the constructor.
				DirectPageRenderer dpRenderer = (DirectPageRenderer) getPageSetting();
				dpRenderer.setGraphics(g2d);
				RepaintManager rm = RepaintManager.currentManager(this);
				rm.setDoubleBufferingEnabled(false);
				paintComponent(g2d);
				g2d.dispose();
				result = PAGE_EXISTS;
			}
		} catch (PdfException e) {
			e.printStackTrace();
			result = NO_SUCH_PAGE;
		} catch (IOException e) {
			e.printStackTrace();
			result = NO_SUCH_PAGE;
		}
		finally {
			// This runs on every return path, including when the page did not match.
			RepaintManager rm = RepaintManager.currentManager(this);
			rm.setDoubleBufferingEnabled(true);
		}
		return result;
	}
}
