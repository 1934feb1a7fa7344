/*
 * Paint describing a gradient between two points and two colours, with flags for cyclic repetition
 * and opacity and an optional extra colour. createContext hands all of this state, plus the device
 * colour model and transform, to a new TwoPointPaintContext that does the rendering. Constructors
 * store the points as Point2D.Float copies, and the point getters return fresh copies, so neither
 * side can move the stored points. The colours are returned as held, since Color is immutable.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class TwoPointGradient implements Paint {
  private Point2D.Float startPoint;
  private Point2D.Float endPoint;
  private Color startColor;
  private Color endColor;
  /**
   * Both flags default to true for the constructors that do not take them.
   */
  boolean cyclic = true;
  boolean opaque = true;
  /**
   * Only the nine-argument constructor sets this field; otherwise null is passed to the context.
   */
  private Color extraColor; 
  
  public TwoPointGradient(float x1, float y1,
                          Color color1,
                          float x2, float y2, 
                          Color color2) {
    // Only the colours need checking here because the coordinates are primitives; a null colour
    // throws NullPointerException.
    if(color1 == null || color2 == null)
      throw new NullPointerException(TwoPointGradient.strings[0]);
    this.startPoint  = new Point2D.Float(x1, y1);
    this.endPoint = new Point2D.Float(x2, y2);
    this.startColor = color1;
    this.endColor   = color2;
  }
  
  public TwoPointGradient(float x1, float y1,
                          Color color1,
                          float x2, float y2, Color color2,
                          Color extraColor, boolean cyclic, boolean opaque) {
    // Delegating first means the null check runs before the flags are set; extraColor itself may
    // be null.
    this(x1, y1, color1, x2, y2, color2);
    this.cyclic = cyclic;
    this.opaque = opaque;
    this.extraColor = extraColor;
  }  
  
  public TwoPointGradient(Point2D start, Color startColor,
                          Point2D end, Color endColor) {
    // All four arguments are checked, because the points are dereferenced right after.
    if(startColor == null || endColor == null ||
       start      == null || end      == null) {
      throw new NullPointerException(TwoPointGradient.strings[1]);
    }
    // Coordinates are narrowed to float, so a double such as 0.1 is stored as 0.1f. Later changes
    // to the caller's Point2D objects do not affect this gradient.
    startPoint = new Point2D.Float((float)start.getX(), (float)start.getY());
    endPoint   = new Point2D.Float((float)end  .getX(), (float)end  .getY());
    this.startColor = startColor;
    this.endColor   = endColor; 
  }
  
  public TwoPointGradient(Point2D start, Color startColor,
                          Point2D end, Color endColor, boolean cyclic,
                          boolean opaque) {
    // This form has no extra-colour parameter, so extraColor stays null.
    this(start, startColor, end, endColor);
    this.cyclic = cyclic;
    this.opaque = opaque;
  }
  
  public PaintContext createContext(ColorModel colorModel, Rectangle rectangle, 
                                    Rectangle2D rectangle2D, AffineTransform transform,
                                    RenderingHints renderingHints) {
    // A new context is built on every call; the bounds rectangles and hints are not forwarded.
    TwoPointPaintContext pc = new TwoPointPaintContext(colorModel, 
                             startPoint, endPoint, transform,
                             startColor, endColor, extraColor, cyclic, opaque);
    return pc;
  }

  public Color    getStartColor() {
    return startColor;
  }
  
  public Color    getEndColor() {
    return endColor;
  }
  
  public Point2D  getStartPoint() {
    // A new copy is returned on every call, so callers may modify it freely.
    return new Point2D.Float(startPoint.x, startPoint.y);
  }
  
  public Point2D  getEndPoint() {
    return new Point2D.Float(endPoint.x, endPoint.y);
  }
  
  public int getTransparency() {
    // Reports TRANSLUCENT regardless of the opaque flag or the colours' alpha.
    return TRANSLUCENT;
  }
  
  // XOR-decodes an embedded string with a five-step key
  private static String decode(String text) {
    // The key depends only on the index mod 5, so index 7 uses the position-2 key, 103. Applying
    // the method twice returns the input, and the result is interned.
    char[] chars = text.toCharArray();
    for(int i=0;i<chars.length;i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 34;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 103;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 121;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Index 0 is the message for the float constructor's null check and index 1 for the Point2D
   * constructor's.
   */
  private static final String[] strings = { decode(""), decode("") };
}
