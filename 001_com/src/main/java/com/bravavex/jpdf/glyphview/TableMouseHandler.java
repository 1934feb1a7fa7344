/*
 * Forwards each mouse release on the glyph table to GlyphTable.showGlyph and ignores the other
 * mouse events. showGlyph decides from the click count whether to open a glyph.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class TableMouseHandler implements MouseListener
{
    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
        GlyphTable.showGlyph( e );
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }
}
