/*
 * Public drawing calls (drawShape, drawString, drawImage) each bring the written state into line
 * with the PdfGraphics passed in, then write their own operators. They always do it in one order:
 * layer, clip, paint or opacity, stroke, then the drawing itself. The constructor leaves one saved
 * graphics state open, and setClip returns to it with Q and q. That is why setClip clears the
 * cached alpha, paint and stroke, which then get written again. Paints, opacity states and layers
 * are added to the document as objects, and their resource names are taken from the page's
 * PdfContentList.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ContentStreamWriter;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.font.FontManager;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.graphic.ImageConvertor;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.model.shading.CalculatorFunction;
import com.bravavex.jpdf.model.shading.ExponentialFunction;
import com.bravavex.jpdf.model.shading.PostScriptFunction;
import com.bravavex.jpdf.objects.Annotation;
import com.bravavex.jpdf.objects.FontEntry;
import com.bravavex.jpdf.objects.FontTable;
import com.bravavex.jpdf.objects.PdfAnnotationStyle;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfTyped;
import com.bravavex.jpdf.operator.ClosePath;
import com.bravavex.jpdf.operator.ConcatMatrix;
import com.bravavex.jpdf.operator.CurveTo;
import com.bravavex.jpdf.operator.CurveToV;
import com.bravavex.jpdf.operator.FillColor;
import com.bravavex.jpdf.operator.LineTo;
import com.bravavex.jpdf.operator.MoveToOperator;
import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.operator.PaintResourceOp;
import com.bravavex.jpdf.operator.RectOp;
import com.bravavex.jpdf.operator.RestoreStateOp;
import com.bravavex.jpdf.operator.SaveStateOp;
import com.bravavex.jpdf.operator.SetFont;
import com.bravavex.jpdf.operator.SetLineCapOp;
import com.bravavex.jpdf.operator.SetLineJoinOp;
import com.bravavex.jpdf.operator.SetLineWidthOp;
import com.bravavex.jpdf.operator.StrokeColor;
import com.bravavex.jpdf.operator.TransformOperator;
import com.bravavex.jpdf.operators.RestoreStateOperator;
import com.bravavex.jpdf.operators.SaveStateOperator;
import com.bravavex.jpdf.operators.SetMatrix;
import com.bravavex.jpdf.operators.XObjectOperator;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

/**
 * Writes the drawing of a {@link PdfGraphics} into the content stream of a page (part 002): paths,
 * clips, colours, strokes, text, images, gradient and texture paints and opacity, as PDF operators,
 * keeping the state last written so that only changes are written. Part 001's twin is
 * drawing.PdfGraphics2D. Operators that part 002 has no writing class for are written as text.
 */
final class PdfGraphics2D {
   /**
    * Last fill paint written, compared with equals; null forces the next fill paint to be written.
    */
   private Paint fillPaint;
   /**
    * Opacity last selected with a gs operator; 1 matches a fresh graphics state.
    */
   private float currentAlpha;
   /**
    * Stroke attributes last written; setStroke compares each attribute against this and writes
    * only the ones that differ.
    */
   private BasicStroke currentStroke;
   /**
    * Name of the layer whose marked-content sequence is open, or null when none is open.
    */
   private String currentLayer;
   /**
    * Clip last written, or null for no clip.
    */
   private Area currentClip;
   private Paint strokePaint;
   /**
    * Font of the last drawString, compared by identity, together with the resource name resolved
    * for it.
    */
   private Font currentFont;
   private PdfName2 currentFontRef;
   /**
    * Destination of every operator; it becomes null once dispose has run.
    */
   private ContentStreamWriter writer;
   /**
    * Resources of the page; paint, opacity, image and layer names are registered here.
    */
   private PdfContentList context;
   public static final BasicStroke defaultStroke = new BasicStroke();
   private static final String[] strings = new String[17];
   private static final DecimalFormat numberFormat;

   static {
      Arrays.fill(strings, "");
      numberFormat = new DecimalFormat(strings[16], new DecimalFormatSymbols(Locale.US));
   }

