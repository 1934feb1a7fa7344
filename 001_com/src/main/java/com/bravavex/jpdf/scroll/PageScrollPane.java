/*
 * Wraps the page panel in a scroll pane whose viewport is a PageViewport, so the page in view can
 * be asked for at any time. Each setBounds call pushes the current page onto a stack before the
 * bounds change; when the pane is resized, ResizeHandler calls restoreScroll, which pops that page
 * and announces it through three property changes. Both scroll bars share one ScrollListener,
 * which reports page changes through fireScrollChange. The fraction getters give the scroll
 * position relative to the scrollable range of each bar.
 */
package com.bravavex.jpdf.scroll;

import java.util.Stack;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Scroll pane around the page panel. It remembers the current page whenever
 * its bounds change and reports that page again after a resize.
 */
public final class PageScrollPane extends JScrollPane {

    public final static String positionProperty;

    /**
     * Page indices saved by setBounds, newest on top; restoreScroll takes one off per resize.
     */
    private Stack positionStack = new Stack();

    /**
     * Three property names, fired by restoreScroll in the order index 1, index 2, index 0.
     */
    private static final String[] strings;
    static {
        char[] cArr = "".toCharArray();
        for (int i = 0; i < cArr.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 78;
                    break;
            }
            cArr[i] = (char) (cArr[i] ^ key);
        }
        positionProperty = new String(cArr).intern();
        strings = new String[3];
        char[] cArr2 = "".toCharArray();
        for (int i = 0; i < cArr2.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 78;
                    break;
            }
            cArr2[i] = (char) (cArr2[i] ^ key);
        }
        strings[0] = new String(cArr2).intern();
        char[] cArr3 = "".toCharArray();
        for (int i = 0; i < cArr3.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 78;
                    break;
            }
            cArr3[i] = (char) (cArr3[i] ^ key);
        }
        strings[1] = new String(cArr3).intern();
        char[] cArr4 = "".toCharArray();
        for (int i = 0; i < cArr4.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 78;
                    break;
            }
            cArr4[i] = (char) (cArr4[i] ^ key);
        }
        strings[2] = new String(cArr4).intern();
    }

    public PageScrollPane(PagePanel view) {
        // 20 and 30 are the "as needed" vertical and horizontal scroll bar policies
        super(view, 20, 30);
        // One listener serves both bars, so horizontal and vertical moves are handled alike.
        ScrollListener sl = new ScrollListener(this);
        setDoubleBuffered(false);
        getHorizontalScrollBar().addAdjustmentListener(sl);
        JScrollBar sb = getVerticalScrollBar();
        sb.addAdjustmentListener(sl);
        // Arrow clicks and track clicks both move the vertical bar by 30 pixels.
        sb.setUnitIncrement(30);
        sb.setBlockIncrement(30);
        addComponentListener(new ResizeHandler(this));
    }

    /**
     * Unless PageView.enabled is set, does nothing when the stack is empty; otherwise pops the
     * last saved page and fires the second name with no value, the third with that page, then the
     * first with no value, in that order.
     */
    final void restoreScroll() {
        Object pos = this.positionStack;
        if (!PageView.enabled) {
            if (this.positionStack.size() <= 0) {
                return;
            }
            pos = this.positionStack.pop();
        }
        Integer position = (Integer) pos;
        firePropertyChange(strings[1], null, null);
        firePropertyChange(strings[2], null, position);
        firePropertyChange(strings[0], null, null);
    }

    @Override
    protected JViewport createViewport() {
        // The casts to PageViewport in setBounds and ScrollListener rely on this viewport type.
        return new PageViewport();
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Pushed before super.setBounds so the saved page is the one visible under the old bounds.
        this.positionStack . push (new Integer(((PageViewport) getViewport()).findCurrentPage()));
        super.setBounds(x, y, w, h);
    }

    /**
     * Unless PageView.enabled is set, returns value divided by (maximum minus visible amount), or
     * 0 when that range is zero or negative; for example maximum 1000, visible 200, value 400
     * gives 400/800 = 0.5.
     */
    public float getHorizontalFraction() {
        JScrollBar hScroller = getHorizontalScrollBar();
        int hRange = hScroller.getMaximum() - hScroller.getVisibleAmount();
        int value = hRange;
        if (!PageView.enabled) {
            if (hRange <= 0) {
                return 0.0f;
            }
            value = hScroller.getValue();
        }
        return ((float) value) / ((float) hRange);
    }

    /**
     * Same computation as getHorizontalFraction for the vertical bar; for example maximum 600 with
     * visible 600 gives a range of 0 and so returns 0.
     */
    public float getVerticalFraction() {
        JScrollBar sb = getVerticalScrollBar();
        int range = sb.getMaximum() - sb.getVisibleAmount();
        int value = range;
        if (!PageView.enabled) {
            if (range <= 0) {
                return 0.0f;
            }
            value = sb.getValue();
        }
        return ((float) value) / ((float) range);
    }

    // Lets the scroll listener fire property changes, which Component keeps protected.
    void fireScrollChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }
}
