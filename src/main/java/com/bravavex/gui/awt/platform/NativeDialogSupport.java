package com.bravavex.gui.awt.platform;

import com.bravavex.ui.swing.platform.NativeLookSupport;

/**
 * Tells whether the native AWT file dialog is used instead of the Swing file
 * chooser (the name the file dialogs use for {@link NativeLookSupport}).
 */
public class NativeDialogSupport extends NativeLookSupport {

	/**
	 * @return true where native file dialogs are preferred (Mac OS)
	 */
	public static boolean isAvailable() {
		// Forwards to the base class, so both names always give the same answer.
		return isNativePlatform();
	}
}
