/*
 * Records Java2D drawing calls as PDF content on one page. Shape, text and image calls end up in a
 * few paths (draw, fill, drawImageScaledColored, drawImageCroppedColored and drawString), which
 * hand this object to a shared PdfGraphics2D renderer. The renderer then reads the paint, stroke,
 * clip, composite and transform from it. The user transform is kept apart from the page matrix:
 * getPageTransform combines the two and caches the result, and the clip is stored already mapped
 * into page space. The constructor builds the renderer and binds the page; create() makes copies
 * that share them, and only the constructor-built instance releases them on dispose. The layout
 * and fillRectangleWithStyle methods add form fields and widgets to the page instead of drawing.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.Logger;
import com.bravavex.jpdf.Annotations;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.font.FontManager;
import com.bravavex.jpdf.font.PdfFontMetrics;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.dictionary.ObjectFactory;
import com.bravavex.jpdf.annot.WidgetAnnotation;
import com.bravavex.jpdf.annotation2.CheckBoxField;
import com.bravavex.jpdf.annotation2.ComboField;
import com.bravavex.jpdf.annotation2.FormField;
import com.bravavex.jpdf.annotation2.PdfSignature;
import com.bravavex.jpdf.annotation2.PushButtonField;
import com.bravavex.jpdf.annotation2.RadioButtonField;
import com.bravavex.jpdf.annotation2.TextField;
import com.bravavex.jpdf.form.PdfWrapper;
import com.bravavex.jpdf.j.glyph.FontDictionary;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.operator.NestingEndOperator;
import com.bravavex.jpdf.operator.NestingStartOperator;
import com.bravavex.jpdf.print.PrintGraphics;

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
 * Graphics2D implementation that records its drawing onto a PDF page.
 */
public final class PdfGraphics extends PrintGraphics {
	/**
	 * Tag passed with every message this class writes through Logger.
	 */
	private static final String logTag;

	private static final Font defaultFont;

	/**
	 * drawString passes this set to getRunStart and getRunLimit, so a run ends only where one of
	 * these five attributes changes value.
	 */
	private static final HashSet fontAttributeKeys;

	/**
	 * Every constructor-built instance copies this map into its own RenderingHints. Changing the
	 * map therefore affects only instances built afterwards.
	 */
	public static final HashMap defaultHints;

	/**
	 * Fill color used by clearRect.
	 */
	private Color background = Color.white;

	/**
	 * Used by the single-string drawString and by getFontMetrics callers; attributed text builds
	 * its runs from defaultFont instead.
	 */
	Font font = defaultFont;

	/**
	 * Created on first use by setFontResource; maps each Font to the resource name it was given.
	 */
	HashMap fontResources = null;

	/**
	 * True only for instances built by the public constructor; it decides whether dispose releases
	 * the shared renderer and page.
	 */
	private boolean primary;

	/**
	 * Set by showText and carried over by create().
	 */
	String name;

	/**
	 * Stored in page space, after getPageTransform has been applied; null means no clip.
	 */
	Area clip;

	AlphaComposite composite;

	/**
	 * User-space transform without the page matrix.
	 */
	AffineTransform transform;

	PaintSource page;

	Paint paint = Color.black;

	Stroke stroke = PdfGraphics2D.defaultStroke;

	private RenderingHints renderingHints;

	private PdfContentList context;

	/**
	 * Shared with every copy made by create(); each drawing call passes the calling instance so
	 * that the copy's own state is used.
	 */
	private PdfGraphics2D renderer;

	private FontRenderContext fontRenderContext;

	/**
	 * Selects the document's font cache in resolveFont and lets the constructor skip the
	 * modifiable check.
	 */
	private boolean cached;

	/**
	 * Last metrics built by getFontMetrics, reused while the same Font object is asked for again.
	 */
	private PdfFontMetrics cachedMetrics;

	/**
	 * Product of the page matrix and transform; reset to null by every transform change so that
	 * getPageTransform rebuilds it.
	 */
	private AffineTransform cachedTransform;

	/**
	 * Public static value tested by many conditions below; the branch comments in this class trace
	 * the path taken while it is zero.
	 */
	public static int guard;

	/**
	 * Decoded text used as log messages, as the exception text of fillRectangleWithStyle, and as
	 * the default font family.
	 */
	private static final String[] messages;

	static {
		logTag = decode("");

		String[] strings = new String[8];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		messages = strings;

		// Default family is messages[7], plain style at 10 points; a new instance starts with this
		// font.
		defaultFont = new Font(messages[7], Font.PLAIN, 10);

		// attributes that decide the font of a text run
		fontAttributeKeys = new HashSet();
		fontAttributeKeys.add(TextAttribute.FONT);
		fontAttributeKeys.add(TextAttribute.SIZE);
		fontAttributeKeys.add(TextAttribute.WEIGHT);
		fontAttributeKeys.add(TextAttribute.POSTURE);
		fontAttributeKeys.add(TextAttribute.FAMILY);

		// Quality-oriented defaults: antialiasing, bilinear interpolation, fractional metrics,
		// pure stroke control and dithering.
		defaultHints = new HashMap();
		defaultHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		defaultHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		defaultHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		defaultHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		defaultHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		defaultHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		defaultHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		defaultHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
	}

