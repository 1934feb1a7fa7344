/*
 * Action that notifies the view's listeners with no old value and the stored page index as the new
 * value.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeletePageListener implements ActionListener {
    
    private final int pageIndex;
    private final PageView pageView;
    
    DeletePageListener(PageView pageView, int pageIndex) {
        this.pageView = pageView;
        this.pageIndex = pageIndex;
    }
    
    public void actionPerformed(ActionEvent e) {
        pageView.notifyListeners(deletePageKey, null, new Integer(pageIndex));
    }
	private static final String deletePageKey = "".intern();

}
