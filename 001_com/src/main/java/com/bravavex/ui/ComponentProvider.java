/*
 * Lets a class hand out the single Swing component that stands for it.
 */
package com.bravavex.ui;

import javax.swing.JComponent;

public interface ComponentProvider {
    JComponent getComponent();
}
