/*
 * Panel that places a text label and a given component side by side in one row of equal-width grid
 * cells.
 */
package com.bravavex.jpdf.ui.widgets;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class LabeledPanel extends JPanel {

    /**
     * Exceptions from buildLayout are printed rather than thrown, so a layout failure leaves a
     * partly built panel.
     */
    public LabeledPanel(String s, Component component) {
        try {
            buildLayout(s, component);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout(String label, Component component)
            throws Exception {

        GridLayout gridLayout = new GridLayout();
        gridLayout.setColumns(2);
        setLayout(gridLayout);
        add(new JLabel(label));
        add(component);
    }
}