	// strings are stored masked with a five character XOR key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key is chosen by the character's position modulo five, so it repeats every five
			// characters.
			switch (i % 5) {
			case 0:
				key = 72;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 119;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	private PdfGraphics() {
	}

	// copy of the graphic state, used by create()
	private PdfGraphics(final PdfGraphics copy) {
		// A copy is never primary, so disposing it leaves the shared renderer and page open for
		// the instance it came from.
		primary = false;

		background = copy.background;
		composite = copy.composite;
		clip = copy.clip;
		paint = copy.paint;
		font = copy.font;
		stroke = copy.stroke;
		fontRenderContext = copy.fontRenderContext;
		renderingHints = copy.renderingHints;

		// Only the transform is deep-copied, so translate or rotate on the copy leave the parent
		// alone. The clip Area, the hints object, the renderer, the page and the context are
		// shared references.
		transform = new AffineTransform(copy.transform);
		page = copy.page;
		context = copy.context;
		renderer = copy.renderer;
		name = copy.name;
		cached = copy.cached;
		// Cleared so that the copy builds its page transform from its own transform.
		cachedTransform = null;
	}

	public PdfGraphics(PaintSource page, PdfContentList context, boolean cached) throws JpdfException, IOException {
		primary = true;

		this.context = context;

		transform = new AffineTransform();

		renderingHints = new RenderingHints(defaultHints);

		composite = AlphaComposite.SrcOver;

		fontRenderContext = PdfKeys.FONT_RENDER_CONTEXT;

		this.cached = cached;

		// While guard is zero, an uncached instance checks that the document can be modified
		// before initPage creates the renderer, so a locked document fails before any content is
		// touched.
		if (guard == 0) {
			if (!cached)
				getContext().checkModifiable();

			initPage(page);
		}
	}

	private PdfDocument getContext() {
		return context.getDocument();
	}

	public void addRenderingHints(Map hints) {
		renderingHints.putAll(hints);
	}

	public PdfName2 resolveFont(FontDictionary dict) throws JpdfException, IOException {
		// The font cache is chosen by the cached flag and resolves the dictionary against this
		// graphics' page.
		return ((PdfDocument2) getContext()).getFontCache(cached).resolve(getPage(), dict);
	}

	// nesting depth left open by the existing page content
	private int countNesting(ContentParser incoming) throws IOException, JpdfException {

		// Counts start operators minus end operators over the whole stream. For example, two
		// starts and one end give 1, meaning one level is still open when new content is appended.
		int count = 0;

		Operator operator = incoming.next();

		// The parser returns null once the stream is exhausted, which ends the count.
		while (guard != 0 || operator != null) {

			if (operator instanceof NestingStartOperator)
				count++;

			else if (operator instanceof NestingEndOperator)
				count--;

			operator = incoming.next();
		}

		return count;
	}

	public void clearRect(final int x, final int y, final int w, final int h) {
		// The last two arguments are the width and height; drawFloatRect fills that rectangle with
		// the background color.
		drawFloatRect(x, y, w, h);
	}

	// fills the rectangle with the background color
	public void drawFloatRect(final float x1, final float y1, final float x2, final float y2) {
		// The caller's color is saved and put back afterwards, so clearing does not change the
		// paint used by later drawing.
		final Color restore = getColor();
		setColor(getBackground());

		fill(new Rectangle2D.Float(x1, y1, x2, y2));

		setColor(restore);
	}

	public void copyArea(int x, int y, int w, int h, int dx, int dy) {
		// Only logs a message; nothing is added to the page.
		Logger.logMessage(logTag, messages[5]);
	}

	public Graphics create() {
		return new PdfGraphics(this);
	}

	public void dispose() {

		// Every field is nulled, so any later drawing call on this instance fails with a
		// NullPointerException.
		this.background = null;

		this.composite = null;

		// only the primary graphics releases the renderer and the page
		if (this.primary) {

			// The renderer and the page are shared with copies, so only the primary releases them.
			if (guard != 0 || this.renderer != null)
				renderer.dispose();

			if (this.page != null)
				page.release();
		}

		this.clip = null;
		this.font = null;
		this.stroke = null;
		this.fontRenderContext = null;
		this.page = null;
		this.transform = null;
		this.paint = null;
		this.renderingHints = null;
		this.context = null;
		this.renderer = null;

		this.cachedTransform = null;
	}

	public void draw(Shape shape) {

		try {
			// other strokes are drawn as filled outlines
			if (guard != 0 || !(this.stroke instanceof BasicStroke)) {
				// A BasicStroke is passed to the renderer as a stroked path. Any other Stroke is
				// turned into its outline shape, which is then filled.
				shape = this.stroke.createStrokedShape(shape);
				renderer.drawShape(this, true, shape);
			} else
				renderer.drawShape(this, false, shape);
		} catch (Exception e) {
			// Failures from the renderer are printed and swallowed, so draw always returns
			// normally.
			e.printStackTrace();
		}
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// transformMatrix draws an open arc; the ints are widened to floats.
		transformMatrix(x, y, width, height, startAngle, arcAngle);
	}

	public void transformMatrix(final float x, final float y, final float w, final float h, final float startAngle,
			final float arcAngle) {
		draw(new Arc2D.Float(x, y, w, h, startAngle, arcAngle, Arc2D.OPEN));
	}

	public void drawGlyphVector(GlyphVector g, float x, float y) {
		// Text drawn this way becomes filled outlines in the PDF, not selectable text.
		fill(g.getOutline(x, y));
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		drawBufferedImage(img, op, x, y);
	}

	public void drawBufferedImage(final BufferedImage img, final BufferedImageOp op, final float x, final float y) {
		// op.filter with a null destination creates a new image; only a translation to x and y is
		// applied.
		final AffineTransform xform = new AffineTransform(1f, 0, 0, 1f, x, y);

		drawImage(op.filter(img, null), xform, null);
	}

	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {

		// The image transform is applied on a copy and the saved transform is put back afterwards.
		// Because of the concatenation, xform maps image space into user space before the current
		// transform is applied.
		AffineTransform backup = transform;
		transform = new AffineTransform(backup);

		transform.concatenate(xform);

		boolean bln = drawImage(img, 0, 0, obs);

		transform = backup;

		return bln;
	}

	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver observer) {
		return drawImageWithBackground(img, x, y, bg, observer);
	}

