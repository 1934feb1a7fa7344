/*
 * Maps each requested device pixel back into user space and asks the owning SamplingPaint for its
 * colour, filling a 32-bit ARGB raster. The constructor precomputes where the inverse transform
 * sends the device origin and one-pixel steps in x and y. getRaster then reaches any pixel by a
 * linear combination of those three values, with no per-pixel transform call.
 */
package com.bravavex.jpdf.graphics;

import java.awt.PaintContext;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class SamplingPaintContext implements PaintContext {
  
  public SamplingPaintContext(SamplingPaint owner,
                              AffineTransform aT) {
    this.owner = owner;
    colorModel = new DirectColorModel(32,
                             0x00FF0000, 0x0000FF00, 0x000000FF, 0xFF000000);
    try {
      aT = aT.createInverse();
      origin = aT.transform(new Point(0, 0), null);
      xStep  = aT.deltaTransform(new Point(1,0), null);
      yStep  = aT.deltaTransform(new Point(0,1), null);
    } catch (NoninvertibleTransformException e1) {
      origin = new Point(0,0);
      xStep  = new Point(1,0);
      yStep  = new Point(0,1);
      }
  }   
  
  public void dispose() {}
  
  public ColorModel getColorModel() {
    return colorModel;
  }
  
  public Raster getRaster(int x, int y, int w, int h) {
    // The raster is w by h with local coordinates starting at 0, while x and y only place it on
    // the device.
    WritableRaster rs = colorModel.createCompatibleWritableRaster(w, h);
    // One buffer is reused for every pixel, so sample must overwrite all four components or the
    // previous pixel's values carry over.
    float[] result = new float[4];
    for(int yy=0;yy<h;yy++) {
      int localY = y + yy;
      for(int xx=0;xx<w;xx++) {
        int localX = x + xx;
        // For a 2x scale, origin is (0,0), xStep is (0.5,0) and yStep is (0,0.5), so device pixel
        // (10,4) samples user point (5,2).
        double posX = origin.getX() + localX*xStep.getX() + localY*yStep.getX();
        double posY = origin.getY() + localX*xStep.getY() + localY*yStep.getY();
        owner.sample(posX, posY, result);
        rs.setPixel(xx, yy, result);
      }
    }
    return rs;
  }
  
  ColorModel   colorModel; 
  Point2D origin;
  Point2D xStep, yStep;
  private final SamplingPaint owner;
}
