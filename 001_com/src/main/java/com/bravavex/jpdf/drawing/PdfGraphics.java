package com.bravavex.jpdf.drawing;

import com.bravavex.io.ByteFormatter;
import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.CreatorModule;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.AbstractAction;
import com.bravavex.jpdf.creator.JPdfGraphics2D;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.fonts.registry.FontRegistry;
import com.bravavex.jpdf.font3.PdfFontMetrics;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.annotation2.ActionFactory;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.annotation.widget.FormWidget;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.operators.BeginBlockOperator;
import com.bravavex.jpdf.operators.EndBlockOperator;
import com.bravavex.jpdf.operators.PdfElement;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

/**
 * This class extends the JPdfGraphics2D class to support the Java 2D
 * framework, allowing PDF pages to be drawn into using the Java 2D API.
 * Things such as drawing basic shapes with outlines and fills, text rendering,
 * image support and affine transformations are supported.
 * 
 * Currently, there are a few limitations with the PdfGraphics class:
 * <ul>
 * <li>
 * The Composite object is currently limited to AlphaComposite.
 * In the Java 2D framework you can set a Composite object for the Graphics object.
 * When filling a shape or drawing a string the resulting pixels are a
 * mathematical representation of the source Paint and the destination Paint
 * using a Composite. In Java, there are several concrete composite
 * classes that implement the Composite interface. The most prevalent
 * of which is the AlphaComposite class.
 * At this stage the PdfGraphics object can only support AlphaComposite.
 * </li>
 * </ul>
 */
public final class PdfGraphics extends JPdfGraphics2D {

	private static final Font DEFAULT_FONT;

	/**
	 * The layer most recently set by the <code>setLayer()</code> method.
	 */
	String layer;

	private static final HashSet SUPPORTED_TEXT_ATTRIBUTES = new HashSet();

	static {
		SUPPORTED_TEXT_ATTRIBUTES.add(TextAttribute.FONT);
		SUPPORTED_TEXT_ATTRIBUTES.add(TextAttribute.SIZE);
		SUPPORTED_TEXT_ATTRIBUTES.add(TextAttribute.WEIGHT);
		SUPPORTED_TEXT_ATTRIBUTES.add(TextAttribute.POSTURE);
		SUPPORTED_TEXT_ATTRIBUTES.add(TextAttribute.FAMILY);
	}

	/**
	 * This field represents the default <code>RenderingHints</code> to be used
	 * by the PdfGraphics instances.
	 */
	public static final HashMap DEFAULT_RENDERING_HINTS = new HashMap();

	static {
		DEFAULT_RENDERING_HINTS.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		DEFAULT_RENDERING_HINTS.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		DEFAULT_RENDERING_HINTS.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		DEFAULT_RENDERING_HINTS.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		DEFAULT_RENDERING_HINTS.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		DEFAULT_RENDERING_HINTS.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		DEFAULT_RENDERING_HINTS.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		DEFAULT_RENDERING_HINTS.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
	}

	private Color background = Color.white;

	AlphaComposite composite;

	Area clipArea;

	Paint paint = Color.black;

	Font font = DEFAULT_FONT;

	Stroke stroke = PdfGraphics2D.defaultStroke;

	private RenderingHints renderingHints;

	private BilevelImagePage document;
	private PdfGraphics2D renderer;

	AffineTransform transform;

	/**
	 * The <code>PdfPage</code> instance that this graphics object is
	 * rendering into.
	 */
	PdfPage pageContext;

	private FontRenderContext fontRenderContext = new FontRenderContext(new AffineTransform(), true, true);

	/**
	 * In preview mode the document is not checked on construction; the flag
	 * is also passed on when resolving font resources.
	 */
	private boolean previewMode;

	private PdfFontMetrics cachedFontMetrics;

	public Graphics create() {
		return new PdfGraphics(this);
	}

	/**
	 * Releases the state of this graphics object; the instance that owns the
	 * renderer also closes it.
	 */
	public void dispose() {
		background = null;
		composite = null;
		if (0 == guard) {
			if (ownsState && renderer != null) {
				renderer.close();
			}
			clipArea = null;
			font = null;
			stroke = null;
			fontRenderContext = null;
			pageContext = null;
			transform = null;
			paint = null;
			renderingHints = null;
			document = null;
		}
		renderer = null;
	}

