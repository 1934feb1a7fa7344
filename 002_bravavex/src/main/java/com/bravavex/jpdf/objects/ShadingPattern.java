/*
 * ShadingPattern reads and writes shading dictionary entries and converts them into a
 * java.awt.Paint. toPaint builds the colour space first, then chooses a paint by shading type.
 * Axial shadings get GradientPaint2. Function-based shadings report an error but still become a
 * ShaderPaint built from the RESOURCES function, the transform and getDomain. Other types report
 * an error and return EMPTY_PAINT. getDomain and getExtend fill in default arrays when their
 * entries are absent.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.graphics.GradientPaint2;
import com.bravavex.jpdf.graphics.ShaderPaint;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.function.postscript.PdfFunction;
import com.bravavex.jpdf.parse.ParseConstants;

import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class ShadingPattern
    extends PdfDictionary2
    implements PatternObject {

  public ShadingPattern() {}

  private ShadingPattern(ShadingPattern object) {
    super(object);
  }

  public PdfObject copy() {
    return new ShadingPattern(this);
  }

  public PdfArray getBackground()
    throws JpdfException, IOException {
    return (PdfArray)get(PdfKeys.BACKGROUND);
  }

  public PdfArray getFunction()
      throws JpdfException, IOException {
    return (PdfArray)get(PdfKeys.FUNCTION);
  }

  public PdfObject getColorSpace()
    throws JpdfException, IOException {

    return get(PdfKeys.COLOR_SPACE);
  }

  public PdfArray getCoords()
      throws JpdfException, IOException {
    return (PdfArray)get(PdfKeys.COORDS);
  }

  /**
   * The labelled block lets the function-based case skip the shared tail after adding four values.
   * Every other type falls out of the switch, and the two add calls after it produce [0 1].
   */
  public PdfArray getDomain()
    throws JpdfException, IOException {
    PdfArray array = (PdfArray)get(PdfKeys.DOMAIN);
    if (PdfBaseObject.mode == 0) {
      defaults: {
        if (array == null) {
          array = new PdfArray(4);
          if (PdfBaseObject.mode == 0) {
            // function-based shadings default to [0 1 0 1], all others to [0 1]
            switch (getShadingType()) {
            case TYPE_FUNCTION_BASED:
              array.add(new PdfNumber(0));
              array.add(new PdfNumber(1));
              array.add(new PdfNumber(0));
              array.add(new PdfNumber(1));
              break defaults;
            default:
              break;
            }
            array.add(new PdfNumber(0));
          }
          array.add(new PdfNumber(1));
        }
      }
    }
    return array;
  }

  /**
   * With no EXTEND entry, this returns a new [false false] array without storing it in the
   * dictionary.
   */
  public PdfArray getExtend()
    throws JpdfException, IOException{

    PdfArray array = (PdfArray)get(PdfKeys.EXTEND);
    if (PdfBaseObject.mode == 0) {
      if (array == null) {
        array = new PdfArray(2);
        array.add(new PdfBoolean(false));
        array.add(new PdfBoolean(false));
      }
    }
    return array;
  }

  public PdfFunction getResources() throws JpdfException, IOException {
    return (PdfFunction) resolve(PdfKeys.RESOURCES, ParseConstants.FUNCTION);
  }

  /**
   * The case for function-based shadings uses break rather than return, so after reporting
   * FUNCTION_SHADING it still reaches the ShaderPaint construction. The radial type and every
   * unlisted type report an error and return EMPTY_PAINT.
   */
  public Paint toPaint(AffineTransform at)
      throws JpdfException, IOException {
    ColorMapping space = ColorSpaceFactory.getInstance().create(getDocument(), getColorSpace());
    final int type = getShadingType();
    if (PdfBaseObject.mode == 0) {
      switch (type) {
      case TYPE_FUNCTION_BASED:
        getDocument().reportError(PdfError.FUNCTION_SHADING);
        break;
      case TYPE_AXIAL:
        return new GradientPaint2(this, space);
      case TYPE_RADIAL:
        getDocument().reportError(PdfError.RADIAL_SHADING);
        return PdfKeys.EMPTY_PAINT;
      default:
        getDocument().reportError(PdfError.UNSUPPORTED_SHADING);
        return PdfKeys.EMPTY_PAINT;
      }
    }
    return new ShaderPaint(getResources(), at, getDomain(), space);
  }

  /**
   * Casts the SHADING_TYPE entry straight to a number, so the entry must be present. Both toPaint
   * and getDomain depend on this.
   */
  public int getShadingType()
    throws JpdfException, IOException {
    PdfNumber n = (PdfNumber)get(PdfKeys.SHADING_TYPE);
    return n.intValue();
  }

  public void setAntiAlias(boolean b) throws JpdfException, IOException  {
    put(PdfKeys.ANTI_ALIAS, new PdfBoolean(b));
  }

  public void setFunction(PdfArray array) throws JpdfException, IOException {
    put(PdfKeys.FUNCTION, array);
  }

  public void setColorSpace(PdfName2 a)
      throws JpdfException, IOException {
    put(PdfKeys.COLOR_SPACE, a);
  }

  public void setCoords(PdfArray coords) throws JpdfException, IOException {
    put(PdfKeys.COORDS, coords);
  }

  public void setExtend(PdfArray array) throws JpdfException, IOException {
    put(PdfKeys.EXTEND, array);
  }

  public void setResources(PdfFunction func) throws JpdfException, IOException {
    put(PdfKeys.RESOURCES, func);
  }

  public void setShadingType(int type) throws JpdfException, IOException {
    put(PdfKeys.SHADING_TYPE, new PdfNumber(type));
  }

  /**
   * toPaint handles only types 1 to 3 separately. Types 4 to 7 take its default branch.
   */
  public static final int TYPE_FUNCTION_BASED = 1;
  public static final int TYPE_AXIAL = 2;
  public static final int TYPE_RADIAL = 3;
  public static final int TYPE_FREE_FORM = 4;
  public static final int TYPE_LATTICE = 5;
  public static final int TYPE_COONS = 6;
  public static final int TYPE_TENSOR = 7;
}
