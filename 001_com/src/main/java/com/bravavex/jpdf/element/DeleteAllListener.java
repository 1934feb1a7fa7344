/*
 * Moves every item in the view's current selection to the front of its own manager's list, which
 * is the bottom of the paint order.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class DeleteAllListener implements ActionListener {
    
    private final PageView pageView;
    
    DeleteAllListener(PageView pageView) {
        this.pageView = pageView;
    }
    
    public void actionPerformed(ActionEvent e) {
        final List items = pageView.getItems();
        // Walking backwards while inserting at index 0 keeps the items in selection order. Each
        // item needs a parent manager.
        for (int i = items.size() - 1; i >= 0; i--) {
            final Selectable item = (Selectable) items.get(i);
            final AnnotationManager parent = item.getParent();
            parent.addItemFirst(item);
        }
    }

}
