package com.bravavex.jpdf.gui.field;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * Shows and edits the value of a SpinnerValueModel in a text field.
 *
 * @see SpinnerValueModel
 */
public abstract interface SpinnerEditor extends ChangeListener {
	public abstract Object getValue();

	public abstract void setValue(Object obj);

	/**
	 * Return the text field that displays the value.
	 */
	public abstract JTextField getTextField();

	public abstract int getColumnCount();

	/**
	 * Set the model for this field to edit.
	 */
	public abstract void setModel(SpinnerValueModel spinnervaluemodel);

	public abstract void setEdited(boolean flag);

	public abstract boolean isEdited();
}
