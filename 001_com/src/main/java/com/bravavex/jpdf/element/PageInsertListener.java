/*
 * Action listener bound to one page view and one page index. When fired, it passes the view, a
 * fixed KEY string, null and the index (as an Integer) to PageView.handlePageInsert. KEY is built
 * once, when the class loads.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * (页面插入)
 */

class PageInsertListener implements ActionListener {
    private final PageView pageView;

    private final int pageIndex;

    /**
     * Creates a new <code>PageInsertListener</code> instance.
     * 
     * @param pageView the document
     * @param pageIndex the page
     */

    PageInsertListener(final PageView pageView, final int pageIndex) {
        this.pageView = pageView;
        this.pageIndex = pageIndex;
    }

    /**
     * Invoked when the action occurs.
     * 
     * @param ae ActionEvent
     */
    public void actionPerformed(final ActionEvent ae) {
        // The index goes in the fourth argument with null before it; PageRemoveListener uses the
        // opposite order.
        PageView.handlePageInsert(this.pageView, KEY, null, new Integer(this.pageIndex));
    }

    private static final String KEY;

    static {
        // KEY is built by XORing each character with one of five values chosen by its index modulo
        // 5, and the result is interned.
        final char[] crypt = "".toCharArray();

        final int n = crypt.length;

        for (int i = 0; i < n; i++)
            crypt[i] ^= (char) (i % 5 == 0 ? '\'':
                                i % 5 == 1 ? 'q':
                                i % 5 == 2 ? '0':
                                i % 5 == 3 ? '\u001f': 20);

        KEY = new String(crypt).intern();
    }
}
