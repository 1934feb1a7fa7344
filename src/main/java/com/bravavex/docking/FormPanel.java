package com.bravavex.docking;

/**
 * What the standard dock actions (part 002 {@code actions.standard}) ask of the panel that hosts
 * their dockable: open the named item in its own frame, or toggle it.
 */
public interface FormPanel
{
	/** Opens the named item in a separate frame. */
	void openWindow(String name);

	/** Toggles the selection state of the named item. */
	void toggleField(String name);
}
