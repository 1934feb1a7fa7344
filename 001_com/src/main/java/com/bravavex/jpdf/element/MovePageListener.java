/*
 * Action that fires a page event through the view, with null as the old value and the stored page
 * index as the new one.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MovePageListener implements ActionListener {
    
    private final int pageIndex;
    private final PageView pageView;
    
    MovePageListener(PageView pageView, int pageIndex) {
        this.pageView = pageView;
        this.pageIndex = pageIndex;
    }
    
    public void actionPerformed(ActionEvent e) {
        pageView.firePageEvent(movePageKey, null, new Integer(pageIndex));
    }
	private static final String movePageKey = "".intern();

}
