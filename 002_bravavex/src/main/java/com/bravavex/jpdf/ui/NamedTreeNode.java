/*
 * Tree node that carries a display label and an icon key alongside the user object that
 * DefaultMutableTreeNode keeps, which NodeCellRenderer uses to draw it. The shorter constructors
 * delegate to the four-argument one, passing null for any missing user object or icon key and
 * always allowing children.
 */
package com.bravavex.jpdf.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class NamedTreeNode extends DefaultMutableTreeNode
{
    protected String iconKey;
    protected String label;

    public NamedTreeNode(String label, Object userObject)
    {
        this(label, userObject, null, true);
    }

    public NamedTreeNode(String label)
    {
        this(label, null, null, true);
    }

    public NamedTreeNode(String label, Object userObject, String iconKey)
    {
        this(label, userObject, iconKey, true);
    }

    public NamedTreeNode(String label, Object userObject, String iconKey,
            boolean allowsChildren)
    {
        super(userObject, allowsChildren);
        this.iconKey = iconKey;
        this.label = label;
    }

    public String getIconKey()
    {
        return iconKey;
    }

    public String getLabel()
    {
        return label;
    }

    public void setIconKey(String iconKey)
    {
        this.iconKey = iconKey;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
}
