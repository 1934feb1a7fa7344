/*
 * Reads and writes viewer preferences held in a Properties object, which is loaded from and saved
 * to a settings file in the StreamUtils temp directory, alongside a key store file in the same
 * directory. Property keys, default values and messages are built once in the static initializer
 * by passing encoded literals through decryptChars and then decryptString. Callers get an instance
 * from loadSettings, read values with getters that fall back to defaults, and change them with
 * setters that set the dirty flag. They then call save, which writes the file only while that flag
 * is set. The static skipChecks flag is shared by all instances and changes the branches taken by
 * many getters and setters, and createOptions can flip it.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.io.Logger;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.w.NetworkConfig;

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
 * The settings used by the viewer, stored in a properties file.
 */
public class ViewerSettings {

    /**
     * Property key for the number read by getViewMode; this key and the other static key fields
     * are assigned once in the static initializer.
     */
    private static final String viewMode;

    /**
     * The name of the settings file.
     */
    private static final String settingsFileName;

    /**
     * Property key whose value holds x, y, width and height, which setWindowBounds writes
     * separated by commas.
     */
    private static final String windowBounds;

    /**
     * Property key for the directory returned by getDefaultDirectory and stored by
     * setDefaultDirectory.
     */
    private static final String defaultDirectory;

    /**
     * Property key for an absolute path that getRecentFile returns and createOptions passes on as
     * the output file.
     */
    private static final String recentFile;

    /**
     * Property key for an absolute path that getOpenFile returns and createOptions passes on as
     * the input file.
     */
    private static final String openFile;

    /**
     * A property in the settings file. Set to "true" or "false"; whether the
     * contents of the window scroll continuously.
     */
    private static final String continuousScroll;

    /**
     * A property in the settings file. Set to the fully qualified classname of
     * the look-and-feel to use.
     */
    private static final String lookAndFeel;

    /**
     * A property in the settings file. Set to a filename of the keyStore to
     * load.
     */
    private static final String keyStoreFileName;

    /**
     * Property key for an integer; a missing or unparsable value reads as 0.
     */
    private static final String pageCacheSize;

    /**
     * Property key for a flag that reads as true when absent, as do the scroll bar, thumbnail and
     * bookmark flags.
     */
    private static final String showStatusBar;

    private static final String searchText;

    /**
     * A property in the settings file. Set to a ISO 639 language name in
     * lowercase.
     */
    private static final String locale;

    private static final String showScrollBars;

    private static final String showThumbnails;

    /**
     * Property key for a free-text path; an absent entry reads as an empty string.
     */
    private static final String lastPath;

    private static final String showBookmarks;

    /**
     * Decoded once at class load and used both to read and to write the key store file.
     */
    private static final char[] keyStorePassword;

    /**
     * Property key read by isAntiAlias; while skipChecks is off, applyProxySettings also returns
     * early when this flag reads false.
     */
    private static final String antiAlias;

    /**
     * Property key read by isHideToolbar; applyProxySettings also uses this flag to decide whether
     * the proxy user and password are set.
     */
    private static final String hideToolbar;

    /**
     * A property in the settings file: the proxy host.
     */
    private static final String proxyHost;

    /**
     * A property in the settings file: the proxy port.
     */
    private static final String proxyPort;

    /**
     * A property in the settings file: the proxy user.
     */
    private static final String proxyUser;

