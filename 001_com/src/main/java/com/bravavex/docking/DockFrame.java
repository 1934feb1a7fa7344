/*
 * Floats a docked item's panel in its own window and puts it back when the window closes. The
 * constructor moves the panel out of the item's body into the frame and sizes the frame from the
 * item's saved bounds when there are any. It also adds a toolbar of the item's actions.
 * returnComponent reverses this: it saves the frame's bounds in the item, re-enables the action
 * and disposes the frame. The frame listens to its own window events and is registered with
 * Broadcaster while it is open.
 */
package com.bravavex.docking;

import com.bravavex.h.actions.ActionCollection;
import com.bravavex.h.actions.commands.ActionTag;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolBar;

class DockFrame extends JFrame implements WindowListener
{
	private LayoutItem panel;
	private Action action;
	private JToolBar toolBar;

	private static final String constraint;

	static
	{
		final char[] chars = "".toCharArray();
		for(int i=0 ; i<chars.length ; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 46;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 73;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		constraint = new String(chars).intern();
	}

	public DockFrame(final Action action, final LayoutItem panel)
	{
		this.action = action;
		this.panel = panel;
		// The panel is taken out of its docked body before it is added here. Because it is added
		// first, it is child 0 of the content pane, which returnComponent relies on.
		final JComponent panel3 = panel.getPanel();
		panel.getBody().remove(panel3);
		this.getContentPane().add(panel3);

		// Hiding instead of disposing on close leaves the teardown to windowClosing, which calls
		// returnComponent and that does its own dispose.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.setTitle(panel.getTooltip());
		this.setSize(new Dimension(400,400));
		this.addWindowListener(this);
		panel.repaint();

		Broadcaster.addListener(this);
		// Applied after setSize, so saved bounds replace the 400x400 default.
		if(panel.getSavedBounds() != null) this.setBounds(panel.getSavedBounds());

		// ActionTag entries get no button; the toolbar is only built when something else is there
		boolean bl = false;
		ActionCollection controller = panel.getController();

		for(int t=0 ; t<controller.actionCount(); ++t)
		{
			if(!(controller.getAction(t) instanceof ActionTag))
			{
				bl = true;
				break;
			}
		}

		if(!bl)
			return;

		toolBar = new JToolBar();

		for(int t=0 ; t<controller.actionCount() ; t++)
		{
			if(!(controller.getAction(t) instanceof ActionTag))
			{
				toolBar.add(ComponentFactory.getInstance().createButton(controller.getAction(t)));
			}
		}

		getContentPane().add(toolBar, DockFrame.constraint);
	}

	public void windowActivated(final WindowEvent e)
	{
	}

	/** When closing or hiding, return the component to the dock */
	public void returnComponent()
	{
		// The listener is removed first so no further window events reach this frame's handlers
		// while it is torn down.
		removeWindowListener(this);

		// Child 0 is the panel added by the constructor; the toolbar, when present, was added
		// after it.
		final JComponent panel2 = (JComponent)getContentPane().getComponent(0);
		getContentPane().remove(panel2);
		panel.setContent(panel2);

		if(action != null) action.setEnabled(true);
		panel.setSavedBounds(getBounds());
		Broadcaster.removeListener(this);
		this.dispose();
	}

	public void windowClosing(final WindowEvent e)
	{
		returnComponent();
	}

	public void windowClosed(final WindowEvent e)
	{
	}

	public void windowDeactivated(final WindowEvent e)
	{
	}

	public void windowDeiconified(final WindowEvent e)
	{
	}

	public void windowIconified(final WindowEvent e)
	{
	}

	public void windowOpened(final WindowEvent e)
	{
	}

	public void dispose()
	{
		super.dispose();
		panel = null;
		action = null;

		if(toolBar == null)
			return;

		toolBar.removeAll();
		toolBar = null;
	}

}
