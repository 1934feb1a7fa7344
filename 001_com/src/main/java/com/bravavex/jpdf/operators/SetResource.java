/*
 * Carries a single name operand, which is read from the stack, written as a PDF object followed by
 * the operator token, and exposed through getResource. finish leaves the rendering context
 * untouched. Instead it reports an ErrorEvent to the document catalog, built from the second and
 * third of three strings set up when the class loads.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.io.IOException;
import java.io.OutputStream;

public final class SetResource extends PdfElement {
  private PdfName resource;
  /**
   * Index 0 is the operator token used by toPdfString; indices 1 and 2 are the two arguments of
   * the ErrorEvent raised in finish.
   */
  private static final String[] operators;

  // XOR-decodes the three strings with a five-value repeating key.
  static {
    String[] decoded = new String[3];
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 76;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    decoded[0] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 76;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    decoded[1] = new String(chars).intern();
    chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 76;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    decoded[2] = new String(chars).intern();
    operators = decoded;
  }

  public SetResource() {
  }

  public SetResource(PdfName name) {
    resource = name;
  }

  public String toPdfString() {
    return operators[0];
  }

  public PdfName getResource() {
    return resource;
  }

  public void write(OutputStream out) throws PdfException, IOException {
    // The name is written first and the token after it, the same operand-then-operator layout the
    // other operators use.
    writeObject(out, resource);
    out.write(32);
    writeString(out, toPdfString());
  }

  public void readOperands(MarkerStack operands) throws PdfException {
    resource = getNameOperand(operands);
  }

  public void finish(GlyphStyle context) {
    // The event is raised on every finish, whichever name was read.
    getDocument().getCatalog().report(new ErrorEvent(operators[1], operators[2]));
  }
}