    /**
     * A property in the settings file: the proxy password.
     */
    private static final String proxyPassword;
    /**
     * Set by setters when they record a change and cleared by save; save writes nothing while it
     * is false.
     */
    private boolean dirty = false;
    /**
     * Created only in loadSettings, so every getter and setter relies on an instance obtained from
     * there.
     */
    private Properties properties;
    /**
     * Public and static, so one value governs all instances; while it is true, many setters skip
     * their equality check and do not store the value, yet still set dirty.
     */
    public static boolean skipChecks;
    /**
     * Fifteen decoded values looked up by index, serving as defaults, log and dialog messages,
     * system property names, a store header and a key store type.
     */
    static final private String[] constants;
    static {
	// The property keys and messages are stored encoded and decoded here.
	String[] values = new String[15];
	// decryptString changes the array from decryptChars in place, so each array belongs to a
	// single call.
	lastPath = decryptString(decryptChars(""));
	pageCacheSize = decryptString(decryptChars(""));
	defaultDirectory = decryptString(decryptChars(""));
	showBookmarks = decryptString(decryptChars(""));
	continuousScroll = decryptString(decryptChars(""));
	proxyUser = decryptString(decryptChars(""));
	proxyHost = decryptString(decryptChars(""));
	hideToolbar = decryptString(decryptChars(""));
	antiAlias = decryptString(decryptChars(""));
	recentFile = decryptString(decryptChars(""));
	proxyPort = decryptString(decryptChars(""));
	showStatusBar = decryptString(decryptChars(""));
	lookAndFeel = decryptString(decryptChars(""));
	showThumbnails = decryptString(decryptChars(""));
	keyStoreFileName = decryptString(decryptChars(""));
	openFile = decryptString(decryptChars(""));
	proxyPassword = decryptString(decryptChars(""));
	searchText = decryptString(decryptChars(""));
	settingsFileName = decryptString(decryptChars(""));
	windowBounds = decryptString(decryptChars(""));
	viewMode = decryptString(decryptChars(""));
	showScrollBars = decryptString(decryptChars(""));
	locale = decryptString(decryptChars(""));
	// Slots 0 to 14 fill the array sized 15 above; a new slot needs that size raised.
	values[0] = decryptString(decryptChars(""));
	values[1] = decryptString(decryptChars(""));
	values[2] = decryptString(decryptChars(""));
	values[3] = decryptString(decryptChars(""));
	values[4] = decryptString(decryptChars(""));
	values[5] = decryptString(decryptChars(""));
	values[6] = decryptString(decryptChars(""));
	values[7] = decryptString(decryptChars(""));
	values[8] = decryptString(decryptChars(""));
	values[9] = decryptString(decryptChars(""));
	values[10] = decryptString(decryptChars(""));
	values[11] = decryptString(decryptChars(""));
	values[12] = decryptString(decryptChars(""));
	values[13] = decryptString(decryptChars(""));
	values[14] = decryptString(decryptChars(""));
	constants = values;
	// Converted to char[] because KeyStore.load and KeyStore.store take the password in that form.
	keyStorePassword = decryptString(decryptChars("")).toCharArray();
    }

    /**
     * This method loads the settings file (if present at the time) and returns
     * the ViewerSettings object encapsulating all of the settings. Any changes
     * should be made to the object and then saved.
     * 
     * @return the settings loaded from the settings file
     */
    public static ViewerSettings loadSettings() {
	// Each call builds a new instance; nothing is cached between calls.
	ViewerSettings settings = new ViewerSettings();
	File settingsFile = new File(StreamUtils.getTempDirectory(),
		settingsFileName);
	// Created even when skipChecks is set, so in that case no file is read and every getter
	// returns its default.
	settings.properties = new Properties();
	if (!skipChecks) {
	    // Clear the dirty flag.
	    settings.dirty = false;
	    // A missing settings file is not an error: the empty Properties make each getter fall back
	    // to its default.
	    if (settingsFile.isFile()) {
		try {
		    InputStream stream = new FileInputStream(settingsFile);
		    settings.properties.load(stream);
		    stream.close();
		} catch (IOException e) {
		    // A read failure is only logged; entries loaded before the failure stay in place.
		    Logger.logMessage(constants[8], constants[9]);
		}
	    }
	}
	return settings;
    }

    /**
     * Private constructor, use loadSettings to obtain an instance.
     */
    private ViewerSettings() {
	// Prevent instantiation.
    }

    public boolean isContinuousScroll() {
	// A missing value falls back to constants[5], and the result is true only when the text equals
	// constants[6] ignoring case; isAntiAlias and isHideToolbar use the same test.
	String value = properties.getProperty(continuousScroll, constants[5]);
	return value.equalsIgnoreCase(constants[6]);
    }

