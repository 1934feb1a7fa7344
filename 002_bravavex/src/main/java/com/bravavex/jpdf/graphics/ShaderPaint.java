/*
 * Sampling paint whose constructor stores a PDF function, an affine transform, a coordinate array
 * and a colour mapping in private fields.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.function.postscript.PdfFunction;

import java.awt.geom.AffineTransform;

public class ShaderPaint extends SamplingPaint {
  /**
   * None of the four arguments is checked for null; each is kept as the same reference that was
   * passed in.
   */
  public ShaderPaint(PdfFunction f, AffineTransform mat, PdfArray coords,
                     ColorMapping colorMapping) {
    super();
    source  = f;
    transform = mat;
    style      = coords;
    mapping   = colorMapping;
  }

  // leaves the result untouched
  public void sample(double x, double y, float[] result) {
  }
  
  private PdfFunction source;
  private AffineTransform transform;
  private PdfArray style;
  private ColorMapping mapping;
}
