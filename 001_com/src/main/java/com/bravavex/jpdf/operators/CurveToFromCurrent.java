/*
 * Represents a curve whose first control point is the path's current point, so only the second
 * control point and the end point are stored, written and read.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.OutputStream;

public final class CurveToFromCurrent extends ValidatedOperator {
  private double x3;
  private double y3;
  private double y2;
  private double x2;

  public CurveToFromCurrent() {
  }

  public CurveToFromCurrent(double cx2, double cy2, double px, double py) {
    x2 = cx2;
    y2 = cy2;
    x3 = px;
    y3 = py;
  }

  public void write(OutputStream out) throws IOException {
    writeDouble(out, formatDouble(x2));
    out.write(32);
    writeDouble(out, formatDouble(y2));
    out.write(32);
    writeDouble(out, formatDouble(x3));
    out.write(32);
    writeDouble(out, formatDouble(y3));
    out.write(32);
    writeString(out, toPdfString());
  }

  public String toPdfString() {
    return "";
  }

  public void finish(GlyphStyle context) {
    GeneralPath path = context.path;
    // GeneralPath.getCurrentPoint returns null on a path with no segments, so a moveTo must come
    // before this runs.
    Point2D currentPoint = path.getCurrentPoint();
    double currentX = currentPoint.getX();
    double currentY = currentPoint.getY();
    // The current point serves as the first control point, so the curve leaves its start heading
    // toward (x2, y2).
    path.curveTo((float) currentX, (float) currentY, (float) x2, (float) y2, (float) x3, (float) y3);
  }

  /**
   * Reads four operands in reverse write order, y3 first and x2 last.
   */
  public void readOperands(MarkerStack operands) throws PdfException {
    y3 = getNumberOperand(operands);
    x3 = getNumberOperand(operands);
    y2 = getNumberOperand(operands);
    x2 = getNumberOperand(operands);
  }
}
