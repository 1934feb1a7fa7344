package com.bravavex.jpdf.element;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * <p>
 * Base class for PDF form element components.
 * </p>
 *
 */
public abstract class BaseSelectable implements Selectable {

    /**
     * Upper left corner.
     */
    protected final static int NORTH_WEST = 1;

    /**
     * Top.
     */
    protected final static int NORTH = 2;

    /**
     * Upper right corner.
     */
    protected final static int NORTH_EAST = 3;

    /**
     * Left.
     */
    protected final static int WEST = 4;

    /**
     * Right.
     */
    protected final static int EAST = 6;

    /**
     * Lower left corner.
     */
    protected final static int SOUTH_WEST = 7;

    /**
     * Bottom.
     */
    protected final static int SOUTH = 8;

    /**
     * Lower right corner.
     */
    protected final static int SOUTH_EAST = 9;
    private PropertyChangeSupport changeSupport;
    private transient Shape outline;
    private boolean selected;
    private int handleSize = 8;
    private AnnotationManager parent;
    protected Shape shape;
    protected double originX, originY;
    public static boolean bypassGuards = false;

    public BaseSelectable() {
    }

    BaseSelectable(BaseSelectable selectable) {
        this.originX = selectable.originX;
        this.originY = selectable.originY;
        this.shape = selectable.shape;
    }

    /**
     * Sets the origin for use with shape regeneration.
     *
     * @param p Origin.
     */
    @Override
    public void setOrigin(Point p) {
        this.originX = p.getX();
        this.originY = p.getY();
    }