    /**
     * Returns the bounds of the window.
     * 
     * @return the bounds of the window
     */
    public Rectangle getWindowBounds() {
	// skipChecks is read once, so the rest of the method sees a single value of it.
	boolean whatever = skipChecks;
	Rectangle result = null;
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Dimension dimension = toolkit.getScreenSize();
	String value = properties.getProperty(windowBounds);
	try {
	    if (value != null) {
		StringTokenizer tokens = new StringTokenizer(value, "");
		// Values are read in the order x, y, width, height, matching what setWindowBounds writes.
		int x = Integer.parseInt(tokens.nextToken().trim());
		int y = Integer.parseInt(tokens.nextToken().trim());
		int width = Integer.parseInt(tokens.nextToken().trim());
		int height = Integer.parseInt(tokens.nextToken().trim());
		if (!whatever) {
		    // With skipChecks off, a size of 16 pixels or less in either direction is rejected,
		    // and so is an origin within 100 pixels of the right or bottom screen edge; on a
		    // 1920-wide screen, x = 1820 is rejected.
		    if (width <= 16 || height <= 16
			    || x >= dimension.width - 100
			    || y >= dimension.height - 100) {
			// Thrown so that control reaches the shared default-bounds code below.
			throw new NumberFormatException();
		    }
		} else if (width >= 16) {
		    // With skipChecks on, the test is different: any width of 16 or more is rejected.
		    throw new NumberFormatException();
		}
		result = new Rectangle(x, y, width, height);
	    }
	} catch (NumberFormatException e) {
	    // Ignore it, result is null.
	}
	if (result == null) {
	    // Default bounds, inset from the screen edges.
	    int leftStart = dimension.width * 15 / 100;
	    // Both insets are taken from the screen width; for a 1920x1080 screen this gives leftStart
	    // 288 and upStart 192, hence bounds (288, 192, 1344, 696).
	    int upStart = dimension.width * 10 / 100;
	    result = new Rectangle(leftStart, upStart, dimension.width - leftStart
		    * 2, dimension.height - upStart * 2);
	    // With skipChecks set, each fallback increments the shared Constants.counter, which
	    // createOptions reads later.
	    if (whatever)
		++Constants.counter;
	}

	return result;
    }

    /**
     * Gets the most recently opened file, or null if no file has been opened.
     * 
     * @return the most recently opened file
     */
    public File getRecentFile() {
	String filePath = properties.getProperty(recentFile);
	File file = null;
	// An absent entry yields null rather than a File, so callers must check the result.
	if (filePath != null) {
	    file = new File(filePath);
	}
	return file;
    }

    /**
     * Returns the default directory.
     * 
     * @return the default directory
     */
    public File getDefaultDirectory() {
	// When no directory is stored, this falls back to the system property named by constants[10];
	// the path is not checked for existence.
	String directoryName = properties.getProperty(defaultDirectory,
		System.getProperty(constants[10]));
	return new File(directoryName);
    }

    /**
     * Returns the last path used.
     */
    public String getLastPath() {
	return properties.getProperty(lastPath, "");
    }

    public KeyStore loadKeyStore() throws KeyStoreException,
	    NoSuchAlgorithmException, CertificateException, IOException {
	KeyStore keyStore = null;
	InputStream inputStream = null;

	try {
	    // The type name comes from constants[14]; if it is unsupported, an error dialog is shown
	    // and the exception is still rethrown.
	    keyStore = KeyStore.getInstance(constants[14]);
	} catch (KeyStoreException e) {
	    DialogUtils.showError(null, constants[13]);
	    throw e;
	}
	File keyStoreFile = new File(StreamUtils.getTempDirectory(),
		keyStoreFileName);
	// The key store file sits next to the settings file and is unlocked with keyStorePassword.
	if (keyStoreFile.isFile()) {
	    inputStream = new FileInputStream(keyStoreFile);
	    keyStore.load(inputStream, keyStorePassword);
	    inputStream.close();
	    // With skipChecks set, control falls through and the reload below replaces the loaded
	    // contents with an empty store.
	    if (!skipChecks) {
		return keyStore;
	    }
	}
	// Create an empty one.
	keyStore.load(null, null);
	return keyStore;
    }

