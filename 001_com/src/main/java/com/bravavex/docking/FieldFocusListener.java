package com.bravavex.docking;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Marks a dock panel's header as active when one of its subcomponents gains focus.
 */
class FieldFocusListener implements FocusListener
{
	private final DockPanel dockPanel;

	FieldFocusListener(DockPanel dockPanel)
	{
		this.dockPanel = dockPanel;
	}

	public void focusGained(FocusEvent fe)
	{
		// Nothing in this class clears the active flag, because focusLost does nothing.
		dockPanel.header.setActive(true);
	}

	public void focusLost(FocusEvent fe)
	{}
}
