/*
 * Keeps viewer settings in a Properties table that is read from, and written back to, a file in
 * the base directory that IoUtils reports, plus a separate key store file in the same directory.
 * Callers get an instance only through load, read and change settings through getters and setters,
 * then call save, which writes the file only if some setter marked the instance dirty. Most
 * setters compare the new value with the current getter result first, so an unchanged value leaves
 * the dirty flag alone. The public static skipChecks flag is shared by all instances and changes
 * several paths: load returns before reading the file, and several setters skip both the
 * comparison and the property write.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.io.DebugLog;
import com.bravavex.io.IoUtils;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.render.ConversionParams;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.UIManager;

/**
 * This class holds persistent preferences that are stored in
 * a file in the application's base directory. Use load to
 * obtain an instance.
 */
public class PersistentPreferences {
  private static final String renderingQualityKey = decodeString(toObfuscatedChars(""));
  private static final String preferencesFileName = decodeString(toObfuscatedChars(""));
  private static final String boundsKey = decodeString(toObfuscatedChars(""));
  private static final String defaultOpenFolderKey = decodeString(toObfuscatedChars(""));
  private static final String cmykProfileKey = decodeString(toObfuscatedChars(""));
  private static final String rgbProfileKey = decodeString(toObfuscatedChars(""));
  private static final String accurateColorsKey = decodeString(toObfuscatedChars(""));
  private static final String lookAndFeelKey = decodeString(toObfuscatedChars(""));
  private static final String keyStoreFileName = decodeString(toObfuscatedChars(""));
  private static final String windowStateKey = decodeString(toObfuscatedChars(""));
  private static final String showTipKey = decodeString(toObfuscatedChars(""));
  private static final String webStartEmailKey = decodeString(toObfuscatedChars(""));
  private static final String localeKey = decodeString(toObfuscatedChars(""));
  private static final String useCompressionKey = decodeString(toObfuscatedChars(""));
  private static final String generateAnnotationsKey = decodeString(toObfuscatedChars(""));
  private static final String defaultSigningAliasKey = decodeString(toObfuscatedChars(""));
  private static final String generateStringsAsGlyphKey = decodeString(toObfuscatedChars(""));
  /**
   * Passed to both KeyStore.load and KeyStore.store, so a key store written by setKeyStore can be
   * read back by getKeyStore.
   */
  private static final char[] keyStorePassword = decodeString(toObfuscatedChars("")).toCharArray();

  private static final String useProxyKey = decodeString(toObfuscatedChars(""));
  private static final String proxyHostKey = decodeString(toObfuscatedChars(""));
  private static final String proxyPortKey = decodeString(toObfuscatedChars(""));

  /**
   * Public and static, so any code can switch it for every instance at once; getBounds may also
   * flip it when PdfConfig.checkLevel is nonzero.
   */
  public static boolean skipChecks = false;

  /**
   * Set by setters that store a changed value and cleared by save; save does nothing while it is
   * false.
   */
  private boolean dirty = false;

  /**
   * Assigned in load before the instance is returned; getters read strings from it and setters
   * write strings into it.
   */
  private Properties properties;

  private PersistentPreferences() {
  }

  /**
   * @return the preferences read from the preferences file, if present
   */
  public static PersistentPreferences load() {
    PersistentPreferences pref = new PersistentPreferences();

    File propFile = new File(IoUtils.getBaseDirectory(), preferencesFileName);
    // The table is created before the skipChecks test, so even the early return gives an empty
    // table on which every getter falls back to its default.
    pref.properties = new Properties();

    if (skipChecks) {
      return pref;
    }

    pref.dirty = false;

    // A missing file is not an error and leaves the table empty; a read failure is logged and load
    // still returns the instance instead of throwing.
    if (propFile.isFile()) {
      try {
        InputStream ips = new FileInputStream(propFile);
        pref.properties.load(ips);
        ips.close();
      } catch (IOException ioe) {
        DebugLog.error(decodedStrings[0], decodedStrings[1]);
      }

    }

    return pref;
  }

