package com.bravavex.jpdf.element;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

/**
 * <p>
 * Interface for PDF form element components.
 * </p>
 *
 */
public interface Selectable {

    /**
     * Sets the parent {@link AnnotationManager}.
     *
     * @param parent Parent.
     */
    void setParent(AnnotationManager parent);

    /**
     * Returns the parent {@link AnnotationManager}.
     *
     * @return Parent.
     */
    AnnotationManager getParent();

    /**
     * Sets the selection flag.
     *
     * @param selected Selection flag.
     */
    void setSelected(boolean selected);

    /**
     * Returns the selection flag.
     *
     * @return Selection flag.
     */
    boolean isSelected();

    /**
     * Renders the item.
     *
     * @param g Graphics context.
     */
    void paint(Graphics g);

    /**
     * Returns a flag indicating if this form element intersects a rectangle.
     *
     * @param r Rectangle.
     * @return Flag.
     */
    boolean intersects2(Rectangle r);

    /**
     * Returns the bounds of this form element.
     *
     * @return Bounds.
     */
    Rectangle getBounds2();

    /**
     * Returns a flag indicating if this form element contains a point.
     *
     * @param p Point.
     * @return Flag.
     */
    boolean contains2(Point p);

    /**
     * Returns an event listener for a specific point.
     *
     * @param pointListener Current listener.
     * @param p Point.
     * @return Listener for this point.
     */
    PointListener getInteractionAt(PointListener pointListener, Point p);

    /**
     * Returns a key listener for this form element.
     *
     * @return Key listener. Return <tt>null</tt> if this form element does not
     * process key events.
     */
    KeyListener getKeyListener();

    /**
     * Returns a copy of this form element.
     *
     * @return Copy. Throws an exception if cloning this form element is not
     * supported.
     * @throws java.lang.CloneNotSupportedException If cloning this form element
     * is not supported, this method does not return a value but always throws
     * an exception.
     */
    Selectable copy() throws CloneNotSupportedException;

    /**
     * Sets the origin for use with shape regeneration.
     *
     * @param p Origin.
     */
    void setOrigin(Point p);

    /**
     * Adds a property change listener.
     *
     * @param listener Listener to add.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes a property change listener.
     *
     * @param listener Listener to remove.
     */
    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Moves this form element by an offset.
     *
     * @param xDelta X offset.
     * @param yDelta Y offset.
     */
    void translate(double xDelta, double yDelta);

    /**
     * Resizes the form element.
     *
     * @param handleIndex Index of handle being dragged.
     * @param xDelta X offset.
     * @param yDelta Y offset.
     * @return Resize result.
     */
    int resizeShape(int handleIndex, double xDelta, double yDelta);
}
