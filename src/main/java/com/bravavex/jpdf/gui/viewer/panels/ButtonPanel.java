package com.bravavex.jpdf.gui.viewer.panels;

import javax.swing.JPanel;

/**
 * A panel of buttons, each showing an {@link Option}.
 */
class ButtonPanel extends JPanel
{
}
