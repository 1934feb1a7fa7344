/*
 * Holds one cubic Bézier segment as two control points and an end point. It writes them as six
 * numbers followed by the operator token, and on finish appends the curve to the context path. The
 * six values come from the operand stack, from explicit coordinates, or from the entries of an
 * AffineTransform.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class CurveTo extends ValidatedOperator {
  private double x3;
  private double y3;
  private double x2;
  private double y2;
  private double x1;
  private double y1;

  public CurveTo() {
  }

  /**
   * Copies the matrix entries in PDF order (scaleX, shearY, shearX, scaleY, translateX,
   * translateY) into x1 through y3, narrowing each to float first.
   */
  public CurveTo(AffineTransform transform) {
    x1 = (float) transform.getScaleX();
    y1 = (float) transform.getShearY();
    x2 = (float) transform.getShearX();
    y2 = (float) transform.getScaleY();
    x3 = (float) transform.getTranslateX();
    y3 = (float) transform.getTranslateY();
  }

  public CurveTo(double cx1, double cy1, double cx2, double cy2, double px, double py) {
    x1 = cx1;
    y1 = cy1;
    x2 = cx2;
    y2 = cy2;
    x3 = px;
    y3 = py;
  }

  public void write(OutputStream out) throws IOException {
    // The shared count is read before writing, and the incremented value is stored back only when
    // PdfConfig.trackCounts is nonzero.
    int count = ContentState.count;
    writeDouble(out, formatDouble(x1));
    out.write(32);
    writeDouble(out, formatDouble(y1));
    out.write(32);
    writeDouble(out, formatDouble(x2));
    out.write(32);
    writeDouble(out, formatDouble(y2));
    out.write(32);
    writeDouble(out, formatDouble(x3));
    out.write(32);
    writeDouble(out, formatDouble(y3));
    out.write(32);
    writeString(out, toPdfString());
    if (PdfConfig.trackCounts != 0) {
      ++count;
      ContentState.count = count;
    }
  }

  public String toPdfString() {
    return "";
  }

  public void finish(GlyphStyle context) {
    context.path.curveTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3);
  }

  /**
   * Filled from y3 back to x1, the reverse of the write order, so the first operand taken from the
   * stack becomes the end point's y.
   */
  public void readOperands(MarkerStack operands) throws PdfException {
    y3 = getNumberOperand(operands);
    x3 = getNumberOperand(operands);
    y2 = getNumberOperand(operands);
    x2 = getNumberOperand(operands);
    y1 = getNumberOperand(operands);
    x1 = getNumberOperand(operands);
  }
}
