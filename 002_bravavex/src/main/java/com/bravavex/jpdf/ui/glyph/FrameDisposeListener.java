package com.bravavex.jpdf.ui.glyph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameDisposeListener implements ActionListener
{
	private final PdfObjectTreeDialog frame;
	/**
	 * Creates a new listener that closes the given frame
	 * if its actionPerformed() method gets called.
	 */
	FrameDisposeListener(PdfObjectTreeDialog frame)
	{
		this.frame = frame;
	}
			
	/**
	 * Will close the frame given on instance creation.
	 */
	public void actionPerformed(ActionEvent e)
	{
		frame.dispose();
	}
}
