package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * (页面删除)
 */

class PageRemoveListener implements ActionListener {
    private final PageView pageView;

    private final int pageIndex;

    /**
     * Creates a new <code>PageRemoveListener</code> instance.
     * 
     * @param pageView the document
     * @param pageIndex the page
     */

    PageRemoveListener(final PageView pageView, final int pageIndex) {
        this.pageView = pageView;
        this.pageIndex = pageIndex;
    }

    /**
     * Invoked when the action occurs.
     * 
     * @param ae inherited documentation
     */
    public void actionPerformed(final ActionEvent ae) {
        PageView.handlePageRemove(this.pageView, KEY, new Integer(this.pageIndex),
                null);
    }

    private static final String KEY;

    static {
        final char[] crypt = "".toCharArray();

        final int n = crypt.length;

        for (int i = 0; i < n; i++)
            crypt[i] ^= (char) (i % 5 == 0 ? ' ':
                                i % 5 == 1 ? 's':
                                i % 5 == 2 ? '!':
                                i % 5 == 3 ? 'Y': 'e');

        KEY = new String(crypt).intern();
    }
}