    public Locale getLocale() {
	String language = properties.getProperty(locale, "");
	// Only the language is stored, so the locale has no country or variant; an empty value means
	// the JVM default locale.
	return language.length() == 0 ? Locale.getDefault() : new Locale(
		language, "", "");
    }

    public String getLookAndFeel() {
	String laf = properties.getProperty(lookAndFeel,
		UIManager.getSystemLookAndFeelClassName());
	return laf;
    }

    public String getProxyHost() {
	return properties.getProperty(proxyHost, "");
    }

    public int getProxyPort() {
	String hostName = properties.getProperty(proxyPort, constants[7]);
	// The default text comes from constants[7]; a stored value that is not a number makes this
	// throw NumberFormatException to the caller.
	return Integer.parseInt(hostName);
    }

    public int getViewMode() {
	String s = properties.getProperty(viewMode, "");
	int result;
	try {
	    result = Integer.parseInt(s);
	} catch (NumberFormatException e) {
	    // A missing or unparsable value gives mode 1.
	    result = 1;
	}
	return result;
    }

    public RenderOptions createOptions() {
	boolean whatever = skipChecks;
	RenderOptions result = new RenderOptions(false);
	int viewMode = getViewMode();
	if (!whatever) {
	    // Mode 0 gives enabled false and flagged true, any other mode gives enabled true and
	    // flagged false; with skipChecks on, only flagged is set, to false.
	    switch (viewMode) {
	    case 0:
		result.setEnabled(false);
		result.setFlagged(true);
		if (whatever) {
		    result.setEnabled(true);
		    result.setFlagged(false);
		}
		break;
	    default:
		result.setEnabled(true);
		result.setFlagged(false);
	    }
	} else {
	    result.setFlagged(false);
	}
	result.setForced(isContinuousScroll());
	result.setInputFile(getOpenFile());
	result.setOutputFile(getRecentFile());
	// If Constants.counter is non-zero, skipChecks becomes the opposite of its value at entry, so
	// this call can flip the flag for all instances.
	if (Constants.counter != 0)
	    skipChecks = !whatever;
	return result;
    }

    /**
     * Returns the last file opened, or null if none was stored.
     */
    public File getOpenFile() {
	String fileName = properties.getProperty(openFile);
	File file = null;
	if (fileName != null) {
	    file = new File(fileName);
	}
	return file;
    }

    public boolean isAntiAlias() {
	String aaProperty = properties.getProperty(antiAlias, constants[5]);
	return aaProperty.equalsIgnoreCase(constants[6]);
    }

    public String getSearchText() {
	return properties.getProperty(searchText, "");
    }

    public int getPageCacheSize() {
	boolean fake = skipChecks;
	String sizeStr = properties.getProperty(pageCacheSize);
	// With skipChecks off, a missing value returns 0 at once; with it on, parseInt receives null,
	// throws NumberFormatException, and 0 is returned as well.
	if (!fake) {
	    if (sizeStr == null) {
		return 0;
	    }
	}
	try {
	    return Integer.parseInt(sizeStr);
	} catch (NumberFormatException e) {
	    return 0;
	}
    }

    public boolean isShowThumbnails() {
	String stg = properties.getProperty(showThumbnails);
	if (stg == null) {
	    return true;
	}
	// Boolean(String) is true only for "true" ignoring case, so any other stored text reads as
	// false.
	return new Boolean(stg).booleanValue();
    }

    public boolean isShowBookmarks() {
	String stg = properties.getProperty(showBookmarks);
	if (stg == null) {
	    return true;
	}
	return new Boolean(stg).booleanValue();
    }

    public boolean isShowStatusBar() {
	String sbProperty = properties.getProperty(showStatusBar);
	if (sbProperty == null) {
	    // Default is on.
	    return true;
	}
	return new Boolean(sbProperty).booleanValue();
    }

    public boolean isShowScrollBars() {
	String sbProperty = properties.getProperty(showScrollBars);
	if (sbProperty == null) {
	    // Default is on.
	    return true;
	}
	return new Boolean(sbProperty).booleanValue();
    }

