package com.bravavex.jpdf.ui.glyph;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the glyph table: hands the mouse releases on to GlyphTableDialog.handleClick, which
 * opens the double-clicked glyph in a dialog.
 */
class ListenerForwarder extends MouseAdapter
{
	public void mouseReleased(MouseEvent e)
	{
		// Only releases are forwarded; presses and clicks reach no handler through this listener.
		GlyphTableDialog.handleClick(e);
	}
}
