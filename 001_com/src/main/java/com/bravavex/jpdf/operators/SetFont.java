/*
 * Sets the fill colour in the DeviceGray colour space. The colour components held by the parent
 * class are converted to RGB through the gray colour space taken from the document catalog. Both
 * the space and the resulting paint are stored as the context's fill state.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.Color;
import java.io.IOException;

public final class SetFont extends ColorValuesOperator {
  private static final String operator;

  // XOR-decodes the operator name with a five-value repeating key.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 17;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 42;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    operator = new String(chars).intern();
  }

  public SetFont() {
  }

  /**
   * Builds the operator from an AWT colour through the parent constructor.
   */
  public SetFont(Color color) {
    super(color);
  }

  public String toPdfString() {
    return operator;
  }

  public int getOffset() {
    return 18;
  }

  public void finish(GlyphStyle context) throws PdfException, IOException {
    // The gray colour space is looked up through the factory on every finish rather than kept in
    // the instance.
    ColorSpace2 specs = ColorSpaceFactory.getInstance().fromName(getDocument().getCatalog(), PdfNames.DEVICE_GRAY);
    context.fillColorSpace = specs;
    context.fillPaint = specs.toRgb(components);
  }
}
