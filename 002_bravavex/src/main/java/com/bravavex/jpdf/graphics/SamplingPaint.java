/*
 * Base for paints whose colour at each device pixel comes from a subclass's sample method.
 * createContext passes this paint and the device transform to a SamplingPaintContext, which calls
 * sample once per pixel.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public abstract class SamplingPaint implements Paint {
  /**
   * The colour model, both bounds rectangles and the hints are ignored; only the transform reaches
   * the context.
   */
  public PaintContext createContext(ColorModel colorModel, Rectangle rectangle,
                                    Rectangle2D rectangle2D, AffineTransform affineTransform,
                                    RenderingHints renderingHints) {
    SamplingPaintContext pc = new SamplingPaintContext(this, affineTransform);
    return pc;
  }
  
  /**
   * ORs OPAQUE (1), TRANSLUCENT (3) and BITMASK (2), which yields 3, the value of TRANSLUCENT.
   */
  public int getTransparency() {
    return java.awt.Transparency.OPAQUE
                                     | java.awt.Transparency.TRANSLUCENT
                                     | java.awt.Transparency.BITMASK;
  }

  /**
   * Must write four values into result in red, green, blue, alpha order, each 0 to 255, because
   * the context stores them with setPixel on a 32-bit packed raster.
   */
  public abstract void sample(double x, double y, float[] result);
}
