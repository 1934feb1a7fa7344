/*
 * Mark-up editing of one page as a Swing panel. Elements live in an AnnotationManager that paints
 * them scaled and answers hit tests, while the view keeps the selection, the key listener of a
 * single selected element and the tool state. A mouse press either creates an element for the
 * current tool, picks the top-most element under the pointer, or starts a selection frame on empty
 * space. The resulting interaction then receives drags, moves and releases until its hitTest
 * reports it finished. Menu actions and the view's own events reach listeners as JComponent
 * property changes.
 */
package com.bravavex.jpdf.element;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Mark-up editing surface of one page: holds the page's elements (in an
 * {@link AnnotationManager}), the current selection and the active tool, turns
 * mouse input into element interactions and offers the page context menu whose
 * actions are reported to listeners as property changes.
 */
public class PageView extends JPanel {

    /** Tool states cycled by {@link #takeNextState()}. */
    public static final int STATE_SELECT = 0;
    public static final int STATE_RECTANGLE = 1;
    public static final int STATE_ELLIPSE = 2;
    public static final int STATE_LINE = 3;
    public static final int STATE_POLYLINE = 4;
    public static final int STATE_TEXT = 5;
    public static final int STATE_IMAGE = 6;
    /**
     * Must equal the number of states above, because takeNextState wraps with it; a new state also
     * needs a case in createElement.
     */
    private static final int STATE_COUNT = 7;

    /** Property names reported for the view's own events. */
    public static final String CLOSE_PROPERTY = "close";
    public static final String RELOAD_PROPERTY = "reload";
    public static final String STATE_PROPERTY = "state";

    /**
     * Holds every element of the page in paint order, so the last attached is drawn on top and
     * findAt meets it first.
     */
    private final AnnotationManager manager;
    /**
     * The current selection; setItems always replaces it with a copy, never with the caller's
     * list.
     */
    private List items = new ArrayList();
    /**
     * View pixels per page unit: painting multiplies by it and toPage divides by it. At 2, a click
     * at (100, 50) lands on page point (50, 25).
     */
    private float scale = 1f;
    private int state = STATE_SELECT;
    /**
     * Given to each context-menu listener and sent as the new value of the reload event.
     */
    private int pageIndex;
    /**
     * The interaction that owns the mouse between a press and the end its hitTest reports; while
     * it is set, presses go to it instead of starting a new element.
     */
    private PointListener interaction;
    /**
     * The listener currently added to the panel, kept so setKeyListener can remove it before
     * adding the next one.
     */
    private KeyListener keyListener;

    public PageView() {
        this(0);
    }

