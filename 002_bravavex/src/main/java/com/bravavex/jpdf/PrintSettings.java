package com.bravavex.jpdf;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.print.PaperFormat;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.security.ObjectProvider;
import com.bravavex.jpdf.security.ValueProvider;

import java.awt.print.PageFormat;

/**
 * PDF document print parameters container class.
 *
 * <p> Class <code>PrintSettings</code> holds the parameters used
 * for document printing.
 */

public final class PrintSettings implements Cloneable {

  /** Scale mode value. */
  public final static int SCALE_MODE_A              = 0x40;

  /** Scale mode value. */
  public final static int SCALE_MODE_B              = 0x41;

  /** Scale mode value. */
  public final static int SCALE_MODE_C              = 0x42;

  /** Orientation mode value. */
  public final static int OPTION_A                  = 0x10;

  /** Orientation mode value. */
  public final static int OPTION_B                  = 0x11;

  /** Orientation and layout mode value. */
  public final static int OPTION_C                  = 0x12;

  /** Orientation and layout mode value. */
  public final static int OPTION_D                  = 0x13;

  /** Orientation and layout mode value. */
  public final static int OPTION_E                  = 0x14;

  /** Orientation mode value. */
  public final static int OPTION_F                  = 0x15;

  /** Duplex mode value. */
  public final static int DUPLEX_A                  = 0x30;

  /** Duplex mode value. */
  public final static int DUPLEX_B                  = 0x31;

  /** Quality mode value. */
  public final static int QUALITY_A                 = 0x20;

  /** Quality mode value. */
  public final static int QUALITY_B                 = 0x21;

  /** Quality mode value. */
  public final static int QUALITY_C                 = 0x22;

  /**  Image fit mode value.  */
  public final static int FIT_A                     = 0x50;

  /**  Image fit mode value.  */
  public final static int FIT_B                     = 0x51;

  /**  Image fit mode value.  */
  public final static int FIT_C                     = 0x52;

  /** Value provider. */
  public ValueProvider valueProvider;

  /** Render options. */
  public RenderOptions renderOptions;

