/*
 * Reports the current page whenever either scroll bar of a PageScrollPane moves, firing a property
 * change through the pane's fireScrollChange with the page index as the new value.
 */
package com.bravavex.jpdf.scroll;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollListener implements AdjustmentListener {
    private final PageScrollPane scrollPane;
    /**
     * Last page reported; starts at -1 so the first event fires unless the page found is itself
     * -1.
     */
    private int lastValue;
    private static final String propertyName;
    static {
        char[] cArr = "".toCharArray();
        for (int i = 0; i < cArr.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 96;
                    break;
            }
            cArr[i] = (char) (cArr[i] ^ key);
        }
        propertyName = new String(cArr).intern();
    }

    ScrollListener(PageScrollPane scrollPane) {
        this.scrollPane = scrollPane;
        this.lastValue = 0 - 1;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        PageViewport viewport = (PageViewport) this.scrollPane.getViewport();
        viewport.updateVisibility();
        int value = viewport.findCurrentPage();
        // Unless PageView.enabled is set, an event that lands on the same page as the last one
        // fires nothing, so scrolling within one page stays silent.
        if (!PageView.enabled) {
            if (this.lastValue == value) {
                return;
            }
            this.lastValue = value;
        }
        this.scrollPane.fireScrollChange(propertyName, null, new Integer(value));
    }
}