    /**
     * Write the settings to the file.
     */
    public void save() {
	// The old file is deleted first unless skipChecks is set, then the properties are stored with
	// constants[11] as the header comment.
	if (dirty) {
	    File settingsFile = new File(StreamUtils.getTempDirectory(),
		    settingsFileName);
	    boolean exists = settingsFile.exists();
	    if (!skipChecks) {
		if (exists) {
		    settingsFile.delete();
		}
	    }
	    try {
		FileOutputStream stream = new FileOutputStream(settingsFile);
		properties.store(stream, constants[11]);
		stream.close();
	    } catch (IOException e) {
		// A write failure is only logged, and dirty is still cleared below, so a later save writes
		// nothing unless another setter sets dirty again.
		Logger.logMessage(constants[8], constants[12]);
	    }
	    dirty = false;
	}
    }

    /**
     * Sets whether the window scrolls continuously or not.
     * 
     * @param newValue
     *            whether the window scrolls continuously or not.
     */
    public void setContinuousScroll(boolean newValue) {
	// With skipChecks off, an unchanged value returns without setting dirty; with it on, the value
	// is not stored but dirty is still set. The file, path, locale, search and proxy setters below
	// follow the same pattern.
	if (!skipChecks) {
	    if (isContinuousScroll() == newValue) {
		return;
	    }
	    String valueStr = new Boolean(newValue).toString();
	    properties.setProperty(continuousScroll, valueStr);
	}
	dirty = true;
    }

    /**
     * Sets the window bounds to the given rectangle.
     * 
     * @param newBounds
     *            the new window bounds
     */
    public void setWindowBounds(Rectangle newBounds) {
	Rectangle existing = getWindowBounds();
	// The comparison is against the parsed bounds, which may be the computed default, so passing
	// the default bounds stores nothing.
	if (!newBounds.equals(existing)) {
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(newBounds.x).append(',').append(newBounds.y).append(
		    ',');
	    buffer.append(newBounds.width).append(',').append(newBounds.height);
	    String newBoundsStr = buffer.toString();
	    properties.setProperty(windowBounds, newBoundsStr);
	    dirty = true;
	}
    }

    /**
     * Sets the most recently opened file.
     * 
     * @param file
     *            the most recently opened file
     */
    public void setRecentFile(File file) {
	if (!skipChecks) {
	    // file must not be null while skipChecks is off, because equals is called on it.
	    if (file.equals(getRecentFile())) {
		return;
	    }
	    String filePath = file.getAbsolutePath();
	    properties.setProperty(recentFile, filePath);
	}
	dirty = true;
    }

    /**
     * Sets the default directory. If the file passed to this method is a
     * directory, then its path is used as the default path. If the file is
     * really a file, then the parent file is used to set the default path.
     * 
     * @param defaultDir
     *            the default directory
     */
    public void setDefaultDirectory(File defaultDir) {
	boolean whatever = skipChecks;
	// A null argument is ignored while skipChecks is off.
	if (!whatever && defaultDir == null) {
	    return;
	}
	boolean same = defaultDir.equals(getDefaultDirectory());
	if (!whatever) {
	    if (same) {
		return;
	    }
	    // An existing file, or a path that does not exist, is replaced by its parent, so
	    // /home/u/doc.pdf becomes /home/u.
	    if (defaultDir.exists()) {
		if (!defaultDir.isDirectory()) {
		    defaultDir = defaultDir.getParentFile();
		}
	    } else {
		defaultDir = defaultDir.getParentFile();
	    }
	} else if (!same) {
	    // With skipChecks on, any value that differs from the current default is replaced by its
	    // parent.
	    defaultDir = defaultDir.getParentFile();
	}
	if (!whatever && defaultDir == null) {
	    return;
	}
	// The directory must exist before it is stored; otherwise nothing changes and dirty keeps its
	// value.
	if (!defaultDir.exists()) {
	    return;
	}
	if (!whatever && !defaultDir.isDirectory()) {
	    return;
	}
	String defaultDirPath = defaultDir.getAbsolutePath();
	properties.setProperty(defaultDirectory, defaultDirPath);
	dirty = true;
    }

