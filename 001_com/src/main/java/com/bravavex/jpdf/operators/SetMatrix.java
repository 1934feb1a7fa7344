/*
 * Holds a six-entry affine matrix in PDF order a b c d e f, stored as scaleX, shearY, shearX,
 * scaleY, translateX and translateY. The matrix can come from six floats, from an AffineTransform,
 * or from the operand stack. write emits the six formatted values and the operator token, and
 * finish concatenates the matrix onto the rendering context's current transform.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class SetMatrix extends ValidatedOperator2 {
  private float translateY;
  private float translateX;
  private float shearX;
  private float scaleY;
  private float shearY;
  private float scaleX;
  private static final String operator;

  // XOR-decodes the operator name with a five-value repeating key.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 29;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 21;
          break;
        default:
          key = 115;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    operator = new String(chars).intern();
  }

  public SetMatrix() {
  }

  public SetMatrix(float sx, float shy, float shx, float sy, float tx, float ty) {
    scaleX = sx;
    shearY = shy;
    shearX = shx;
    scaleY = sy;
    translateX = tx;
    translateY = ty;
  }

  /**
   * Narrows each double entry of the transform to float.
   */
  public SetMatrix(AffineTransform transform) {
    scaleX = (float) transform.getScaleX();
    shearY = (float) transform.getShearY();
    shearX = (float) transform.getShearX();
    scaleY = (float) transform.getScaleY();
    translateX = (float) transform.getTranslateX();
    translateY = (float) transform.getTranslateY();
  }

  public String toPdfString() {
    return operator;
  }

  public void write(OutputStream out) throws IOException {
    // Unlike CurveTo, the test here is on ContentState.count and the counter that is incremented
    // is PdfConfig.trackCounts.
    int count = ContentState.count;
    writeFloat(out, formatFloat(scaleX));
    out.write(32);
    writeFloat(out, formatFloat(shearY));
    out.write(32);
    writeFloat(out, formatFloat(shearX));
    out.write(32);
    writeFloat(out, formatFloat(scaleY));
    out.write(32);
    writeFloat(out, formatFloat(translateX));
    out.write(32);
    writeFloat(out, formatFloat(translateY));
    out.write(32);
    writeString(out, toPdfString());
    if (count != 0) {
      int count2 = PdfConfig.trackCounts;
      ++count2;
      PdfConfig.trackCounts = count2;
    }
  }

  public void finish(GlyphStyle context) {
    AffineTransform matrix = getTransform();
    context.concatenate(matrix);
  }

  /**
   * AffineTransform's constructor takes m00, m10, m01, m11, m02, m12, which matches the field
   * order. For example, 2 0 0 2 10 20 maps the point (1, 1) to (2*1+10, 2*1+20) = (12, 22).
   */
  public AffineTransform getTransform() {
    return new AffineTransform(scaleX, shearY, shearX, scaleY, translateX, translateY);
  }

  /**
   * Filled from translateY back to scaleX, so the first operand taken is the last one written.
   */
  public void readOperands(MarkerStack operands) throws PdfException {
    translateY = getNumberOperand(operands);
    translateX = getNumberOperand(operands);
    scaleY = getNumberOperand(operands);
    shearX = getNumberOperand(operands);
    shearY = getNumberOperand(operands);
    scaleX = getNumberOperand(operands);
  }
}