  /**
   * Writes the preferences to file.
   */
  public void save() {
    // Nothing is written unless a setter changed a value since the last load or save.
    if (dirty) {
      File propFile = new File(IoUtils.getBaseDirectory(), preferencesFileName);

      boolean preferenceFileExists = propFile.exists();

      // Without skipChecks an existing file is deleted before the new one is written; with it,
      // FileOutputStream overwrites the file in place.
      if (!skipChecks && preferenceFileExists) {
        propFile.delete();
      }

      try {
        FileOutputStream out = new FileOutputStream(propFile);
        properties.store(out, decodedStrings[7]);
        out.close();
      } catch (IOException ioe) {
        DebugLog.error(decodedStrings[0], decodedStrings[6]);
      }

      // Cleared even when writing failed, so save will not try again until another setter marks a
      // change.
      dirty = false;
    }
  }

  /**
   * Returns the preferred look and feel class
   */
  public String getPreferedLookAndFeelClass() {
    // Without a stored value, the platform's system look and feel class name is returned.
    return properties.getProperty(lookAndFeelKey, UIManager.getSystemLookAndFeelClassName());
  }

  /**
   * Sets the preferred look and feel class
   * @param className the preferred look and feel class.
   */
  public void setPreferedLookAndFeelClass(String className) {
    properties.setProperty(lookAndFeelKey, className);
    dirty = true;
  }

  /**
   * Returns the stored window state, or 0 if none is stored or it is invalid.
   */
  public int getWindowState() {

    String state = properties.getProperty(windowStateKey);

    if (!skipChecks) {
      if (state == null) {
        return 0;
      }
    }

    // A stored value that is not an integer gives 0; with skipChecks set, a missing value reaches
    // parseInt as null, which throws NumberFormatException and so also gives 0.
    try {
      return Integer.parseInt(state);
    } catch (NumberFormatException nfe) {
      return 0;
    }
  }

  /**
   *
   * @return the stored window bounds, or default bounds derived from the screen size
   */
  public Rectangle getBounds() {
    // The flag is captured on entry because this method may change skipChecks further down.
    boolean checksSkipped = skipChecks;

    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

    String bounds = properties.getProperty(boundsKey);

    if (bounds != null) {
      try {
        StringTokenizer st = new StringTokenizer(bounds, "");
        int x = Integer.parseInt(st.nextToken().trim());
        int y = Integer.parseInt(st.nextToken().trim());
        int width = Integer.parseInt(st.nextToken().trim());
        int height = Integer.parseInt(st.nextToken().trim());

        boolean resetBounds = false;

        // Stored bounds are rejected when width or height is 16 or less, or when the top-left
        // corner lies within 100 pixels of the right or bottom screen edge; on a 1920x1080 screen,
        // x = 1850 is rejected because 1850 >= 1820.
        if (!checksSkipped) {
          if (!resetBounds) {
            if (width <= 16) {
              resetBounds = true;
            }
          }

          if (!resetBounds) {
            if (height <= 16) {
              resetBounds = true;
            }
          }

          if (!resetBounds) {
            if (x >= dim.width - 100) {
              resetBounds = true;
            }
          }

          if (!resetBounds) {
            if (y >= dim.height - 100) {
              resetBounds = true;
            }
          }
        } else {
          resetBounds = width >= 16;
        }

        if (!resetBounds) {
          return new Rectangle(x, y, width, height);
        }
      } catch (NumberFormatException nfe) {
        // invalid stored bounds, fall back to the defaults
      }
    }

    // The defaults use a horizontal margin of 15% and a vertical margin of 10% of the screen
    // width; for 1920x1080 that gives x 288, y 192, width 1920 - 576 = 1344 and height 1080 - 384
    // = 696.
    int xMargin = dim.width * 15 / 100;
    int yMargin = dim.width * 10 / 100;

    Rectangle r = new Rectangle(xMargin, yMargin, dim.width - (xMargin * 2), dim.height - (yMargin * 2));
    // When PdfConfig.checkLevel is nonzero, this default path sets the shared skipChecks to the
    // opposite of its value on entry, which changes how later calls behave on every instance.
    if (PdfConfig.checkLevel != 0) {
      skipChecks = !checksSkipped;
    }

    return r;
  }

