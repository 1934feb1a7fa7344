/*
 * Translates Java2D drawing requests (shapes, strings, images and gradient, texture or other
 * paints) into PDF content-stream operators written through one PdfStreamWriter, flipping each y
 * coordinate against the page height. The object caches the state it last wrote (clip, fill and
 * stroke paint, alpha, stroke attributes, layer name and font) and writes operators only when a
 * request differs from that cache. The constructor pops the requested number of saved graphics
 * states and pushes one of its own. setClip restores and re-saves that state to change the clip,
 * which discards everything written since, so the caches are reset there. close pops the state and
 * closes the writer; gradients and textures become pattern objects registered on the page resource
 * holder.
 */
package com.bravavex.jpdf.drawing;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.fonts.registry.FontRegistry;
import com.bravavex.jpdf.operators.RestoreStateOperator;
import com.bravavex.jpdf.operators.SaveStateOperator;
import com.bravavex.jpdf.operators.DashOperator;
import com.bravavex.jpdf.operators.GraphicsStateOperator;
import com.bravavex.jpdf.operators.LineCapOperator;
import com.bravavex.jpdf.operators.CloseFillOperator;
import com.bravavex.jpdf.operators.LineJoinOperator;
import com.bravavex.jpdf.operators.LineWidthOperator;
import com.bravavex.jpdf.operators.EndPathOperator;
import com.bravavex.jpdf.operators.MiterLimitOperator;
import com.bravavex.jpdf.operators.StrokeOperator;
import com.bravavex.jpdf.operators.RectangleOperator;
import com.bravavex.jpdf.operators.PatternColorOperator;
import com.bravavex.jpdf.operators.ConstantStringOperator;
import com.bravavex.jpdf.operators.TextStateReset;
import com.bravavex.jpdf.operators.ColorSpaceOperator;
import com.bravavex.jpdf.operators.ResourceOperator3;
import com.bravavex.jpdf.operators.ColorSpaceStateOperator;
import com.bravavex.jpdf.operators.TransformOperator;
import com.bravavex.jpdf.operators.MoveToOperator;
import com.bravavex.jpdf.operators.TextFontOperator;
import com.bravavex.jpdf.operators.ColorValuesOperator;
import com.bravavex.jpdf.operators.CurveTo;
import com.bravavex.jpdf.operators.SetFont;
import com.bravavex.jpdf.operators.ClosePath;
import com.bravavex.jpdf.operators.LineTo;
import com.bravavex.jpdf.operators.CurveToFromCurrent;
import com.bravavex.jpdf.operators.SetMatrix;
import com.bravavex.jpdf.operators.FlipYOperator;
import com.bravavex.jpdf.operators.ClipEvenOddOperator;
import com.bravavex.jpdf.operators.ClipNonZeroOperator;
import com.bravavex.jpdf.operators.XObjectOperator;
import com.bravavex.jpdf.operators.ExtGStateOperator;
import com.bravavex.jpdf.operators.ExtendedPatternColorOperator;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.objects.PdfAnnotationStyle;
import com.bravavex.jpdf.objects.FontEntry;
import com.bravavex.jpdf.objects.FontTable;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.Annotation;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfTyped;
import com.bravavex.jpdf.model.shading.CalculatorFunction;
import com.bravavex.jpdf.model.shading.ExponentialFunction;
import com.bravavex.jpdf.model.shading.PostScriptFunction;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.graphic.ImageConvertor;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.DebugLog;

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
import java.util.Locale;

/**
 * Package-private and final; each instance owns one writer until close, after which the writer
 * field is null and a second close returns at once.
 */
