/*
 * Reads and writes a PDF border-style dictionary, with an integer width under W, a style name
 * under S and a dash array under D, and paints annotation borders from it with Java2D. The style
 * name is mapped to a code from 0 to 4 by getStyle, and setStyle writes it back. drawBorder reads
 * the width and style, fills the background, and then strokes or fills the border for that code.
 * getInnerBounds uses the same width and style to report the area left inside the painted border.
 * Most branches test PdfOptions.strictMode, and the mappings described below are the ones taken
 * when that flag is off.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.events.ErrorEvent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/**
 * Border-style dictionary. getWidth and getStyle feed both drawBorder and getInnerBounds, so
 * changing a default in either getter moves both the painting and the inner area.
 */
public class AnnotationBorder
   extends PdfDictionary2 {

  /**
   * Shape selector for drawBorder. Any value other than ELLIPSE is painted as a rectangle.
   */
  public static final int RECTANGLE = 0;

  /**
   * Shape selector that makes drawBorder fill and outline an ellipse inscribed in the bounds.
   */
  public static final int ELLIPSE = 1;

  /**
   * Message texts filled by the static block. Slots 0 and 1 are used by the unknown-style report
   * in getStyle, slots 2 and 3 by the log in drawBorder's default branch, and slot 4 by the
   * exception in setStyle.
   */
  private static final String[] strings = new String[5];

  // decodes the message strings used for warnings and exceptions
  static {
    String s;
    char[] chars;
    int key;

    chars = "".toCharArray();
    // Each character is XORed with a key chosen by its index modulo five, cycling through five
    // fixed keys, and the result is interned. The four blocks that follow repeat this pass for the
    // other slots.
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    s = new String(chars).intern();
    strings[0] = s;

    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    s = new String(chars).intern();
    strings[1] = s;

    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    s = new String(chars).intern();
    strings[2] = s;

    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    s = new String(chars).intern();
    strings[3] = s;

    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 38;
          break;
        default:
          key = 61;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    s = new String(chars).intern();
    strings[4] = s;
  }

  public AnnotationBorder() {
  }

  /**
   * Delegates to the superclass copy constructor, which copy() relies on to produce a new instance
   * of this type.
   */
  public AnnotationBorder(final AnnotationBorder other) {
    super(other);
  }

  /**
   * When strict mode is off, the result is true exactly when the object's type code equals the 275
   * that getTypeCode reports for this class.
   */
  public static final boolean isBorderAnnotation(final PdfObject object) {
    int typeCode = object.getTypeCode();
    if (!PdfOptions.strictMode) {
      typeCode = typeCode == 275 ? 1 : 0;
    }
    return (typeCode & 1) != 0;
  }

  public PdfObject copy() {
    return new AnnotationBorder(this);
  }

  public PdfArray getDashPattern()
                              throws PdfException,
                                     IOException {
    // The cast assumes D, if present, holds an array. A missing entry returns null, which
    // drawBorder's dashed branch replaces with a default pattern.
    return (PdfArray)get(PdfNames.D);
  }

  /**
   * Returns the border style: 0 solid, 1 beveled, 2 dashed, 3 inset, 4 underline.
   */
  public int getStyle()
                    throws PdfException,
                           IOException {
    final boolean strict = PdfOptions.strictMode;
    final PdfName style = (PdfName)get(PdfNames.S);
    PdfName candidate = style;
    // With strict mode off, a dictionary without S counts as solid (0) and no error is reported.
    if (!strict) {
      if (candidate == null) {
        return 0;
      }
      candidate = PdfNames.S;
    }
    int result = candidate.matches(style) ? 1 : 0;
    if (!strict) {
      if (result != 0) {
        return 0;
      }
      result = PdfNames.B.matches(style) ? 1 : 0;
    }
    if (!strict) {
      if (result != 0) {
        return 1;
      }
      result = PdfNames.D.matches(style) ? 1 : 0;
    }
    if (!strict) {
      if (result != 0) {
        return 2;
      }
      result = PdfNames.I.matches(style) ? 1 : 0;
    }
    if (!strict) {
      if (result != 0) {
        return 3;
      }
      result = PdfNames.U.matches(style) ? 1 : 0;
    }
    if (!strict) {
      if (result != 0) {
        return 4;
      }
      // A name matching none of the five is reported to the owning document as an error event
      // carrying the offending name. The style then falls back to solid (0), so drawing continues.
      getDocument().report(new ErrorEvent(strings[1],
                                  new StringBuffer().append(
                                               strings[0]).
                                    append(style).
                                    toString()));
      result = 0;
    }
    return result;
  }

  public final int getTypeCode() {
    return 275;
  }

  public int getWidth()
                    throws PdfException,
                           IOException {
    final PdfNumber width = (PdfNumber)get(PdfNames.W);
    // A missing W means a width of 1 when strict mode is off. For example, an empty dictionary
    // yields a one-unit solid border.
    if (!PdfOptions.strictMode && width == null) {
      return 1;
    }
    return width.intValue();
  }

  public void setDefaults()
                     throws PdfException,
                            IOException {
    // Writes a one-unit solid border. setStyle(0) stores the name S under the key S.
    setType(PdfNames.Border);
    setWidth(1);
    setStyle(0);
  }

  public void drawBorder(final Graphics2D graphics,
                            final Rectangle2D bounds,
                            final Color borderColor,
                            final Color backgroundColor)
                     throws PdfException,
                            IOException {
    drawBorder(graphics, bounds, borderColor, backgroundColor, RECTANGLE);
  }

  public void drawBorder(final Graphics2D graphics,
                            final Rectangle2D bounds,
                            Color borderColor,
                            final Color backgroundColor,
                            final int shapeType)
                     throws PdfException,
                            IOException {
    final boolean strict = PdfOptions.strictMode;
    // Draws on a copy of the caller's context so that the color and stroke changes below do not
    // leak back. The copy is disposed on both exit paths.
    final Graphics2D g = (Graphics2D)graphics.create();
    final int lineWidth = getWidth();
    Color checkedColor = borderColor;
    // A null border color is replaced by the context's current color. The background fill is then
    // gated on backgroundColor alone.
    if (!strict) {
      if (checkedColor == null) {
        borderColor = g.getColor();
      }
      checkedColor = backgroundColor;
    }
    if (checkedColor != null) {
      g.setColor(backgroundColor);
      final RectangularShape background;
      // The background covers the full bounds, so the border painted afterwards sits on top of it.
      if (shapeType == ELLIPSE) {
        background = new Ellipse2D.Double(bounds.getX(), bounds.getY(),
                                       bounds.getWidth(),
                                       bounds.getHeight());
      } else {
        background = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
                                       bounds.getWidth(),
                                       bounds.getHeight());
      }
      g.fill(background);
    }
    int style = lineWidth;
    if (!strict) {
      // A width of zero or less paints only the background and returns before any border is drawn.
      if (style <= 0) {
        g.dispose();
        return;
      }
      style = getStyle();
    }
    switch (style) {
      case 0: {
        g.setColor(borderColor);
        g.setStroke(new BasicStroke(lineWidth));
        // Java2D centers a stroke on its path, so the outline is inset by half the width to keep
        // the stroke inside the bounds. With bounds (0,0,100,50) and width 2, the path is
        // (1,1,98,48) and the ink spans 0 to 100 by 0 to 50.
        final double x = bounds.getX() + lineWidth / 2.0D;
        final double y = bounds.getY() + lineWidth / 2.0D;
        final double height = bounds.getHeight() - lineWidth;
        final double width = bounds.getWidth() - lineWidth;
        final RectangularShape outline;
        if (shapeType == ELLIPSE && !strict) {
          outline = new Ellipse2D.Double(x, y, width, height);
        } else {
          outline = new Rectangle2D.Double(x, y, width, height);
        }
        g.draw(outline);
        break;
      }
      case 1: {
        // beveled: light upper-left half, darker rotated copy for the lower-right half
        g.setColor(Color.white);
        final GeneralPath path = new GeneralPath();
        // The inner size excludes one width on each side, leaving room for the outer stroke drawn
        // at the end of this case. With bounds (0,0,100,50) and width 2, this gives 96 by 46.
        final double innerHeight = bounds.getHeight() - 2.0D * lineWidth;
        final double innerWidth = bounds.getWidth() - 2.0D * lineWidth;
        // The ellipse variant builds a crescent: an outer arc starting at 225 degrees and sweeping
        // 180 degrees clockwise, a line inward, then an inner arc shrunk by a further width on
        // each side, running back from 45 degrees.
        if (shapeType == ELLIPSE) {
          final double centerX = bounds.getWidth() / 2.0D;
          final double centerY = bounds.getHeight() / 2.0D;
          final double radiusX = innerWidth / 2.0D;
          final double radiusY = innerHeight / 2.0D;
          final double radius = Math.sqrt(Math.pow(radiusY, 2.0D) * Math.pow(radiusY, 2.0D) / (Math.pow(radiusY, 2.0D)
                  * Math.pow(Math.cos(0.7853981633974483D), 2.0D)
                  + Math.pow(radiusX, 2.0D) * Math.pow(Math.sin(0.7853981633974483D), 2.0D)));
          path.moveTo((float)(centerX - radius * Math.cos(0.7853981633974483D)),
                  (float)(centerY + radius * Math.sin(0.7853981633974483D)));
          path.append(new Arc2D.Double(centerX - radiusX, centerY - radiusY, 2.0D * radiusX, 2.0D * radiusY, 225.0D, -180.0D, 0), true);
          final double innerRadiusX = (innerWidth - 2.0F * lineWidth) / 2.0D;
          final double innerRadiusY = (innerHeight - 2.0F * lineWidth) / 2.0D;
          final double innerRadius = Math.sqrt(Math.pow(innerRadiusY, 2.0D) * Math.pow(innerRadiusY, 2.0D) / (Math.pow(innerRadiusY, 2.0D)
                  * Math.pow(Math.cos(0.7853981633974483D), 2.0D)
                  + Math.pow(innerRadiusX, 2.0D) * Math.pow(Math.sin(0.7853981633974483D), 2.0D)));
          path.lineTo((float)(centerX + innerRadius * Math.cos(0.7853981633974483D)),
                  (float)(centerY - innerRadius * Math.sin(0.7853981633974483D)));
          path.append(new Arc2D.Double(centerX - innerRadiusX, centerY - innerRadiusY, 2.0D * innerRadiusX, 2.0D * innerRadiusY, 45.0D, 180.0D, 0), true);
        }
        // Traces an L-shaped strip one width thick along the left and top edges. With bounds
        // (0,0,100,50) and width 2, the points are (2,48), (2,2), (98,2), (96,4), (4,4) and
        // (4,46), closed back to (2,48).
        if (shapeType != ELLIPSE || strict) {
          final double left = bounds.getX() + lineWidth;
          final double bottom = bounds.getY() + lineWidth + innerHeight;
          path.moveTo((float)left, (float)bottom);
          path.lineTo((float)left, (float)(bottom - innerHeight));
          path.lineTo((float)(left + innerWidth), (float)(bottom - innerHeight));
          path.lineTo((float)(left + innerWidth - lineWidth), (float)(bottom - innerHeight + lineWidth));
          path.lineTo((float)(left + lineWidth), (float)(bottom - innerHeight + lineWidth));
          path.lineTo((float)(left + lineWidth), (float)(bottom - lineWidth));
        }
        path.closePath();
        g.fill(path);
        Color shadowColor = backgroundColor;
        if (!strict) {
          // The lower-right shade is a darker background color, or dark gray when there is no
          // background.
          shadowColor = shadowColor != null ? backgroundColor.darker() : Color.darkGray;
        }
        g.setColor(shadowColor);
        // A half-turn about the bounds center maps the upper-left strip onto the right and bottom
        // edges, so one path serves both halves.
        g.fill((GeneralPath)path.createTransformedShape(AffineTransform.getRotateInstance(3.141592653589793D,
                                                      bounds.getCenterX(),
                                                      bounds.getCenterY())));
        // The flat outer stroke is drawn last, over the outermost width, the same way as in the
        // solid case.
        g.setColor(borderColor);
        g.setStroke(new BasicStroke(lineWidth));
        final double x = bounds.getX() + lineWidth / 2.0D;
        final double y = bounds.getY() + lineWidth / 2.0D;
        final double height = bounds.getHeight() - lineWidth;
        final double width = bounds.getWidth() - lineWidth;
        final RectangularShape outline;
        if (shapeType == ELLIPSE && !strict) {
          outline = new Ellipse2D.Double(x, y, width, height);
        } else {
          outline = new Rectangle2D.Double(x, y, width, height);
        }
        g.draw(outline);
        break;
      }
      case 2: {
        g.setColor(borderColor);
        final PdfArray dashPattern = getDashPattern();
        final float[] dashes;
        // Without a D array, a dash pattern of 3 on and 3 off is used. BasicStroke repeats a
        // single-element array for both the dash and the gap.
        if (!strict && dashPattern == null) {
          dashes = new float[] {3.0F};
        } else {
          dashes = dashPattern.toFloatArray();
        }
        // Uses square caps, miter joins with a miter limit of 10, and a dash phase of 0.
        g.setStroke(new BasicStroke(lineWidth, 2, 0, 10.0F, dashes, 0.0F));
        final double x = bounds.getX() + lineWidth / 2.0D;
        final double y = bounds.getY() + lineWidth / 2.0D;
        final double height = bounds.getHeight() - lineWidth;
        final double width = bounds.getWidth() - lineWidth;
        final RectangularShape outline;
        if (shapeType == ELLIPSE && !strict) {
          outline = new Ellipse2D.Double(x, y, width, height);
        } else {
          outline = new Rectangle2D.Double(x, y, width, height);
        }
        g.draw(outline);
        break;
      }
      case 3: {
        // inset: gray upper-left half, light gray rotated copy for the lower-right half
        g.setColor(Color.gray);
        final GeneralPath path = new GeneralPath();
        final double innerHeight = bounds.getHeight() - 2.0D * lineWidth;
        final double innerWidth = bounds.getWidth() - 2.0D * lineWidth;
        if (shapeType == ELLIPSE) {
          final double centerX = bounds.getWidth() / 2.0D;
          final double centerY = bounds.getHeight() / 2.0D;
          final double radiusX = innerWidth / 2.0D;
          final double radiusY = innerHeight / 2.0D;
          final double radius = Math.sqrt(Math.pow(radiusY, 2.0D) * Math.pow(radiusY, 2.0D) / (Math.pow(radiusY, 2.0D)
                  * Math.pow(Math.cos(0.7853981633974483D), 2.0D)
                  + Math.pow(radiusX, 2.0D) * Math.pow(Math.sin(0.7853981633974483D), 2.0D)));
          path.moveTo((float)(centerX - radius * Math.cos(0.7853981633974483D)),
                  (float)(centerY + radius * Math.sin(0.7853981633974483D)));
          path.append(new Arc2D.Double(centerX - radiusX, centerY - radiusY, 2.0D * radiusX, 2.0D * radiusY, 225.0D, -180.0D, 0), true);
          final double innerRadiusX = (innerWidth - 2.0F * lineWidth) / 2.0D;
          final double innerRadiusY = (innerHeight - 2.0F * lineWidth) / 2.0D;
          final double innerRadius = Math.sqrt(Math.pow(innerRadiusY, 2.0D) * Math.pow(innerRadiusY, 2.0D) / (Math.pow(innerRadiusY, 2.0D)
                  * Math.pow(Math.cos(0.7853981633974483D), 2.0D)
                  + Math.pow(innerRadiusX, 2.0D) * Math.pow(Math.sin(0.7853981633974483D), 2.0D)));
          path.lineTo((float)(centerX + innerRadius * Math.cos(0.7853981633974483D)),
                  (float)(centerY - innerRadius * Math.sin(0.7853981633974483D)));
          path.append(new Arc2D.Double(centerX - innerRadiusX, centerY - innerRadiusY, 2.0D * innerRadiusX, 2.0D * innerRadiusY, 45.0D, 180.0D, 0), true);
        }
        if (shapeType != ELLIPSE || strict) {
          final double left = bounds.getX() + lineWidth;
          final double bottom = bounds.getY() + lineWidth + innerHeight;
          path.moveTo((float)left, (float)bottom);
          path.lineTo((float)left, (float)(bottom - innerHeight));
          path.lineTo((float)(left + innerWidth), (float)(bottom - innerHeight));
          path.lineTo((float)(left + innerWidth - lineWidth), (float)(bottom - innerHeight + lineWidth));
          path.lineTo((float)(left + lineWidth), (float)(bottom - innerHeight + lineWidth));
          path.lineTo((float)(left + lineWidth), (float)(bottom - lineWidth));
        }
        path.closePath();
        g.fill(path);
        // Same geometry as the beveled case, but the lower-right half is always light gray and
        // does not depend on the background.
        g.setColor(Color.lightGray);
        g.fill((GeneralPath)path.createTransformedShape(AffineTransform.getRotateInstance(3.141592653589793D,
                                                      bounds.getCenterX(),
                                                      bounds.getCenterY())));
        g.setColor(borderColor);
        g.setStroke(new BasicStroke(lineWidth));
        final double x = bounds.getX() + lineWidth / 2.0D;
        final double y = bounds.getY() + lineWidth / 2.0D;
        final double height = bounds.getHeight() - lineWidth;
        final double width = bounds.getWidth() - lineWidth;
        final RectangularShape outline;
        if (shapeType == ELLIPSE && !strict) {
          outline = new Ellipse2D.Double(x, y, width, height);
        } else {
          outline = new Rectangle2D.Double(x, y, width, height);
        }
        g.draw(outline);
        break;
      }
      case 4: {
        g.setColor(borderColor);
        g.setStroke(new BasicStroke(lineWidth));
        final double x = bounds.getX() + lineWidth / 2.0D;
        final double y = bounds.getY() + lineWidth / 2.0D;
        final double height = bounds.getHeight() - lineWidth;
        final double width = bounds.getWidth() - lineWidth;
        // Only the bottom edge is drawn, centered half a width above the lower bound. With bounds
        // (0,0,100,50) and width 2, the line runs from (1,49) to (99,49).
        g.draw(new Line2D.Double(x, y + height, x + width, y + height));
        break;
      }
      default:
        // Calls getStyle a second time to log the unhandled code, so any error report it makes for
        // an unknown name happens again here.
        DebugLog.log(strings[2], new StringBuffer().append(strings[3]).append(getStyle()).toString());
        break;
    }
    g.dispose();
  }

  /** Same as {@link #getInnerBounds(Rectangle2D)}. */
  public Rectangle2D insetRect(final Rectangle2D bounds) throws PdfException, IOException { return getInnerBounds(bounds); }

  /** Same as {@link #getInnerBounds(Rectangle2D)}. */
  public Rectangle2D transformShape(final Rectangle2D bounds) throws PdfException, IOException { return getInnerBounds(bounds); }

  /**
   * Returns the area left for content inside the border that drawBorder paints for the same
   * bounds.
   */
  public Rectangle2D getInnerBounds(final Rectangle2D bounds)
                                throws PdfException,
                                       IOException {
    final int lineWidth = getWidth();
    int style = lineWidth;
    if (!PdfOptions.strictMode) {
      // A zero width returns the same bounds object rather than a copy. Callers that modify the
      // result therefore modify their own rectangle.
      if (style == 0) {
        return bounds;
      }
      style = getStyle();
    }
    switch (style) {
      case 0: {
        // Solid and dashed borders take one width from each side. For example, (0,0,100,50) with
        // width 2 becomes (2,2,96,46).
        final float left = (float)(bounds.getX() + 1.0F * lineWidth);
        final float top = (float)(bounds.getY() + 1.0F * lineWidth);
        final float width = (float)(bounds.getWidth() - 2.0F * lineWidth);
        final float height = (float)(bounds.getHeight() - 2.0F * lineWidth);
        return new Rectangle2D.Float(left, top, width,
                                  height);
      }
      case 1: {
        // Beveled and inset borders take two widths from each side: one for the outer stroke and
        // one for the shaded strip. For example, (0,0,100,50) with width 2 becomes (4,4,92,42).
        final float left = (float)(bounds.getX() + 2.0F * lineWidth);
        final float top = (float)(bounds.getY() + 2.0F * lineWidth);
        final float width = (float)(bounds.getWidth() - 4.0F * lineWidth);
        final float height = (float)(bounds.getHeight() - 4.0F * lineWidth);
        return new Rectangle2D.Float(left, top, width,
                                  height);
      }
      case 2: {
        final float left = (float)(bounds.getX() + 1.0F * lineWidth);
        final float top = (float)(bounds.getY() + 1.0F * lineWidth);
        final float width = (float)(bounds.getWidth() - 2.0F * lineWidth);
        final float height = (float)(bounds.getHeight() - 2.0F * lineWidth);
        return new Rectangle2D.Float(left, top, width,
                                  height);
      }
      case 3: {
        final float left = (float)(bounds.getX() + 2.0F * lineWidth);
        final float top = (float)(bounds.getY() + 2.0F * lineWidth);
        final float width = (float)(bounds.getWidth() - 4.0F * lineWidth);
        final float height = (float)(bounds.getHeight() - 4.0F * lineWidth);
        return new Rectangle2D.Float(left, top, width,
                                  height);
      }
      case 4: {
        // An underline only takes the bottom width off the height and leaves the other three sides
        // untouched.
        final float left = (float)bounds.getX();
        final float top = (float)bounds.getY();
        final float width = (float)bounds.getWidth();
        final float height = (float)(bounds.getHeight() - 1.0F * lineWidth);
        return new Rectangle2D.Float(left, top, width,
                                  height);
      }
      default:
        // Any style code outside 0 to 4 yields null, so callers must check for it.
        return null;
    }
  }

  public void setStyle(final int style)
               throws PdfException,
                      IOException {
    final boolean strict = PdfOptions.strictMode;
    switch (style) {
      case 1:
        put(PdfNames.S, PdfNames.B);
        if (!strict) {
          return;
        }
        // fall through
      case 2:
        put(PdfNames.S, PdfNames.D);
        if (!strict) {
          return;
        }
        // fall through
      case 3:
        put(PdfNames.S, PdfNames.I);
        if (!strict) {
          return;
        }
        // fall through
      case 0:
        put(PdfNames.S, PdfNames.S);
        if (!strict) {
          return;
        }
        // fall through
      case 4:
        put(PdfNames.S, PdfNames.U);
        if (!strict) {
          return;
        }
        // fall through
      default:
        // Any other code throws a PdfException whose message ends with the rejected value, and S
        // is left unchanged.
        throw new PdfException(new StringBuffer().append(strings[4]).
                                 append(style).
                                 toString());
    }
  }

  public void setWidth(final int width)
               throws PdfException,
                      IOException {
    // Stores the value as given, with no range check. drawBorder treats zero or a negative value
    // as no border when strict mode is off, and getInnerBounds returns the bounds unchanged only
    // for zero.
    put(PdfNames.W, new PdfNumber(width));
  }
}
