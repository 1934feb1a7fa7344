/*
 * Builds a color space from an ICC-based array whose second element is a stream holding the
 * profile bytes and the component count N. When the profile bytes cannot be parsed, the ICC space
 * stays null. In mode 0 the instance then delegates to an alternate space: the stream's Alternate
 * entry if present, otherwise a device gray, RGB or CMYK space chosen by N. toColor converts
 * through whichever of the two was set and stores results in the inherited cache. getRange
 * supplies a default range when none is given, and isIccSpace tests objects by type id.
 */
package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;

public final class IccColorSpace extends AbstractColorSpace {

  private static final String [] strings;

  /**
   * Taken from the stream's N entry; getRange and the fallback choice both depend on it.
   */
  private int numComponents;

  /**
   * Null when the profile bytes were rejected; toColor then uses alternate instead.
   */
  private ColorSpace iccSpace;

  /**
   * Set only on the parse-failure path in mode 0, and stays null when no Alternate exists and N is
   * not 1, 3 or 4.
   */
  private ColorMapping alternate;

  private IccColorSpace(final IccColorSpace colorSpace) {
    super(colorSpace);
  }

  /**
   * The casts throw ClassCastException unless element 1 is a PdfStream and its N entry is a
   * PdfNumber.
   */
  IccColorSpace(final PdfDocument document, final PdfArray colorSpace) throws JpdfException, IOException {
    int mode = ColorMapping.mode;
    initialize();
    PdfObject tempObj;
    // get the stream that contains the icc-profile data
    final PdfStream stream = (PdfStream) colorSpace.elementAt(1);
    // get number of color components
    this.numComponents = ((PdfNumber) stream.getEntry(PdfKeys.N)).intValue();

    // Only IllegalArgumentException from profile parsing is handled; any other exception
    // propagates to the caller.
    try {
      // create the icc color space from the raw byte data
      final ICC_Profile profile = ICC_Profile.getInstance(stream.getDecodedBytes());
      this.iccSpace = new ICC_ColorSpace(profile);
    }

    catch (final IllegalArgumentException e) {
      // problem to create color space
      this.iccSpace = null;
      // report warning
      document.reportWarning(new PdfError(strings[1], strings[2]));
      // try to use alternative color space to decode color
      tempObj = stream.getEntry(PdfKeys.ALTERNATE);
      if (mode==0) {
        if (tempObj != null) {
          this.alternate = ColorSpaceFactory.getInstance().create(document, tempObj);
          // Returning here skips the component-count fallback below.
          return;
        }
      }
      // no alternate given: pick a device space by component count
      if (mode==0) {
        // For example, N=4 without Alternate selects DeviceCMYK, while N=2 only reports a warning
        // with the count appended.
        switch (this.numComponents) {
          case 1:
            this.alternate = ColorSpaceFactory.getInstance().create(document, PdfKeys.DEVICE_GRAY);
            break;
          case 3:
            this.alternate = ColorSpaceFactory.getInstance().create(document, PdfKeys.DEVICE_RGB);
            break;
          case 4:
            this.alternate = ColorSpaceFactory.getInstance().create(document, PdfKeys.DEVICE_CMYK);
            break;
          default:
            document.reportWarning(new PdfError(strings[1], strings[0] + this.numComponents));
        }
      }
    }
  }

  @Override
  public PdfObject copy() {
    return new IccColorSpace(this);
  }

  @Override
  public Color toColor(final float[] components) throws JpdfException, IOException {
    // In mode 0, a cache miss creates the color from the ICC space with alpha 1 or asks the
    // alternate, then caches it. The ICC path requires the array length to match the space's
    // component count. Outside mode 0, whatever the cache held is returned, possibly null.
    Color color = getCachedColor(components);
    int mode=ColorMapping.mode;
    if (mode==0) {
      if (color == null) {
        if (this.iccSpace != null) {
          // return color in icc space
          color = new Color(this.iccSpace, components, 1.0f);
        } else {
          color = this.alternate.toColor(components);
        }
        // add color to cache
        cacheColor(components, color);
      }
    }
    // return created color
    return color;

  }

  @Override
  public ColorSpace getIccSpace() {
    return this.iccSpace;
  }

  @Override
  public String getName() {
    return strings[3];
  }

  @Override
  public int getNumComponents() {
    return this.numComponents;
  }

  public PdfArray getRange() throws JpdfException, IOException {
    // When no Range property exists in mode 0, a new array of N pairs of 0 and 1 is built; for
    // example, N=3 gives [0 1 0 1 0 1]. It is never stored, so each call builds a fresh array.
    PdfArray range = (PdfArray) this.getProperty(PdfKeys.RANGE);
    int mode=ColorMapping.mode;
    if (mode==0) {
      if (range == null) {
        // default range is [0 1] for each component
        range = new PdfArray();
        for (int component=0;component<this.numComponents;component++) {
          range.addElement(new PdfNumber(0));
          range.addElement(new PdfNumber(1));
        }
      }
    }
    return range;
  }

  @Override
  public final int getTypeId() {
    return 131338;
  }

  /**
   * Same test as the other spaces, with 131338: in modes other than 0, that id is even and
   * therefore fails the low-bit check.
   */
  public static boolean isIccSpace(final PdfObject colorSpace) {
    int typeId = colorSpace.getTypeId();
    if (ColorMapping.mode == 0) {
      typeId = typeId == 131338 ? 1 : 0;
    }
    return (typeId & 1) != 0;
  }

  static {
    // the strings are stored masked with a five-character XOR key
    strings = new String[]{
            "",
            "",
            "",
            ""
        };
    int index=0;
    int count=strings.length;
    for (;index<count;index++) {
      // With four entries, index%5 equals index, so each entry is rewritten once.
      int slot=index%5;
      char[] chars=strings[slot].toCharArray();
      int length=chars.length;
      for (int position=0;position<length;position++)
      {
        char current=chars[position];
        char decoded;
      // The key value is chosen by position mod 5, so positions 0 and 5 share case 0.
      switch (position%5) {
        case 0:
          decoded=(char)(current^0x48);
          break;
        case 1:
          decoded=(char)(current^0x6b);
          break;
        case 2:
          decoded=(char)(current^0x5e);
          break;
        case 3:
          decoded=(char)(current^0x40);
          break;
        case 4:
          decoded=(char)(current^0x7e);
          break;
        default:
          decoded=current;
      }

      chars[position]=decoded;
      }
      strings[slot]=new String(chars).intern();
    }

  }

}
