/*
 * Button delegate on BaseUI: createUI makes a new instance for each component, and installUI only
 * defers to the base class.
 */
package com.bravavex.filechooser;

import com.bravavex.ui.button.BaseUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SimpleButtonUI extends BaseUI {

	public static ComponentUI createUI(JComponent c) {
		return new SimpleButtonUI();
	}
	
	
	public void installUI(JComponent c) {
		super.installUI(c);												
	}

}