final class PdfGraphics2D {
   /**
    * Paint last selected with the stroke flag true; null means nothing is cached, so the next
    * setPaint with that flag always writes.
    */
   private Paint basePaint;
   /**
    * Alpha last written as a graphics-state resource; resetState sets it to 1.0, so fully opaque
    * drawing writes no state at first.
    */
   private float currentAlpha;
   /**
    * Mirror of the stroke attributes last written; setStroke compares each attribute against it
    * separately.
    */
   private BasicStroke currentStroke;
   /**
    * Layer name last opened through setFont; null means none is open and the next non-null name
    * opens one without closing anything first.
    */
   private String currentFontName;
   /**
    * Area last used as the clip; setClip skips work only when the same reference comes back.
    */
   private Area currentClip;
   /**
    * Paint last selected with the stroke flag false, kept apart from basePaint so the two paint
    * slots are cached independently.
    */
   private Paint currentPaint;
   /**
    * Font object last used by drawString, compared by identity, and the resource name it resolved
    * to, so a repeated font skips the lookup.
    */
   private Font currentFont;
   private PdfName currentFontRef;
   private PdfStreamWriter writer;
   private BilevelImagePage document;
   /**
    * Shared default BasicStroke; it is the baseline after every state reset and stands in for any
    * Stroke that is not a BasicStroke.
    */
   public static final BasicStroke defaultStroke = new BasicStroke();
   /**
    * Seventeen entries filled by the static block; entry 16 is the number pattern, entries 0 and 1
    * are passed to DebugLog, and the rest are fragments of the function program built in
    * createShading.
    */
   private static final String[] strings;
   private static final TextStateReset endText = new TextStateReset();
   private static final FlipYOperator beginText = new FlipYOperator();
   private static final StrokeOperator strokeOp = new StrokeOperator();
   private static final CloseFillOperator fillOp = new CloseFillOperator();
   private static final ClipEvenOddOperator windingClip = new ClipEvenOddOperator();
   private static final EndPathOperator noPaintOp = new EndPathOperator();
   private static final ClipNonZeroOperator clipOp = new ClipNonZeroOperator();
   private static final SaveStateOperator saveState = new SaveStateOperator();
   private static final RestoreStateOperator restoreState = new RestoreStateOperator();
   /**
    * Built with US symbols, so every formatted number uses a period as decimal separator whatever
    * the default locale is.
    */
   private static final DecimalFormat numberFormat;

   /**
    * resetState writes nothing, so it can run before the writer is stored; with initGSStack 2 the
    * stream gets two restores followed by one save.
    */
   PdfGraphics2D(PdfStreamWriter pdfConnection, BilevelImagePage document, int initGSStack) throws PdfException, IOException {
      this.currentStroke = defaultStroke;
      this.resetState();
      this.writer = pdfConnection;
      // unwind the given number of saved states before opening a fresh one
      for(int i = 0; i < initGSStack; i++) {
         pdfConnection.writeObject(restoreState);
      }

      // This save is the one close pops, and setClip restores back to it and pushes it again
      // whenever the clip changes.
      pdfConnection.writeObject(saveState);
      this.document = document;
   }

