package com.bravavex.docking;

/**
 * Part 001's show/hide action for one item of a {@link LayoutPanel} (menu check box, button
 * panel); the same action as {@link MenuItemAction}.
 */
class CommandAction extends MenuItemAction
{
	private final String key;

	CommandAction(ListenerForwarder panel, String name, String key)
	{
		super(panel, name, key);
		// The key is the item label, kept for _access$1200.
		this.key = key;
	}

	/** The name of the item the action shows or hides. */
	static String _access$1200(CommandAction action)
	{
		// Gives the stored key to callers outside the class.
		return action.key;
	}
}
