package com.bravavex.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Layout manager that lets a delegate lay out the container and then
 * shrinks every child by the margins, applies the size and location
 * adjustments recorded for its constraint, and moves swapped components
 * into each other's place.
 * <p/>
 * If a host component is set, only the host is laid out, filling the
 * container inside the margins, and all other children get empty bounds.
 */
class PaddedLayoutManager implements LayoutManager2
{
    /**
     * Maps each component to the constraint it was added with.
     */
    Hashtable constraints = null;

    /**
     * Maps a constraint to a Rectangle holding the accumulated x, y,
     * width and height adjustments for the components with that constraint.
     */
    Hashtable bounds = null;

    /**
     * Maps a component to the component whose laid out bounds it takes.
     */
    Hashtable swapped = null;

    /**
     * Horizontal margin, subtracted from the width of each child.
     */
    int horizontalMargin = 5;

    /**
     * Vertical margin, subtracted from the height of each child.
     */
    int verticalMargin = 5;

    /**
     * Maps the bounds of each child after the last layout to that child.
     * Rebuilt on every layout.
     */
    private Hashtable componentsByBounds = null;

    /**
     * The layout manager that does the base layout.
     */
    private LayoutManager2 delegate;

    /**
     * The panel this layout manager belongs to.
     */
    private SignerPanel owner;

    /**
     * Message of the exception thrown when adjusting a component
     * that has no constraint.
     */
    private static final String errorMessage = "".intern();

    /**
     * Optional host component which, if set, takes the whole layout.
     */
    JComponent host = null;

    /**
     * Creates a layout manager wrapping the given delegate.
     */
    public PaddedLayoutManager(SignerPanel owner, LayoutManager2 delegate)
    {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Drops the owner and clears all tables.
     */
    void reset()
    {
        owner = null;
        initTables();
    }

    /**
     * Sets the delegate layout manager to the one specified.
     */
    void setDelegate(LayoutManager2 layoutManager)
    {
        delegate = layoutManager;
    }

    /**
     * Gets the delegate layout manager currently applied.
     */
    LayoutManager2 getDelegate()
    {
        return delegate;
    }

    /**
     * Sets the host component that takes the whole layout.
     *
     * @param host The host component, or null for none.
     */
    public void setHost(JComponent host)
    {
        this.host = host;
    }

    /**
     * Test to see if this class has a host component.
     *
     * @return true if a host is set.
     */
    public boolean hasHost()
    {
        boolean rc = false;

        if (null != host)
            rc = true;

        return rc;
    }

    /**
     * Used to retrieve a key given a specified value.
     *
     * @param value The value to look for, compared by identity.
     * @param table The table to search.
     * @return A key mapped to the value, or null if there is none.
     */
    Object findKey(Object value, Hashtable table)
    {
        Enumeration keys = table.keys();
        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();

            if (table.get(key) == value)
                return key;
        }
        return null;
    }

    /**
     * Always returns null.
     */
    Component lookupComponent(Component component)
    {
        return null;
    }

    /**
     * Swaps the places of two components, looking up the components that
     * currently hold their bounds and dropping any earlier swaps of those.
     */
    void swapComponents(Component c, Component acting)
    {
        if (null == swapped)
            swapped = new Hashtable();

        Component expecting = (Component) componentsByBounds.get(c.getBounds());
        Component active = (Component) componentsByBounds.get(acting.getBounds());

        Object expect = findKey(expecting, swapped);
        Object actual = findKey(active, swapped);

        if (null != expect)
            swapped.remove(expect);

        if (null != actual)
            swapped.remove(actual);

        swapped.put(c, active);
        swapped.put(acting, expecting);
    }

    /**
     * Test to see if the constraint is in use for any components.
     *
     * @return True if some component was added with this constraint.
     */
    boolean hasConstraintValue(Object maker)
    {
        if (null == constraints)
            return false;

        for (Enumeration e = constraints.elements(); e.hasMoreElements();)
            if (e.nextElement() == maker)
                return true;

        return false;
    }

    /**
     * Add a component to the layout manager and record its constraint.
     * A null constraint is replaced by the one recorded earlier for the
     * component, if any.
     *
     * @param child       The component to be included into the layout.
     * @param constraints The constraint of the component.
     */
    public void addLayoutComponent(Component child, Object constraints)
    {
        if (null == constraints && null != this.constraints)
            constraints = this.constraints.get(child);

        delegate.addLayoutComponent(child, constraints);
        if (null == this.constraints)
            this.constraints = new Hashtable();

        if (null != constraints)
            this.constraints.put(child, constraints);
    }

