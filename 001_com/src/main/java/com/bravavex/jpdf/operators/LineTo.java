/*
 * Holds the end point of a straight segment. It is read from the operand stack in y-then-x order
 * and written as two numbers followed by the operator token. On finish it extends the context path
 * with a line to that point.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

public final class LineTo extends ValidatedOperator {
  private double y;
  private double x;

  public LineTo() {
  }

  public LineTo(double px, double py) {
    x = px;
    y = py;
  }

  public void write(OutputStream out) throws IOException {
    writeDouble(out, formatDouble(x));
    out.write(32);
    writeDouble(out, formatDouble(y));
    out.write(32);
    writeString(out, toPdfString());
  }

  public String toPdfString() {
    return "";
  }

  public void finish(GlyphStyle context) {
    context.path.lineTo((float) x, (float) y);
  }

  public void readOperands(MarkerStack operands) throws PdfException {
    y = getNumberOperand(operands);
    x = getNumberOperand(operands);
  }
}
