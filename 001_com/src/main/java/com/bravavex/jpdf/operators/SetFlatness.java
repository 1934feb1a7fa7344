/*
 * Carries a flatness value: it is read as a number operand, written as a float followed by the
 * operator token, and copied into the context's flatness on finish, replacing any earlier value.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

public final class SetFlatness extends PdfElement {
  /**
   * Operator token returned by toPdfString and appended after the operand in write; built once
   * when the class loads.
   */
  private static final String operator;
  private float flatness;

  // XOR-decodes the operator name with a five-value repeating key.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 120;
          break;
        default:
          key = 5;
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
    // The value is emitted through writeFloat as stored, without the formatDouble or formatFloat
    // step that the path and matrix operators apply.
    writeFloat(out, flatness);
    out.write(32);
    writeString(out, toPdfString());
  }

  public void readOperands(MarkerStack operands) throws PdfException {
    flatness = getNumberOperand(operands);
  }

  public void finish(GlyphStyle context) {
    context.flatness = flatness;
  }
}