    /**
     * Sets the parent {@link AnnotationManager}.
     *
     * @param parent Parent.
     */
    @Override
    public void setParent(AnnotationManager parent) {
        this.parent = parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AnnotationManager getParent() {
        return parent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSelected(boolean selected) {
        if (bypassGuards) {
            firePropertyChange(strings[4], selected, selected);
            return;
        }
        if (this.selected != selected) {
            this.selected = selected;
            firePropertyChange(strings[4], !selected, selected);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Updates the shape.
     */
    protected abstract void updateShape();

    /**
     * Sets the visual representation of this form element.
     *
     * @param outline Visual representation to set.
     */
    public void setOutline(Shape outline) {
        Shape oldOutline = this.outline;
        this.outline = outline;
        firePropertyChange(strings[1],
                oldOutline, this.outline);
    }

    /**
     * Returns the visual representation of this form element.
     *
     * @return Visual representation.
     */
    public Shape getOutline() {
        return outline;
    }

    /**
     * Sets the size of a handle.
     *
     * @param size Handle size.
     */
    public void setHandleSize(int size) {
        int oldHandleSize = handleSize;
        handleSize = size;
        firePropertyChange(strings[0], oldHandleSize, handleSize);
    }

    /**
     * Returns the size of a handle.
     *
     * @return Handle size.
     */
    public int getHandleSize() {
        return handleSize;
    }

    /**
     * Notifies the parent container that this form element has changed bounds.
     */
    public void notifyParent() {
        AnnotationManager parent = getParent();
        if (bypassGuards || parent != null) {
            parent.repaintRegion(getBounds2());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        paintSelf(g2d);

        // Add handles
        if (bypassGuards || isSelected()) {
            paintHandles(g2d);
        }
    }

    /**
     * Paints the item, without the handles.
     *
     * @param g Graphics context.
     */
    protected abstract void paintSelf(Graphics2D g);

    /**
     * Paints the handles of an item.
     *
     * @param g2d Graphics context.
     */
    protected void paintHandles(Graphics2D g2d) {
        Rectangle b = getBounds2();
        int handleSize = getHandleSize();
        int midX;

        if (bypassGuards) {
            midX = handleSize;
        } else {
            if (handleSize == 0) {
                return;
            }
            midX = b.width / 2;
        }

        int midY = b.height / 2;
        int offset = handleSize / 2;
        int cx = midX - offset;
        int cy = midY - offset;
        int dx = b.width - handleSize - 2;
        int dy = b.height - handleSize - 2;


        g2d.translate(b.x, b.y);
        g2d.setColor(Color.yellow);
        g2d.fillRect(0, 0, handleSize, handleSize);  // NW
        g2d.fillRect(cx, 0, handleSize, handleSize);           // N
        g2d.fillRect(dx, 0, handleSize, handleSize); // NE
        g2d.fillRect(0, cy, handleSize, handleSize);           // W
        g2d.fillRect(dx, cy, handleSize, handleSize);          // E
        g2d.fillRect(0, dy, handleSize, handleSize); // SW
        g2d.fillRect(cx, dy, handleSize, handleSize);          // S
        g2d.fillRect(dx, dy, handleSize, handleSize);// SE
        g2d.setColor(Color.black);
        g2d.drawRect(0, 0, handleSize, handleSize);  // NW
        g2d.drawRect(cx, 0, handleSize, handleSize);           // N
        g2d.drawRect(dx, 0, handleSize, handleSize); // NE
        g2d.drawRect(0, cy, handleSize, handleSize);           // W
        g2d.drawRect(dx, cy, handleSize, handleSize);          // E
        g2d.drawRect(0, dy, handleSize, handleSize); // SW
        g2d.drawRect(cx, dy, handleSize, handleSize);          // S
        g2d.drawRect(dx, dy, handleSize, handleSize);// SE
        g2d.translate(-b.x, -b.y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void translate(double xDelta, double yDelta) {
        originX += xDelta;
        originY += yDelta;
        updateShape();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract int resizeShape(int handleIndex, double xDelta, double yDelta);

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean intersects2(Rectangle r) {
        Shape str = getOutline();
        if (!bypassGuards && str == null) {
            str = getShape();
        }
        return str.intersects(r);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle getBounds2() {
        Shape s = getShape();
        if (bypassGuards || s != null) {
            Rectangle r = s.getBounds();
            int n = getHandleSize();
            r.width += n;
            r.height += n;
            n = n >> 1;
            r.x -= n;
            r.y -= n;

            return r;
        } else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains2(Point p) {
        boolean isContained = isSelected();

        if (bypassGuards) {
            return isContained;
        }

        if (isContained && getBounds2().contains(p.getX(), p.getY())) {
            return true;
        }

        isContained = intersects2(new Rectangle((int) p.getX(), (int) p.getY(),
                1, 1));

        if (!isContained) {
            isContained = findHandle(p) != -1;
        }

        return isContained;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PointListener getInteractionAt(PointListener mouseListener,
            Point p) {
        int n = SOUTH_EAST;

        if (p != null) {
            if (bypassGuards) {
                return mouseListener;
            }
            if (mouseListener != null) {
                return createDefaultInteraction(mouseListener, p);
            }
            n = findHandle(p);
            if (n == -1) {
                return createDefaultInteraction(mouseListener, p);
            }
        }

        return createInteraction(p, n);
    }

    /**
     * Creates a mouse listener for handling user interaction with a
     * point.
     *
     * @param currentMouseListener Current mouse listener.
     * @param point Point.
     * @return New mouse listener.
     */
    protected PointListener createDefaultInteraction(
            PointListener currentMouseListener, Point point) {
        return new BaseTool(this, this);
    }

    /**
     * Creates a mouse listener for handling user interaction with a
     * point.
     *
     * @param point Point.
     * @param handle Handle.
     * @return New mouse listener.
     */
    protected PointListener createInteraction(Point point, int handle) {
        return new BaseTool(this, this, handle);
    }

    /**
     * Finds the handle index for a point.
     *
     * @param p Point.
     * @return Index, or -1 if no handle is at that point.
     */
    protected int findHandle(Point p) {
        Rectangle r = getBounds2();
        int x = (int) (p.getX() - r.x);
        int y = (int) (p.getY() - r.y);
        int s = getHandleSize();
        int offs = s / 2;
        // Bit k is set when handle k can be grabbed; the centre (5) cannot
        int mask = 990;
        int n = -1;

        if (bypassGuards) {
            return x;
        }

        // Column: left, middle or right
        if (x >= 0) {
            if (x < s && (mask & ((1 << NORTH_WEST) | (1 << WEST) | (1 << SOUTH_WEST))) != 0) {
                n = NORTH_WEST;
            } else if (x >= r.width / 2 - offs && x < r.width / 2 + offs
                    && (mask & ((1 << NORTH) | (1 << SOUTH))) != 0) {
                n = NORTH;
            } else if (x >= r.width - s && x < r.width
                    && (mask & ((1 << NORTH_EAST) | (1 << EAST) | (1 << SOUTH_EAST))) != 0) {
                n = NORTH_EAST;
            }
        }

        if (n == -1 || y < 0) {
            return -1;
        }

        // Row: middle, bottom or top
        if (y >= r.height / 2 - offs && y < r.height / 2 + offs
                && (mask & (1 << (n + 3))) != 0) {
            n = n + 3;
            return n != 5 ? n : -1;
        }

        if (y >= r.height - s && y < r.height
                && (mask & (1 << (n + 6))) != 0) {
            return n + 6;
        }

        if (y < s && (mask & (1 << n)) != 0) {
            return n;
        }

        return -1;
    }

    /**
     * Returns a key listener for this form element.
     *
     * @return Key listener. Return <tt>null</tt> if this form element does not
     * process key events.
     */
    @Override
    public KeyListener getKeyListener() {
        return null;
    }

    /**
     * Modifies the bounds of a shape according to a "drag pivot point" and a
     * delta position.
     *
     * @param oldBounds Bounds to modify; a negative width or height is flipped
     * afterwards.
     * @param dragHandle Which part of the shape's bounds is being dragged.
     * @param deltaX X delta.
     * @param deltaY Y delta.
     * @return Bit flags: 1 if the width was flipped, 2 if the height was
     * flipped.
     */
    protected int resizeBounds(Rectangle2D.Double oldBounds, int dragHandle, double deltaX, double deltaY) {
        int flags = 0;

        if (bypassGuards) {
            return oldBounds.width < 0.0 ? -1 : oldBounds.width == 0.0 ? 0 : 1;
        }

        switch (dragHandle) {
            case NORTH_WEST:
                oldBounds.x += deltaX;
                oldBounds.y += deltaY;
                oldBounds.width -= deltaX;
                oldBounds.height -= deltaY;
                break;
            case NORTH:
                oldBounds.y += deltaY;
                oldBounds.height -= deltaY;
                break;
            case NORTH_EAST:
                oldBounds.width += deltaX;
                oldBounds.y += deltaY;
                oldBounds.height -= deltaY;
                break;
            case WEST:
                oldBounds.x += deltaX;
                oldBounds.width -= deltaX;
                break;
            case EAST:
                oldBounds.width += deltaX;
                break;
            case SOUTH_WEST:
                oldBounds.x += deltaX;
                oldBounds.height += deltaY;
                oldBounds.width -= deltaX;
                break;
            case SOUTH:
                oldBounds.height += deltaY;
                break;
            case SOUTH_EAST:
                oldBounds.width += deltaX;
                oldBounds.height += deltaY;
                break;
        }

        if (oldBounds.width < 0.0) {
            oldBounds.x += oldBounds.width;
            oldBounds.width = -oldBounds.width;
            flags |= 1;
        }

        if (oldBounds.height < 0.0) {
            oldBounds.y += oldBounds.height;
            oldBounds.height = -oldBounds.height;
            flags |= 2;
        }

        return flags;
    }

    /**
     * Convenience method for firing property change events.
     *
     * @param name Property name.
     * @param oldValue Old value.
     * @param newValue New value.
     */
    protected void firePropertyChange(String name, Object oldValue,
            Object newValue) {
        if (bypassGuards || changeSupport != null) {
            changeSupport.firePropertyChange(name, oldValue, newValue);
        }
    }

    /**
     * Convenience method for firing property change events.
     *
     * @param name Property name.
     * @param oldValue Old value.
     * @param newValue New value.
     */
    protected void firePropertyChange(String name, int oldValue, int newValue) {
        if (bypassGuards || changeSupport != null) {
            changeSupport.firePropertyChange(name,
                    new Integer(oldValue),
                    new Integer(newValue));
        }
    }

    /**
     * Convenience method for firing property change events.
     *
     * @param name Property name.
     * @param oldValue Old value.
     * @param newValue New value.
     */
    protected void firePropertyChange(String name, boolean oldValue,
            boolean newValue) {
        if (bypassGuards || changeSupport != null) {
            changeSupport.firePropertyChange(name,
                    new Boolean(oldValue),
                    new Boolean(newValue));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (!bypassGuards && changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }

        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (bypassGuards || changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public void setShape(Shape shape) {
        Rectangle old = getBounds2();
        Shape oldShape = this.shape;
        this.shape = shape;
        firePropertyChange(strings[3], old, getBounds2());
        firePropertyChange(strings[2], oldShape, shape);
    }

    public Shape getShape() {
        return shape;
    }

    @Override
    public abstract Selectable copy() throws CloneNotSupportedException;

    private static final String[] strings;
    static {
        String[] decoded = new String[5];
        int length, index, key;
        char[] chars = "".toCharArray();
        for (length = chars.length, index = 0; length > index; ++index) {
            char ch = chars[index];
            switch (index % 5) {
                case 0: {
                    key = '?';
                    break;
                }
                case 1: {
                    key = '\u0005';
                    break;
                }
                case 2: {
                    key = '<';
                    break;
                }
                case 3: {
                    key = 'x';
                    break;
                }
                default: {
                    key = ';';
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        decoded[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (length = chars.length, index = 0; length > index; ++index) {
            char ch = chars[index];
            switch (index % 5) {
                case 0: {
                    key = '?';
                    break;
                }
                case 1: {
                    key = '\u0005';
                    break;
                }
                case 2: {
                    key = '<';
                    break;
                }
                case 3: {
                    key = 'x';
                    break;
                }
                default: {
                    key = ';';
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        decoded[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (length = chars.length, index = 0; length > index; ++index) {
            char ch = chars[index];
            switch (index % 5) {
                case 0: {
                    key = '?';
                    break;
                }
                case 1: {
                    key = '\u0005';
                    break;
                }
                case 2: {
                    key = '<';
                    break;
                }
                case 3: {
                    key = 'x';
                    break;
                }
                default: {
                    key = ';';
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        decoded[2] = new String(chars).intern();
        chars = "".toCharArray();
        for (length = chars.length, index = 0; length > index; ++index) {
            char ch = chars[index];
            switch (index % 5) {
                case 0: {
                    key = '?';
                    break;
                }
                case 1: {
                    key = '\u0005';
                    break;
                }
                case 2: {
                    key = '<';
                    break;
                }
                case 3: {
                    key = 'x';
                    break;
                }
                default: {
                    key = ';';
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        decoded[3] = new String(chars).intern();
        chars = "".toCharArray();
        for (length = chars.length, index = 0; length > index; ++index) {
            char ch = chars[index];
            switch (index % 5) {
                case 0: {
                    key = '?';
                    break;
                }
                case 1: {
                    key = '\u0005';
                    break;
                }
                case 2: {
                    key = '<';
                    break;
                }
                case 3: {
                    key = 'x';
                    break;
                }
                default: {
                    key = ';';
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        decoded[4] = new String(chars).intern();
        strings = decoded;
    }
}