   /**
    * initGSStack is the number of saved states the existing content leaves open. The q written at
    * the end is the base state that setClip falls back to and that dispose closes.
    */
   PdfGraphics2D(ContentStreamWriter writer, PdfContentList context, int initGSStack) throws JpdfException, IOException {
      this.currentStroke = defaultStroke;
      this.resetState();
      this.writer = writer;
      // unwind the saved states the existing content left open before opening a fresh one
      for (int i = 0; i < initGSStack; i++) {
         writer.writeObject(new RestoreStateOp());
      }

      writer.writeObject(new SaveStateOp());
      this.context = context;
   }

   /**
    * This must be the last call. It ends any open layer (EMC) before the final Q so that marked
    * content and saved states stay nested. A second call returns at once, and errors are printed
    * rather than thrown.
    */
   public void dispose() {
      if (this.writer == null) {
         return;
      }

      try {
         this.setLayer(null);
         this.writer.writeObject(new RestoreStateOp());
         this.writer.closeStream();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.writer = null;
   }

   private PdfDocument2 getDocument() {
      return (PdfDocument2) this.context.getDocument();
   }

   private void write(Operator op) throws JpdfException, IOException {
      this.writer.writeObject(op);
   }

   // an operator part 002 has no writing class for, with its operands
   private void write(String line) throws IOException {
      this.writer.writeLine(line);
   }

   /**
    * Serializes a PDF object to its text form so it can be joined into an operator line, for
    * example a resource name followed by " gs".
    */
   private static String pdf(PdfObject value) throws JpdfException, IOException {
      ByteArrayBuilder out = new ByteArrayBuilder();
      value.writeTo(out);
      return AsciiCodec.decode(out.toByteArray());
   }

   /**
    * Scales the 0–255 channels to 0–1; a red of 128 becomes about 0.502. Alpha is dropped.
    */
   private double[] colorComponents(Color color) {
      return new double[]{color.getRed() / 255.0D, color.getGreen() / 255.0D, color.getBlue() / 255.0D};
   }

   /**
    * Writes the segments in page space, turning y into pageHeight - y (with a height of 792, y =
    * 100 becomes 692). Quadratic segments go out through CurveToV with their control and end
    * points. It returns the number of segments read, close included, so 0 means an empty path.
    */
   private int writePath(PathIterator pi, double pageHeight) throws JpdfException, IOException {
      boolean lastMove = false;
      int pathState = 0;
      float[] coords = new float[6];
      // Kept in the iterator's coordinates; y is flipped only when the point is written.
      float[] lastMovePosition = new float[2];

      while (!pi.isDone()) {
         ++pathState;
         int segmentID = pi.currentSegment(coords);
         // after a close, a segment other than a move restarts at the last move point
         if (lastMove) {
            lastMove = false;
            if (segmentID != PathIterator.SEG_MOVETO) {
               write(new MoveToOperator(lastMovePosition[0], pageHeight - lastMovePosition[1]));
            }
         }

         switch (segmentID) {
         case PathIterator.SEG_MOVETO:
            write(new MoveToOperator(coords[0], pageHeight - coords[1]));
            lastMovePosition[0] = coords[0];
            lastMovePosition[1] = coords[1];
            break;
         case PathIterator.SEG_LINETO:
            write(new LineTo(coords[0], pageHeight - coords[1]));
            break;
         case PathIterator.SEG_QUADTO:
            write(new CurveToV(coords[0], pageHeight - coords[1], coords[2], pageHeight - coords[3]));
            break;
         case PathIterator.SEG_CUBICTO:
            write(new CurveTo(coords[0], pageHeight - coords[1], coords[2], pageHeight - coords[3], coords[4], pageHeight - coords[5]));
            break;
         case PathIterator.SEG_CLOSE:
            write(new ClosePath());
            lastMove = true;
         }

         pi.next();
      }

      return pathState;
   }

   /**
    * xform is changed in place: it is translated down by the image height and scaled by the width
    * and height. For a 200×100 image the unit square then covers the image's 200×100 area. A null
    * xform draws nothing. Any failure is printed and rethrown as IllegalArgumentException.
    */
   public void drawImage(PdfGraphics graphics, Image img, Image imgMask, AffineTransform xform, Color bgcolor, ImageObserver obs) {
      if (xform == null) {
         return;
      }

      xform.translate(0.0D, (double) img.getHeight(obs));
      xform.scale((double) img.getWidth(obs), (double) img.getHeight(obs));

      try {
         // The order is flip × graphics transform × xform × (1, -1). The last y negation keeps the
         // image from showing upside down once the page flip is applied.
         AffineTransform tx = this.flipTransform(graphics);
         tx.concatenate(graphics.transform);
         tx.concatenate(xform);
         tx.concatenate(AffineTransform.getScaleInstance(1.0D, -1.0D));
         PdfName ref = this.context.buildPageFromImages(img, imgMask);
         // Layer, clip and alpha are set before the q. setClip writes Q q itself, and that must
         // happen at the outer level, not inside this image's saved state.
         this.setLayer(graphics.name);
         this.setClip(graphics.clip, graphics.page.getPageFormat());
         this.setAlpha(graphics.composite.getAlpha());
         write(new SaveStateOp());
         write(new ConcatMatrix(tx));
         write(new PaintResourceOp((PdfName2) ref));
         write(new RestoreStateOp());
      } catch (Exception e) {
         e.printStackTrace();
         throw new IllegalArgumentException(e.toString());
      }
   }

   /**
    * The matrix (1 0 0 -1 0 h) maps y to h - y, so top-down Java2D coordinates land on PDF's
    * bottom-up page. With h = 792, y = 0 becomes 792.
    */
   private AffineTransform flipTransform(PdfGraphics graphics) throws JpdfException, IOException {
      return new AffineTransform(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, graphics.page.getPageFormat().getHeight());
   }

   private void setClip(Area area, PageFormat pageFormat) throws JpdfException, IOException {
      if (area == this.currentClip && (area == null || area.equals(this.currentClip))) {
         return;
      }

      // a new clip starts from the saved state
      write(new RestoreStateOp());
      write(new SaveStateOp());
      this.resetState();

      if (area != null) {
         // An empty area clips to the rectangle 0,0 to the imageable width and height.
         if (area.isEmpty()) {
            write(new RectOp(0.0F, 0.0F, (float) pageFormat.getImageableWidth(), (float) pageFormat.getImageableHeight()));
            write("W n");
            this.currentClip = area;
            return;
         }

         // The area is iterated without a transform and is only flipped to page space. The area's
         // winding rule picks W* (even-odd) or W (nonzero).
         PathIterator pi = area.getPathIterator((AffineTransform) null);
         this.writePath(pi, pageFormat.getHeight());
         write(pi.getWindingRule() == PathIterator.WIND_EVEN_ODD ? "W* n" : "W n");
      }

      this.currentClip = area;
   }

   /**
    * Paints are matched with equals. When the paint is the same, only the opacity is recomputed,
    * because the composite may have changed. Colours become fill or stroke colour operators.
    * Gradients and textures are selected through drawImageRef. Any other paint is rendered into a
    * page-sized image and written as a texture.
    */
   private void setPaint(boolean fill, PdfGraphics graphics) throws JpdfException, IOException {
      Paint paint = graphics.paint;
      AlphaComposite composite = graphics.composite;
      Paint current = fill ? this.fillPaint : this.strokePaint;

      if (current != null && current.equals(paint)) {
         this.setOpacity(paint, composite);
         return;
      }

      if (fill) {
         this.fillPaint = paint;
      } else {
         this.strokePaint = paint;
      }

      if (paint instanceof Color) {
         this.setOpacity(paint, composite);
         write(fill ? (Operator) new FillColor((Color) paint) : new StrokeColor((Color) paint));
         return;
      }

      if (paint instanceof GradientPaint) {
         GradientPaint gp = (GradientPaint) paint;
         // Averages the two end alphas. With alphas 255 and 0 this gives (255 + 0) / 255 / 2 =
         // 0.5, which is then multiplied by the composite's alpha.
         float alpha = (float) (gp.getColor1().getAlpha() + gp.getColor2().getAlpha()) / 255.0F / 2.0F;
         if (alpha != 1.0F) {
            Logger.reportError(strings[0], strings[1]);
         }

         if (composite != null) {
            alpha *= composite.getAlpha();
         }

         this.setAlpha(alpha);
         this.writeGradient(fill, graphics, gp);
         return;
      }

      if (paint instanceof TexturePaint) {
         float alpha = 1.0F;
         if (composite != null) {
            alpha *= composite.getAlpha();
         }

         this.setAlpha(alpha);
         this.writeTexturePaint(fill, (TexturePaint) paint, graphics);
         return;
      }

      // any other paint is painted over the page into an image used as a texture
      int imgType = BufferedImage.TYPE_4BYTE_ABGR;
      // An opaque paint gets an image with no alpha channel; every other paint keeps one.
      if (paint.getTransparency() == java.awt.Transparency.OPAQUE) {
         imgType = BufferedImage.TYPE_3BYTE_BGR;
      }

      PageFormat format = graphics.page.getPageFormat();
      BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), imgType);
      Graphics2D g2 = (Graphics2D) image.getGraphics();
      g2.transform(graphics.transform);
      Shape rect = new Rectangle2D.Double(0.0D, 0.0D, (double) image.getWidth(), (double) image.getHeight());

