/*
 * Forwards every action event to the page view's takeNextState, without reading anything from the
 * event itself.
 */
package com.bravavex.jpdf.element;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener {

    private final PageView view;

    ActionRelay(PageView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        view.takeNextState();
    }

}
