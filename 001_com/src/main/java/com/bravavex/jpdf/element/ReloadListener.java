/*
 * Action that calls reload on the page view it was built with.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
    
    private final PageView pageView;
    
    ReloadListener(PageView pageView) {
        this.pageView = pageView;
    }
    
    public void actionPerformed(ActionEvent e) {
        pageView.reload();
    }

}