  /**
   *
   * @param r the current window bounds
   */
  public void setBounds(Rectangle r) {
    // The comparison goes through getBounds, which returns the defaults when nothing valid is
    // stored, so bounds equal to the defaults are not stored; the call can also change skipChecks.
    Rectangle prevBounds = getBounds();

    if (!r.equals(prevBounds)) {
      StringBuffer buff = new StringBuffer();
      // Written as comma-separated x, y, width, height, for example 10,20,800,600.
      buff.append(r.x).append(',').append(r.y).append(',');
      buff.append(r.width).append(',').append(r.height);

      String bounds = buff.toString();

      properties.setProperty(boundsKey, bounds);
      dirty = true;
    }
  }

  /**
   *
   * @param defaultFolder the last opened folder
   */
  public void setDefaultOpenFolder(File defaultFolder) {
    // defaultFolder must not be null, since equals is called on it; with skipChecks set the folder
    // is not stored but the instance is still marked dirty.
    if (!skipChecks) {
      File prevFolder = getDefaultOpenFolder();

      if (defaultFolder.equals(prevFolder)) {
        return;
      }

      properties.setProperty(defaultOpenFolderKey, defaultFolder.getAbsolutePath());
    }
    dirty = true;
  }

  /**
   *
   * @return the last opened folder
   */
  public File getDefaultOpenFolder() {
    // When no folder is stored, it falls back to the system property named by decodedStrings[2].
    return new File(properties.getProperty(defaultOpenFolderKey, System.getProperty(decodedStrings[2])));
  }

  /**
   *
   * @param renderingQuality the current rendering quality
   */
  public void setRenderingQuality(int renderingQuality) {
    if (!skipChecks) {
      int prevQuality = getRenderingQuality();

      if (prevQuality == renderingQuality) {
        return;
      }

      properties.setProperty(renderingQualityKey, String.valueOf(renderingQuality));
    }
    dirty = true;
  }

  /**
   *
   * @return the current rendering quality
   */
  public int getRenderingQuality() {
    try {
      // A missing key yields the empty string, which fails to parse, so the default quality is 1;
      // any stored non-integer also gives 1.
      return Integer.parseInt(properties.getProperty(renderingQualityKey, ""));
    } catch (NumberFormatException nfe) {
      return 1;
    }

  }

  public void setAccurateColors(boolean accurateColors) {
    if (!skipChecks) {
      if (getAccurateColors() == accurateColors) {
        return;
      }

      // Stored as the text true or false.
      properties.setProperty(accurateColorsKey, new Boolean(accurateColors).toString());
    }
    dirty = true;
  }

  public boolean getAccurateColors() {
    // A missing value falls back to decodedStrings[3]; the result is true only when the text
    // equals decodedStrings[4], ignoring case.
    return properties.getProperty(accurateColorsKey, decodedStrings[3]).equalsIgnoreCase(decodedStrings[4]);
  }

  /**
   * @return the previously set RGB profile or null if not yet set
   */
  public File getRGBProfile() {

    String profile = properties.getProperty(rgbProfileKey);

    // null means no profile has been chosen; getRenderParameters passes it on unchanged.
    if (profile == null) {
      return null;
    }

    return new File(profile);
  }

  /**
   *
   * @param rgbProfile the current RGB profile
   */
  public void setRGBProfile(File rgbProfile) {
    if (!skipChecks) {
      File currProfile = getRGBProfile();
      // rgbProfile must not be null; File.equals compares path text and the stored form is
      // absolute, so a relative File naming the stored file still counts as a change.
      if (rgbProfile.equals(currProfile)) {
        return;
      }

      properties.setProperty(rgbProfileKey, rgbProfile.getAbsolutePath());
    }
    dirty = true;
  }

