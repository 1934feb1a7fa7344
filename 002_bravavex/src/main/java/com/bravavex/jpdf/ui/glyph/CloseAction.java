/*
 * Swing action that hides the given OutlineFrame without disposing it.
 */
package com.bravavex.jpdf.ui.glyph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction
{
	private final OutlineFrame dialog;
	
	CloseAction(OutlineFrame dialog)
	{
		super();
		this.dialog = dialog;
	}
				
	public void actionPerformed(ActionEvent e)
	{
		dialog.setVisible(false);
	}
}
