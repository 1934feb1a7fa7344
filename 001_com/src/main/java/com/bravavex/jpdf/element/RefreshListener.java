/*
 * Action listener that walks the page view's selectable list from the last entry to the first and
 * asks each element's parent to refresh that element.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class RefreshListener implements ActionListener {
    private final PageView pageView;

    RefreshListener(final PageView pageView) {
        this.pageView = pageView;
    }

    public void actionPerformed(final ActionEvent ae) {
        boolean bypassGuards = BaseSelectable.bypassGuards;
        final List selectables = this.pageView.getSelectables();
        // With an empty list, last is -1, so normally no element is refreshed.
        final int last = selectables.size() - 1;

        for (int count = last; (bypassGuards && count == last) || (count >= 0); --count) {
            final Selectable s = (Selectable) selectables.get(count);
            s.getParent().refresh(s);
        }
    }
}
