/*
 * Opens a modal 500 by 500 dialog whose content pane is a ShapePanel built from the given Area.
 * show blocks until the dialog is closed, and closing disposes it.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.BorderLayout;
import java.awt.geom.Area;

import javax.swing.JDialog;
import javax.swing.JPanel;

public final class ShapeDialog extends JDialog
{
    private JPanel contentPanel = null;

    private ShapeDialog(Area a)
    {
        init(a);
    }

    public static void show(Area a)
    {
        ShapeDialog sd = new ShapeDialog(a);
        sd.setVisible(true);
    }

    private void init(Area a)
    {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        setSize(500, 500);
        setContentPane(createContentPanel(a));
    }

    private JPanel createContentPanel(Area a)
    {
        if (!GlyphTable.inverted) {
            // The panel is made once per dialog and reused if createContentPanel is called again.
            if (contentPanel == null)
            {
                contentPanel = new ShapePanel(a);
                contentPanel.setLayout(new BorderLayout());
            }
        }
        return contentPanel;
    }
}
