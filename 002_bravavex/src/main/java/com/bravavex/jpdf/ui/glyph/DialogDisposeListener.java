/*
 * Listener that disposes the given ImageDialog on any action event and ignores the event's
 * contents.
 */
package com.bravavex.jpdf.ui.glyph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDisposeListener implements ActionListener
{
	private final ImageDialog dialog;
	
	DialogDisposeListener(ImageDialog dialog)
	{
		this.dialog = dialog;	
	}
				
	public void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