  /**
   * @return the previously set CMYK profile or null if not yet set
   */
  public File getCMYKProfile() {

    String profile = properties.getProperty(cmykProfileKey);

    if (profile == null) {
      return null;
    }

    return new File(profile);
  }

  /**
   *
   * @param cmykProfile the current CMYK profile
   */
  public void setCMYKProfile(File cmykProfile) {
    if (!skipChecks) {
      File currProfile = getCMYKProfile();
      // Same rules as the RGB profile: the argument must not be null and the absolute path is
      // stored.
      if (cmykProfile.equals(currProfile)) {
        return;
      }

      properties.setProperty(cmykProfileKey, cmykProfile.getAbsolutePath());
    }
    dirty = true;
  }

  /**
   * Get the key store, loaded from its file when present.
   */
  public KeyStore getKeyStore() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
    KeyStore result = null;

    try {
      // The key store type comes from decodedStrings[8]; if the platform lacks that type, a
      // message is shown with no parent window and the exception is rethrown.
      result = KeyStore.getInstance(decodedStrings[8]);
    } catch (KeyStoreException ke) {
      GuiUtils.showMessage(null, decodedStrings[9]);
      throw ke;
    }

    File propFile = new File(IoUtils.getBaseDirectory(), keyStoreFileName);

    // An existing file is loaded with the fixed password; without skipChecks the method ends here.
    // A wrong password or damaged file reaches the caller as an IOException.
    if (propFile.isFile()) {
      FileInputStream fin = new FileInputStream(propFile);

      result.load(fin, keyStorePassword);

      fin.close();

      if (!skipChecks) {
        return result;
      }
    }

    // Reached when there is no file or skipChecks is set; loading from a null stream initialises
    // an empty key store, which KeyStore requires before entries can be used.
    result.load(null, null);