    /**
     * Removes the component from the delegate and drops any swap
     * involving it. Its constraint stays recorded.
     *
     * @param component The component to remove.
     */
    public void removeLayoutComponent(Component component)
    {
        delegate.removeLayoutComponent(component);

        if (null == swapped)
            return;

        Object key = findKey(component, swapped);
        if (null != key)
            swapped.remove(key);

        Component narrow = (Component) swapped.get(component);
        if (null != narrow)
            swapped.remove(narrow);

        swapped.remove(component);
    }

    /**
     * Removes the component from the delegate and drops its constraint,
     * the adjustments recorded for that constraint and its swaps.
     *
     * @param component The component to be removed from the layout.
     */
    void forgetComponent(Component component)
    {
        delegate.removeLayoutComponent(component);
        Object constraint = constraints.get(component);
        constraints.remove(component);
        if (null != bounds)
            bounds.remove(constraint);

        if (null == swapped)
            return;

        swapped.remove(component);
        Object key = findKey(component, swapped);
        if (null != key)
            swapped.remove(key);
    }

    /**
     * Mimic the delegate's method.
     *
     * @param target The container to test.
     * @return The maximum size for the specified container.
     */
    public Dimension maximumLayoutSize(Container target)
    {
        return delegate.maximumLayoutSize(target);
    }

    /**
     * Mimic the delegate's method.
     *
     * @param target The container to test.
     * @return The horizontal alignment for the specified container.
     */
    public float getLayoutAlignmentX(Container target)
    {
        return delegate.getLayoutAlignmentX(target);
    }

    /**
     * Mimic the delegate's method.
     *
     * @param target The container to test.
     * @return The vertical alignment for the specified container.
     */
    public float getLayoutAlignmentY(Container target)
    {
        return delegate.getLayoutAlignmentY(target);
    }

    /**
     * Mimic the delegate's method.
     *
     * @param target The container to test.
     */
    public void invalidateLayout(Container target)
    {
        delegate.invalidateLayout(target);
    }

    /**
     * Mimic the delegate's method.
     *
     * @param name The name of the component.
     * @param comp The component to be added.
     */
    public void addLayoutComponent(String name, Component comp)
    {
        delegate.addLayoutComponent(name, comp);
    }

    /**
     * Mimic the delegate's method.
     *
     * @param target The container to test.
     * @return The preferred size for the specified container.
     */
    public Dimension preferredLayoutSize(Container target)
    {
        return delegate.preferredLayoutSize(target);
    }

    /**
     * Mimic the delegate's method.
     *
     * @param target The container to test.
     * @return The minimum size for the specified container.
     */
    public Dimension minimumLayoutSize(Container target)
    {
        return delegate.minimumLayoutSize(target);
    }

    /**
     * Replaces all tables with empty ones.
     *
     * @see #adjustBounds
     * @see #adjustAll
     * @see #forgetComponent
     */
    void initTables()
    {
        constraints = new Hashtable();
        bounds = new Hashtable();
        swapped = new Hashtable();
        componentsByBounds = new Hashtable();
    }

    /**
     * Adds the given deltas to the adjustments recorded for the
     * constraint of the component.
     *
     * @param child The component whose constraint is the key of the adjustment.
     * @param dx    The delta in the horizontal location.
     * @param dy    The delta in the vertical location.
     * @param dw    The delta in the width.
     * @param dh    The delta in the height.
     * @throws RuntimeException if the component has no constraint.
     */
    private void adjustBounds(Component child, int dx, int dy, int dw, int dh)
    {
        Object boardState = constraints.get(child);
        if (null == boardState)
            throw new RuntimeException(errorMessage);

        if (null == bounds)
            bounds = new Hashtable();

        Rectangle prior = (Rectangle) bounds.get(boardState);
        if (null != prior)
        {
            prior.width += dw;
            prior.height += dh;
            prior.x += dx;
            prior.y += dy;
        }
        else
        {
            prior = new Rectangle(dx, dy, dw, dh);
        }
        bounds.put(boardState, prior);
    }

    /**
     * Adds the height adjustment recorded for the component's constraint
     * to the given height.
     *
     * @param child  The component in question.
     * @param height The base height.
     * @return The base height plus the recorded adjustment, if any.
     */
    int extendHeight(Component child, int height)
    {
        Object constraint = constraints.get(child);
        if (null != constraint)
        {
            if (null == bounds)
                return height;

            Rectangle test = (Rectangle) bounds.get(constraint);
            if (null == test)
                return height;

            height += test.height;
        }
        return height;
    }

