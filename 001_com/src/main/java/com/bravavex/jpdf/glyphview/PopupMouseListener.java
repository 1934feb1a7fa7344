/*
 * Shows the outline tree's popup menu at the mouse position when a mouse release is the platform's
 * popup trigger.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import com.bravavex.jpdf.ui.glyph.OutlineTree;
import javax.swing.tree.TreePath;

class PopupMouseListener extends MouseAdapter
{
    private final OutlineTree tree;

    PopupMouseListener(final OutlineTree tree)
    {
        this.tree = tree;
    }

    /**
     * Only the release is checked, so platforms that signal the popup trigger on press get no menu
     * from this listener.
     */
    public void mouseReleased(final MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            final TreePath path
                = tree.getPathForLocation(e.getX(), e.getY());

            if (!Settings.enabled)
            {
                // With Settings.enabled off, the row under the pointer is selected first; if there
                // is no row there, no menu is shown.
                tree.setSelectionPath(path);
                if (path == null)
                {
                    return;
                }
            }
            tree.popupMenu.show((JComponent)e.getSource(),
                                e.getX(), e.getY());
        }
    }
}