	public boolean drawImageWithBackground(Image img, float x, float y, Color bgcolor, ImageObserver observer) {
		// Draws the image at its own width and height as reported through the observer.
		return drawImageScaledColored(img, x, y, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return drawImageAt(img, x, y, observer);
	}

	public boolean drawImageAt(Image img, float x, float y, ImageObserver observer) {
		return drawImageWithBackground(img, x, y, null, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return drawImageScaledColored(img, x, y, width, height, bgcolor, observer);
	}

	public boolean drawImageScaledColored(final Image img, final float x, final float y, final float width,
			final float height, final Color bgcolor, final ImageObserver observer) {
		// The scale maps image pixels to the requested size. For example, a 200 by 100 image drawn
		// at 100 by 100 gives scalex 0.5 and scaley 1.
		final float scalex = width / img.getWidth(observer);
		final float scaley = height / img.getHeight(observer);

		AffineTransform xform = new AffineTransform(scalex, 0, 0, scaley, x, y);

		renderer.drawImage(this, img, null, xform, bgcolor, observer);

		// Returns true whatever the renderer did.
		return true;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return drawImageScaledColored(img, x, y, width, height, null, observer);
	}

	public boolean drawImageSized(Image img, float x, float y, float width, float height, ImageObserver observer) {
		return drawImageScaledColored(img, x, y, width, height, null, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			Color bgcolor, ImageObserver observer) {
		return drawImageCroppedColored(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}

	public boolean drawImageCroppedColored(final Image img, final float dx1, final float dy1, final float dx2,
			final float dy2, final float sx1, final float sy1, final float sx2, final float sy2, final Color bgcolor,
			final ImageObserver observer) {

		// For example, destination (10,10)-(110,60) and source (0,0)-(200,100) give scale 0.5 on
		// both axes and a translation of 10 - 0*0.5 = 10. Source pixel (200,100) then lands on
		// (110,60).
		final float targetw = dx2 - dx1;
		final float targeth = dy2 - dy1;
		final float sourcew = sx2 - sx1;
		final float sourceh = sy2 - sy1;

		// nothing is drawn when either rectangle is empty
		if (targetw != 0 && targeth != 0 && sourcew != 0 && sourceh != 0) {

			final double scalex = targetw / sourcew;
			final double scaley = targeth / sourceh;

			final AffineTransform xform = new AffineTransform(scalex, 0, 0, scaley, dx1 - sx1 * scalex, dy1 - sy1
					* scaley);

			// mask of the source region
			final BufferedImage prep = new BufferedImage(img.getWidth(observer), img.getHeight(observer),
					BufferedImage.TYPE_BYTE_BINARY);

			prep.getGraphics().fillRect((int) sx1, (int) sy1, (int) sourcew, (int) sourceh);

			renderer.drawImage(this, img, prep, xform, null, observer);

			return true;
		}

		// An empty source or target rectangle also returns true, without any drawing.
		return true;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			ImageObserver observer) {
		return drawImageCropped(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	public boolean drawImageCropped(Image img, float dx1, float dy1, float dx2, float dy2, float sx1, float sy1,
			float sx2, float sy2, ImageObserver observer) {
		return drawImageCroppedColored(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	public void drawLine(final int x1, final int y1, final int x2, final int y2) {
		// outlineFloatRect draws a straight line between the two points.
		outlineFloatRect(x1, y1, x2, y2);
	}

	public void outlineFloatRect(final float x1, final float y1, final float x2, final float y2) {
		Shape shape = new Line2D.Float(x1, y1, x2, y2);
		draw(shape);
	}

	/**
	 * Adds a form widget for the given wrapper to the page, placed over the
	 * rectangle in the current user space, without border.
	 */
	public void fillRectangleWithStyle(final Rectangle2D r, final PdfWrapper wrapper) throws JpdfException,
			IOException {

		// Every check runs before any object is created, so a refused call leaves the document
		// unchanged.
		final PdfDocument ctx = getContext();

		ctx.checkModifiable();

		// Throws with messages[1] when the document's permissions do not allow adding forms.
		if (!ctx.getPermissions().canAddForms())
			throw new JpdfException(messages[1]);

		final WidgetAnnotation widget = new WidgetAnnotation();

		// The widget is registered with the document before its entries are filled in.
		ctx.addObjectReference(widget);

		widget.clearAppearanceState(true);

		widget.setAction((AbstractField) ObjectFactory.getInstance().unwrap(wrapper));

		// apply current transform
		final AffineTransform xform = getPageTransform();

		// The rectangle is mapped through the page matrix and the user transform. Under a rotation
		// the stored Rect is the axis-aligned box that encloses the turned rectangle.
		final Rectangle2D rect = xform.createTransformedShape(r).getBounds2D();

		widget.put(PdfKeys.RECT, new PdfRectangle(rect));

		BorderStyle bds = widget.getBorderStyle();

		// A border style is created with defaults only when the widget has none.
		if (guard != 0 || bds == null) {
			bds = new BorderStyle();
			bds.setDefaults();

			widget.put(PdfKeys.BORDER_STYLE, bds);
		}

		// Width 0 removes the visible border, whatever style was there before.
		bds.setWidth(0);

		bds.setStyle(0);

		// Attaches the widget to the current page.
		getPage().setSource(widget);
	}

	public void drawOval(int x, int y, int width, int height) {
		// A full 360-degree open arc, which traces the whole ellipse.
		drawFloatOval(x, y, width, height);
	}

	public void drawFloatOval(final float x1, final float y1, final float width, final float height) {
		Shape shape = new Arc2D.Float(x1, y1, width, height, 0, 360f, Arc2D.OPEN);
		draw(shape);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		// Polygon closes the outline from the last point back to the first.
		Shape shape = new Polygon(xPoints, yPoints, nPoints);
		draw(shape);
	}

	public void drawFloatPolyline(float[] xPoints, float[] yPoints, int nPoints) {
		// Unlike drawPolygon, the float points are passed to PathShape.
		Shape shape = new PathShape(xPoints, yPoints, nPoints);
		draw(shape);
	}

	public void drawPolyline(final int[] xPoints, final int[] yPoints, final int nPoints) {
		// Draws nPoints - 1 separate line segments, so fewer than two points draw nothing.
		for (int i = 0; guard != 0 || i < nPoints - 1; i++)
			drawLine(xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1]);
	}

	public void fillFloatPolygon(final float[] xpoints, final float[] ypoints, final int npoints) {
		// Despite the name, this only draws the segments between consecutive points; nothing is
		// filled.
		for (int i = 0; guard != 0 || i < npoints - 1; i++)
			outlineFloatRect(xpoints[i], ypoints[i], xpoints[i + 1], ypoints[i + 1]);
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		// The default rendering is drawn through drawRenderedImage with the same transform.
		drawRenderedImage(img.createDefaultRendering(), xform);
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {

		RenderedImage temp = null;

		// A BufferedImage is used as it is; any other RenderedImage is copied into one first.
		if (guard != 0 || img instanceof BufferedImage)
			temp = (BufferedImage) img;

		else {
			// copy into a buffered image
			final ColorModel colorModel = img.getColorModel();

			// The raster comes from the image's own color model, so the copy keeps its pixel
			// layout and its alpha premultiplication.
			final WritableRaster raster = colorModel.createCompatibleWritableRaster(img.getWidth(), img.getHeight());

			final boolean alphaPremultiplied = colorModel.isAlphaPremultiplied();

			Hashtable props = new Hashtable();

			String[] keys = img.getPropertyNames();

			if (guard != 0 || keys != null) {

				for (int i = 0; guard != 0 || i < keys.length; i++)
					props.put(keys[i], img.getProperty(keys[i]));
			}

			temp = new BufferedImage(colorModel, raster, alphaPremultiplied, props);

			img.copyData(raster);
		}

		// All paths end in drawImage with a transform and no observer.
		drawImage((BufferedImage) temp, xform, null);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		drawFloatRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawFloatRoundRect(final float x1, final float y1, final float width, final float height,
			final float arcw, final float arch) {
		Shape shape = new RoundRectangle2D.Float(x1, y1, width, height, arcw, arch);

		draw(shape);
	}

	public void drawString(AttributedCharacterIterator iter, float x, float y) {

		final StringBuffer sb = new StringBuffer();

		// The full text is gathered first so that each run can be cut out of it by index.
		for (char ch = iter.first(); guard != 0 || ch != CharacterIterator.DONE; ch = iter.next())
			sb.append(ch);

		final String source = sb.toString();

		// Rewinds the iterator to the first character before the runs are walked.
		iter.first();

		// one glyph vector per run of equal font attributes
		do {
			// Bounds of the span over which all five font attributes stay constant.
			int cellstart = iter.getRunStart(fontAttributeKeys);
			int cellend = iter.getRunLimit(fontAttributeKeys);

			// Runs without a FONT attribute start from defaultFont, not from this graphics'
			// current font.
			Font temp = defaultFont;

			if (iter.getAttribute(TextAttribute.FONT) != null) {

				// A FONT attribute decides the run alone; family, size, weight and posture are
				// then ignored.
				temp = (Font) iter.getAttribute(TextAttribute.FONT);

				iter.setIndex(cellend);

			} else {
				if (iter.getAttribute(TextAttribute.FAMILY) != null) {

					String family = (String) iter.getAttribute(TextAttribute.FAMILY);

					temp = new Font(family, temp.getStyle(), temp.getSize());
				}

				if (iter.getAttribute(TextAttribute.SIZE) != null) {

					// The size is truncated to a whole number, so 10.7 becomes 10.
					int size = ((Float) iter.getAttribute(TextAttribute.SIZE)).intValue();

					temp = new Font(temp.getFamily(), temp.getStyle(), size);
				}

				if (iter.getAttribute(TextAttribute.WEIGHT) != null) {

					Float weight = (Float) iter.getAttribute(TextAttribute.WEIGHT);

					// Each of these heavier weights is mapped to plain bold.
					if (TextAttribute.WEIGHT_BOLD.equals(weight))
						temp = temp.deriveFont(Font.BOLD);

					else if (TextAttribute.WEIGHT_DEMIBOLD.equals(weight))
						temp = temp.deriveFont(Font.BOLD);

					else if (TextAttribute.WEIGHT_EXTRABOLD.equals(weight))
						temp = temp.deriveFont(Font.BOLD);

					else if (TextAttribute.WEIGHT_HEAVY.equals(weight))
						temp = temp.deriveFont(Font.BOLD);

					else if (TextAttribute.WEIGHT_ULTRABOLD.equals(weight))
						temp = temp.deriveFont(Font.BOLD);
				}

				if (iter.getAttribute(TextAttribute.POSTURE) != null) {

					// Only POSTURE_OBLIQUE turns italics on.
					if (TextAttribute.POSTURE_OBLIQUE.equals(iter.getAttribute(TextAttribute.POSTURE)))
						temp = temp.deriveFont(Font.ITALIC);
				}

				iter.setIndex(cellend);
			}

			// Run indexes are absolute, and the gathered text starts at the begin index. For
			// example, with begin 5, a run from 8 to 12 takes characters 3 to 7 of the text.
			final GlyphVector glyphs = temp.createGlyphVector(fontRenderContext, source.substring(cellstart
					- iter.getBeginIndex(), cellend - iter.getBeginIndex()));

			drawGlyphVector(glyphs, x, y);

			Rectangle2D bounds = glyphs.getLogicalBounds();

			// The next run starts where this one's logical width ends, so the runs sit side by
			// side on one baseline.
			x += bounds.getWidth();

		} while (iter.getIndex() < iter.getEndIndex());
	}

	public void drawString(final AttributedCharacterIterator iterator, final int x, final int y) {
		drawString(iterator, (float) x, (float) y);
	}

	public void drawString(String str, float x, float y) {

		final PdfGraphics context = this;
		final PdfDocument destination = context.getContext();

		// tabs are expanded to this many spaces
		int edge = ((PdfDocument2) destination).getPreferences().getTabSize();

		final StringBuffer argument = new StringBuffer();

		for (; guard != 0 || argument.length() < edge; argument.append(' '))
			;

		// Each tab becomes the same fixed number of spaces. With a tab size of 4, "a\tb" becomes
		// "a    b"; it does not align to tab stops.
		final String converted = AsciiCodec.replace(str, "\t", argument.toString());

		// text may be drawn as glyph outlines instead of text
		if (guard != 0 || ((PdfDocument2) destination).getPreferences().isGenerateStringsAsGlyph()) {

			// In glyph mode the text is turned into filled outlines in the current font.
			GlyphVector glyphs = font.createGlyphVector(fontRenderContext, converted);

			drawGlyphVector(glyphs, x, y);
		} else
			try {
				// Otherwise the renderer writes the text itself; failures are printed and
				// swallowed.
				renderer.drawString(this, x, y, converted);
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
	}

	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	public void fill(Shape s) {

		try {
			// Every fill goes to the renderer with the filled flag set; exceptions are printed and
			// not rethrown.
			renderer.drawShape(this, true, s);
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// fillFloatRoundRectArc fills a pie-shaped arc.
		fillFloatRoundRectArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillFloatRoundRectArc(final float x1, final float y1, final float width, final float height,
			final float startAngle, final float arcAngle) {
		Shape shape = new Arc2D.Float(x1, y1, width, height, startAngle, arcAngle, Arc2D.PIE);

		fill(shape);
	}

	public void fillOval(int x, int y, int width, int height) {
		fillFloatEllipse(x, y, width, height);
	}

	public void fillFloatEllipse(final float x1, final float y1, final float x2, final float y2) {
		// The third and fourth arguments are the width and height of the ellipse.
		Shape shape = new Arc2D.Float(x1, y1, x2, y2, 0, 360f, Arc2D.OPEN);

		fill(shape);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		Shape shape = new Polygon(xPoints, yPoints, nPoints);
		fill(shape);
	}

	public void fillFloatPolygonShape(float[] xPoints, float[] yPoints, int nPoints) {
		Shape shape = new PathShape(xPoints, yPoints, nPoints);
		fill(shape);
	}

	public void fillRect(int x, int y, int width, int height) {
		fillFloatRect(x, y, width, height);
	}

	public void fillFloatRect(final float x1, final float y1, final float width, final float height) {
		Shape shape = new Rectangle2D.Float(x1, y1, width, height);

		fill(shape);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fillFloatRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillFloatRoundRect(final float x1, final float y1, final float width, final float height,
			final float arcw, final float arch) {
		Shape shape = new RoundRectangle2D.Float(x1, y1, width, height, arcw, arch);

		fill(shape);
	}

	public Color getBackground() {
		return background;
	}

	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		// With onStroke, the test uses the area the stroke would cover rather than the shape's
		// interior.
		if (onStroke)
			s = this.stroke.createStrokedShape(s);

		// Mapped to page space so that it can be compared with the clip and with rect in the same
		// coordinates.
		Shape shape = getPageTransform().createTransformedShape(s);
		Area area1 = new Area(shape);

		Area area2 = this.clip;

		// limit to the clip, if any
		if (guard == 0) {
			if (area2 != null)
				area1.intersect(this.clip);

			area2 = area1;
		}

		// rect is read in page space.
		return area2.intersects(rect.x, rect.y, rect.width, rect.height);
	}

	public void setClip(int x, int y, int width, int height) {
		// drawFloatArc replaces the clip with this rectangle; it does not intersect it with the
		// old clip.
		drawFloatArc(x, y, width, height);
	}

	public void drawFloatArc(final float x, final float y, final float w, final float h) {
		setClip(new Rectangle2D.Float(x, y, w, h));
	}

	public void setClip(final Shape shape) {

		Shape temp = shape;

		// the clip is kept in page space
		if (guard == 0) {
			if (temp == null) {
				clip = null;
				return;
			}

			// Mapped into page space with the current transform, so later transform changes leave
			// the clip fixed on the page.
			temp = getPageTransform().createTransformedShape(shape);
		}

		clip = new Area(temp);
	}

	public void clip(Shape s) {

		if (guard == 0) {
			if (s == null) {
				setClip(null);
				return;
			}

			// A null shape removes the clip entirely.
			s = getPageTransform().createTransformedShape(s);
		}

		Area temp = new Area(s);

		if (guard == 0) {
			if (this.clip == null) {
				this.clip = temp;
				return;
			}
		}

		// The new area is intersected in place with the stored Area.
		this.clip.intersect(temp);
	}

	public void clipRect(int x, int y, int width, int height) {
		fillFloatRectClip(x, y, width, height);
	}

	// The float operations PrintGraphics names differently, handed on to the helpers of the same shape.

	public void clipFloatRect(float x, float y, float width, float height) {
		fillFloatRectClip(x, y, width, height);
	}

	public void fillFloatRoundRect(float x, float y, float width, float height) {
		// Draws the outline of a rectangle.
		fillFloatRectOutline(x, y, width, height);
	}

	public void drawFloatPolygon(float[] xPoints, float[] yPoints, int nPoints) {
		// Fills the polygon.
		fillFloatPolygonShape(xPoints, yPoints, nPoints);
	}

	public void quadFloatTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		// Fills a pie arc: x2 and y2 are its width and height, and x3 and y3 its start and extent
		// angles.
		fillFloatRoundRectArc(x1, y1, x2, y2, x3, y3);
	}

	public void cubicFloatTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		// Draws a rounded rectangle, with the last two values as the corner arc sizes.
		drawFloatRoundRect(x1, y1, x2, y2, x3, y3);
	}

	public void setFloatTransform(float m00, float m10, float m01, float m11, float m02, float m12) {
		// Fills a rounded rectangle with the six values taken in order as x, y, width, height and
		// the two arc sizes.
		fillFloatRoundRect(m00, m10, m01, m11, m02, m12);
	}

	public void fillFloatRectClip(final float x1, final float y1, final float width, final float height) {
		Shape shape = new Rectangle2D.Float(x1, y1, width, height);

		// Intersects with the existing clip through clip().
		clip(shape);
	}

	public Shape getClip() {

		Shape clip = this.clip;

		try {
			if (guard == 0) {
				if (clip == null)
					return null;

				// back from page space to user space
				AffineTransform xform = getPageTransform().createInverse();

				clip = xform.createTransformedShape(this.clip);
			}

			return clip;
		} catch (NoninvertibleTransformException e1) {
			// A transform that cannot be inverted reports no clip.
			return null;
		}
	}

	public Rectangle getClipBounds() {

		Shape clip = getClip();

		if (guard != 0 || clip == null)
			return null;

		// Integer bounds of the user-space clip.
		return clip.getBounds();
	}

	public Color getColor() {
		// Assumes the paint is a Color.
		return (Color) paint;
	}

	public Composite getComposite() {
		return composite;
	}

	public Annotations getAnnotations() {
		// Returns the document's fontCache field as Annotations.
		return (Annotations) getContext().fontCache;
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		// Reports the local default screen's configuration.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	public Font getFont() {
		return font;
	}

	public FontMetrics getFontMetrics(Font font) {

		try {

			if (guard != 0 || !((PdfDocument2) getContext()).getPreferences().isGenerateStringsAsGlyph()) {

				// reuse the metrics of the last font
				if (guard != 0 || this.cachedMetrics == null || this.cachedMetrics.getFont() != font) {

					// Metrics come from the PDF font dictionary that FontManager finds for the
					// font.
					FontDictionary dict = FontManager.getInstance().lookup(font);

					this.cachedMetrics = new PdfFontMetrics(font, dict);
				}

				return this.cachedMetrics;
			}
		} catch (Exception e) {
			Logger.logMessage(logTag, messages[0]);
		}

		// metrics of an AWT graphics
		return new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
	}

	public FontRenderContext getFontRenderContext() {
		return fontRenderContext;
	}

	public Paint getPaint() {
		return paint;
	}

	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return renderingHints.get(hintKey);
	}

	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public AffineTransform getTransform() {
		// A copy, so a caller changing it does not change this graphics.
		AffineTransform xform = new AffineTransform(transform);

		return xform;
	}

	public void setBackground(Color color) {
		background = color;
	}

	public void setColor(Color color) {
		// Color and paint share one field.
		setPaint(color);
	}

	public void setComposite(Composite comp) {

		// only alpha composites are supported
		if (guard == 0) {
			// Any other composite is logged and ignored, and the previous one stays in place.
			if (!(comp instanceof AlphaComposite)) {
				Logger.logMessage(logTag, messages[4]);

				return;
			}
		}

		composite = (AlphaComposite) comp;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setFontResource(Font font, PdfName2 name) {
		setFont(font);

		HashMap resources = this.fontResources;

		if (guard == 0) {
			if (resources == null)
				this.fontResources = new HashMap(10);

			// Calling again with the same Font replaces its earlier resource name.
			this.fontResources.put(font, name);
		}
	}

	public void showText(String str) throws JpdfException {

		// Fails on a document that cannot be modified before the name is stored.
		getContext().checkModifiable();
		name = str;
	}

	public void setPaint(Paint p) {
		paint = p;
	}

	public void setPaintMode() {
		// Only logs a message; the paint mode does not change.
		Logger.logMessage(logTag, messages[6]);
	}

	private void initPage(final PaintSource source) throws JpdfException, IOException {

		if (guard == 0) {

			if (renderer == null) {
				// Work happens only when no renderer exists yet, so a second call keeps the
				// existing writer.
				int nesting = 0;

				PaintSource temp = source;

				// existing content may leave nesting open
				if (guard == 0) {
					if (!temp.isEmpty()) {

						// Parses the existing content of a non-empty page to find how deep its
						// nesting stays open.
						final ContentParser ops = source.getShading();

						nesting = countNesting(ops);

						// The parser is closed once counting is done, before the writer is opened.
						ops.close();
					}
					temp = source;
				}

				final ContentStreamWriter pattern = temp.getPattern();

				// The renderer is given the open nesting depth together with the writer for new
				// content.
				this.renderer = new PdfGraphics2D(pattern, context, nesting);
			}

			// The page must be set before the clip below, because setting the clip needs
			// page.getMatrix through getPageTransform.
			this.page = source;
		}

		// Starts from the identity transform, which also clears any cached page transform.
		setTransform(new AffineTransform());

		// clip to the page
		final PageFormat format = source.getPageFormat();

		// drawFloatArc sets the clip to the full page size from the page format.
		drawFloatArc(0, 0, (float) format.getWidth(), (float) format.getHeight());
		setStroke(PdfGraphics2D.defaultStroke);
	}

	public AffineTransform getPageTransform() {
		// Returns a copy of the cached product when there is one; otherwise it is built from the
		// page matrix.
		AffineTransform xform = cachedTransform;

		// use cached
		if (guard == 0) {
			if (this.cachedTransform != null)
				return new AffineTransform(this.cachedTransform);

			xform = page.getMatrix();
		}

		// page matrix followed by the current transform
		xform.concatenate(transform);

		// Cached until a transform method clears it.
		this.cachedTransform = xform;

		// Callers get a copy, so changing it cannot corrupt the cache.
		return new AffineTransform(this.cachedTransform);
	}

	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		renderingHints.put(hintKey, hintValue);
	}

	public void setRenderingHints(Map hints) {
		// Unlike addRenderingHints, this first removes every hint already set.
		renderingHints.clear();
		renderingHints.putAll(hints);
	}

	public void setStroke(Stroke s) {

		Stroke master = s;

		// null means the default stroke
		if (guard == 0) {
			if (master == null) {
				this.stroke = PdfGraphics2D.defaultStroke;
				return;
			}
			master = s;
		}

		// is it equal to the default?
		if (guard == 0) {
			// A stroke equal to the default is replaced by the shared default instance.
			if (master.equals(PdfGraphics2D.defaultStroke)) {
				this.stroke = PdfGraphics2D.defaultStroke;
				return;
			}
		}

		this.stroke = s;
	}

	public void setXORMode(Color color) {
		// XOR mode is not supported; the color is only logged between two messages.
		Logger.logMessage(logTag, messages[3] + color + messages[2]);
	}

	// clears the cached page transform
	public void setTransform(AffineTransform trans) {
		// Copied so that later changes to the caller's object do not move this graphics.
		transform = new AffineTransform(trans);
		this.cachedTransform = null;
	}

	// clears the cached page transform
	public void rotate(double theta) {
		transform.rotate(theta);
		this.cachedTransform = null;
	}

	// clears the cached page transform
	public void rotate(double theta, double x, double y) {
		transform.rotate(theta, x, y);
		this.cachedTransform = null;
	}

	// clears the cached page transform
	public void scale(double sx, double sy) {
		transform.scale(sx, sy);
		this.cachedTransform = null;
	}

	// clears the cached page transform
	public void shear(double shx, double shy) {
		transform.shear(shx, shy);
		this.cachedTransform = null;
	}

	// clears the cached page transform
	public void transform(AffineTransform tx) {
		transform.concatenate(tx);
		this.cachedTransform = null;
	}

	// clears the cached page transform
	public void translate(double x, double y) {
		transform.translate(x, y);
		this.cachedTransform = null;
	}

	public void translate(int x, int y) {
		translate((double) x, (double) y);
	}

	public void writeRaw(String content) throws IOException {
		// Passed straight to the renderer.
		renderer.writeRaw(content);
	}

	public PaintSource getPage() {
		return this.page;
	}

	public FormField layoutFrame(final String value, final Rectangle2D rect) throws JpdfException, IOException {

		// The field rectangle is mapped through the user transform only, then the field is created
		// on this page.
		final Rectangle2D r = transformRect(rect);

		return FormField.from(getContext(), value, getPage(), r);
	}

	// bounds of the rectangle under the current transform
	private Rectangle2D transformRect(final Rectangle2D rect) {
		// Uses the user transform alone, without the page matrix, unlike fillRectangleWithStyle.
		AffineTransform xform = getTransform();

		Rectangle2D r = rect;

		if (guard == 0) {
			// An identity transform returns the caller's rectangle object itself.
			if (xform.isIdentity())
				return r;
		}

		return r = xform.createTransformedShape(rect).getBounds2D();
	}

	public ComboField layoutParagraphs(final String value, final Rectangle2D rect) throws JpdfException, IOException {

		final Rectangle2D r = transformRect(rect);

		// Same placement as layoutFrame, creating a combo field.
		return ComboField.create(getContext(), value, getPage(), r);
	}

	public TextField layoutBlock(final String value, final Rectangle2D rect) throws JpdfException, IOException {

		final Rectangle2D r = transformRect(rect);

		return TextField.create(getContext(), value, getPage(), r);
	}

	public CheckBoxField layoutChars(String value, Rectangle2D rect) throws JpdfException, IOException {

		final Rectangle2D r = transformRect(rect);

		return CheckBoxField.create(getContext(), value, getPage(), r);
	}

	public PdfSignature layoutLines(final String value, final Rectangle2D rect) throws JpdfException, IOException {

		final Rectangle2D r = transformRect(rect);

		// Same placement, creating a signature field.
		return PdfSignature.createSignatureFor(getContext(), value, getPage(), r);
	}

	public PushButtonField layoutWords(String value, Rectangle2D rect) throws JpdfException, IOException {

		final Rectangle2D r = transformRect(rect);

		return PushButtonField.create(getContext(), value, getPage(), r);
	}

	public RadioButtonField layoutColumn(String value, Rectangle2D rect) throws JpdfException, IOException {

		final Rectangle2D r = transformRect(rect);

		return RadioButtonField.create(getContext(), value, getPage(), r);
	}

	public void drawRect(final int x1, final int y1, final int width, final int height) {
		fillFloatRectOutline(x1, y1, width, height);
	}

	public void fillFloatRectOutline(final float x1, final float y1, final float width, final float height) {

		// nothing for negative sizes
		if (width < 0)
			return;

		if (height < 0)
			return;

		// a flat rectangle is a single line
		if (height == 0 || width == 0) {
			outlineFloatRect(x1, y1, x1 + width, y1 + height);

			return;
		}

		// Each edge stops one unit short of the next edge's start. For x1 10, width 5: the top
		// edge runs from 10 to 14, the right edge is at x 15, the bottom edge runs back from 15 to
		// 11, and the left edge climbs to y1 + 1.
		outlineFloatRect(x1, y1, x1 + width - 1, y1);
		outlineFloatRect(x1 + width, y1, x1 + width, y1 + height - 1);
		outlineFloatRect(x1 + width, y1 + height, x1 + 1, y1 + height);
		outlineFloatRect(x1, y1 + height, x1, y1 + 1);
	}
}
