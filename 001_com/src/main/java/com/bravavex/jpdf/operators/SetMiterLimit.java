/*
 * Carries the miter limit: read as a number operand, written as a float followed by the operator
 * token, and copied to the context's miterLimit on finish, replacing any earlier value. The value
 * is stored exactly as read.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

public final class SetMiterLimit extends PdfElement {
  private float limit;
  /**
   * Token that toPdfString returns and that write places after the limit; fixed when the class
   * loads.
   */
  private static final String operator;

  // XOR-decodes the operator name with a five-value repeating key.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 48;
          break;
        case 1:
          key = 2;
          break;
        case 2:
          key = 18;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 45;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    operator = new String(chars).intern();
  }

  public String toPdfString() {
    return operator;
  }

  public void write(OutputStream out) throws IOException {
    writeFloat(out, limit);
    out.write(32);
    writeString(out, toPdfString());
  }

  public void readOperands(MarkerStack operands) throws PdfException {
    limit = getNumberOperand(operands);
  }

  public void finish(GlyphStyle context) {
    context.miterLimit = limit;
  }
}
