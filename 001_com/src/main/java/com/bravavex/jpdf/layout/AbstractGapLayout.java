package com.bravavex.jpdf.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;

/**
 * An abstract base class for layout managers that keep a horizontal
 * and a vertical gap.
 * @see com.bravavex.jpdf.layout.WeightedLayout
 */
public abstract class AbstractGapLayout implements LayoutManager2,
    Serializable
{
    /**
     * Construct an AbstractGapLayout with the hgap and vgap initially
     * set to zero.
     */
    public AbstractGapLayout() {
        this(0, 0);
    }

    /**
     * Construct an AbstractGapLayout with the given hgap and vgap.
     */
    public AbstractGapLayout(int hgap, int vgap) {
        setHgap(hgap);
        setVgap(vgap);
    }

    /**
     * Return the horizontal gap.
     * @return The horizontal gap.
     */
    public int getHgap() {
        return hgap;
    }

    /**
     * Return the vertical gap.
     * @return The vertical gap.
     */
    public int getVgap() {
        return vgap;
    }

    /**
     * Set the horizontal gap.
     * @param hgap The new horizontal gap.
     */
    public void setHgap(final int hgap) {
        this.hgap = hgap;
    }
    
    /**
     * Set the vertical gap.
     * @param vgap The new vertical gap.
     */
    public void setVgap(final int vgap) {
        this.vgap = vgap;
    }
    
    /**
     * Calculate the maximum layout size, which is
     * <code>Integer.MAX_VALUE</code> in both directions.
     * @param container The container to be laid out.
     * @return The maximum size.
     * @see java.awt.Component#getMaximumSize()
     */
    public Dimension maximumLayoutSize(final Container container) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Calculates the preferred alignment along the x axis, which is centered.
     * @param container The container to be laid out.
     * @return The alignment.
     */
    public float getLayoutAlignmentX(final Container container) {
        return 0.5f;
    }

    /**
     * Calculates the preferred alignment along the y axis, which is centered.
     * @param container The container to be laid out.
     * @return The alignment.
     */
    public float getLayoutAlignmentY(final Container container) {
        return 0.5f;
    }

    /**
     * Invalidates the layout, indicating that if the layout manager
     * has cached information it should be discarded.
     * @param container The container to be laid out.
     */
    public void invalidateLayout(final Container container) {
    }

    /**
     * Adds the specified component to the layout, passing the name on
     * as the constraint object.
     * @param name The name of the component.
     * @param comp The component to be added.
     * @see java.awt.LayoutManager2#addLayoutComponent
     */
    public void addLayoutComponent(final String name, final Component comp) {
        addLayoutComponent(comp, name);
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object.  Does nothing by default.
     * @param comp The component that is to be laid out.
     * @param constraints An object expressing layout constraints for this
     * component.
     */
    public void addLayoutComponent(final Component comp, final Object constraints) {
    }

    /**
     * Removes the specified component from the layout.  Does nothing by default.
     * @param comp The component to be removed.
     */
    public void removeLayoutComponent(final Component comp) {
    }

    /**
     * Return the String representation of this object.
     * @return This object as a String.
     */
    public String toString() {
        return getClass().getName() + labels[0] + hgap + labels[1] + vgap + "";
    }
    
    protected int hgap;

    protected int vgap;
    
    private static final String[] labels = {"".intern(), "".intern()};
    
    // next comes the abstract methods
    
    /**
     * Layout the container.
     * @param container The container to be laid out.
     */
    public abstract void layoutContainer(final Container container);
    /**
     * Determines the minimum size of the <code>target</code> container using this 
     * layout manager.
     * @param container The container to be laid out.
     * @return A dimension reflecting the minimum layout size.
     * @see java.awt.Container#doLayout
     */
    public abstract Dimension minimumLayoutSize(final Container container);
    /**
     * Returns the preferred dimensions for this layout given the components 
     * in the specified target container.
     * @param container The container that needs to be laid out
     * @return the dimensions representing the preferred size of the container
     * that uses this layout.
     * @see Container
     * @see #minimumLayoutSize
     * @see java.awt.Container#getPreferredSize()
     */
    public abstract Dimension preferredLayoutSize(final Container container);
}
