/*
 * Receives text-field focus changes that SpinnerComponent.fireFocusEvent re-sends with the spinner
 * as event source.
 */
package com.bravavex.jpdf.gui.field;

import java.awt.event.FocusEvent;
import java.util.EventListener;

public abstract interface SpinnerFocusListener extends EventListener {
	public abstract void focusGained(FocusEvent focusevent);

	public abstract void focusLost(FocusEvent focusevent);
}
