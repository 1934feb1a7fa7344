/*
 * Paints a 16 by 16 grip icon as two adjacent vertical lines, white in column 2 and gray in column
 * 3, each running from row 2 to row 14.
 */
package com.bravavex.docking;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class GripIcon implements Icon {
    private final TabButton tabButton;

    GripIcon(TabButton tabButton) {
        this.tabButton = tabButton;
    }

    public int getIconHeight() {
        return 16;
    }

    public int getIconWidth() {
        return 16;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(Color.white);
        g.drawLine(2, 2, 2, 14);
        g.setColor(Color.gray);
        g.drawLine(3, 2, 3, 14);
    }
}
