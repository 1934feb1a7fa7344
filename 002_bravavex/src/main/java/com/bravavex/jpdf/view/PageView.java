/*
 * Displays one PDF page as a Swing component, sized from the page's imageable area, the inherited
 * zoom and a rotation handled as 0, 90, 180 or 270 degrees. The page is held as a document plus
 * index and is reloaded on every paint. When no cached image exists, painting attaches the
 * RenderListener, and prepareGraphics supplies a white BufferedImage, held softly or strongly, for
 * rendering into. Later paints copy that image, rotated as needed. Changing zoom or rotation
 * recomputes sizes and discards the image, so the next paint starts rendering again.
 */
package com.bravavex.jpdf.view;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.config.FlagRegistry;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.print.PaperFormat;
import com.bravavex.jpdf.render.RenderListener;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.components.ScalableComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.lang.ref.SoftReference;

import javax.swing.border.Border;

/**
	 * Component that is used to display a page.
	 */
	public class PageView extends ScalableComponent implements PageHost, Printable {
		
		/**
		 * Strong reference used while retainImage is true; otherwise the image lives only in
		 * softImage and may be collected, after which getCachedImage returns null.
		 */
		private BufferedImage retainedImage;
		private PdfDocument source;
		/**
		 * pageIndex is -1 when there is no page or its index could not be read; loadPage then
		 * returns null.
		 */
		private int pageIndex, rotation = 0;
		private SoftReference softImage;
		private RenderListener handler;
		/**
		 * Created on the first updateSizes call and afterwards resized in place, so a Dimension
		 * returned by getScaledSize or getPageSize reflects later zoom or rotation changes.
		 */
		private Dimension scaledSize = null, pageSize = null;
		private boolean retainImage = false;
		
		/**
		 * Decoded once at class load; entries 0 and 1 are the overlay captions, 2 and 3 the
		 * warning reported while painting, and 4 the print exception message.
		 */
		private static final String[] TEXT = {
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
		
		/**
		 * Reverses the XOR scrambling applied to the stored texts.
		 */
		private static String decode(String text){
			char[] chars = text.toCharArray();
			
			// Each character is XORed with one of five masks chosen by its position modulo 5.
			for(int i = 0; i < chars.length; i++){
				int mask;
				switch(i % 5){
					case 0: mask = 107; break;
					case 1: mask = 88; break;
					case 2: mask = 24; break;
					case 3: mask = 11; break;
					default: mask = 84; break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			
			return new String(chars).intern();
		}
		
		/**
		 * Creates the page view.
		 */
		public PageView(PdfPage page, RenderListener mainHandler){
			setPage(page, mainHandler, ViewBorders.defaultBorder());
		}
		
		private void updateSizes(PdfPage page){
			PageFormat format;
			
			// A null page and any failure reading the page format both fall back to the letter
			// paper format.
			try{
				if(page == null) format = PaperFormat.LETTER;
				else format = page.getPageFormat();
			}catch(Exception e){
				e.printStackTrace();
				format = PaperFormat.LETTER;
			}
			
			double width = format.getImageableWidth(), height = format.getImageableHeight();
			Insets insets = this.getInsets();
			
			int w = (int) width, h = (int) height;
			int wo = insets.left + insets.right, ho = insets.top + insets.bottom;
			
			if(pageSize == null) pageSize = new Dimension();
			if(scaledSize == null) scaledSize = new Dimension();
			
			// Quarter turns swap the axes. For example, width 600, height 800, zoom 1.5 and
			// 2-pixel insets on every side give wo = ho = 4. Unrotated, that is pageSize 604x804
			// and scaledSize 904x1204; at 90 degrees it is 804x604 and 1204x904.
			if(rotation == 90 || rotation == 270){
				pageSize.setSize(h + wo, w + ho);
				scaledSize.setSize((int) (height * zoom) + wo, (int) (width * zoom) + ho);
			}else{
				pageSize.setSize(w + wo, h + ho);
				scaledSize.setSize((int) (width * zoom) + wo, (int) (height * zoom) + ho);
			}
		}
		
		/**
		 * Clears this page view's cached image.
		 */
		public void clearImage(){
			// The image is fetched before the references are dropped so it can still be flushed
			// afterwards.
			BufferedImage img = this.getCachedImage();
			softImage = null;
			retainedImage = null;
			
			if(img != null) img.flush();
		}
		
		public Point2D scaleToPage(Point point){
			float zoom = getScale();
			// Only divides by the scale and does not subtract the component origin, unlike
			// toPageCoordinates. At zoom 2, (40,30) becomes (20,15).
			float zoomed_x = point.x / zoom, zoomed_y = point.y / zoom;
			return new Point2D.Float(zoomed_x, zoomed_y);
		}
		
		public Point toViewPoint(Point2D ppPoint){
			float zoom = getScale();
			int x = (int) (ppPoint.getX() * zoom), y = (int) (ppPoint.getY() * zoom);
			return new Point(x, y);
		}
		
		public Point toScreenPoint(Point2D ppPoint){
			Point p = toViewPoint(ppPoint);
			Rectangle r = getBounds();
			
			// Shifts the unrotated view point by this component's location within its parent.
			p.translate(r.x, r.y);
			return p;
		}
		
		public Point toLocalPoint(Point p){
			Rectangle r = getBounds();
			
			// Clamps the caller's Point in place to the bounds, then makes it relative. With
			// bounds (10,20,100,50), the point (5,80) is clamped to (10,70) and returned as
			// (0,50).
			if(p.x < r.x) p.x = r.x;
			else if(p.x > r.x + r.width) p.x = r.x + r.width;
			
			if(p.y < r.y) p.y = r.y;
			else if(p.y > r.y + r.height) p.y = r.y + r.height;
			
			return new Point(p.x - r.x, p.y - r.y);
		}
		
		/**
		 * Converts the view coordinates to page coordinates.
		 */
		public Point2D toPageCoordinates(Point p){
			Rectangle r = getBounds();
			float z = this.getScale();
			
			// Offset from the component origin divided by the scale. At zoom 2 with bounds x 10, a
			// point x of 50 gives 20.
			float x = Math.abs(p.x - r.x) / z;
			float y = Math.abs(p.y - r.y) / z;
			
			return new Point2D.Float(x, y);
		}
		
		private Graphics2D createPageGraphics(int width, int height){
			BufferedImage bimage = this.getCachedImage();
			
			// An image of the right size is reused and cleared to white instead of being
			// reallocated.
			if(bimage != null && bimage.getWidth(null) == width && bimage.getHeight(null) == height){
				Graphics2D fill = (Graphics2D) bimage.getGraphics();
				fill.setColor(Color.white);
				fill.fillRect(0, 0, width, height);
				return fill;
			}
			
			if(bimage != null){
				bimage.flush();
				bimage = null;
			}
			
			bimage = DialogUtils.createImage(width, height);
			
			// The new image is stored strongly or softly depending on isRetainImage, which later
			// decides whether memory pressure can discard it.
			if(isRetainImage()) retainedImage = bimage;
			else softImage = new SoftReference(bimage);
			
			Graphics2D fill = (Graphics2D) bimage.getGraphics();
			fill.setColor(Color.white);
			fill.fillRect(0, 0, width, height);
			return fill;
		}
		
		private void paintErrorOverlay(Graphics graphics, boolean highlighted){
			// The highlighted style draws only a gray caption. Otherwise a red X spans the scaled
			// size, with a caption.
			if(highlighted){
				graphics.setColor(Color.gray);
				graphics.drawString(TEXT[0], 10, graphics.getFontMetrics().getHeight());
			}else{
				Dimension size = this.getScaledSize();
				graphics.setColor(Color.red);
				graphics.drawLine(0, 0, (int) size.getWidth(), (int) size.getHeight());
				graphics.drawLine((int) size.getWidth(), 0, 0, (int) size.getHeight());
				graphics.drawString(TEXT[1], 10, graphics.getFontMetrics().getHeight());
			}
		}
		
		private void fillBackground(Graphics graphics, Insets insets){
			graphics.setColor(Color.white);
			Dimension size = this.getScaledSize();
			// Fills only the area inside the border insets of the scaled size.
			graphics.fillRect(insets.left, insets.top,
					size.width - (insets.left + insets.right),
					size.height - (insets.top + insets.bottom));
		}
		
		/**
		 * Returns the cached image. Null will be returned if the reference has been cleared.
		 */
		public BufferedImage getCachedImage(){
			// The retained image takes precedence; otherwise the soft referent is used, which is
			// null once collected.
			Object object = (retainedImage != null) ? retainedImage : ((softImage != null) ? softImage.get() : null);
			return (BufferedImage) object;
		}
		
		/**
		 * Prepares a graphics context to use during document rendering.
		 */
		public Graphics2D prepareGraphics(RenderOptions options){
			Dimension size = getScaledSize();
			Insets insets = getInsets();
			
			// The image excludes the border, and negative results are clamped to 0. Continuing the
			// 90-degree example, 1204x904 less the insets is 1200x900, and the swap below makes it
			// 900x1200, the unrotated page at zoom 1.5.
			int width = size.width - (insets.left + insets.right);
			int height = size.height - (insets.top + insets.bottom);
			
			if(height < 0) height = 0;
			if(width < 0) width = 0;
			
			if(this.rotation == 90 || this.rotation == 270){
				int h = height;
				int w = width;
				width = h;
				height = w;
			}
			
			Graphics2D graphics = createPageGraphics(width, height);
			
			graphics.setRenderingHints(PdfGraphics.defaultHints);
			
			// The flagged option trades quality for speed, and the enabled option switches both
			// shape and text antialiasing.
			if(options.isFlagged()){
				graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
			}else{
				graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			}
			
			if(options.isEnabled()){
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}else{
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			}
			
			graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			
			return graphics;
		}
		
		protected ListenerForwarder findEnclosingPanel(){
			Component c = getParent();
			
			// Walks up the parent chain and returns the nearest ListenerForwarder ancestor, or
			// null if none exists.
			while(c != null){
				if(c instanceof ListenerForwarder) return (ListenerForwarder) c;
				else c = c.getParent();
			}
			
			return null;
		}
		
		/**
		 * Returns the page index.
		 * 
		 * @return      page index
		 */
		public int getPageIndex(){
			return pageIndex;
		}
		
		/**
		 * Returns the page for this page view.
		 */
		public PdfPage loadPage(){
			if(pageIndex < 0) return null;
			
			PdfPage page = null;
			
			try{
				// The page is looked up in the document on every call. IO and library errors are
				// printed and yield null, which paintComponent treats as a blank page.
				page = source.getPageTreeNode(true).getPage(pageIndex);
			}catch(java.io.IOException ioe){
				ioe.printStackTrace();
			}catch(JpdfException e){
				e.printStackTrace();
			}
			
			return page;
		}
		
		public RenderListener getHandler(){
			return handler;
		}
		
		public int getRotation(){
			return rotation;
		}
		
		/**
		 * Returns the scaled size of this page view.
		 */
		public Dimension getScaledSize(){
			return this.scaledSize;
		}
		
		/**
		 * Returns the page size for this page view. This does not consider zoom.
		 */
		public Dimension getPageSize(){
			return this.pageSize;
		}
		
		protected void setPage(PdfPage page, RenderListener handler, Border border){
			if(page != null){
				this.source = page.getDocument();
				try{
					this.pageIndex = page.getIndex();
				}catch(Exception e){
					e.printStackTrace();
					this.pageIndex = -1;
				}
			}else{
				this.source = null;
				this.pageIndex = -1;
			}
			
			this.handler = handler;
			
			// Sizes are computed before the border is set, so they use whatever insets the
			// component has at that moment.
			this.updateSizes(page);
			setBorder(border);
			setDoubleBuffered(false);
		}
		
		public boolean isRetainImage(){
			return retainImage;
		}
		
		public void paintComponent(Graphics graphics){
			Insets insets = this.getInsets();
			
			// A null page (no index or a failed lookup) paints only the white background.
			PdfPage page = loadPage();
			
			if(page == null){
				fillBackground(graphics, insets);
				return;
			}
			
			BufferedImage image = this.getCachedImage();
			
			if(image != null){
				// A still-active handler while an image is already cached causes a warning to be
				// reported on every such paint.
				boolean active = handler.isActive();
				
				if(active)
					page.getDocument().reportWarning(new PdfError(TEXT[2], TEXT[3]));
				
				if(rotation == 0){
					graphics.drawImage(image, insets.left, insets.top, null);
					super.paintComponent(graphics);
					
				}else{
					// A copy is rotated so the caller's graphics keep their transform. After
					// rotating about the origin, each translate moves the image back into the
					// visible area.
					Graphics2D g2d = (Graphics2D) graphics.create();
					g2d.rotate(rotation * Math.PI/180);
					
					Dimension dim = getSize();
					
					if(rotation == 90){ // up-right
						g2d.translate(0, -dim.getWidth() + insets.top + 1);
					}else if(rotation == 180){ // upside-down
						g2d.translate(-dim.getWidth() + insets.top + 1,
								-dim.getHeight() +insets.left + 1);
					}else if(rotation == 270){ // down-right
						g2d.translate(-dim.getHeight() + insets.top + 1, 0);
					}
					
					g2d.drawImage(image, insets.left, insets.top, null);
					super.paintComponent(g2d);
					g2d.dispose();
				}
				
			}else{
				// The background is cleared only when the handler is not active.
				if(!handler.isActive()) fillBackground(graphics, insets);
				
				// Attaches this view to the handler and, if an enclosing ListenerForwarder exists,
				// has the handler track that container's children.
				handler.attach(this);
				
				ListenerForwarder forwarder = findEnclosingPanel();
				
				if(forwarder != null){
					Component[] components = forwarder.getComponents();
					if(components != null) handler.track(components);
				}
				
				super.paintComponent(graphics);
			}
			
			FlagRegistry registry = FlagRegistry.getInstance();
			boolean appearance = true;
			boolean highlighted = false;
			
			// If the registry throws, the defaults stay in force: the overlay is drawn in the
			// non-highlighted style.
			try{
				appearance = registry.isErrorPaneled();
				highlighted = registry.getFlags().isHighlighted();
			}catch(JpdfException e){}
			
			if(appearance) paintErrorOverlay(graphics, highlighted);
		}
		
		/**
		 * Required by interface Printable; always throws.
		 */
		public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
			throw new RuntimeException(TEXT[4]);
		}
		
		/**
		 * Rotates the page 90 degrees clockwise.
		 */
		public void rotateClockwise(){
			// Modulo keeps the angle in 0..359, so 270 becomes 0.
			this.setRotation((rotation + 90) % 360);
		}
		
		/**
		 * Rotates the page 90 degrees counter-clockwise.
		 */
		public void rotateCounterClockwise(){
			// Adding 270 equals subtracting 90 while staying non-negative, so 0 becomes 270.
			this.setRotation((rotation + 270) % 360);
		}
		
		/**
		 * Sets the page index.
		 */
		void setPageIndex(int pageIndex){
			this.pageIndex = pageIndex;
		}
		
		void setPageNumber(int pageNumber){ setPageIndex(pageNumber); }
		
		public void setHandler(RenderListener handler){
			this.handler = handler;
		}
		
		/**
		 * Sets the specified rotation angle.
		 */
		public void setRotation(int rotation){
			if(this.rotation == rotation) return;
			this.rotation = rotation;
			// If loadPage returns null, the sizes fall back to the letter format.
			this.updateSizes(loadPage());
			softImage = null;
		}
		
		/**
		 * Sets the specified zoom.
		 */
		public void setZoom(float zoom){
			// An exact float comparison skips work when the zoom is unchanged. Otherwise the image
			// pixel size changes, so the cached image is flushed.
			if(this.zoom == zoom) return;
			this.zoom = zoom;
			this.updateSizes(loadPage());
			clearImage();
		}
		
		public void setRetainImage(boolean retainImage){
			this.retainImage = retainImage;
			
			if(retainImage){
				// Moves any soft-held image into the strong field so it can no longer be
				// collected. If the referent was already cleared, retainedImage becomes null.
				if(softImage == null) return;
				retainedImage = (BufferedImage) softImage.get();
				softImage = null;
				return;
				
			}else{
				if(retainedImage == null) return;
				softImage = new SoftReference(retainedImage);
			}
			
			clearImage();
		}
		
		public PageListener findEnclosingContainer(){
			Component c = getParent();
			
			while(c != null){
				// Same upward walk as findEnclosingPanel, but it looks for the nearest
				// PageListener.
				if(c instanceof PageListener) return (PageListener) c;
				else c = c.getParent();
			}
			
			return null;
		}
		
		public void placeAt(int cx, int cy, int cw, int ch){
			setBounds(cx, cy, cw, ch);
		}
		
		public Rectangle getBoundsInto(Rectangle rect){
			return getBounds(rect);
		}
	
}
