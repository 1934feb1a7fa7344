/*
 * Carries a spinner's new value plus a TYPE_ code; SpinnerComponent's increment and decrement send
 * type 0, TYPE_CHANGED, with the value they return.
 */
package com.bravavex.jpdf.gui.field;

import java.util.EventObject;

public class SpinnerChangeEvent extends EventObject {
	private Object value;
	private int type;
	public static final int TYPE_CHANGED = 0;
	public static final int TYPE_RESET = 1;
	public static final int TYPE_COMMIT = 2;
	public static final int TYPE_CANCEL = 3;

	public SpinnerChangeEvent(Object source, Object value, int type) {
		super(source);
		this.value = value;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
