/*
 * Ties a demo task to its window: minimizing or closing suspends the task, restoring resumes it,
 * and closing also hides the viewer's demo window and clears its reference.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.demo.Demo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowStateListener extends WindowAdapter
{
	private final PdfViewer viewer;

	private final Demo demo;

	WindowStateListener( PdfViewer viewer, Demo demo )
	{
		this.viewer = viewer;
		this.demo = demo;
	}

	public void windowClosing( WindowEvent e )
	{
		demo.task.suspend();
		viewer.demoWindow.setVisible( false );
		viewer.demoWindow = null;
	}

	public void windowDeiconified( WindowEvent e )
	{
		demo.task.resume();
	}

	public void windowIconified( WindowEvent e )
	{
		demo.task.suspend();
	}

}