    return result;
  }

  /**
   * Set the key store. It is saved with the same fixed password that is
   * used to load it.
   * @param keyStore the key store to persist.
   */
  public void setKeyStore(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
    File propFile = new File(IoUtils.getBaseDirectory(), keyStoreFileName);

    boolean fileExists = propFile.isFile();

    // Unlike the properties, the key store is written at once and does not use the dirty flag; the
    // existing file is deleted first unless skipChecks is set.
    if (!skipChecks) {
      if (fileExists) {
        propFile.delete();
      }
    }

    FileOutputStream fout = new FileOutputStream(propFile);

    keyStore.store(fout, keyStorePassword);
    fout.close();
  }

  /**
   *
   * @param windowState the current window state
   */
  public void setWindowState(int windowState) {
    // Compares every time, whatever skipChecks holds.
    if (windowState == getWindowState()) {
      return;
    }

    properties.setProperty(windowStateKey, Integer.toString(windowState));
    dirty = true;
  }

  /**
   * Returns a ConversionParams instance filled with the viewer settings
   */
  public ConversionParams getRenderParameters() {
    boolean dontObfuscate = skipChecks;

    ConversionParams cp = new ConversionParams(false);

    int qual = getRenderingQuality();

    if (!dontObfuscate) {


      // Quality 0 selects fast rendering without high quality; any other value, including the
      // default 1, selects high quality without fast rendering.
      switch (qual) {
        case 0:
          cp.setHighQuality(false);
          cp.setFastRendering(true);
          if (dontObfuscate) {
            cp.setHighQuality(true);
            cp.setFastRendering(false);
          }
          break;
        default:
          cp.setHighQuality(true);
          cp.setFastRendering(false);
          break;
      }

    } else {
      // With skipChecks set, only fast rendering is turned off and high quality keeps whatever the
      // constructor gave it.
      cp.setFastRendering(false);
    }

    // The colour settings are copied from the stored preferences, with null profiles passed as
    // they are.
    cp.setAccurateColors(getAccurateColors());
    cp.setRGBProfile(getRGBProfile());
    cp.setCMYKProfile(getCMYKProfile());

    return cp;
  }

  /**
   *
   * @return true if show tip of the day on startup
   */
  public boolean isShowTipOfTheDay() {
    String val = properties.getProperty(showTipKey);

    // A missing value defaults to true; any stored text other than true, ignoring case, reads as
    // false, as the Boolean string constructor decides.
    if (val == null) {
      return true;
    }

    return new Boolean(val).booleanValue();
  }

  public void setShowTopOfTheDay(boolean show) {
    // Because the comparison uses the getter, storing the default true when nothing is stored
    // changes neither the table nor the dirty flag.
    if (show == isShowTipOfTheDay()) {
      return;
    }

    properties.setProperty(showTipKey, "" + show);
    dirty = true;
  }

  /** Sets whether compression is used. */
  public void setUseCompression(boolean useCompression) {
    if (useCompression == isUseCompression()) {
      return;
    }

    properties.setProperty(useCompressionKey, "" + useCompression);
    dirty = true;
  }

  public boolean isUseCompression() {
    String val = properties.getProperty(useCompressionKey);

    if (val == null) {
      return true;
    }

    return new Boolean(val).booleanValue();
  }

  /** Returns whether annotations are generated; true if not yet set. */
  public boolean isGenerateAnnotations() {
    String val = properties.getProperty(generateAnnotationsKey);

    if (val == null) {
      return true;
    }

    return new Boolean(val).booleanValue();
  }

  /** Sets whether annotations are generated. */
  public void setGenerateAnnotations(boolean generateAnnotations) {
    if (generateAnnotations == isGenerateAnnotations()) {
      return;
    }

    properties.setProperty(generateAnnotationsKey, String.valueOf(generateAnnotations));
    dirty = true;
  }

  /** Returns whether strings are generated as glyphs; true if not yet set. */
  public boolean isGenerateStringsAsGlyph() {
    String val = properties.getProperty(generateStringsAsGlyphKey);

    if (val == null) {
      return true;
    }

    return new Boolean(val).booleanValue();
  }

  /** Sets whether strings are generated as glyphs. */
  public void setGenerateStringsAsGlyph(boolean generateStringsAsGlyph) {
    if (generateStringsAsGlyph == isGenerateStringsAsGlyph()) {
      return;
    }

    properties.setProperty(generateStringsAsGlyphKey, String.valueOf(generateStringsAsGlyph));
    dirty = true;
  }

  public Locale getLocale() {
    String language = properties.getProperty(localeKey, "");

    // Only the language is stored, and an empty or missing value means the JVM default locale;
    // country and variant are dropped, so en_US comes back as en.
    if (language.length() == 0) {
      return Locale.getDefault();
    } else {
      return new Locale(language, "", "");
    }
  }

  public void setLocale(Locale l) {
    if (!skipChecks) {
      // Because only the language is kept, a locale with a country such as en_US never equals what
      // getLocale returns, so it always marks the instance dirty.
      if (l.equals(getLocale())) {
        return;
      }

      properties.setProperty(localeKey, l.getLanguage());
    }
    dirty = true;
  }

  /**
   *  Get the stored web start e-mail address. If none is stored an empty string is returned.
   */
  public String getWebStartEmail() {
    return properties.getProperty(webStartEmailKey, "");
  }

  /**
   *
   * @param email the web start e-mail address
   */
  public void setWebStartEmail(String email) {
    if (!skipChecks) {
      // email must not be null; the empty string counts as the not-set value.
      if (email.equals(properties.getProperty(webStartEmailKey, ""))) {
        return;
      }

      properties.setProperty(webStartEmailKey, email);
    }
    dirty = true;
  }

  public String getProxyHost() {
    return properties.getProperty(proxyHostKey, "");
  }

  public void setProxyHost(String proxyHost) {
    boolean checksSkipped = skipChecks;
    int len = proxyHost.length();
    boolean proxyHostAlreadySet = len != 0;

    if (!checksSkipped) {
      // A nonempty host without the decodedStrings[5] prefix has it added before comparing and
      // storing, so hosts given with and without the prefix are stored the same way; an empty host
      // is stored as given.
      if (len > 0) {
        boolean hasPrefix = proxyHost.startsWith(decodedStrings[5]);

        if (!hasPrefix) {
          proxyHost = decodedStrings[5] + proxyHost;
        }
      }

      proxyHostAlreadySet = proxyHost.equals(properties.getProperty(proxyHostKey, ""));
    }

    if (proxyHostAlreadySet) {
      return;
    }

    properties.setProperty(proxyHostKey, proxyHost);
    dirty = true;
  }

  public int getProxyPort() {
    // decodedStrings[10] is parsed when no port is stored; a stored non-integer throws
    // NumberFormatException to the caller, since nothing here catches it.
    return Integer.parseInt(properties.getProperty(proxyPortKey,
      decodedStrings[10]));
  }

  public void setProxyPort(int proxyPort) {
    boolean proxyPortAlreadySet = false;

    // With skipChecks set, the comparison is skipped and the port is always written and marked
    // dirty.
    if (!skipChecks) {
      proxyPortAlreadySet = proxyPort == getProxyPort();
    }

    if (proxyPortAlreadySet) {
      return;
    }

    String proxyPortAsStr = Integer.toString(proxyPort);

    properties.setProperty(proxyPortKey, proxyPortAsStr);
    dirty = true;
  }

  public void setUseProxy(boolean useProxy) {
    if (!skipChecks) {
      if (getUseProxy() == useProxy) {
        return;
      }

      properties.setProperty(useProxyKey, new Boolean(useProxy).toString());
    }
    dirty = true;
  }

  public boolean getUseProxy() {
    // Read like getAccurateColors: the default is decodedStrings[3] and the match text is
    // decodedStrings[4].
    return properties.getProperty(useProxyKey,
      decodedStrings[3]).equalsIgnoreCase(decodedStrings[4]);
  }

  public void setDefaultSigningAlias(String defaultSigningAlias) {
    if (!skipChecks) {
      // defaultSigningAlias must not be null; the empty string is what the getter returns when no
      // alias is stored.
      if (defaultSigningAlias.equals(properties.getProperty(
          defaultSigningAliasKey, ""))) {
        return;
      }

      properties.setProperty(defaultSigningAliasKey, defaultSigningAlias);
    }
    dirty = true;
  }

  public String getDefaultSigningAlias() {
    return properties.getProperty(defaultSigningAliasKey, "");

  }

  /**
   * Returns the literal's characters, with the single character XOR-ed with 0x19 when the string
   * has exactly one; other lengths pass through unchanged.
   */
  private static char[] toObfuscatedChars(String s) {
    char[] value = s.toCharArray();

    if (value.length == 1) {
      value[0] ^= '\u0019';
    }

    return value;
  }

  private static String decodeString(char[] value) {
    int len = value.length;

    // Each character is XOR-ed with a mask picked by its index modulo 5 from 47, 111, 21, 46 and
    // 25, so index 0 uses 47 and index 7 uses 21; the array passed in is changed in place.
    for (int i = 0; i < len; i++) {
      int mask = 0;

      switch (i % 5) {
        case 0:
          mask = 47;
          break;
        case 1:
          mask = 111;
          break;
        case 2:
          mask = 21;
          break;
        case 3:
          mask = 46;
          break;
        default:
          mask = 25;
      }

      value[i] = (char) (value[i] ^ mask);
    }

    // Interned, so equal results share one String instance.
    return new String(value).intern();
  }

  /**
   * Texts used by the methods above, looked up by fixed index: log messages, defaults, the key
   * store type, the proxy host prefix and the default proxy port; the methods only read it after
   * class initialisation has finished.
   */
  private static final String[] decodedStrings = {
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars("")),
    decodeString(toObfuscatedChars(""))
  };
}