    public PageView(int pageIndex) {
        // No layout manager: elements are painted by the manager, not laid out as child
        // components.
        super(null);
        this.pageIndex = pageIndex;
        this.manager = new AnnotationManager(this);
        setOpaque(false);
        // Focus is needed for the selected element's key listener to receive keys; each press also
        // requests it.
        setFocusable(true);
        MouseHandler handler = new MouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    // ELEMENTS AND SELECTION ================================================

    /** Returns the selected elements. */
    public List getItems() {
        return items;
    }

    /** Replaces the selection: elements left out are deselected, the new ones selected. */
    public void setItems(List newItems) {
        // Only elements missing from the new list are deselected, so an element that stays
        // selected is not toggled off and on.
        List old = items;
        for (int i = 0; i < old.size(); i++) {
            Selectable s = (Selectable) old.get(i);
            if (newItems == null || !newItems.contains(s)) {
                s.setSelected(false);
            }
        }
        // A null list clears the selection; otherwise a copy is kept, so later changes to the
        // caller's list do not affect the view.
        items = newItems == null ? new ArrayList() : new ArrayList(newItems);
        for (int i = 0; i < items.size(); i++) {
            ((Selectable) items.get(i)).setSelected(true);
        }
        // Keyboard input goes to an element only when exactly one is selected; any other count
        // removes the listener.
        setKeyListener(items.size() == 1 ? ((Selectable) items.get(0)).getKeyListener() : null);
        repaint();
    }

    public List getSelectables() {
        return getItems();
    }

    public void setSelectables(List selection) {
        setItems(selection);
    }

    /** Returns the page elements that intersect a rectangle (page coordinates). */
    public List getSelectablesIn(Rectangle r) {
        List result = new ArrayList();
        List all = manager.getItems();
        for (int i = 0; i < all.size(); i++) {
            Selectable s = (Selectable) all.get(i);
            // Tested against page coordinates, so a rectangle taken from the screen has to be
            // divided by the scale first.
            if (s.intersects2(r)) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Keeps at most one key listener registered on the panel at a time.
     */
    private void setKeyListener(KeyListener l) {
        if (keyListener != null) {
            removeKeyListener(keyListener);
        }
        keyListener = l;
        if (l != null) {
            addKeyListener(l);
        }
    }

    // SCALE AND STATE =======================================================

    public float getScale() {
        return scale;
    }

    /** Moves to the next tool state (select, rectangle, ellipse, line, polyline, text, image). */
    public void takeNextState() {
        int old = state;
        // Wraps to the select state after the last tool: from STATE_IMAGE (6), (6 + 1) % 7 gives
        // 0.
        state = (state + 1) % STATE_COUNT;
        firePropertyChange(STATE_PROPERTY, old, state);
    }

    // EVENTS ================================================================

    /** Reports a page event (delete, move, insert...) to the property change listeners. */
    public void notifyListeners(String key, Object oldValue, Object newValue) {
        // Goes through JComponent.firePropertyChange, which sends nothing when the old and new
        // values are equal and non-null.
        firePropertyChange(key, oldValue, newValue);
    }

    public void firePageEvent(String key, Object oldValue, Object newValue) {
        notifyListeners(key, oldValue, newValue);
    }

    public static void handlePageMove(PageView view, String key, Object oldValue, Object newValue) {
        view.notifyListeners(key, oldValue, newValue);
    }

    public static void handlePageInsert(PageView view, String key, Object oldValue, Object newValue) {
        view.notifyListeners(key, oldValue, newValue);
    }

    public static void handlePageRemove(PageView view, String key, Object oldValue, Object newValue) {
        view.notifyListeners(key, oldValue, newValue);
    }

    /** Ends editing: clears the selection and reports the close. */
    public void close() {
        // The selection is cleared and any unfinished interaction dropped before listeners hear of
        // the close.
        setItems(null);
        interaction = null;
        firePropertyChange(CLOSE_PROPERTY, false, true);
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    /** Clears the selection and asks the listeners to load the page again. */
    public void reload() {
        setItems(null);
        // The old value is null so the event is delivered even when the same page is reloaded
        // again.
        firePropertyChange(RELOAD_PROPERTY, null, Integer.valueOf(pageIndex));
        refresh();
    }

    // CONTEXT MENU ==========================================================

    /** Builds the page context menu. */
    public JPopupMenu createContextMenu() {
        // A new menu is built for each popup trigger; its page actions are bound to the page index
        // the view holds at that moment.
        JPopupMenu menu = new JPopupMenu();
        menu.add(item("Delete page", new DeletePageListener(this, pageIndex)));
        menu.add(item("Insert page", new PageInsertListener(this, pageIndex)));
        menu.add(item("Move page", new PageMoveListener(this, pageIndex)));
        menu.add(item("Remove page", new PageRemoveListener(this, pageIndex)));
        menu.add(item("Move page up", new MovePageListener(this, pageIndex)));
        menu.addSeparator();
        menu.add(item("Next tool", new ActionRelay(this)));
        menu.add(item("Send to back", new DeleteAllListener(this)));
        menu.add(item("Refresh selection", new RefreshListener(this)));
        menu.add(item("Refresh", new RefreshListener2(this)));
        menu.add(item("Reload", new ReloadListener(this)));
        menu.addSeparator();
        menu.add(item("Close", new CloseListener(this)));
        return menu;
    }

    private static JMenuItem item(String text, java.awt.event.ActionListener l) {
        JMenuItem mi = new JMenuItem(text);
        mi.addActionListener(l);
        return mi;
    }

    // PAINTING ==============================================================

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Scaling is applied to a copy of the Graphics, so the panel's own later painting is not
        // scaled; the copy is disposed even if painting throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.scale(scale, scale);
            manager.paint(g2);
        } finally {
            g2.dispose();
        }
    }

    // INTERACTION ===========================================================

    private Point toPage(MouseEvent e) {
        // The division result is truncated to whole page units.
        return new Point((int) (e.getX() / scale), (int) (e.getY() / scale));
    }

    /** Creates the element for the current tool state, or null in the select state. */
    private BaseSelectable createElement() {
        switch (state) {
            case STATE_RECTANGLE:
                return new RectangleShape();
            case STATE_ELLIPSE:
                return new EllipseShape();
            case STATE_LINE:
                return new LineShape();
            case STATE_POLYLINE:
                return new PolylineShape();
            case STATE_TEXT:
                return new TextElement();
            case STATE_IMAGE:
                return new ImageElement();
            default:
                return null;
        }
    }

    private Selectable findAt(Point p) {
        List all = manager.getItems();
        // Searches from the end of the list, so where elements overlap the one painted last is the
        // one found.
        for (int i = all.size() - 1; i >= 0; i--) {
            Selectable s = (Selectable) all.get(i);
            if (s.contains2(p)) {
                return s;
            }
        }
        return null;
    }

    private class MouseHandler extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            requestFocusInWindow();
            // Swing reports the popup trigger on press on some platforms and on release on others,
            // so both handlers check for it.
            if (e.isPopupTrigger()) {
                createContextMenu().show(PageView.this, e.getX(), e.getY());
                return;
            }
            Point p = toPage(e);
            if (interaction != null) {
                // an unfinished interaction (polyline) takes the press; true ends it
                if (interaction.hitTest(p, MouseEvent.MOUSE_PRESSED, e.getClickCount())) {
                    interaction = null;
                }
                return;
            }
            Selectable target = null;
            BaseSelectable created = createElement();
            if (created != null) {
                created.setOrigin(p);
                manager.attachItem(created);
                target = created;
            } else {
                target = findAt(p);
            }
            // A press on empty space in the select state starts a rubber-band SelectionFrame,
            // which is attached like an element and selected.
            if (target == null) {
                SelectionFrame frame = new SelectionFrame();
                frame.setOrigin(p);
                manager.attachItem(frame);
                target = frame;
            }
            List sel = new ArrayList();
            sel.add(target);
            setItems(sel);
            // A new element or selection frame is asked for its interaction with a null point; an
            // existing element gets the press point, so what it returns can depend on where it was
            // hit.
            interaction = target.getInteractionAt(null, created != null || target instanceof SelectionFrame ? null : p);
            if (interaction != null) {
                interaction.mousePressed(p);
            }
        }

        public void mouseDragged(MouseEvent e) {
            if (interaction != null) {
                interaction.mouseDragged(toPage(e));
            }
        }

        /**
         * Moves without a pressed button are forwarded like drags, so an unfinished interaction
         * can follow the pointer between clicks.
         */
        public void mouseMoved(MouseEvent e) {
            mouseDragged(e);
        }

        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // A popup trigger cancels any interaction in progress before the menu is shown.
                interaction = null;
                createContextMenu().show(PageView.this, e.getX(), e.getY());
            } else if (interaction != null
                    && interaction.hitTest(toPage(e), MouseEvent.MOUSE_RELEASED, e.getClickCount())) {
                interaction = null;
            }
            // The list is copied because removeItem changes the manager's list during the loop.
            // Selection frames are removed on every release, whether or not the interaction has
            // ended.
            List all = new ArrayList(manager.getItems());
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i) instanceof SelectionFrame) {
                    manager.removeItem((Selectable) all.get(i));
                }
            }
            repaint();
        }
    }
}
