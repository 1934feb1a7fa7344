/*
 * Action that closes the page view it was built with.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
    
    private final PageView pageView;
    
    CloseListener(PageView pageView) {
        this.pageView = pageView;
    }
    
    public void actionPerformed(ActionEvent e) {
        pageView.close();
    }

}
