package com.bravavex.jpdf.gui.field;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** 
 * Move the value forward or backward one step when an arrow is clicked.
 */
public class ArrowAction extends AbstractAction {
	int direction;
	private final SpinnerUI ui;

	public ArrowAction(SpinnerUI associate, int dir, String name) {
		super(name);
		ui = associate;
		direction = dir;
	}
	
	public void actionPerformed(ActionEvent ev) {
		if(!ValueField.guard) {
			if(direction == 1) {
				ui.spinner.increment();
				if(ValueField.guard)
					ui.spinner.decrement();
			} else {
				ui.spinner.decrement();
			}
		}
		ui.textField.requestFocus();
	}
}