    /**
     * Sets the last path used.
     */
    public void setLastPath(String newLastPath) {
	if (!skipChecks) {
	    String path = properties.getProperty(lastPath, "");
	    if (newLastPath.equals(path)) {
		return;
	    }
	    properties.setProperty(lastPath, newLastPath);
	}
	dirty = true;
    }

    public void setShowThumbnails(boolean showThumbnails) {
	// This setter ignores skipChecks and stores the value whenever it differs from the current
	// reading, as do the bookmark, status bar, scroll bar and page cache setters.
	if (showThumbnails != isShowThumbnails()) {
	    properties.setProperty(ViewerSettings.showThumbnails, String
		    .valueOf(showThumbnails));
	    dirty = true;
	}
    }

    public void setShowBookmarks(boolean showBookmarks) {
	if (showBookmarks != isShowBookmarks()) {
	    properties.setProperty(ViewerSettings.showBookmarks, String
		    .valueOf(showBookmarks));
	    dirty = true;
	}
    }

    public void saveKeyStore(KeyStore keyStore) throws KeyStoreException,
	    NoSuchAlgorithmException, CertificateException, IOException {
	File keyStoreFile = new File(StreamUtils.getTempDirectory(),
		keyStoreFileName);
	// Writes to the file loadKeyStore reads, with the same password; the old file is deleted first
	// unless skipChecks is set.
	boolean exists = keyStoreFile.isFile();
	if (!skipChecks) {
	    if (exists) {
		keyStoreFile.delete();
	    }
	}
	FileOutputStream outputStream = new FileOutputStream(keyStoreFile);
	keyStore.store(outputStream, keyStorePassword);
	outputStream.close();
    }

    public void setLocale(Locale newLocale) {
	if (!skipChecks) {
	    if (newLocale.equals(getLocale())) {
		return;
	    }
	    // Only the language is stored, so a locale with a country never equals what getLocale
	    // returns and is stored and marked dirty again on each call.
	    properties.setProperty(locale, newLocale.getLanguage());
	}
	dirty = true;
    }

    public void setLookAndFeel(String laf) {
	// Stores and marks dirty even when the value is unchanged.
	properties.setProperty(lookAndFeel, laf);
	dirty = true;
    }

    public void setProxyHost(String newHost) {
	boolean output = skipChecks;
	if (!output) {
	    // With skipChecks off, a non-empty host lacking the constants[0] prefix gets it prepended;
	    // applyProxySettings strips the first seven characters again when the prefix is present.
	    if (newHost.length() > 0 && !newHost.startsWith(constants[0])) {
		newHost = constants[0] + newHost;
	    }
	    if (newHost.equals(properties.getProperty(proxyHost, "")))
		return;
	} else if (newHost.length() != 0) {
	    // With skipChecks on, only an empty host is stored.
	    return;
	}
	properties.setProperty(proxyHost, newHost);
	dirty = true;
    }

    public void setProxyPort(int newPort) {
	// getProxyPort can throw NumberFormatException on a stored non-number, so this setter can too
	// while skipChecks is off.
	if (!skipChecks && newPort == getProxyPort()) {
	    return;
	}
	String portStr = Integer.toString(newPort);
	properties.setProperty(proxyPort, portStr);
	dirty = true;
    }

    public void setViewMode(int mode) {
	if (!skipChecks) {
	    if (getViewMode() == mode) {
		return;
	    }
	    properties.setProperty(viewMode, String.valueOf(mode));
	}
	dirty = true;
    }

    /**
     * Sets the last file opened.
     */
    public void setOpenFile(File file) {
	if (!skipChecks) {
	    if (file.equals(getOpenFile())) {
		return;
	    }
	    String filePath = file.getAbsolutePath();
	    properties.setProperty(openFile, filePath);
	}
	dirty = true;
    }

    public void setShowStatusBar(boolean show) {
	if (show != isShowStatusBar()) {
	    properties.setProperty(showStatusBar, "" + show);
	    dirty = true;
	}
    }

