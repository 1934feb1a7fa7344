/*
 * Declares, without implementing, a Graphics2D extension whose drawing, image, path, clip and
 * transform operations take float coordinates. It also declares methods that lay out a named form
 * field inside a rectangle and return it as a typed field object. The static enabled flag is the
 * only state; Page, PrintJob and ViewSettings read it to decide whether to run their null checks
 * and class loading. Page.getGraphics obtains an instance from a PdfPage.
 */
package com.bravavex.jpdf.print;

import com.bravavex.jpdf.Annotations;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation2.CheckBoxField;
import com.bravavex.jpdf.annotation2.ComboField;
import com.bravavex.jpdf.annotation2.FormField;
import com.bravavex.jpdf.annotation2.PdfSignature;
import com.bravavex.jpdf.annotation2.PushButtonField;
import com.bravavex.jpdf.annotation2.RadioButtonField;
import com.bravavex.jpdf.annotation2.TextField;
import com.bravavex.jpdf.form.PdfWrapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.io.IOException;

/**
 * Graphics context for drawing the content of a PDF page.
 */
public abstract class PrintGraphics
                extends Graphics2D
{

  /**
   * Public and mutable; it is false by default, which keeps the null checks in PrintJob and
   * ViewSettings and the class loading in Page active.
   */
  public static boolean enabled = false;

  /**
   * Takes only bounds, with no start or extent angles as Graphics.drawArc has.
   */
  public abstract void drawFloatArc(float x, float y, float width, float height);

  public abstract void drawBufferedImage(final BufferedImage image,
                                         final BufferedImageOp filter,
                                         final float x,
                                         final float y);

  /**
   * The drawImage variants below mirror Graphics.drawImage overloads with float coordinates and
   * keep their boolean result and ImageObserver argument.
   */
  public abstract boolean drawImageAt(final Image image,
                                      final float x,
                                      final float y,
                                      final ImageObserver observer);

  public abstract boolean drawImageSized(final Image image,
                                         final float x,
                                         final float y,
                                         final float width,
                                         final float height,
                                         final ImageObserver observer);

  public abstract boolean drawImageWithBackground(final Image image,
                                                  final float x,
                                                  final float y,
                                                  final Color background,
                                                  final ImageObserver observer);

  public abstract boolean drawImageScaledColored(final Image image,
                                                 final float x,
                                                 final float y,
                                                 final float width,
                                                 final float height,
                                                 final Color background,
                                                 final ImageObserver observer);
  /**
   * Both rectangles are given as position and size, not as the corner pairs Graphics.drawImage
   * uses for its source and destination.
   */
  public abstract boolean drawImageCropped(final Image image,
                                           final float x0,
                                           final float y0,
                                           final float width0,
                                           final float height0,
                                           final float x1,
                                           final float y1,
                                           final float width1,
                                           final float height1,
                                           final ImageObserver observer);

  /**
   * Declared apart from outlineFloatRect and fillFloatRect; how the three differ is left to each
   * subclass.
   */
  public abstract void drawFloatRect(float x, float y, float width, float height);

  public abstract boolean drawImageCroppedColored(final Image image,
                                                  final float x0,
                                                  final float y0,
                                                  final float width0,
                                                  final float height0,
                                                  final float x1,
                                                  final float y1,
                                                  final float width1,
                                                  final float height1,
                                                  final Color background,
                                                  final ImageObserver observer);

  public abstract void outlineFloatRect(float x, float y, float width, float height);

  public abstract void fillFloatRect(float x, float y, float width, float height);

  public abstract void drawFloatOval(float x, float y, float width, float height);

  /**
   * Points come as parallel x and y arrays, with nPoints giving how many pairs to use, as in
   * Graphics.drawPolyline.
   */
  public abstract void drawFloatPolyline(float[] xPoints, float[] yPoints, int nPoints);

  public abstract void fillFloatPolygon(float[] xPoints, float[] yPoints, int nPoints);

  /**
   * Among the drawing methods, only this one declares JpdfException and IOException.
   */
  public abstract void fillRectangleWithStyle(Rectangle2D rectangle, PdfWrapper wrapper)
      throws JpdfException, IOException; 

  /**
   * Takes six floats like cubicFloatTo: three x,y pairs.
   */
  public abstract void quadFloatTo(float x1, float y1, float x2, float y2, float x3, float y3);

  public abstract void cubicFloatTo(float x1, float y1, float x2, float y2, float x3, float y3);

  public abstract void clipFloatRect(float x, float y, float width, float height);

  public abstract void drawFloatPolygon(float[] xPoints, float[] yPoints, int nPoints);

  public abstract void fillFloatEllipse(float x, float y, float width, float height);

  /**
   * Takes no arc width or height, unlike Graphics.fillRoundRect.
   */
  public abstract void fillFloatRoundRect(float x, float y, float width, float height);

  /**
   * Matrix values follow the order of the six-argument AffineTransform constructor: m00, m10, m01,
   * m11, m02, m12.
   */
  public abstract void setFloatTransform(float m00, float m10, float m01, float m11, float m02, float m12);

  /**
   * Takes the same six values in the same order as setFloatTransform.
   */
  public abstract void transformMatrix(float m00, float m10, float m01, float m11, float m02, float m12);

  /**
   * Each layout method takes a field name and a rectangle; the return type, not the method name,
   * shows which field kind comes back, such as FormField here or ComboField from layoutParagraphs.
   */
  public abstract FormField layoutFrame(final String name, final Rectangle2D rectangle)
      throws JpdfException, IOException;

  public abstract Annotations getAnnotations();

  public abstract ComboField layoutParagraphs(final String name, final Rectangle2D rectangle)
      throws JpdfException, IOException;

  public abstract TextField layoutBlock(final String name, final Rectangle2D rectangle)
      throws JpdfException, IOException;

  public abstract CheckBoxField layoutChars(final String name, final Rectangle2D rectangle)
      throws JpdfException, IOException;

  public abstract PdfSignature layoutLines(final String name, final Rectangle2D rectangle)
      throws JpdfException, IOException;

  public abstract PushButtonField layoutWords(final String name, final Rectangle2D rectangle)
      throws JpdfException, IOException;

  public abstract RadioButtonField layoutColumn(final String name, final Rectangle2D rectangle)
      throws JpdfException, IOException;

  /**
   * Takes only a string, with no position as Graphics2D.drawString has, and may throw checked
   * exceptions.
   */
  public abstract void showText(final String jText)
      throws IOException, JpdfException;

}
