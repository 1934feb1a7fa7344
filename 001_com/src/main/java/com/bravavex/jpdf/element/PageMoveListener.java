/*
 * Action listener bound to one page view and one page index. When fired, it passes the view, a
 * fixed KEY string, null and the index (as an Integer) to PageView.handlePageMove. KEY is built
 * once, in the static initializer.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * (页面移动)
 */

class PageMoveListener implements ActionListener {
    private final PageView pageView;

    private final int pageIndex;

    /**
     * Creates a new <code>PageMoveListener</code> instance.
     * 
     * @param pageView the document
     * @param pageIndex the page
     */

    PageMoveListener(final PageView pageView, final int pageIndex) {
        super();

        this.pageView = pageView;
        this.pageIndex = pageIndex;
    }

    /**
     * Invoked when the action occurs.
     * 
     * @param ae ActionEvent
     */
    public void actionPerformed(final ActionEvent ae) {
        // As in PageInsertListener, the index is the fourth argument and null is the third.
        PageView.handlePageMove(this.pageView, KEY, null, new Integer(this.pageIndex));
    }

    private static final String KEY;

    static {
        // Each character is XORed with a value chosen by its position modulo 5, and the string is
        // interned once at class load.
        final char[] crypt = "".toCharArray();

        final int n = crypt.length;

        for (int i = 0; i < n; i++) {
            crypt[i] ^= (char) (i % 5 == 0 ? ')':
                                i % 5 == 1 ? '\b':
                                i % 5 == 2 ? 'z':
                                i % 5 == 3 ? 'E': 25);

        }

        KEY = new String(crypt).intern();
    }
}
