/*
 * Action that asks the page view to refresh itself.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {
  private final PageView pageView;

  RefreshListener2(PageView pageView) {
    this.pageView = pageView;
  }

  public void actionPerformed(ActionEvent e) {
    pageView.refresh();
  }
}
