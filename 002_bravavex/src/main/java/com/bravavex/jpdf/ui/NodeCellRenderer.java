/*
 * Draws tree rows for NamedTreeNode values. The default renderer first sets colours, icon and
 * text; then, when IconCache.mode is 0, the node's label replaces the text, and the cached icon
 * for the node's icon key replaces the icon if the cache finds one.
 */
package com.bravavex.jpdf.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NodeCellRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        final int mode = IconCache.mode;

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                row, hasFocus);
        IconCache iconCache = IconCache.getInstance();
        // A value that is not a NamedTreeNode throws ClassCastException here.
        NamedTreeNode node = ( NamedTreeNode ) value;
        String iconKey = node.getIconKey();

        // When mode is not 0, the default rendering is returned unchanged.
        if (mode == 0) {
            if ( iconCache != null && iconKey != null )
            {
                ImageIcon icon = iconCache.getIcon(iconKey);
                if (mode != 0)
                {
                    return this;
                }
                if (icon != null)
                {
                    setIcon(icon);
                }
            }

            setText(node.getLabel());
        }

        return this;
    }
}
