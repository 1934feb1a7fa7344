/*
 * Notified by SpinnerComponent after each increment or decrement step.
 */
package com.bravavex.jpdf.gui.field;

import java.util.EventListener;

public abstract interface SpinnerChangeListener extends EventListener {
	public abstract void spinnerChanged(SpinnerChangeEvent spinnerchangeevent);
}
