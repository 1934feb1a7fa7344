/*
 * Drives a PageView with synthetic mouse events and checks the mark-up model that results. Each
 * test first steps the view into a drawing state with takeNextState, then draws with press, drag
 * and release. It then inspects the shapes through the view's selection (getItems) and the owning
 * AnnotationManager. Some checks go through a shape's PointListener or hit-test methods directly.
 * The last test finds context-menu items by their listener class and fires them, recording the
 * view's property changes.
 */
package com.bravavex.jpdf.element;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mark-up editing on a page view: drawing, hit testing, selecting, moving, resizing, deleting. */
class MarkupEditingTest {

    /**
     * Runs before any view is built, so Swing components are created without a display.
     */
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * Dispatches the event synchronously on the view, so the handlers have run by the time the
     * next line executes; button 1 and no modifiers.
     */
    private static void mouse(PageView v, int id, int x, int y, int clicks) {
        v.dispatchEvent(new MouseEvent(v, id, 0L, 0, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /**
     * A drag is a press, a single drag step straight to the end point, and a release there; only
     * press and release carry a click count.
     */
    private static void drag(PageView v, int x0, int y0, int x1, int y1) {
        mouse(v, MouseEvent.MOUSE_PRESSED, x0, y0, 1);
        mouse(v, MouseEvent.MOUSE_DRAGGED, x1, y1, 0);
        mouse(v, MouseEvent.MOUSE_RELEASED, x1, y1, 1);
    }

    /**
     * Steps forward from the view's current state, so it assumes the view is in the starting
     * select state; each call advances exactly one state.
     */
    private static void toState(PageView v, int state) {
        for (int i = 0; i < state; i++) {
            v.takeNextState();
        }
    }

    /**
     * STATE_RECTANGLE steps plus 7 - STATE_RECTANGLE steps make seven in all, which the test
     * relies on to cycle back to select. The new shape is then the first selected item.
     */
    private static RectangleShape drawRectangle(PageView v, int x0, int y0, int x1, int y1) {
        toState(v, PageView.STATE_RECTANGLE);
        drag(v, x0, y0, x1, y1);
        toState(v, 7 - PageView.STATE_RECTANGLE); // back to select
        return (RectangleShape) v.getItems().get(0);
    }

    @Test
    void drawnRectangleIsHitMovedAndResized() {
        PageView v = new PageView(0);
        RectangleShape r = drawRectangle(v, 20, 20, 59, 49); // starts 1x1 at the press
        // Pressing at 20,20 and releasing at 59,49 gives 59 - 20 + 1 = 40 by 49 - 20 + 1 = 30,
        // because the shape already covers one pixel at the press.
        assertEquals(new Rectangle2D.Double(20, 20, 40, 30), r.getOutline2());
        assertTrue(r.isSelected());
        AnnotationManager m = r.getParent();
        assertEquals(List.of(r), m.getItems());

        // pressing inside the shape (not on a handle) selects and moves it
        drag(v, 40, 35, 50, 45);
        // The drag moved the pointer by 10,10, so the 20,20 origin becomes 30,30 and the size
        // stays 40 by 30.
        assertEquals(new Rectangle2D.Double(30, 30, 40, 30), r.getOutline2());
        assertEquals(List.of(r), v.getItems());

        // the south-east handle resizes; dragging past the west edge flips it
        Rectangle2D.Double grown = new Rectangle2D.Double(30, 30, 50, 40);
        // The south-east corner is at 70,60; pressing at 72,62 still hits its handle, and dragging
        // 10,10 grows the shape to 50 by 40.
        drag(v, 72, 62, 82, 72);
        assertEquals(grown, r.getOutline2());
        // The west handle sits on the left edge at x 30 and mid-height y 30 + 40 / 2 = 50;
        // pressing 4 pixels off still hits it.
        PointListener west = r.getInteractionAt(null, new Point(26, 50)); // W handle
        west.mousePressed(new Point(26, 50));
        west.mouseDragged(new Point(126, 50));
        // The drag delta of 100 moves the left edge from 30 to 130, past the right edge at 80. The
        // outline is normalised to x 80 with width 130 - 80 = 50.
        assertEquals(new Rectangle2D.Double(80, 30, 50, 40), r.getOutline2());
    }

    @Test
    void pressOutsideEveryShapeRubberBandsTheShapesItCrosses() {
        PageView v = new PageView(0);
        RectangleShape a = drawRectangle(v, 20, 20, 40, 40);
        RectangleShape b = drawRectangle(v, 100, 100, 120, 120);
        AnnotationManager m = a.getParent();

        drag(v, 10, 10, 50, 50);
        assertTrue(a.isSelected());
        assertFalse(b.isSelected());
        assertEquals(List.of(a, b), m.getItems(), "the selection frame is gone after release");

        // A frame from 5,5 to 150,150 covers both shapes, so both end up selected.
        drag(v, 5, 5, 150, 150);
        assertTrue(a.isSelected() && b.isSelected());

        // deleting a selected element drops it from the selection too
        m.removeItem(a);
        assertEquals(List.of(b), m.getItems());
        assertFalse(v.getItems().contains(a));
        assertNull(a.getParent());
    }

    @Test
    void polylineGetsAPointPerClickUntilDoubleClick() {
        PageView v = new PageView(0);
        toState(v, PageView.STATE_POLYLINE);
        // The press starts the polyline at 10,10, and the release adds the second vertex at 60,10.
        drag(v, 10, 10, 60, 10);
        PolylineShape p = (PolylineShape) v.getItems().get(0);
        mouse(v, MouseEvent.MOUSE_MOVED, 60, 60, 0);
        mouse(v, MouseEvent.MOUSE_PRESSED, 60, 60, 1);
        mouse(v, MouseEvent.MOUSE_RELEASED, 60, 60, 1);
        mouse(v, MouseEvent.MOUSE_PRESSED, 60, 60, 2); // double click ends it
        mouse(v, MouseEvent.MOUSE_RELEASED, 60, 60, 2);
        // A click at 60,60 adds the third vertex. The double click lands on that same spot and
        // leaves three vertices.
        assertEquals(3, p.pointCount);
        assertArrayEquals(new float[] {10, 10, 60, 10, 60, 60}, p.points, 0f);

        // a further press starts a new polyline instead of extending this one
        drag(v, 200, 200, 250, 200);
        assertEquals(3, p.pointCount);
        assertEquals(2, p.getParent().getItems().size());

        // vertices are handles, the stroke is hit, the empty corner is not
        assertEquals(1, p.findHandle(new Point(61, 11)));
        assertEquals(-1, p.findHandle(new Point(35, 35)));
        assertTrue(p.contains2(new Point(35, 10)));
        assertFalse(p.contains2(new Point(150, 150)));

        // dragging a vertex handle moves just that vertex
        PointListener h = p.getInteractionAt(null, new Point(60, 60));
        h.mousePressed(new Point(60, 60));
        h.mouseDragged(new Point(70, 80));
        assertArrayEquals(new float[] {10, 10, 60, 10, 70, 80}, p.points, 0f);
    }

    @Test
    void doubleClickKeepsALastVertexFarAboveAndLeftOfTheOneBefore() {
        PageView v = new PageView(0);
        toState(v, PageView.STATE_POLYLINE);
        // The drag sets the first two vertices at 100,100 and 60,100. The double-click press at
        // 20,60, up and to the left of 60,100, is expected as the third vertex.
        drag(v, 100, 100, 60, 100);
        PolylineShape p = (PolylineShape) v.getItems().get(0);
        mouse(v, MouseEvent.MOUSE_MOVED, 20, 60, 0);
        mouse(v, MouseEvent.MOUSE_PRESSED, 20, 60, 2);
        assertArrayEquals(new float[] {100, 100, 60, 100, 20, 60}, p.points, 0f);
    }

    @Test
    void contextMenuSendsSelectionToBackAndClosesOrReloads() {
        // The 3 passed here comes back as the new value of the reload property event.
        PageView v = new PageView(3);
        RectangleShape a = drawRectangle(v, 20, 20, 40, 40);
        RectangleShape b = drawRectangle(v, 30, 30, 50, 50);
        AnnotationManager m = a.getParent();
        assertEquals(List.of(b), v.getItems());
        // b is on top: a press on the overlap hits b
        drag(v, 35, 35, 35, 35);
        assertEquals(List.of(b), v.getItems());

        JPopupMenu menu = v.createContextMenu();
        List<PropertyChangeEvent> events = new ArrayList<>();
        v.addPropertyChangeListener(events::add);
        // The item carrying a DeleteAllListener moves the selected b to the start of the manager
        // list. Shapes earlier in the list are hit later, as the next press shows.
        click(menu, DeleteAllListener.class);
        assertEquals(List.of(b, a), m.getItems());
        drag(v, 35, 35, 35, 35);
        assertEquals(List.of(a), v.getItems(), "after sending b back, a is hit first");

        // Reload empties the selection, deselects the shapes and fires the reload property with
        // the view's number.
        click(menu, ReloadListener.class);
        assertTrue(v.getItems().isEmpty());
        assertFalse(a.isSelected());
        assertTrue(events.stream().anyMatch(e -> PageView.RELOAD_PROPERTY.equals(e.getPropertyName())
                && Integer.valueOf(3).equals(e.getNewValue())));
        click(menu, CloseListener.class);
        assertTrue(events.stream().anyMatch(e -> PageView.CLOSE_PROPERTY.equals(e.getPropertyName())));
    }

    /**
     * Calls the first menu item listener of the requested type directly with a synthetic event.
     * The test fails if no item carries one.
     */
    private static void click(JPopupMenu menu, Class<?> listenerType) {
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i) instanceof JMenuItem) {
                for (ActionListener l : ((JMenuItem) menu.getComponent(i)).getActionListeners()) {
                    if (listenerType.isInstance(l)) {
                        l.actionPerformed(new ActionEvent(menu, ActionEvent.ACTION_PERFORMED, ""));
                        return;
                    }
                }
            }
        }
        fail("no menu item for " + listenerType.getSimpleName());
    }
}