      try {
         // The image rectangle is mapped back through the inverse transform, so that once g2
         // applies graphics.transform the fill covers the whole image. If the transform cannot be
         // inverted, the untransformed rectangle is filled.
         rect = graphics.transform.createInverse().createTransformedShape(rect);
      } catch (NoninvertibleTransformException e) {
         e.printStackTrace();
      }

      g2.setPaint(paint);
      g2.fill(rect);
      // The anchor rectangle equals the image size, so writeTexturePaint scales by 1 and lays the
      // image over the page as g2 drew it.
      this.writeTexturePaint(fill, new TexturePaint(image, new Rectangle2D.Double(0.0D, 0.0D, (double) image.getWidth(), (double) image.getHeight())), graphics);
   }

   private void writeGradient(boolean fill, PdfGraphics graphics, GradientPaint paint) throws JpdfException, IOException {
      PdfPage2 styleRef = new PdfPage2(2);
      Point2D start = paint.getPoint1();
      Point2D end = paint.getPoint2();
      // The end points are mapped into device space with graphics.transform before they are
      // written.
      graphics.transform.transform(start, start);
      graphics.transform.transform(end, end);
      Annotation canvas = new Annotation();
      canvas.setTarget(PdfNames.DEVICE_RGB);
      PdfArray vertices;
      CalculatorFunction function;
      // Cyclic gradients use the calculator function from createShading, with domain [0 w 0 h]
      // over the page size. Other gradients use the axial function over the two end points, with y
      // flipped as writePath flips it, and the two true values in the dashes array.
      if (paint.isCyclic()) {
         canvas.setRotation(1);
         vertices = new PdfArray(4);
         vertices.add(new PdfNumber(0));
         vertices.add(new PdfNumber(0));
         vertices.add(new PdfNumber(graphics.page.getPageFormat().getWidth()));
         vertices.add(new PdfNumber(graphics.page.getPageFormat().getHeight()));
         canvas.setMatrix(vertices);
         vertices = new PdfArray(4);
         vertices.add(new PdfNumber(0));
         vertices.add(new PdfNumber(graphics.page.getPageFormat().getWidth()));
         vertices.add(new PdfNumber(0));
         vertices.add(new PdfNumber(graphics.page.getPageFormat().getHeight()));
         function = this.createShading(paint, vertices, getDocument().getSettings().isCompressed());
      } else {
         canvas.setRotation(2);
         PdfArray dashes = new PdfArray(2);
         dashes.add(new PdfBoolean(true));
         dashes.add(new PdfBoolean(true));
         canvas.setDashes(dashes);
         vertices = new PdfArray(4);
         vertices.add(new PdfNumber(start.getX()));
         vertices.add(new PdfNumber(graphics.page.getPageFormat().getHeight() - start.getY()));
         vertices.add(new PdfNumber(end.getX()));
         vertices.add(new PdfNumber(graphics.page.getPageFormat().getHeight() - end.getY()));
         canvas.setRects(vertices);
         function = this.createAxialFunction(paint);
      }

      // All three objects become document objects and are linked: function into canvas, canvas
      // into styleRef. The page resource name that addFont returns for styleRef is then selected.
      PdfDocument2 doc = getDocument();
      doc.addObject(function);
      doc.addObject(canvas);
      doc.addObject(styleRef);
      canvas.setDecoration(function);
      styleRef.setStroke(canvas);
      PdfName styleName = this.context.addFont(styleRef);
      this.drawImageRef(fill, styleName);
   }

   // opens the optional content group (layer) the drawing belongs to, closing the previous one
   private void setLayer(String layer) throws JpdfException, IOException {
      // Switching from layer A to layer B writes EMC for A. The recursive call then finds no open
      // layer and opens B. A null layer only closes the open one.
      if (this.currentLayer == null) {
         if (layer == null) {
            return;
         }

         write(pdf(PdfNames.OC) + " " + pdf(this.loadLayerRef(layer)) + " BDC");
         this.currentLayer = layer;
         return;
      }

      if (layer != null && layer.equals(this.currentLayer)) {
         return;
      }

      write("EMC");
      this.currentLayer = null;
      this.setLayer(layer);
   }

   /**
    * Fills select the pattern colour space and name with cs and scn, and strokes with CS and SCN.
    */
   private void drawImageRef(boolean fill, PdfName styleRef) throws JpdfException, IOException {
      String pattern = pdf(PdfNames.PATTERN);
      if (fill) {
         write(pattern + " cs " + pdf(styleRef) + " scn");
         return;
      }

      write(pattern + " CS " + pdf(styleRef) + " SCN");
   }

   public void drawShape(PdfGraphics graphics, boolean fill, Shape shape) throws JpdfException, IOException {
      this.setLayer(graphics.name);
      // The clip goes before paint and stroke because setClip clears their cache. If the order
      // were reversed, a colour written first would be lost to the Q.
      this.setClip(graphics.clip, graphics.page.getPageFormat());
      this.setPaint(fill, graphics);
      this.setStroke(graphics);
      // The path is transformed by a copy of graphics.transform, so the shape's own coordinates
      // reach page space.
      PathIterator pi = shape.getPathIterator(new AffineTransform(graphics.transform));
      int pathState = this.writePath(pi, graphics.page.getPageFormat().getHeight());
      // A path with no segments writes no paint operator.
      if (pathState <= 0) {
         return;
      }

      // Fills always use f, the nonzero rule, whatever winding rule the shape has.
      write(fill ? "f" : "S");
   }

   public void drawString(PdfGraphics graphics, float dx, float dy, String text) throws JpdfException, IOException {
      this.setLayer(graphics.name);
      this.setClip(graphics.clip, graphics.page.getPageFormat());
      this.setPaint(true, graphics);
      PdfName2 fontRef = null;
      // The font is looked up only when the Font object differs by identity. It tries the
      // graphics' font resources first, then resolveFont with the FontManager lookup. The result
      // is cached for later strings.
      if (this.currentFont != graphics.font) {
         if (graphics.fontResources != null) {
            fontRef = (PdfName2) graphics.fontResources.get(graphics.font);
         }

         if (fontRef == null) {
            fontRef = graphics.resolveFont(FontManager.getInstance().lookup(graphics.font));
         }

         this.currentFontRef = fontRef;
         this.currentFont = graphics.font;
      } else {
         fontRef = this.currentFontRef;
      }

      // Every call writes its own BT…ET with Tf, so the text state does not carry over between
      // strings.
      write("BT");
      write(new SetFont(fontRef, graphics.font.getSize2D()));
      // The text matrix is flip × graphics transform, moved by (dx, dy), then × the font's own
      // transform. The y scale of -1 turns the glyphs upright after the page flip.
      AffineTransform tx = this.flipTransform(graphics);
      AffineTransform tr = graphics.getTransform();
      tr.translate((double) dx, (double) dy);
      tr.concatenate(graphics.font.getTransform());
      tx.concatenate(tr);
      tx.scale(1.0D, -1.0D);
      write(new TransformOperator(tx));
      write(pdf(new PdfString(text)) + " Tj");
      write("ET");
   }

   /**
    * A stroke that is not a BasicStroke is written as the default stroke. Only the attributes that
    * differ from currentStroke are written, and currentStroke is rebuilt only when at least one of
    * them was written.
    */
   private void setStroke(PdfGraphics graphics) throws JpdfException, IOException {
      Stroke s = graphics.stroke;
      BasicStroke bs = s instanceof BasicStroke ? (BasicStroke) s : defaultStroke;
      boolean set = false;
      float width = bs.getLineWidth();
      if (width != this.currentStroke.getLineWidth()) {
         write(new SetLineWidthOp(width));
         set = true;
      }

      int cap = bs.getEndCap();
      if (cap != this.currentStroke.getEndCap()) {
         set = true;
         // The codes are butt 0, round 1, square 2; any other value is written as round.
         switch (cap) {
         case BasicStroke.CAP_BUTT:
            write(new SetLineCapOp(0));
            break;
         case BasicStroke.CAP_SQUARE:
            write(new SetLineCapOp(2));
            break;
         default:
            write(new SetLineCapOp(1));
         }
      }

      int join = bs.getLineJoin();
      if (join != this.currentStroke.getLineJoin()) {
         set = true;
         // The codes are miter 0, round 1, bevel 2; any other value is written as round.
         switch (join) {
         case BasicStroke.JOIN_MITER:
            write(new SetLineJoinOp(0));
            break;
         case BasicStroke.JOIN_BEVEL:
            write(new SetLineJoinOp(2));
            break;
         default:
            write(new SetLineJoinOp(1));
         }
      }

      float miterLimit = bs.getMiterLimit();
      if (miterLimit != this.currentStroke.getMiterLimit()) {
         set = true;
         // The limit is cut to an integer, so 10.5 is written as 10, and 0 is written as 1.
         write((miterLimit != 0.0F ? (int) miterLimit : 1) + " M");
      }

      float[] dash = bs.getDashArray();
      float phase = bs.getDashPhase();
      boolean changed = phase != this.currentStroke.getDashPhase();
      if (!changed) {
         changed = !Arrays.equals(dash, this.currentStroke.getDashArray());
      }

      // A null dash array is written as [] (a solid line). The phase is cut to an integer.
      if (changed) {
         set = true;
         StringBuffer line = new StringBuffer("[");
         for (int i = 0; dash != null && i < dash.length; i++) {
            line.append(i == 0 ? "" : " ").append(AsciiCodec.formatFloat(dash[i]));
         }
         write(line.append("] ").append((int) phase).append(" d").toString());
      }

      if (set) {
         this.currentStroke = new BasicStroke(width, cap, join, miterLimit, dash, phase);
      }
   }

   /**
    * With exponent 1 over the domain [0 1], the function goes linearly from colour 1 at 0 to
    * colour 2 at 1.
    */
   private ExponentialFunction createAxialFunction(GradientPaint paint) throws JpdfException, IOException {
      ExponentialFunction axisFunction = new ExponentialFunction(2);
      axisFunction.setExponent(1.0F);
      PdfArray domain = new PdfArray(2);
      domain.add(new PdfNumber(0));
      domain.add(new PdfNumber(1));
      axisFunction.setDomain(domain);
      axisFunction.setC0(PdfArray.fromColor(paint.getColor1()));
      axisFunction.setC1(PdfArray.fromColor(paint.getColor2()));
      return axisFunction;
   }

   /**
    * Builds a calculator function with four inputs over the given box. It outputs three
    * components, each in the range [0 1], one for each of red, green and blue. Its program is
    * assembled from the gradient's geometry and the colour differences, then written to the
    * function's stream, which must be closed.
    */
   private PostScriptFunction createShading(GradientPaint paint, PdfArray box, boolean compressed) throws JpdfException, IOException {
      PostScriptFunction function = new PostScriptFunction(4);
      function.setDomain(box);
      PdfArray range = new PdfArray(6);
      range.add(new PdfNumber(0));
      range.add(new PdfNumber(1));
      range.add(new PdfNumber(0));
      range.add(new PdfNumber(1));
      range.add(new PdfNumber(0));
      range.add(new PdfNumber(1));
      function.setRange(range);
      if (compressed) {
         function.put(PdfNames.FILTER, PdfNames.FLATE_DECODE);
      }

      double[] c1 = this.colorComponents(paint.getColor1());
      double[] c2 = this.colorComponents(paint.getColor2());
      Point2D p1 = paint.getPoint1();
      Point2D p2 = paint.getPoint2();
      // Gradient geometry in user space. For p1 = (0, 20) and p2 = (0, 70): distance = 50, theta =
      // π/2 (90 degrees) and rho = 0·cos 90° + 20·sin 90° = 20, which is p1 projected onto the
      // gradient direction.
      double distance = p1.distance(p2);
      double theta = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
      double rho = p1.getX() * Math.cos(theta) + p1.getY() * Math.sin(theta);
      double degrees = Math.toDegrees(theta);
      ByteArrayBuilder out = new ByteArrayBuilder();
      out.appendString(strings[4]);
      // Numbers are formatted with US symbols, so the decimal separator is always a point,
      // whatever the default locale.
      out.appendString(numberFormat.format(degrees)).appendString(strings[6]);
      out.appendString(numberFormat.format(degrees)).appendString(strings[14]);
      out.appendString(numberFormat.format(rho)).appendString(strings[5]);
      out.appendString(strings[13]).appendString(numberFormat.format(2.0D * distance)).appendString(strings[8]);
      out.appendString(numberFormat.format(2.0D * distance)).appendString(strings[11]);
      out.appendString(strings[13]).appendString(numberFormat.format(distance)).appendString(strings[9]).appendString(numberFormat.format(2.0D * distance));
      out.appendString(strings[3]);
      out.appendString(numberFormat.format(distance)).appendString(strings[10]);
      out.appendString(strings[13]);
      // Each channel gets its change and its start value. Going from red 255 to red 0 gives a
      // change of -1 and a start of 1.
      out.appendString(numberFormat.format(c2[0] - c1[0])).appendString(strings[15]).appendString(numberFormat.format(c1[0])).appendString(strings[2]);
      out.appendString(numberFormat.format(c2[1] - c1[1])).appendString(strings[15]).appendString(numberFormat.format(c1[1])).appendString(strings[12]);
      out.appendString(numberFormat.format(c2[2] - c1[2])).appendString(strings[15]).appendString(numberFormat.format(c1[2])).appendString(strings[7]);
      out.appendChar('}');
      OutputStream outputStream = function.openOutputStream();
      outputStream.write(out.toByteArray());
      outputStream.close();
      return function;
   }

   /**
    * The texture image becomes a document object. It is painted by a small content stream owned by
    * styleRef, which has its own resource list ctx. The image's width and height go to
    * setLineWidth and setOpacity, and the rectangle 0,0,w,h goes to setClipPath.
    */
   private void writeTexturePaint(boolean fill, TexturePaint paint, PdfGraphics graphics) throws JpdfException, IOException {
      BufferedImage buffer = paint.getImage();
      PdfPage2 styleRef = new PdfPage2(1);
      getDocument().addObject(styleRef);
      styleRef.setRotation(1);
      styleRef.setPageCount(PdfPage2.initCount);
      int width = buffer.getWidth();
      int height = buffer.getHeight();
      styleRef.setLineWidth((float) width);
      styleRef.setOpacity((float) height);
      styleRef.setClipPath(new PdfRectangle(0, 0, width, height));
      PdfContentList ctx = new PdfContentList();
      styleRef.setFontResources(ctx);
      AffineTransform tx = this.flipTransform(graphics);
      tx.concatenate(graphics.transform);
      RectangularShape rect = paint.getAnchorRect();
      // Image pixels are scaled to the anchor rectangle's size, with y negated because of the page
      // flip. A 50×50 image with a 100×100 anchor gives scale(2, -2).
      tx.scale(rect.getWidth() / (double) width, -rect.getHeight() / (double) height);
      styleRef.setTransform(tx);
      AbstractImage img = ImageConvertor.getInstance().loadImage(buffer);
      PdfCanvas docImg = new PdfCanvas();
      getDocument().addObject(docImg);
      docImg.setImage(img);
      PdfName ref = ctx.addPage((PdfTyped) docImg);
      PdfStreamWriter os = styleRef.getPageSize();
      os.writeObject(new SaveStateOperator());
      // An image paints its unit square, so this matrix stretches it to width × height units,
      // which matches the rectangle passed to setClipPath.
      os.writeObject(new SetMatrix((float) width, 0.0F, 0.0F, (float) height, 0.0F, 0.0F));
      os.writeObject(new XObjectOperator(ref));
      os.writeObject(new RestoreStateOperator());
      os.close();
      // The pattern's name is registered in the page resources and then selected for fill or
      // stroke.
      PdfName styleName = this.context.addFont(styleRef);
      this.drawImageRef(fill, styleName);
   }

   /**
    * Each change adds a new state object to the page resources, whose value is set with
    * setBorderWidth. An unchanged alpha writes nothing.
    */
   private void setAlpha(float alpha) throws JpdfException, IOException {
      if (alpha != this.currentAlpha) {
         // transparency needs PDF 1.4
         getDocument().getTrailer().getPage().setFontSizeIfLarger(1.4F);
         PdfAnnotationStyle style = new PdfAnnotationStyle();
         style.clear();
         style.setBorderWidth(alpha);
         style.setAppearance(PdfNames.NORMAL);
         PdfName ref = this.context.addContent(style);
         write(pdf(ref) + " gs");
         this.currentAlpha = alpha;
      }
   }

   /**
    * The colour's alpha is multiplied by the composite's alpha. Alpha 128 with a composite of 0.5
    * gives 128/255 × 0.5 ≈ 0.251. Paints that are not colours start from 1.
    */
   private void setOpacity(Paint paint, AlphaComposite composite) throws JpdfException, IOException {
      float alpha = 1.0F;
      if (paint instanceof Color) {
         alpha = ((Color) paint).getAlpha() / 255.0F;
      }

      if (composite != null) {
         alpha *= composite.getAlpha();
      }

      this.setAlpha(alpha);
   }

   // the optional content group of the given name, in the document's optional content properties
   private FontEntry getLayer(String layer) throws JpdfException, IOException {
      PdfCatalog catalog = getDocument().getTrailer().getPage();
      FontTable table = catalog.getFontTable();
      if (table == null) {
         table = new FontTable();
         catalog.setFontTable(table);
      }

      PdfArray groups = table.getChildren();
      if (groups == null) {
         groups = new PdfArray();
         table.setChildren(groups);
      }

      for (int i = 0; i < groups.size(); i++) {
         PdfObject group = groups.get(i);
         if (group instanceof FontEntry && ((FontEntry) group).getName() != null
               && layer.equals(((FontEntry) group).getName().toString())) {
            return (FontEntry) group;
         }
      }

      FontEntry group = new FontEntry();
      group.setName(new PdfString(layer));
      getDocument().addObject(group);
      groups.add(group);
      return group;
   }

   // the page resource name (under /Properties) of the layer
   private PdfName loadLayerRef(String layer) throws JpdfException, IOException {
      FontEntry group = this.getLayer(layer);
      PdfDictionary2 properties = (PdfDictionary2) this.context.get(PdfNames.PROPERTIES);
      if (properties == null) {
         properties = new PdfDictionary2();
         this.context.put(PdfNames.PROPERTIES, properties);
      }

      for (Iterator it = properties.keyIterator(); it.hasNext();) {
         PdfName key = (PdfName) it.next();
         if (group.equals(properties.get(key))) {
            return key;
         }
      }

      int n = 1;
      while (properties.containsKey(PdfName.of("OC" + n))) {
         n++;
      }
      PdfName key = PdfName.of("OC" + n);
      properties.put(key, group);
      return key;
   }

   /**
    * This matches what a fresh graphics state holds after q or Q. The font, layer and clip are
    * tracked separately and are left unchanged.
    */
   private void resetState() {
      this.currentAlpha = 1.0F;
      this.fillPaint = null;
      this.strokePaint = null;
      this.currentStroke = defaultStroke;
   }

   /**
    * Writes the line without touching the cached state. An operator that changes colour, stroke or
    * opacity here is not seen by the next comparisons.
    */
   public void writeRaw(String op) throws IOException {
      this.writer.writeLine(op);
   }
}