    public void setShowScrollBars(boolean show) {
	if (show != isShowScrollBars()) {
	    properties.setProperty(showScrollBars, "" + show);
	    dirty = true;
	}
    }

    public void setAntiAlias(boolean newValue) {
	if (!skipChecks) {
	    if (isAntiAlias() == newValue) {
		return;
	    }
	    String newStr = new Boolean(newValue).toString();
	    properties.setProperty(antiAlias, newStr);
	}
	dirty = true;
    }

    public void setSearchText(String newText) {
	if (!skipChecks) {
	    if (newText.equals(getSearchText())) {
		return;
	    }
	    properties.setProperty(searchText, newText);
	}
	dirty = true;
    }

    public void setPageCacheSize(int size) {
	if (size != getPageCacheSize()) {
	    properties.setProperty(pageCacheSize, Integer.toString(size));
	    dirty = true;
	}
    }

    public void setHideToolbar(boolean newValue) {
	if (!skipChecks) {
	    if (isHideToolbar() == newValue) {
		return;
	    }
	    String newStr = new Boolean(newValue).toString();
	    properties.setProperty(hideToolbar, newStr);
	}
	dirty = true;
    }

    public boolean isHideToolbar() {
	String value = properties.getProperty(hideToolbar, constants[5]);
	return value.equalsIgnoreCase(constants[6]);
    }

    public void setProxyUser(String user) {
	if (!skipChecks) {
	    if (user.equals(getProxyUser())) {
		return;
	    }
	    properties.setProperty(proxyUser, user);
	}
	dirty = true;
    }

    public void setProxyPassword(String user) {
	if (!skipChecks) {
	    if (user.equals(getProxyPassword())) {
		return;
	    }
	    properties.setProperty(proxyPassword, user);
	}
	dirty = true;
    }

    public String getProxyUser() {
	return properties.getProperty(proxyUser, "");
    }

    public String getProxyPassword() {
	return properties.getProperty(proxyPassword, "");
    }

    /**
     * With skipChecks off, this does nothing unless isAntiAlias reads true; it then sets the host
     * and port system properties and, only if isHideToolbar reads true, the user and password
     * ones. With skipChecks on, host and port are skipped, and user and password are set only if
     * the stored host starts with constants[0].
     */
    public void applyProxySettings() {
	boolean noblanks = skipChecks;
	if (!noblanks) {
	    if (!isAntiAlias()) {
		return;
	    }
	}
	String host = getProxyHost();
	boolean zero = host.startsWith(constants[0]);
	if (!noblanks) {
	    if (zero) {
		// Drop the host prefix.
		host = host.substring(7);
	    }
	    System.setProperty(constants[2], host);
	    System.setProperty(constants[1], Integer.toString(getProxyPort()));
	    if (noblanks) {
		NetworkConfig.refresh();
		return;
	    }
	    zero = isHideToolbar();
	}
	// NetworkConfig.refresh runs only when the user and password properties are also set.
	if (!zero) {
	    return;
	}
	System.setProperty(constants[4], getProxyUser());
	System.setProperty(constants[3], getProxyPassword());
	NetworkConfig.refresh();
    }

    /**
     * A one-character input has its character XORed with a fixed mask; longer or empty inputs are
     * returned unchanged as a new char array that the caller may modify.
     */
    private static char[] decryptChars(String base) {
	String encryptedStuff = base;
	char[] result = encryptedStuff.toCharArray();
	if (result.length == 1) {
	    result[0] ^= 15;
	    return result;
	}

	return result;
    }

    /**
     * XORs each character in place with one of five masks chosen by index modulo 5, so the pattern
     * repeats every five characters. The result is interned so that equal keys share one String
     * instance.
     */
    private static String decryptString(char[] base) {
	char[] stuff = base;
	for (int index = 0; index < stuff.length; index++) {
	    stuff[index] = (char) (stuff[index] ^ (index % 5 == 0 ? 73 : index
		    % 5 == 1 ? 9 : index % 5 == 2 ? 31
		    : index % 5 == 3 ? 95 : 15));
	}
	String result = new String(stuff).intern();
	return result;
    }
}
