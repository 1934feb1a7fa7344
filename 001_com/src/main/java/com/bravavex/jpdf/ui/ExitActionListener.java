/*
 * Turns a press of the exit button into a call to setFullScreen(false) on its frame, which also
 * hides and disposes that frame.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener
{
	private final FullScreenFrame frame;

	ExitActionListener(FullScreenFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent event)
	{
		frame.setFullScreen(false);
	}
}