  /** Decoded message strings. */
  private final static String[] strings;
  static {

    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] c = encoded[n].toCharArray();
      int l = c.length;
      for (int i = 0; i < l; i++) c[i]^= (i % 5 == 1) ? 0x17 :
                                         (i % 5 == 2) ? 0x77 :
                                         (i % 5 == 3) ? 0x77 :
                                         (i % 5 == 4) ? 0x5A : 0x40;
      strings[n] = new String(c).intern();
    }

  }

  public PrintSettings() {
    if (Constants.FLAG != 0)
      JpdfException.flag++;
  }

  public Object clone() {
    PrintSettings base = new PrintSettings();
    try {
      base = (PrintSettings) super.clone();
    } catch (CloneNotSupportedException e) {
    }
    base.setCollate(isCollate());
    return base;
  }

  /**
   * Get document print mode.
   *
   * @return Document print option.
   */
  public int getOrientationMode() {
    return m_option;
  }

  /**
   * Get pages print layout.
   *
   * @return Layout mode.
   * @see #setLayoutMode
   */
  public int getLayoutMode() {
    return pt;
  }

  /**
   * Get ObjectProvider.
   *
   * @return Object provider.
   * @see ObjectProvider
   */
  public ObjectProvider getObjectProvider() {
    return cu;
  }

  /**
   * Get maximum scale value.
   *
   * @return Scale limit.
   * @see #setScaleLimit
   */
  public int getScaleLimit() {
    return ck;
  }

  /**
   * Get page scale mode.
   *
   * @return Scale mode.
   * @see #setScaleMode
   */
  public int getScaleMode() {
    return p;
  }

  /**
   * Get print page format.
   *
   * @return Page format used for printing.
   * @see #setPageFormat
   */
  public PageFormat getPageFormat() {
    return ch;
  }

  /**
   * Get print duplex mode.
   *
   * @return Document print duplex type.
   * @see #setDuplexMode
   */
  public int getDuplexMode() {
    return s;
  }

  /**
   * Get print scale.
   *
   * @return Print scale parameter.
   * @see #setZoom
   */
  public float getZoom() {
    return az;
  }

  /**
   * Get print quality mode.
   *
   * @return Document print quality.
   * @see #setQuality
   */
  public int getQuality() {
    return n;
  }

  /**
   * Get image fit mode.
   *
   * @return Image fit mode.
   * @see #setFitMode
   */
  public int getFitMode() {
    return aq;
  }

  /**
   * Get document print job name.
   *
   * @return Name of the document print job.
   * @see #setJobName
   */
  public String getJobName() {
    return bd;
  }

  /**
   * Get pages print margin.
   *
   * @return Print margin.
   * @see #setMargin
   */
  public int getMargin() {
    return ci;
  }

  /**
   * Get print settings mode.
   *
   * @return True if all pages should be printed.
   * @see #setPrintAll
   */
  public boolean isPrintAll() {
    return printAll;
  }

  /**
   * Get document default copies count.
   *
   * @return Copies count.
   * @see #setCopies
   */
  public int getCopies() {
    return cp;
  }

  /**
   * Get auto-rotation mode.
   *
   * @return True if auto-rotation is on.
   * @see #setAutoRotate
   */
  public boolean isAutoRotate() {
    return al;
  }

  /**
   * Get pages falling mode.
   *
   * @return True if reversed.
   * @see #setReversed
   */
  public boolean isReversed() {
    return aw;
  }

  /**
   * Get page centering mode.
   *
   * @return True if auto-centering is on.
   * @see #setAutoCenter
   */
  public boolean isAutoCenter() {
    return ae;
  }

  /**
   * Get hidden rendering mode.
   *
   * @return True if hidden mode is on.
   * @see #setHidden
   */
  public boolean isHidden() {
    return m_hidden;
  }

  /**
   * Get collate pages mode.
   *
   * @return True if collation is on.
   * @see #setCollate
   */
  public boolean isCollate() {
    return collate;
  }

  /**  Orientation mode.  */
  private int m_option = OPTION_F;

  /**
   * Set mode of document print option.
   *
   * @param mode Option to use
   * @exception JpdfException If incorrect option value specified
   * @see #getOrientationMode
   */
  public void setOrientationMode(int mode) throws JpdfException {
    switch (mode) {
      case OPTION_A:
      case OPTION_B:
      case OPTION_C:
      case OPTION_D:
      case OPTION_E:
      case OPTION_F:
        // Ok, correct value.
        this.m_option = mode;
        break;

      default:
        // Invalid value for the print flag.
        throw new JpdfException(strings[7]);
    }

  }
  /** Page layout mode. */
  private int pt = OPTION_F;

  /**
   * Set print layout.
   *
   * @param layout Layout mode to set
   * @exception JpdfException If incorrect flag value specified
   * @see #getLayoutMode
   */
  public void setLayoutMode(int layout) throws JpdfException {
    switch (layout) {
      case OPTION_C:
      case OPTION_D:
      case OPTION_E:
        this.pt = layout;
        break;

      default:
        throw new JpdfException(strings[4]);
    }

  }
  /** Auto-rotation mode. */
  private boolean al = true;

  /**
   * Set autorotation mode.
   *
   * @param rotate True to use rotation, false otherwise
   * @see #isAutoRotate
   */
  public void setAutoRotate(boolean rotate) {
    this.al = rotate;
  }
  /** The printing process controller. */
  private ObjectProvider cu;

  /**
   * Set ObjectProvider.
   *
   * @param controller Object provider
   * @see ObjectProvider
   */
  public void setObjectProvider(ObjectProvider controller) {
    this.cu = controller;
  }
  /** Max scale value. */
  private int ck = 40;

  /**
   * Set max scale factor.
   *
   * <p> Accepted values are 40 and 128. The default value is 40.
   *
   * @param max Max scale value
   * @exception JpdfException If incorrect flag value specified
   * @see #getScaleLimit
   */
  public void setScaleLimit(int max) throws JpdfException {
    switch (max) {
      case 40:
      case 128:
        this.ck = max;
        break;

      default:
        throw new JpdfException(strings[5]);
    }

  }
  /**  The scale flag to use.  */
  private int p = SCALE_MODE_A;

  /**
   * Set default scale modifier.
   *
   * @param flag Scaling flag to use
   * @exception JpdfException If incorrect flag value specified
   * @see #getScaleMode
   */
  public void setScaleMode(int flag) throws JpdfException {
    switch (flag) {
      case SCALE_MODE_A:
      case SCALE_MODE_B:
      case SCALE_MODE_C:
        // Correct value, set the scale flag.
        this.p = flag;
        break;

        // Invalid value for the image scale flag.

      default:
        throw new JpdfException(strings[6]);
    }

  }
  /** Print page format. */
  private PageFormat ch = PaperFormat.LETTER;

  /**
   * Set document page format.
   *
   * @param format Print Page format to use
   * @see #getPageFormat
   * @see java.awt.print.PageFormat
   */
  public void setPageFormat(PageFormat format) {
    ch = format;
  }
  /** Duplex mode. */
  private int s = DUPLEX_A;

  /**
   * Set document printing duplex mode.
   *
   * @param type Duplex type to use
   * @exception JpdfException If incorrect duplex type specified
   * @see #getDuplexMode
   */
  public void setDuplexMode(int type) throws JpdfException {
    switch (type) {
      case DUPLEX_A:
      case DUPLEX_B:
        this.s = type;
        break;

      default:
        throw new JpdfException(strings[3]);
    }

  }
  /** Print scale. */
  private float az = 1.3f;

  /**
   * Set print scale.
   *
   * <p> Values outside 1.0 to 1.7 are logged, but still applied.
   *
   * @param scale Print scale parameter
   * @see #getZoom
   */
  public void setZoom(float scale) {
    if (scale < 1.0f || scale > 1.7) {
      Logger.logMessage(strings[9],
                        new StringBuffer()
                        .append(scale)
                        .append(strings[8]).toString());
    }
    this.az = scale;
  }
  /** Print quality. */
  private int n = QUALITY_A;

  /**
   * Set default printing quality.
   *
   * @param quality Printing quality to use
   * @exception JpdfException If incorrect quality type specified
   * @see #getQuality
   */
  public void setQuality(int quality) throws JpdfException {
    switch (quality) {
      case QUALITY_C:
      case QUALITY_A:
      case QUALITY_B:
        this.n = quality;
        break;

      default:
        throw new JpdfException(strings[2]);
    }

  }
  /** Image fit mode. */
  private int aq = FIT_B;

  /**
   * Set image printing fit mode.
   *
   * @param mode Image fit mode to use
   * @exception JpdfException If incorrect fit mode specified
   * @see #getFitMode
   */
  public void setFitMode(int mode) throws JpdfException {
    switch (mode) {
      case FIT_A:
      case FIT_B:
      case FIT_C:
        this.aq = mode;
        break;

      default:
        throw new JpdfException(strings[0]);
    }

  }
  /** Reversed mode. */
  private boolean aw = false;

  /**
   * Set pages print principle.
   *
   * @param reverse True for reversed order, false otherwise
   * @see #isReversed
   */
  public void setReversed(boolean reverse) {
    this.aw = reverse;
  }
  /** Auto-centering mode. */
  private boolean ae = true;

  /**
   * Set page centering mode.
   *
   * @param center True for auto-centering, false otherwise
   * @see #isAutoCenter
   */
  public void setAutoCenter(boolean center) {
    this.ae = center;
  }
  /** Hidden mode. */
  private boolean m_hidden = false;

  /**
   * Set hidden rendering mode.
   *
   * @param hidden True for hidden mode, false otherwise
   * @see #isHidden
   */
  public void setHidden(boolean hidden) {
    this.m_hidden = hidden;
  }
  /** Document print job name. */
  private String bd = strings[1];

  /**
   * Set document print job name.
   *
   * @param name The name to set.
   * @see #getJobName
   */
  public void setJobName(String name) {
    this.bd = name;
  }
  /** Print margin; 60 by default. */
  private int ci = 60;

  /**
   * Set pages print margin.
   *
   * <p> The value specifies margin for all pages.
   *
   * @param margin Margin to set
   * @see #getMargin
   */
  public void setMargin(int margin) {
    this.ci = margin;
  }
  /** Print all pages mode; off by default. */
  private boolean printAll = false;

  /**
   * Set print settings mode.
   *
   * @param all True to print all document pages
   * @see #isPrintAll
   */
  public void setPrintAll(boolean all) {
    this.printAll = all;
  }
  /** Copies count; 4 by default. */
  private int cp = 4;

  /**
   * Set copies count.
   *
   * <p> Values outside 1 to 30 are replaced by the default of 4.
   *
   * @param copies Copies count
   * @see #getCopies
   */
  public void setCopies(int copies) {
    if (copies <= 0 || copies > 30)
      copies = 4;
    this.cp = copies;
  }
  /** Collate mode; on by default. */
  private boolean collate = true;

  /**
   * Set autocollation mode.
   *
   * @param collate True to use autocollation
   * @see #isCollate
   */
  public void setCollate(boolean collate) {
    this.collate = collate;
  }

  // Output and encryption names of the members above (part 001's Preferences names them so).

  /** Security type (0x20 none, 0x21 password, 0x22 certificate): {@link #getQuality()}. */
  public int getEncryptionType() { return getQuality(); }

  /** Security type, same as {@link #getEncryptionType()}. */
  public int getHandlerType() { return getQuality(); }

  /** Encryption algorithm (0x40 none, 0x41 RC4, 0x42 AES): {@link #getScaleMode()}. */
  public int getAlgorithm() { return getScaleMode(); }

  /** Encryption key length in bits: {@link #getScaleLimit()}. */
  public int getKeyLength() { return getScaleLimit(); }

  /** Credentials to encrypt with: {@link #getObjectProvider()}. */
  public ObjectProvider getCredentials() { return getObjectProvider(); }

  /** JCE provider name: {@link #getJobName()}. */
  public String getProvider() { return getJobName(); }

  /** Whether streams are compressed: {@link #isAutoRotate()}. */
  public boolean isCompressed() { return isAutoRotate(); }

  /** Same as {@link #isCompressed()}. */
  public boolean isEnabled() { return isAutoRotate(); }

  /** Whether object streams are written: {@link #isCollate()}. */
  public boolean isUseObjectStreams() { return isCollate(); }

  /** Output format (0x30 cross-reference table, 0x31 cross-reference stream): {@link #getDuplexMode()}. */
  public int nextDigit() { return getDuplexMode(); }

  /** Encryption algorithm, same as {@link #getAlgorithm()}. */
  public int nextChar() { return getScaleMode(); }

  /** PDF version of a new document: {@link #getZoom()}. */
  public float nextFloat() { return getZoom(); }

  /** Credentials a new document is encrypted with, same as {@link #getCredentials()}. */
  public ObjectProvider getSecurityProvider() { return getObjectProvider(); }

  /** Whether the user is asked for credentials when opening fails: {@link #isHidden()}. */
  public boolean isRecoverable() { return isHidden(); }

  /** Whether the user is asked for credentials when opening fails: {@link #setHidden(boolean)}. */
  public void setAppend(boolean ask) { setHidden(ask); }

  /** Credentials to encrypt with: {@link #setObjectProvider(ObjectProvider)}. */
  public void setEncryption(ObjectProvider credentials) { setObjectProvider(credentials); }

  /** Encryption algorithm (0x40 none, 0x41 RC4, 0x42 AES): {@link #setScaleMode(int)}. */
  public void setFlags(int algorithm) throws JpdfException { setScaleMode(algorithm); }

  /** Security type (0x20 none, 0x21 password, 0x22 certificate): {@link #setQuality(int)}. */
  public void setMode(int type) throws JpdfException { setQuality(type); }

  /** Encryption key length in bits: {@link #setScaleLimit(int)}. */
  public void setPermissions(int keyLength) throws JpdfException { setScaleLimit(keyLength); }

  /** Whether streams are compressed: {@link #setAutoRotate(boolean)}. */
  public void setCompressed(boolean compressed) { setAutoRotate(compressed); }

  /** Whether object streams are written: {@link #setCollate(boolean)}. */
  public void setOptimized(boolean objectStreams) { setCollate(objectStreams); }

  /** PDF version of a new document: {@link #setZoom(float)}. */
  public void setVersion(float version) { setZoom(version); }

  /** Whether streams are compressed, same as {@link #isCompressed()}. */
  public boolean isCompressionEnabled() { return isAutoRotate(); }

  /** PDF version of a new document, same as {@link #setVersion(float)}. */
  public void setScale(float version) { setZoom(version); }

  /** Signature type (0x50, 0x51, 0x52; part 001's getDefaultSignatureType): {@link #getFitMode()}. */
  public int getDefaultSignatureType() { return getFitMode(); }

  /** Output format (0x30 cross-reference table, 0x31 cross-reference stream): {@link #setDuplexMode(int)}. */
  public void setOutputOptions(int format) throws JpdfException { setDuplexMode(format); }
}
