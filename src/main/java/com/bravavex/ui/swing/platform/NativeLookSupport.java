package com.bravavex.ui.swing.platform;

/**
 * Tells whether the program runs on a platform whose own file dialogs and
 * look are preferred to the Swing ones (Mac OS).
 */
public class NativeLookSupport {

	/**
	 * @return true on Mac OS
	 */
	public static boolean isNativePlatform() {
		String os = System.getProperty("os.name");
		// A missing os.name counts as not native; the lower-casing makes the prefix match whatever
		// the case.
		return os != null && os.toLowerCase().startsWith("mac");
	}
}
