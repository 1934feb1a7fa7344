/*
 * Runnable that brings the given frame in front of other windows when run.
 */
package com.bravavex.docking;

import javax.swing.JFrame;

class ToFrontTask implements Runnable
{
	private final JFrame frame;
	private final SignerPanel owner;

	ToFrontTask(final SignerPanel owner, final JFrame frame)
	{
		this.owner = owner;
		this.frame = frame;
	}

	public void run()
	{
		frame.toFront();
	}
}
