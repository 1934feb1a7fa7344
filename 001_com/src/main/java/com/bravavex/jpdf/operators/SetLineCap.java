/*
 * Carries the line cap style as an integer: read with getIntegerOperand, written as an integer
 * followed by the operator token, and copied to the context's lineCap on finish. The value goes
 * through no range check, so any integer that is read is kept as is.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

public final class SetLineCap extends PdfElement {
  private int cap;
  /**
   * Token that write emits after the cap value and that toPdfString returns.
   */
  private static final String operator;

  // XOR-decodes the operator name with a five-value repeating key.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 8;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 77;
          break;
        default:
          key = 51;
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
    writeInt(out, cap);
    out.write(32);
    writeString(out, toPdfString());
  }

  public void readOperands(MarkerStack operands) throws PdfException {
    cap = getIntegerOperand(operands);
  }

  public void finish(GlyphStyle context) {
    context.lineCap = cap;
  }
}