	/**
	 * Do not call.
	 */
	private PdfGraphics() {
		throw new RuntimeException(strings[3]);
	}

	private boolean ownsState;

	private PdfGraphics(PdfGraphics src) {
		ownsState = false;
		background = src.background;
		composite = src.composite;
		clipArea = src.clipArea;
		paint = src.paint;
		font = src.font;
		stroke = src.stroke;
		fontRenderContext = src.fontRenderContext;
		renderingHints = src.renderingHints;
		transform = new AffineTransform(src.transform);
		pageContext = src.pageContext;
		document = src.document;
		renderer = src.renderer;
		layer = src.layer;
		previewMode = src.previewMode;
	}

	/**
	 * Generate a <code>PdfGraphics</code> object associated with this document.
	 * 
	 * @throws PdfException
	 *             Thrown if the document check fails.
	 */
	public PdfGraphics(BilevelImagePage newDocument, boolean previewMode) throws PdfException {
		ownsState = true;
		this.document = newDocument;
		transform = new AffineTransform(1, 0, 0, 1, 0, 0);
		renderingHints = new RenderingHints(DEFAULT_RENDERING_HINTS);
		composite = AlphaComposite.SrcOver;
		fontRenderContext = new FontRenderContext(new AffineTransform(), true, true);
		this.previewMode = previewMode;

		if (!previewMode) {
			newDocument.getDocument().checkEditable();
		}
	}

	/**
	 * Fills the rectangle with the background color.
	 */
	public void clearRect(int x, int y, int width, int height) {
		Color oldColor = getColor();
		setColor(getBackground());
		fill(new Rectangle2D.Float(x, y, width, height));
		setColor(oldColor);
	}

	/**
	 * Intersects the current clip with the given shape in device space.
	 * 
	 * @see Area#intersect
	 */
	public void clip(Shape newClipShape) {
		Area newClipArea = new Area(newClipShape).createTransformedArea(transform);
		PdfGraphics g = this;
		if (0 == guard) {
			if (g.clipArea != null) {
				newClipArea.intersect(clipArea);
			}
			g = this;
		}
		g.clipArea = newClipArea;
	}

	public static int guard;

	public void clipRect(int x, int y, int width, int height) {
		clip(new Rectangle2D.Float(x, y, width, height));
	}