   /**
    * Any failure is printed rather than thrown, and the writer is cleared afterwards in every
    * case, so later calls see a closed object.
    */
   public void close() {
      PdfStreamWriter out = this.writer;
      if (out == null) {
         return;
      }

      try {
         // With a layer open this writes a ConstantStringOperator and then recurses with both
         // names null, which returns; with none open it writes nothing.
         this.setFont(null);
         this.currentFontName = null;
         this.writer.writeObject(restoreState);
         out = this.writer;
         out.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.writer = null;
   }

   /**
    * Scales each 0 to 255 channel into 0 to 1, so red 128 gives about 0.50196; the alpha channel
    * is dropped.
    */
   private double[] colorComponents(Color color) {
      double[] components = new double[]{(double)color.getRed() / 255.0D, (double)color.getGreen() / 255.0D, (double)color.getBlue() / 255.0D};
      return components;
   }

   /**
    * Segment ids follow the PathIterator constants (0 move, 1 line, 2 quadratic, 3 cubic, 4
    * close), and each y becomes pageHeight minus y. The return value counts segments visited, not
    * operators written; an empty iterator returns 0, which drawShape uses to skip the painting
    * operator.
    */
   private int writePath(PathIterator pi, double pageHeight) throws PdfException, IOException {
      boolean lastMove = false;
      int pathState = 0;
      float[] coords = new float[6];
      // Holds the unflipped position of the last move, so it is flipped again when it is reused
      // after a close.
      float[] lastMovePosition = new float[2];

      while (!pi.isDone()) {
         ++pathState;
         int segmentID = pi.currentSegment(coords);
         // after a close, a segment other than a move restarts at the last move point
         if (lastMove) {
            lastMove = false;
            if (segmentID != 0) {
               // With page height 792 and a last move at (10, 20), the synthetic move goes to (10,
               // 772).
               this.writer.writeObject(new MoveToOperator(lastMovePosition[0], pageHeight - lastMovePosition[1]));
            }
         }

         switch(segmentID) {
         case 0:
            // Flip example: y 100 on a 792-high page becomes 692.
            this.writer.writeObject(new MoveToOperator(coords[0], pageHeight - coords[1]));
            lastMovePosition[0] = coords[0];
            lastMovePosition[1] = coords[1];
            break;
         case 1:
            this.writer.writeObject(new LineTo(coords[0], pageHeight - coords[1]));
            break;
         case 2:
            // A quadratic segment fills only coords 0 to 3 (control point and end point), and both
            // are flipped before they are handed to CurveToFromCurrent.
            this.writer.writeObject(new CurveToFromCurrent(coords[0], pageHeight - coords[1], coords[2], pageHeight - coords[3]));
            break;
         case 3:
            this.writer.writeObject(new CurveTo(coords[0], pageHeight - coords[1], coords[2], pageHeight - coords[3], coords[4], pageHeight - coords[5]));
            break;
         case 4:
            this.writer.writeObject(new ClosePath());
            lastMove = true;
         }

         pi.next();
      }

      return pathState;
   }

   /**
    * A null transform draws nothing. The caller's xform is changed in place: it is translated by
    * the image height and then scaled by the image size, so the unit square the image XObject
    * fills covers the image's pixel rectangle.
    */
   public void drawImage(PdfGraphics graphics, Image img, Image imgMask, AffineTransform xform, Color bgcolor, ImageObserver obs) {
      if (xform == null) {
         return;
      }

      xform.translate(0.0D, (double)img.getHeight(obs));
      xform.scale((double)img.getWidth(obs), (double)img.getHeight(obs));

      try {
         AffineTransform tx = this.flipTransform(graphics);
         tx.concatenate(graphics.transform);
         tx.concatenate(xform);
         // Full chain is page flip, graphics transform, xform, then a y mirror. For a 100x50 image
         // and an identity xform, unit point (x, y) lands at (100x, 50 - 50y) in Java2D space, so
         // unit y 0 sits on the bottom edge, before the page flip.
         tx.concatenate(AffineTransform.getScaleInstance(1.0D, -1.0D));
         // Registers the image and its optional mask and returns the resource name drawn below.
         PdfName ref = this.document.buildPageFromImages(img, imgMask);
         // Layer, clip and alpha are settled before the local save, because setClip may restore
         // and re-save the outer state; inside the save only the matrix and the XObject are
         // written.
         this.setFont(graphics.layer);
         this.setClip(graphics.clipArea, graphics.pageContext.getPageFormat());
         this.setAlpha(graphics.composite.getAlpha());
         this.writer.writeObject(saveState);
         this.writer.writeObject(new SetMatrix(tx));
         this.writer.writeObject(new XObjectOperator(ref));
         this.writer.writeObject(restoreState);
      } catch (Exception e) {
         e.printStackTrace();
         throw new IllegalArgumentException(e.toString());
      }
   }

   /**
    * Maps Java2D's downward y to PDF's upward y: (x, y) becomes (x, h - y), so with h 792 the top
    * edge y 0 goes to 792.
    */
   private AffineTransform flipTransform(PdfGraphics graphics) throws PdfException, IOException {
      AffineTransform tx = new AffineTransform(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, graphics.pageContext.getPageFormat().getHeight());
      return tx;
   }

   /**
    * Returns early only when the same Area reference (or null twice) comes back; a different Area
    * with equal geometry still rewrites the clip.
    */
   private void setClip(Area area, PageFormat pageFormat) throws PdfException, IOException {
      if (area == this.currentClip && (area == null || area.equals(this.currentClip))) {
         return;
      }

      // Restore then save drops back to the constructor's state, losing the old clip along with
      // any colour, alpha and stroke written since, so resetState clears those caches and forces
      // them to be written again.
      this.writer.writeObject(restoreState);
      this.writer.writeObject(saveState);
      this.resetState();

      if (area != null) {
         if (area.isEmpty()) {
            // An empty Area becomes a clip rectangle at the origin with the imageable width and
            // height, and no y flip is applied.
            this.writer.writeObject(new RectangleOperator(0.0F, 0.0F, (float)pageFormat.getImageableWidth(), (float)pageFormat.getImageableHeight()));
            this.writer.writeObject(clipOp);
            this.writer.writeObject(noPaintOp);
            this.currentClip = area;
            return;
         }

         // The Area is iterated without a transform, so its coordinates are used as they stand and
         // only y-flipped.
         PathIterator pi = area.getPathIterator((AffineTransform)null);
         this.writePath(pi, pageFormat.getHeight());
         // Winding rule 0 is PathIterator.WIND_EVEN_ODD and selects the even-odd clip operator;
         // the non-zero rule selects clipOp.
         if (pi.getWindingRule() == 0) {
            this.writer.writeObject(windingClip);
         } else {
            this.writer.writeObject(clipOp);
         }

         // Ends the path without painting it, so the clip takes effect without drawing its
         // outline.
         this.writer.writeObject(noPaintOp);
      }

      this.currentClip = area;
   }

   /**
    * The stroke flag selects which cache slot is compared and updated. An equal cached paint only
    * refreshes opacity, since the composite may have changed; otherwise the paint is recorded and
    * handled as a Color, GradientPaint or TexturePaint, or rasterised.
    */
   private void setPaint(boolean stroke, PdfGraphics graphics) throws PdfException, IOException {
      Paint paint = graphics.paint;
      AlphaComposite composite = graphics.composite;
      Paint currentFillPaint = this.currentPaint;
      if (stroke) {
         currentFillPaint = this.basePaint;
      }

      if (currentFillPaint != null && currentFillPaint.equals(paint)) {
         this.setOpacity(paint, composite);
         return;
      }

      // The cache is updated before anything is written, so if a later write throws, the cache
      // already holds the new paint.
      if (stroke) {
         this.basePaint = paint;
      } else {
         this.currentPaint = paint;
      }

      // With the flag true the colour goes out as a SetFont operator, otherwise as a
      // ColorValuesOperator, after opacity is set from the colour's own alpha.
      if (paint instanceof Color) {
         this.setOpacity(paint, composite);
         if (stroke) {
            this.writer.writeObject(new SetFont((Color)paint));
            return;
         }

         this.writer.writeObject(new ColorValuesOperator((Color)paint));
         return;
      }

      if (paint instanceof GradientPaint) {
         GradientPaint gp = (GradientPaint)paint;
         // Alpha is the mean of the two end alphas: 255 and 0 give (255 + 0) / 255 / 2 = 0.5,
         // which is logged as not opaque and then multiplied by the composite, so 0.8 gives 0.4.
         float alpha = (float)(gp.getColor1().getAlpha() + gp.getColor2().getAlpha()) / 255.0F / 2.0F;
         if (alpha != 1.0F) {
            DebugLog.error(strings[0], strings[1]);
         }

         if (composite != null) {
            alpha *= composite.getAlpha();
         }

         this.setAlpha(alpha);
         this.writeGradient(stroke, graphics, gp);
         return;
      }

      if (paint instanceof TexturePaint) {
         TexturePaint tp = (TexturePaint)paint;
         // Only the composite sets a texture's alpha; any transparency in the texture image itself
         // is not considered here.
         float alpha = 1.0F;
         if (composite != null) {
            alpha *= composite.getAlpha();
         }

         this.setAlpha(alpha);
         this.writeTexturePaint(stroke, tp, graphics);
         return;
      }

      // Type 6 is BufferedImage.TYPE_4BYTE_ABGR and 5 is TYPE_3BYTE_BGR; a transparency of 1 is
      // Transparency.OPAQUE, so opaque paints get an image without alpha.
      int imgType = 6;
      int transparency = paint.getTransparency();
      if (transparency == 1) {
         imgType = 5;
      }

      // The raster is the page size truncated to whole pixels, so a 612 by 792 point page gives a
      // 612 by 792 image.
      BufferedImage image = new BufferedImage((int)graphics.pageContext.getPageFormat().getWidth(), (int)graphics.pageContext.getPageFormat().getHeight(), imgType);
      Graphics2D g2 = (Graphics2D)image.getGraphics();
      g2.transform(graphics.transform);
      Shape rect = new Rectangle2D.Double(0.0D, 0.0D, (double)image.getWidth(), (double)image.getHeight());

      try {
         // Mapping the image rectangle back through the inverse gives a user-space shape that
         // covers every pixel once g2's transform is applied; if the transform cannot be inverted,
         // the trace is printed and the untransformed rectangle is filled.
         AffineTransform temp = graphics.transform.createInverse();
         rect = temp.createTransformedShape(rect);
      } catch (NoninvertibleTransformException e) {
         e.printStackTrace();
      }

      g2.setPaint(paint);
      g2.fill(rect);
      // The anchor rectangle equals the pixel size, so writeTexturePaint scales each image pixel
      // to one unit before the graphics transform.
      this.writeTexturePaint(stroke, new TexturePaint(image, new Rectangle2D.Double(0.0D, 0.0D, (double)image.getWidth(), (double)image.getHeight())), graphics);
   }

   /**
    * The gradient points are run through the graphics transform, and a shading object, a function
    * and a pattern object are assembled, registered on the document and linked. The pattern is
    * then selected through drawImageRef as fill or stroke colour.
    */
   private void writeGradient(boolean stroke, PdfGraphics graphics, GradientPaint paint) throws PdfException, IOException {
      PdfPage2 styleRef = new PdfPage2(2);
      Point2D start = paint.getPoint1();
      Point2D end = paint.getPoint2();
      graphics.transform.transform(start, start);
      graphics.transform.transform(end, end);
      Annotation canvas = new Annotation();
      canvas.setTarget(PdfNames.DEVICE_RGB);
      PdfArray vertices;
      CalculatorFunction function;
      // The cyclic branch gives createShading the whole page as domain and does not use the
      // transformed start and end; createShading reads the paint's own points.
      if (paint.isCyclic()) {
         canvas.setRotation(1);
         vertices = new PdfArray(4);
         vertices.add(new PdfNumber(0));
         vertices.add(new PdfNumber(0));
         vertices.add(new PdfNumber(graphics.pageContext.getPageFormat().getWidth()));
         vertices.add(new PdfNumber(graphics.pageContext.getPageFormat().getHeight()));
         canvas.setMatrix(vertices);
         vertices = new PdfArray(4);
         vertices.add(new PdfNumber(0));
         vertices.add(new PdfNumber(graphics.pageContext.getPageFormat().getWidth()));
         vertices.add(new PdfNumber(0));
         vertices.add(new PdfNumber(graphics.pageContext.getPageFormat().getHeight()));
         function = this.createShading(paint, vertices, this.document.getDocument().getSettings().isCompressed());
      } else {
         canvas.setRotation(2);
         PdfArray dashes = new PdfArray(2);
         dashes.add(new PdfBoolean(true));
         dashes.add(new PdfBoolean(true));
         canvas.setDashes(dashes);
         vertices = new PdfArray(4);
         vertices.add(new PdfNumber(start.getX()));
         // Start and end are stored y-flipped: a start at (0, 100) on a 792 page becomes (0, 692).
         vertices.add(new PdfNumber(graphics.pageContext.getPageFormat().getHeight() - start.getY()));
         vertices.add(new PdfNumber(end.getX()));
         vertices.add(new PdfNumber(graphics.pageContext.getPageFormat().getHeight() - end.getY()));
         canvas.setRects(vertices);
         function = this.createAxialFunction(paint);
      }

      // All three objects are added to the document before they are linked, and addFont then
      // returns the page resource name that drawImageRef selects.
      PdfDocument2 doc = this.document.getDocument();
      doc.addObject(function);
      doc.addObject(canvas);
      doc.addObject(styleRef);
      canvas.setDecoration(function);
      styleRef.setStroke(canvas);
      PdfName styleName = this.document.addFont(styleRef);
      this.drawImageRef(stroke, styleName);
   }

   /**
    * Holds at most one open layer. From none to "A" writes one ExtGStateOperator; from "A" to "A"
    * writes nothing; from "A" to "B" writes a ConstantStringOperator and then, by recursion, an
    * ExtGStateOperator for "B"; from "A" to null writes only the ConstantStringOperator.
    */
   private void setFont(String fontName) throws PdfException, IOException {
      String lastFontName = this.currentFontName;
      if (lastFontName == null) {
         if (fontName == null) {
            return;
         }

         this.writer.writeObject(new ExtGStateOperator(PdfNames.OC, this.loadFontRef(fontName)));
         this.currentFontName = fontName;
         return;
      }

      if (fontName != null && fontName.equals(this.currentFontName)) {
         return;
      }

      this.writer.writeObject(new ConstantStringOperator());
      this.currentFontName = null;
      this.setFont(fontName);
   }

   /**
    * Both branches first select the PATTERN colour space and then the named pattern, using the
    * stroke-flag-true operator pair or the other pair.
    */
   private void drawImageRef(boolean stroke, PdfName styleRef) throws PdfException, IOException {
      if (stroke) {
         this.writer.writeObject(new ColorSpaceStateOperator(PdfNames.PATTERN));
         this.writer.writeObject(new PatternColorOperator(styleRef));
         return;
      }

      this.writer.writeObject(new ColorSpaceOperator(PdfNames.PATTERN));
      this.writer.writeObject(new ExtendedPatternColorOperator(styleRef));
   }

   /**
    * Clip must be settled before paint and stroke, because a clip change restores the state and
    * resets the caches; setting the paint first would let that restore silently discard it.
    */
   public void drawShape(PdfGraphics graphics, boolean stroke, Shape shape) throws PdfException, IOException {
      this.setFont(graphics.layer);
      this.setClip(graphics.clipArea, graphics.pageContext.getPageFormat());
      this.setPaint(stroke, graphics);
      this.setStroke(stroke, graphics);
      // The shape is iterated through a copy of the graphics transform, so the path reaches
      // writePath already in device space and is only y-flipped there.
      PathIterator pi = shape.getPathIterator(new AffineTransform(graphics.transform));
      int pathState = this.writePath(pi, graphics.pageContext.getPageFormat().getHeight());
      // For an empty shape nothing is painted, though layer, clip, paint and stroke operators may
      // already have been written.
      if (pathState <= 0) {
         return;
      }

      this.writer.writeObject(stroke ? fillOp : strokeOp);
   }

   public void drawString(PdfGraphics graphics, float dx, float dy, String text) throws PdfException, IOException {
      this.setFont(graphics.layer);
      this.setClip(graphics.clipArea, graphics.pageContext.getPageFormat());
      this.setPaint(true, graphics);
      PdfName fontRef = null;
      // Font objects are compared by identity; a miss tries the graphics' own resource map first
      // and then resolves the registry's entry for the font, and both results are cached.
      if (this.currentFont != graphics.font) {
         if (graphics.fontResources != null) {
            fontRef = (PdfName)graphics.fontResources.get(graphics.font);
         }

         if (fontRef == null) {
            fontRef = graphics.resolveFont(FontRegistry.getInstance().lookup(graphics.font));
         }

         this.currentFontRef = fontRef;
         this.currentFont = graphics.font;
      } else {
         fontRef = this.currentFontRef;
      }

      // For an identity transform with dx 10 and dy 20 on a 792 page, the text origin maps to (10,
      // 772); the final y mirror keeps glyphs upright after the page flip.
      this.writer.writeObject(beginText);
      this.writer.writeObject(new TextFontOperator(fontRef, graphics.font.getSize2D()));
      AffineTransform tx = this.flipTransform(graphics);
      AffineTransform tr = graphics.getTransform();
      // The offset is applied before the font's own transform, so a rotated or sheared font turns
      // about the string's start point.
      tr.translate((double)dx, (double)dy);
      tr.concatenate(graphics.font.getTransform());
      tx.concatenate(tr);
      tx.scale(1.0D, -1.0D);
      this.writer.writeObject(new TransformOperator(tx));
      this.writer.writeObject(new ResourceOperator3(new PdfString(text)));
      this.writer.writeObject(endText);
   }

   /**
    * Any Stroke that is not a BasicStroke is treated as the default. Each attribute is compared
    * with the cached stroke and only changed ones are written; note that the width goes out
    * through MiterLimitOperator and the miter limit through LineWidthOperator.
    */
   private void setStroke(boolean stroke, PdfGraphics graphics) throws PdfException, IOException {
      Stroke s = graphics.stroke;
      BasicStroke bs = s instanceof BasicStroke ? (BasicStroke)graphics.stroke : defaultStroke;
      boolean set = false;
      float width = bs.getLineWidth();
      if (width != this.currentStroke.getLineWidth()) {
         this.writer.writeObject(new MiterLimitOperator(width));
         set = true;
      }

      int cap = bs.getEndCap();
      if (cap != this.currentStroke.getEndCap()) {
         set = true;
         // BasicStroke caps are 0 butt, 1 round and 2 square; 0 and 2 pass through and every other
         // value writes 1. Joins below use the same pattern for miter 0, round 1 and bevel 2.
         switch(cap) {
         case 0:
            this.writer.writeObject(new LineCapOperator(0));
            break;
         case 2:
            this.writer.writeObject(new LineCapOperator(2));
            break;
         default:
            this.writer.writeObject(new LineCapOperator(1));
         }
      }

      int join = bs.getLineJoin();
      if (join != this.currentStroke.getLineJoin()) {
         set = true;
         switch(join) {
         case 0:
            this.writer.writeObject(new LineJoinOperator(0));
            break;
         case 2:
            this.writer.writeObject(new LineJoinOperator(2));
            break;
         default:
            this.writer.writeObject(new LineJoinOperator(1));
         }
      }

      float miterLimit = bs.getMiterLimit();
      if (miterLimit != this.currentStroke.getMiterLimit()) {
         set = true;
         // The limit is truncated to an int, so 10.0 gives 10 and 1.5 gives 1, and a zero limit
         // writes 1.
         if (miterLimit != 0.0F) {
            this.writer.writeObject(new LineWidthOperator((int)miterLimit));
         } else {
            this.writer.writeObject(new LineWidthOperator(1));
         }
      }

      float[] dash = bs.getDashArray();
      float phase = bs.getDashPhase();
      // The arrays are compared only when the phases match; Arrays.equals treats two null arrays
      // as equal, so two solid strokes compare equal, and the phase is written truncated to an
      // int.
      boolean testValue = phase != this.currentStroke.getDashPhase();
      if (!testValue) {
         float[] current = this.currentStroke.getDashArray();
         testValue |= !Arrays.equals(dash, current);
      }

      if (testValue) {
         set = true;
         this.writer.writeObject(new DashOperator(dash, (int)phase));
      }

      // The cache is rebuilt only when something was written, from the same values, so the next
      // comparison matches what the stream now holds.
      if (set) {
         this.currentStroke = new BasicStroke(width, cap, join, miterLimit, dash, phase);
      }

   }

   /**
    * A linear function, exponent 1 over the domain 0 to 1, that runs from the first gradient
    * colour to the second.
    */
   private ExponentialFunction createAxialFunction(GradientPaint paint) throws PdfException, IOException {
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
    * Builds a function program whose domain is the given box and whose output is three components
    * each in 0 to 1. Numbers are taken from the paint: the angle in degrees, rho, the distance and
    * twice it, and for each component the difference and the start value. These are interleaved
    * with the stored fragments and closed with a brace.
    */
   private PostScriptFunction createShading(GradientPaint paint, PdfArray box, boolean compressed) throws PdfException, IOException {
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
      // When the document is compressed, the function's dictionary gets a FlateDecode filter
      // entry.
      if (compressed) {
         function.put(PdfNames.FILTER, PdfNames.FLATE_DECODE);
      }

      double[] c1 = this.colorComponents(paint.getColor1());
      double[] c2 = this.colorComponents(paint.getColor2());
      Point2D p1 = paint.getPoint1();
      Point2D p2 = paint.getPoint2();
      double distance = p1.distance(p2);
      double theta = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
      // Rho projects p1 onto the gradient direction: for p1 (30, 40) and p2 (130, 40), theta is 0,
      // degrees 0, rho 30 and distance 100.
      double rho = p1.getX() * Math.cos(theta) + p1.getY() * Math.sin(theta);
      double degrees = Math.toDegrees(theta);
      ByteArrayBuilder out = new ByteArrayBuilder();
      out.appendString(strings[4]);
      out.appendString(numberFormat.format(degrees)).appendString(strings[6]);
      out.appendString(numberFormat.format(degrees)).appendString(strings[14]);
      out.appendString(numberFormat.format(rho)).appendString(strings[5]);
      out.appendString(strings[13]).appendString(numberFormat.format(2.0D * distance)).appendString(strings[8]);
      out.appendString(numberFormat.format(2.0D * distance)).appendString(strings[11]);
      out.appendString(strings[13]).appendString(numberFormat.format(distance)).appendString(strings[9]).appendString(numberFormat.format(2.0D * distance));
      out.appendString(strings[3]);
      out.appendString(numberFormat.format(distance)).appendString(strings[10]);
      out.appendString(strings[13]);
      // For a black-to-white gradient each component writes difference 1 and start 0; red to blue
      // writes -1 and 1 for red, and 1 and 0 for blue.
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
    * Creates a pattern object whose cell is the image's pixel size and whose matrix is page flip,
    * graphics transform, then scale by anchor size over pixel size with y mirrored. A 20x20 anchor
    * over a 10x10 image scales by (2, -2); the anchor's x and y do not enter the matrix.
    */
   private void writeTexturePaint(boolean stroke, TexturePaint paint, PdfGraphics graphics) throws PdfException, IOException {
      BufferedImage buffer = paint.getImage();
      PdfPage2 styleRef = new PdfPage2(1);
      this.document.getDocument().addObject(styleRef);
      styleRef.setRotation(1);
      styleRef.setPageCount(PdfPage2.initCount);
      styleRef.initialize();
      int width = buffer.getWidth();
      int height = buffer.getHeight();
      styleRef.setLineWidth((float)width);
      styleRef.setOpacity((float)height);
      styleRef.setClipPath(new PdfRectangle(0, 0, width, height));
      BilevelImagePage ctx = new BilevelImagePage();
      styleRef.setFontResources(ctx);
      AffineTransform tx = this.flipTransform(graphics);
      tx.concatenate(graphics.transform);
      RectangularShape rect = paint.getAnchorRect();
      tx.scale(rect.getWidth() / (double)width, -rect.getHeight() / (double)height);
      styleRef.setTransform(tx);
      AbstractImage img = ImageConvertor.getInstance().loadImage(buffer);
      PdfCanvas docImg = new PdfCanvas();
      this.document.getDocument().addObject(docImg);
      docImg.setImage(img);
      // The image is registered in the pattern's own resource holder, not the page's, so its name
      // resolves inside the pattern stream written next.
      PdfName ref = ctx.addPage((PdfTyped)docImg);
      PdfStreamWriter os = styleRef.getPageSize();
      os.writeObject(saveState);
      // The image XObject fills a unit square, so this matrix stretches it to width by height
      // units, exactly one cell.
      os.writeObject(new SetMatrix((float)width, 0.0F, 0.0F, (float)height, 0.0F, 0.0F));
      os.writeObject(new XObjectOperator(ref));
      os.writeObject(restoreState);
      // The pattern stream is closed before the pattern is registered on the page.
      os.close();
      PdfName styleName = this.document.addFont(styleRef);
      this.drawImageRef(stroke, styleName);
   }

   /**
    * Alphas are compared exactly, and each change adds a new graphics-state object even if the
    * same alpha was used earlier; switching 0.5, 1.0, 0.5 creates three. Before the first one, the
    * catalog's setFontSizeIfLarger is called with 1.4.
    */
   private void setAlpha(float alpha) throws PdfException, IOException {
      if (alpha != this.currentAlpha) {
         this.document.getDocument().getTrailer().getPage().setFontSizeIfLarger(1.4F);
         PdfAnnotationStyle style = new PdfAnnotationStyle();
         style.clear();
         style.setBorderWidth(alpha);
         style.setAppearance(PdfNames.NORMAL);
         PdfName ref = this.document.addContent(style);
         this.writer.writeObject(new GraphicsStateOperator(ref));
         this.currentAlpha = alpha;
      }

   }

   /**
    * Colour alpha over 255 times the composite alpha: alpha 128 with composite 0.5 gives about
    * 0.251; non-Color paints start from 1.
    */
   private void setOpacity(Paint paint, AlphaComposite composite) throws PdfException, IOException {
      float alpha = 1.0F;
      if (paint != null && paint instanceof Color) {
         alpha = ((Color)paint).getAlpha() / 255.0F;
      }

      if (composite != null) {
         alpha *= composite.getAlpha();
      }

      this.setAlpha(alpha);
   }

   /**
    * The catalog's font table is created on first use, so later lookups share one table.
    */
   private FontEntry getFont(String font) throws PdfException, IOException {
      PdfCatalog page = this.document.getDocument().getTrailer().getPage();
      FontTable fontTable = page.getFontTable();
      if (fontTable == null) {
         fontTable = new FontTable();
         page.setFontTable(fontTable);
      }

      return fontTable.getEntry(font);
   }

   /**
    * Turns the table entry for a name into a resource name on this page, used by setFont.
    */
   private PdfName loadFontRef(String name) throws PdfException, IOException {
      FontEntry fontID = this.getFont(name);
      return this.document.addFontEntry(fontID);
   }

   /**
    * Clip, layer name and font cache are left untouched; only the state that a restore to the
    * outer save discards is cleared.
    */
   private void resetState() {
      this.currentAlpha = 1.0F;
      this.basePaint = null;
      this.currentPaint = null;
      this.currentStroke = defaultStroke;
   }

   /**
    * Passes the element straight to the writer without updating any cache, so an element that
    * changes colour, stroke or clip leaves the caches describing the wrong state.
    */
   public void write(PdfElement element) throws PdfException, IOException {
      this.writer.writeObject(element);
   }

   /**
    * Writes the text as one raw line, with the same cache caveat as write.
    */
   public void writeRaw(String op) throws IOException {
      this.writer.writeLine(op);
   }

   static {
      // Each of the 17 entries is built the same way: every char is XORed with a key picked by its
      // position modulo 5 from a fixed cycle of five keys, and the result is interned.
      String[] decoded = new String[17];
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         // Position 7 gives 7 % 5 = 2 and so takes the third key; positions 0, 5, 10 and so on
         // share the first.
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      // Interning makes equal strings share one instance.
      decoded[0] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[1] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[2] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[3] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[4] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[5] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[6] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[7] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[8] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[9] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[10] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[11] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[12] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      // Entry 13 is used three times in createShading, each time before a group of numbers.
      decoded[13] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[14] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      // Entry 15 separates each colour component's difference from its start value in
      // createShading.
      decoded[15] = (new String(chars)).intern();
      chars = "".toCharArray();
      length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 26;
            break;
         case 1:
            key = 100;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 119;
         }

         c = (char)(c ^ key);
         chars[i] = c;
      }

      decoded[16] = (new String(chars)).intern();
      // The table is published only after all 17 entries are filled, and the number format below
      // reads entry 16 from it.
      strings = decoded;
      // The pattern comes from entry 16, and the US symbols give every number in the shading
      // program a period as decimal separator.
      numberFormat = new DecimalFormat(strings[16], new DecimalFormatSymbols(Locale.US));
   }
}
