/*
 * A Swing tree node that stores a label and a tooltip string beside its user object. The inherited
 * toString still comes from the user object, so a renderer that relies on toString shows neither;
 * it has to read getLabel and getTooltip.
 */
package com.bravavex.jpdf.gui;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabeledTreeNode extends DefaultMutableTreeNode
{
    protected String tooltip;
    protected String label;
    
    /**
     * Shorter constructors pass null for any omitted user object or tooltip and always allow
     * children.
     */
    public LabeledTreeNode(final String s) {
        this(s, null, null, true);
    }
    
    public LabeledTreeNode(final String s, final Object o) {
        this(s, o, null, true);
    }
    
    public LabeledTreeNode(final String s, final Object o, final String s2) {
        this(s, o, s2, true);
    }
    
    public LabeledTreeNode(final String label, final Object o, final String tooltip, final boolean allowsChildren) {
        super(o, allowsChildren);
        this.tooltip = tooltip;
        this.label = label;
    }
    
    public void setTooltip(final String tooltip) {
        this.tooltip = tooltip;
    }
    
    public String getTooltip() {
        return this.tooltip;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    public String getLabel() {
        return this.label;
    }
}