	/**
	 * Strokes other than BasicStroke are converted to their outline, which
	 * is then filled.
	 */
	public void draw(Shape shape) {
		if (0 == guard && !(stroke instanceof BasicStroke)) {
			shape = stroke.createStrokedShape(shape);
			try {
				renderer.drawShape(this, true, shape);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			renderer.drawShape(this, false, shape);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draw an arc
	 */
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	public void drawGlyphVector(GlyphVector vector, float x, float y) {
		fill(vector.getOutline(x, y));
	}

	/**
	 * Draw a line
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	/**
	 * Draw an oval
	 */
	public void drawOval(int x, int y, int width, int height) {
		draw(new Arc2D.Float(x, y, width, height, 0, 360, Arc2D.OPEN));
	}

	/**
	 * Draw a Polygon
	 */
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	/**
	 * Draw a Polyline
	 */
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		for (int lcv = 0; 0 == guard & lcv < nPoints - 1; lcv++) {
			drawLine(xPoints[lcv], yPoints[lcv], xPoints[lcv + 1], yPoints[lcv + 1]);
		}
	}

	/**
	 * Draw a RoundRect
	 */
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	public void fill(Shape shape) {
		try {
			renderer.drawShape(this, true, shape);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	public void fillOval(int x, int y, int width, int height) {
		fill(new Arc2D.Float(x, y, width, height, 0, 360, Arc2D.OPEN));
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(new Polygon(xPoints, yPoints, nPoints));
	}

	public void fillRect(int x, int y, int width, int height) {
		fill(new Rectangle2D.Float(x, y, width, height));
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	/**
	 * This implementation is based on intersection of the provided rectangle
	 * and a calculation of the drawn shape
	 */
	public boolean hit(Rectangle rect, Shape shape, boolean onStroke) {
		return shape.intersects(new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect
				.getHeight()));
	}

	public void addRenderingHints(Map hints) {
		renderingHints.putAll(hints);
	}

	public Color getBackground() {
		return background;
	}

	public Shape getClip() {
		Area newClip = clipArea;
		if (0 == guard) {
			if (newClip == null) {
				return null;
			}
			try {
				newClip = clipArea.createTransformedArea(transform.createInverse());
			} catch (NoninvertibleTransformException e) {
				throw new RuntimeException(strings[9]);
			}
		}
		return newClip;
	}

	// Decoded message strings
	private static final String[] strings;
	static {
		String[] decoded = new String[14];
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[0] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[1] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[2] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[3] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[4] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[5] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[6] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[7] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[8] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[9] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[10] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[11] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[12] = new String(chars).intern();
		chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "?Q+M4".charAt(i % 5));
		}
		decoded[13] = new String(chars).intern();
		strings = decoded;
		DEFAULT_FONT = new Font(strings[13], Font.PLAIN, 10);
	}

	/**
	 * Returns the bounds of the clip in user space, or null if no clip is set.
	 */
	public Rectangle getClipBounds() {
		if (clipArea == null) {
			return null;
		}
		try {
			return clipArea.createTransformedArea(transform.createInverse()).getBounds();
		} catch (NoninvertibleTransformException e) {
			throw new RuntimeException(strings[9]);
		}
	}

	public Color getColor() {
		return (Color) paint;
	}

	public Composite getComposite() {
		return composite;
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Uses the PDF font metrics unless strings are rendered as glyphs or the
	 * font cannot be resolved; then the metrics of a screen image are returned.
	 */
	public FontMetrics getFontMetrics(Font newFont) {
		try {
			if (0 == guard) {
				boolean useGlyphStrings = this.document.getDocument().getPreferences().isGenerateStringsAsGlyph();
				if (useGlyphStrings) {
					return new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(newFont);
				}
			}
			FontMetrics currentFontMetrics = cachedFontMetrics;

			if (0 != guard) {
				return currentFontMetrics;
			}
			if (currentFontMetrics != null && currentFontMetrics.getFont() == newFont) {
				return cachedFontMetrics;
			}
			FontBase fontData = FontRegistry.getInstance().lookup(newFont);
			cachedFontMetrics = new PdfFontMetrics(newFont, fontData);
			return cachedFontMetrics;
		} catch (Exception e) {
			DebugLog.error(strings[5], strings[4]);
		}
		return new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(newFont);
	}

	public FontRenderContext getFontRenderContext() {
		return fontRenderContext;
	}

	public Paint getPaint() {
		return paint;
	}

	/**
	 * Pdf does not use Rendering Hints, but we may want to store a few around
	 * anyway.
	 */
	public Object getRenderingHint(RenderingHints.Key key) {
		return renderingHints.get(key);
	}

	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	/**
	 * @see AffineTransform#rotate
	 */
	public void rotate(double theta) {
		transform.rotate(theta);
	}

	/**
	 * @see AffineTransform#rotate
	 */
	public void rotate(double theta, double x, double y) {
		transform.rotate(theta, x, y);
	}

	/**
	 * @see AffineTransform#scale
	 */
	public void scale(double sx, double sy) {
		transform.scale(sx, sy);
	}

	public PdfName resolveFont(FontBase fontData) throws PdfException, IOException {
		return document.getDocument().getFontResources(previewMode).resolve(pageContext, fontData);
	}

	/**
	 * Set the background color for the drawing surface
	 */
	public void setBackground(Color background) {
		this.background = background;
	}

	public void setClip(int x, int y, int width, int height) {
		setClip(new Rectangle2D.Double(x, y, width, height));
	}

	/**
	 * Replaces the clip with the given shape in device space; a null shape
	 * removes the clip.
	 */
	public void setClip(Shape clip) {

		if (clip != null) {
			clipArea = new Area(clip).createTransformedArea(transform);
			if (0 == guard) {
				return;
			}
		}
		clipArea = null;
	}

	public void setColor(Color color) {
		setPaint(color);
	}

	/**
	 * Only AlphaComposite is supported; other composites are logged and
	 * ignored.
	 */
	public void setComposite(Composite composite) {
		if (!(composite instanceof AlphaComposite)) {
			DebugLog.error(strings[7], strings[8]);
			if (0 == guard) {
				return;
			}
		}
		this.composite = (AlphaComposite) composite;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Sets the font and associates it with its resource name.
	 * 
	 * @param font
	 *            The font that was looked up by setFont(font)
	 * @param resourceName
	 *            The name of the font in the current page's Resource
	 */
	public void setFontResource(Font font, PdfName resourceName) {
		setFont(font);
		if (0 == guard) {
			if (fontResources == null) {
				fontResources = new HashMap(10);
			}
			fontResources.put(font, resourceName);
		}
	}

	HashMap fontResources = null;

	/**
	 * Sets the layer for subsequent drawing.
	 * <p>
	 * Thrown if problems occur when setting the layer.
	 */
	public void setLayer(String layer) throws PdfException {
		document.getDocument().checkEditable();
		this.layer = layer;
	}

	/**
	 * Prepares this graphics object for drawing into the given page.
	 * 
	 * @param page
	 *            the PdfPage to render into
	 */
	public void beginPage(PdfPage page) throws PdfException, IOException {

		if (0 == guard && renderer == null) {
			int alreadyOpenedCount = 0;
			if (!page.isReady()) {
				ContentParser inputBuffer = page.getResources();
				alreadyOpenedCount = countOpenBlocks(inputBuffer);
				inputBuffer.close();
			}
			PdfStreamWriter contentStream = page.getPageSize();
			renderer = new PdfGraphics2D(contentStream, document, alreadyOpenedCount);
		}
		pageContext = page;

		PageFormat info = page.getPageFormat();

		//
		// Setup reasonable defaults for the graphics state
		//
		clipArea = new Area(new Rectangle2D.Double(info.getImageableX(), info.getImageableY(), info.getImageableWidth(),
				info.getImageableHeight()));
		setStroke(PdfGraphics2D.defaultStroke);
		transform = new AffineTransform(info.getMatrix());
	}

	/**
	 * Some existing content streams may have unbalanced begin/end pairs. We have
	 * to count these before we render anything.
	 * 
	 * @param inputBuffer
	 *            The buffer from which the content stream can be extracted.
	 * @throws IOException
	 */
	private int countOpenBlocks(ContentParser inputBuffer) throws IOException, PdfException {
		int count = 0;
		PdfElement element = inputBuffer.nextObject();
		while (element != null) {
			if (element instanceof BeginBlockOperator) {
				count++;
			} else if (element instanceof EndBlockOperator) {
				count--;
			}
			element = inputBuffer.nextObject();
		}

		return count;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * Pdf does not use Rendering Hints, but we may want to store a few around
	 * anyway.
	 */
	public void setRenderingHint(RenderingHints.Key key, Object value) {
		renderingHints.put(key, value);
	}

	public void setRenderingHints(Map hints) {
		renderingHints.clear();
		renderingHints.putAll(hints);
	}

	/**
	 * A null stroke is logged and ignored; a stroke equal to the default
	 * stroke is replaced by the shared default instance.
	 */
	public void setStroke(Stroke stroke) {
		if (0 == guard) {

			if (stroke == null) {
				DebugLog.error(strings[7], strings[12]);
				return;
			}
		}
		if (stroke.equals(PdfGraphics2D.defaultStroke)) {
			this.stroke = PdfGraphics2D.defaultStroke;
			if (0 == guard) {
				return;
			}
		}
		this.stroke = stroke;
	}

	public void setTransform(AffineTransform transform) {
		this.transform = new AffineTransform(transform);
	}

	/**
	 * @see AffineTransform#shear
	 */
	public void shear(double shx, double shy) {
		transform.shear(shx, shy);
	}

	/**
	 * @see AffineTransform#concatenate
	 */
	public void transform(AffineTransform xform) {
		transform.concatenate(xform);
	}

	/**
	 * @see AffineTransform#translate
	 */
	public void translate(double tx, double ty) {
		transform.translate(tx, ty);
	}

	public void translate(int x, int y) {
		translate((double) x, (double) y);
	}

	public void drawImage(BufferedImage image, BufferedImageOp op, int x, int y) {
		drawImage(op.filter(image, null), new AffineTransform(1, 0, 0, 1, x, y), null);
	}

	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		AffineTransform originalTransform = this.transform;
		AffineTransform newTransform = new AffineTransform(this.transform);
		newTransform.concatenate(xform);
		this.transform = newTransform;
		boolean returnValue = drawImage(img, 0, 0, obs);
		this.transform = originalTransform;
		return returnValue;
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return drawImage(img, x, y, null, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		double scalingX = (double) width / img.getWidth(observer);
		double scalingY = (double) height / img.getHeight(observer);

		AffineTransform temp = AffineTransform.getTranslateInstance(x, y);
		temp.scale(scalingX, scalingY);
		renderer.drawImage(this, img, null, temp, bgcolor, observer);
		return true;

	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return drawImage(img, x, y, width, height, null, observer);
	}

	/**
	 * Draws the source rectangle into the destination rectangle; degenerate
	 * rectangles are ignored. The background color is not used.
	 */
	public boolean drawImage(Image img, int destX0, int destY0, int destX1, int destY1, int sourceX0, int sourceY0,
			int sourceX1, int sourceY1, Color bgcolor, ImageObserver observer) {
		double destWidth = (double) destX1 - destX0;
		double destHeight = (double) destY1 - destY0;
		double sourceWidth = (double) sourceX1 - sourceX0;
		double sourceHeight = (double) sourceY1 - sourceY0;

		if (destWidth == 0 || destHeight == 0 || sourceWidth == 0 || sourceHeight == 0) {
			return true;
		}
		double scaleX = destWidth / sourceWidth;
		double scaleY = destHeight / sourceHeight;

		/** Create the transform */
		AffineTransform transform = AffineTransform.getTranslateInstance(destX0 - sourceX0 * scaleX, destY0
				- sourceY0 * scaleY);
		transform.scale(scaleX, scaleY);

		/** Create Mask */
		BufferedImage mask = new BufferedImage(img.getWidth(observer), img.getHeight(observer),
				BufferedImage.TYPE_BYTE_BINARY);
		Graphics maskGraphics = mask.getGraphics();
		maskGraphics.fillRect(sourceX0, sourceY0, (int) sourceWidth, (int) sourceHeight);

		renderer.drawImage(this, img, mask, transform, null, observer);
		return true;
	}

	public boolean drawImage(Image img, int destX0, int destY0, int destX1, int destY1, int sourceX0, int sourceY0,
			int sourceX1, int sourceY1, ImageObserver observer) {
		return drawImage(img, destX0, destY0, destX1, destY1, sourceX0, sourceY0, sourceX1, sourceY1, null, observer);
	}

	public void drawRenderableImage(RenderableImage image, AffineTransform xform) {
		drawRenderedImage(image.createDefaultRendering(), xform);
	}

	public void drawRenderedImage(RenderedImage image, AffineTransform xform) {
		if (0 == guard && image instanceof BufferedImage) {
			drawImage((BufferedImage) image, xform, null);
			return;
		}

		ColorModel colorModel = image.getColorModel();
		WritableRaster raster = colorModel.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
		boolean isAlphaPremultiplied = colorModel.isAlphaPremultiplied();

		Hashtable properties = new Hashtable();
		String keys[] = image.getPropertyNames();

		if (keys != null) {
			for (int i = 0; i < keys.length; i++)
				properties.put(keys[i], image.getProperty(keys[i]));
		}
		BufferedImage copy = new BufferedImage(colorModel, raster, isAlphaPremultiplied, properties);
		image.copyData(raster);

		drawImage(copy, xform, null);
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		DebugLog.error(strings[2], strings[1]);
	}

	public void setPaintMode() {
		DebugLog.error(strings[2], strings[6]);
	}

	public void setXORMode(Color color) {
		DebugLog.error(strings[2], strings[10] + color + strings[11]);
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		StringBuffer s = new StringBuffer();
		for (char literal = iterator.first(); literal != CharacterIterator.DONE; literal = iterator.next()) {
			s.append(literal);
		}
		String chars = s.toString();
		iterator.first();
		do {
			int runStart = iterator.getRunStart(SUPPORTED_TEXT_ATTRIBUTES);
			int runLimit = iterator.getRunLimit(SUPPORTED_TEXT_ATTRIBUTES);

			Font runFont;
			if (iterator.getAttribute(TextAttribute.FONT) != null) {
				runFont = ((Font) iterator.getAttribute(TextAttribute.FONT));
			} else {
				runFont = DEFAULT_FONT;

				if (iterator.getAttribute(TextAttribute.FAMILY) != null) {
					runFont = new Font(((String) iterator.getAttribute(TextAttribute.FAMILY)), runFont
							.getStyle(), runFont.getSize());
				}
				if (iterator.getAttribute(TextAttribute.SIZE) != null) {
					runFont = new Font(runFont.getFamily(), runFont.getStyle(), ((Float) iterator
							.getAttribute(TextAttribute.SIZE)).intValue());
				}
				if (iterator.getAttribute(TextAttribute.WEIGHT) != null) {
					Float value = ((Float) iterator.getAttribute(TextAttribute.WEIGHT));
					if (TextAttribute.WEIGHT_BOLD.equals(value) || TextAttribute.WEIGHT_DEMIBOLD.equals(value)
							|| TextAttribute.WEIGHT_EXTRABOLD.equals(value) || TextAttribute.WEIGHT_HEAVY.equals(value)
							|| TextAttribute.WEIGHT_ULTRABOLD.equals(value)) {
						runFont = runFont.deriveFont(Font.BOLD);
					}
				}
				if (iterator.getAttribute(TextAttribute.POSTURE) != null) {
					boolean oblique = TextAttribute.POSTURE_OBLIQUE.equals(iterator
							.getAttribute(TextAttribute.POSTURE));
					if (oblique) {
						runFont = runFont.deriveFont(Font.ITALIC);
					}
				}
			}
			iterator.setIndex(runLimit);

			String run = chars.substring(runStart - iterator.getBeginIndex(), runLimit
					- iterator.getBeginIndex());
			GlyphVector vector = runFont.createGlyphVector(fontRenderContext, run);
			drawGlyphVector(vector, x, y);
			x = (float) (x + vector.getLogicalBounds().getWidth());
		} while (iterator.getIndex() < iterator.getEndIndex());
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	public void drawString(String str, float x, float y) {
		PdfDocument2 doc = pageContext.getDocument();
		int tabSize = doc.getPreferences().getTabSize();
		StringBuffer expander = new StringBuffer();
		while (expander.length() < tabSize) {
			expander.append(' ');
		}
		String newString = ByteFormatter.replace(str, "\t", expander.toString());
		if (doc.getPreferences().isGenerateStringsAsGlyph()) {
			GlyphVector vector = font.createGlyphVector(fontRenderContext, newString);
			drawGlyphVector(vector, x, y);
			return;
		}

		try {
			renderer.drawString(this, x, y, newString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	public void drawLinkArea(Rectangle2D rect, AbstractAction action) throws PdfException, IOException {
		FormWidget linkWidget;
		double tx, ty, x1, y1;

		pageContext.getDocument().checkEditable();

		if (!pageContext.getDocument().getPermissions().canModifyAnnotations()) {
			throw new PdfException(strings[0]);
		}
		linkWidget = new FormWidget();

		pageContext.getDocument().addObject(linkWidget);
		linkWidget.clearValue(true);
		linkWidget.setAction((Annotation) ActionFactory.getInstance().create(action));

		//transform coordinates...
		tx = rect.getX() * transform.getScaleX() + transform.getTranslateX();
		ty = pageContext.getPageFormat().getHeight() - ((rect.getY() + rect.getHeight()) * transform.getScaleY() + transform.getTranslateY());
		x1 = (rect.getX() + rect.getWidth()) * transform.getScaleX() + transform.getTranslateX();
		y1 = pageContext.getPageFormat().getHeight() - (rect.getY() * transform.getScaleY() + transform.getTranslateY());

		linkWidget.setContents(new PdfRectangle(tx, ty, x1, y1));

		//
		//remove the border around the link which may look non-esthetic
		//
		AnnotationBorder border = linkWidget.getAction();
		AnnotationBorder borderCopy = border;
		if (0 == guard) {
			if (borderCopy == null) {
				border = new AnnotationBorder();
				border.setDefaults();
				linkWidget.setBorder(border);
			}
			border.setWidth(0);
			borderCopy = border;
		}
		borderCopy.setStyle(0);

		pageContext.addAnnotation(linkWidget);

		if (0 != guard) {
			PdfConfig.counter++;
		}
	}

	/**
	 * Adds this <code>String</code> to the raw data stream unchanged. This
	 * allows additional control beyond that built into the Java API.
	 * 
	 * @param contents
	 *            The contents to be sent into the document unchanged
	 * @throws IOException
	 */
	public void writeRaw(String contents) throws IOException {
		renderer.writeRaw(contents);
	}

	public CreatorModule getCreatorModule() {
		return (CreatorModule) (pageContext.getDocument().creatorModule);
	}
}
