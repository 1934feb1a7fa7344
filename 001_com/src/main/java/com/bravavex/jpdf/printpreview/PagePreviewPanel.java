/*
 * Draws a thumbnail of one page of a Pageable. The page's Printable is run against an offscreen
 * image scaled to fit the panel, and the imageable area is outlined with a gray dashed rectangle.
 * The result is cached in a soft reference. paintComponent reuses the cached image until setScale,
 * setPageFormat or setPageIndex clears it, or the garbage collector reclaims it. The scale field
 * drives only the preferred size; the drawing scale is recomputed from the panel's actual size at
 * each render.
 */
package com.bravavex.jpdf.printpreview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.lang.ref.SoftReference;

import javax.swing.JPanel;

/**
 * A preview panel that renders a actual page.
 */

final class PagePreviewPanel extends JPanel {

	/**
	 * One-unit-wide stroke dashing 5 units on and 5 off, used to outline the imageable area.
	 */
	private static final Stroke dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0f, new float[] { 5.0f }, 0.0f);
	/**
	 * Zoom applied to the page size when reporting the preferred size; with no insets, 0.5 turns a
	 * 612 by 792 page into 306 by 396.
	 */
	private float scale = 1.0f;
	private Pageable pageable;
	private int pageIndex = 0;
	private PageFormat pageFormat;

	/**
	 * Holds the last rendered Image, or null when nothing is cached; the collector may clear the
	 * referent at any time, so readers must check get() for null.
	 */
	private SoftReference cachedImage = null;

	/**
	 * Constructor PagePreviewPanel.
	 * 
	 * @param pageable
	 * @param page
	 * @param pageFormat
	 */
	public PagePreviewPanel(Pageable pageable, int page, PageFormat pageFormat) {
		this.pageIndex = page;
		this.pageable = pageable;
		this.pageFormat = pageFormat;
	}

	/**
	 * Method getPageFormat.
	 * 
	 * @return PageFormat
	 */
	public PageFormat getPageFormat() {
		return pageFormat;
	}

	/**
	 * Method getPageIndex.
	 * 
	 * @return int
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * @see java.awt.Component#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * @see java.awt.Component#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * @see java.awt.Component#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		double width = pageFormat.getWidth();
		double height = pageFormat.getHeight();

		// add a little for our insets
		Insets insets = getInsets();
		width += insets.left + insets.right;
		height += insets.top + insets.bottom;

		// Insets are added before scaling, so they grow or shrink with the page too.
		return new Dimension((int) (width * scale), (int) (height * scale));
	}

	/**
	 * Sets the scale for this component.
	 * 
	 * @param scale
	 */
	public void setScale(float scale) {
		this.scale = scale;
		// Clearing the cache forces the next paint to render the page again rather than reuse the
		// old image.
		clearCache();
	}

	/**
	 * Renders into a new offscreen image the size of the available area: fills it white, runs the
	 * Printable with the origin moved and scaled, then overlays the margin band and outline.
	 */
	private Image renderPage(int imageX, int imageY, int availW, int availH, double scale) {
		// render the page at the scale
		Image cachedImage = createImage(availW, availH);

		Graphics2D cg = (Graphics2D) cachedImage.getGraphics();
		cg.setColor(Color.white);
		cg.fillRect(imageX, imageY, availW, availH);
		cg.setColor(Color.black);

		try {
			// A separate Graphics copy takes the translate and scale, so the margin drawing on cg
			// below stays in unscaled image pixels.
			Graphics2D g = (Graphics2D) cg.create();
			g.translate(imageX, imageY);
			g.scale(scale, scale);

			Printable printable = pageable.getPrintable(pageIndex);
			printable.print(g, pageFormat, pageIndex);
			g.dispose();
		}
		catch (PrinterException e) {
			// A page that fails to print only logs a trace; the image still gets its white
			// background and margins.
			e.printStackTrace();
		}

		// Drawn at offset 0,0, matching the zero imageX and imageY that paintComponent passes to
		// renderPage.
		drawMargins(cg, 0, 0, scale, pageFormat);

		cg.dispose();
		return cachedImage;
	}

	/**
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public void paintComponent(Graphics g) {
		Image cachedImage = null;
		Graphics2D g2d = (Graphics2D) g.create();

		double width = pageFormat.getWidth();
		double height = pageFormat.getHeight();

		// compute our available draw area, w/ some insets!
		Insets insets = getInsets();
		double availW = getWidth() - insets.left - insets.right;
		double availH = getHeight() - insets.top - insets.bottom;

		// compute a scale that fits the page in the available area
		double scale = Math.min(availW / width, availH / height);

		// position the image so that it's centered
		double imageSpaceW = width * scale;
		double imageSpaceH = height * scale;
		// Example: a 612 by 792 page in a 306 by 300 area gives scale min(0.5, 0.379) = 0.379, an
		// image about 232 by 300, and imageX (306-232)/2 = 37.
		double imageX = (availW - imageSpaceW) / 2;
		double imageY = (availH - imageSpaceH) / 2;

		int startX = (int) (insets.left + imageX);
		int startY = (int) (insets.top + imageY);

		// get a cached image
		SoftReference cachedImageRef = this.cachedImage;
		// The field is read once into a local so the null check and get() see the same reference.
		if (cachedImageRef != null) {
			cachedImage = (Image) cachedImageRef.get();
		}

		// Render when nothing is cached or the collector has cleared the soft reference.
		if (cachedImage == null) {
			// Rendered at origin 0,0; the centring offset is applied only when the image is drawn
			// below.
			cachedImage = renderPage(0, 0, (int) availW, (int) availH, scale);
			this.cachedImage = new SoftReference(cachedImage);
		}

		g2d.drawImage(cachedImage, startX, startY, null);

		g2d.dispose();
	}

	/**
	 * Paints white over the band between the page edge and the imageable area, hiding anything the
	 * Printable drew outside it, then outlines the imageable area with the dashed gray stroke.
	 * Imageable bounds are converted from page units to image pixels by the scale.
	 */
	private void drawMargins(Graphics2D g, int startX, int startY, double scale, PageFormat pageFormat) {
		double imageableX = pageFormat.getImageableX();
		double imageableY = pageFormat.getImageableY();
		double imageableW = pageFormat.getImageableWidth();
		double imageableH = pageFormat.getImageableHeight();

		int imageableImageX = startX + (int) (imageableX * scale);
		int imageableImageY = startY + (int) (imageableY * scale);

		int imageableImageW = (int) (imageableW * scale);
		int imageableImageH = (int) (imageableH * scale);

		int iw = (int) (pageFormat.getWidth() * scale);
		int ih = (int) (pageFormat.getHeight() * scale);

		// between the page edge and margins is a white canvas
		g.setColor(Color.white);
		g.fillRect(0, 0, imageableImageX, ih);
		g.fillRect(imageableImageX + imageableImageW, 0, imageableImageX, ih);
		g.fillRect(0, 0, iw, imageableImageY);
		g.fillRect(0, imageableImageY + imageableImageH, iw, imageableImageY);

		// draw the margins
		g.setColor(Color.gray);
		g.setStroke(dashStroke);
		g.drawRect(imageableImageX, imageableImageY, imageableImageW, imageableImageH);
	}

	/**
	 * Method setPageFormat.
	 * 
	 * @param pageFormat
	 */
	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
		clearCache();
	}

	/**
	 * Method setPageIndex.
	 * 
	 * @param pageIndex
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		clearCache();
	}

	/**
	 * Flushes the cached image's resources when it is still reachable and drops the reference;
	 * does nothing when nothing is cached.
	 */
	private void clearCache() {
		SoftReference cachedImageRef = this.cachedImage;
		if (cachedImageRef == null) {
			return;
		}
		Image cachedImage = (Image) cachedImageRef.get();
		if (cachedImage != null) {
			cachedImage.flush();
		}
		this.cachedImage = null;
	}
}