    /**
     * Adds the width adjustment recorded for the component's constraint
     * to the given width.
     *
     * @see #extendHeight
     */
    int extendWidth(Component child, int width)
    {
        Object constraint = constraints.get(child);
        if (null != constraint)
        {
            if (null == bounds)
                return width;

            Rectangle test = (Rectangle) bounds.get(constraint);
            if (null == test)
                return width;

            width += test.width;
        }
        return width;
    }

    /**
     * Applies the same adjustment to each of the given components.
     * A swapped component has the adjustment applied to its swap partner.
     *
     * @see #adjustBounds
     */
    void adjustAll(ArrayList components, int dx, int dy, int dw, int dh)
    {
        for (int i = 0; i < components.size(); i++)
        {
            Component component = (Component) components.get(i);
            if (null != swapped && swapped.containsKey(component))
            {
                Component c = (Component) swapped.get(component);
                component = c;
            }
            else if (null != swapped && swapped.containsValue(component))
            {
                Enumeration E2 = swapped.keys();
                while (E2.hasMoreElements())
                {
                    Component c2 = (Component) E2.nextElement();
                    Component test = (Component) swapped.get(c2);
                    if (test == component)
                    {
                        component = c2;
                        break;
                    }
                }
            }
            adjustBounds(component, dx, dy, dw, dh);
        }
    }

    /**
     * True while the layout is locked: panels are then neither dragged nor resized.
     */
    boolean locked = false;
    boolean isLocked()
    {
        return locked;
    }
    /** Alias of {@link #adjustAll}, as the splitter drag calls it. */
    void moveItems(ArrayList components, int dx, int dy, int dw, int dh)
    {
        adjustAll(components, dx, dy, dw, dh);
    }
    /** Alias of {@link #forgetComponent}. */
    void discardComponent(Component component)
    {
        forgetComponent(component);
    }
    /** Alias of {@link #setHost}: the expanded component takes the whole layout. */
    void setExpandedComponent(JComponent component)
    {
        setHost(component);
    }
    /**
     * Sets the horizontal margin.
     */
    public void setHorizontalMargin(int horizontalMargin)
    {
        this.horizontalMargin = horizontalMargin;
    }

    /**
     * Sets the vertical margin.
     */
    public void setVerticalMargin(int verticalMargin)
    {
        this.verticalMargin = verticalMargin;
    }

    /**
     * Lays out the container. With a host, only the host is placed inside
     * the margins. Otherwise the delegate lays out the children, each child
     * is shrunk by the margins and moved and resized by the adjustment of
     * its constraint, and finally each swapped child takes the bounds of
     * its partner.
     */
    public void layoutContainer(Container parent)
    {
        if (null != host)
        {
            Rectangle parentBounds = parent.getBounds();
            parentBounds.x = horizontalMargin;
            parentBounds.y = verticalMargin;
            parentBounds.width -= (2 * horizontalMargin);
            parentBounds.height -= 2 * verticalMargin;

            host.setBounds(parentBounds);
            host.invalidate();
            host.validate();

            Rectangle leadBounds = new Rectangle(0, 0, 0, 0);
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                Component c = parent.getComponent(i);
                if (c == host)
                    continue;
                c.setBounds(leadBounds);
            }
            return;
        }
        delegate.layoutContainer(parent);

        if (null == constraints)
            return;

        componentsByBounds = new Hashtable();
        Hashtable LT = new Hashtable();

        for (int x = 0; x < parent.getComponentCount(); x++)
        {
            Component component = parent.getComponent(x);
            int w = 0;
            int h = 0;
            int xinc = 0;
            int yinc = 0;

            Object constraint = constraints.get(component);
            if (null != bounds)
            {
                Rectangle test = (Rectangle) bounds.get(constraint);
                if (null != test)
                {
                    w = test.width;
                    h = test.height;
                    xinc = test.x;
                    yinc = test.y;
                }
            }
            component.setSize(component.getWidth() - horizontalMargin + w, component.getHeight() - verticalMargin + h);
            component.setLocation(component.getX() + xinc, component.getY() + yinc);
            LT.put(component, component.getBounds());
            componentsByBounds.put(component.getBounds(), component);
            if (null != swapped && swapped.containsKey(component))
            {
                continue;
            }
            component.invalidate();
            component.validate();
        }

        if (null == swapped)
            return;

        for (int x = 0; x < parent.getComponentCount(); x++)
        {
            Component c = parent.getComponent(x);
            Component alt = (Component) swapped.get(c);

            if (null != alt)
            {
                c.setBounds((Rectangle) LT.get(alt));
                c.invalidate();
                c.validate();
            }
        }
    }
}
