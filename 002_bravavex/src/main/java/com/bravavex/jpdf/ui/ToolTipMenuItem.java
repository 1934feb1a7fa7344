/*
 * Menu item that puts its tooltip at its own top edge, shifted right past a measured text width,
 * rather than at the mouse position. getToolTipLocation measures one of two strings from its
 * static table with the item's current font, choosing by whether RecentFiles.names holds nine
 * entries or fewer, and adds a 20-pixel margin. The table is built once in the static initializer
 * by XORing each char of a literal with a mask picked by its position modulo 5 and interning the
 * result.
 */
package com.bravavex.jpdf.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class ToolTipMenuItem extends JMenuItem
{
    private final RecentFiles recentFiles;

    public ToolTipMenuItem(RecentFiles aThis, String text)
    {
        super(text);
        recentFiles = aThis;
    }

    public Point getToolTipLocation(MouseEvent event)
    {
        Graphics graphics = getGraphics();
        FontMetrics fontMetrics = graphics.getFontMetrics(graphics.getFont());
        // The second string is measured when there are at most nine names, the first when there
        // are ten or more.
        int x = 20 + fontMetrics.stringWidth(RecentFiles.names.size() <= 9 ?
                strings[1] : strings[0]);
        // The point is relative to this item, with y 0 at its top edge.
        Point location = new Point(x, 0);
        return location;
    }

    private static final String[] strings;

    static
    {
        String[] values = new String[2];
        char[] chars;
        int k;
        int l;
        int mask;
        String result;

        chars = "".toCharArray();

        for (k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x4d; break;
                case 1: mask = 0x46; break;
                case 2: mask = 0x77; break;
                case 3: mask = 0x12; break;
                default: mask = 0x3d; break;
            }
            chars[k] ^= mask;
        }

        result = new String(chars).intern();

        values[0] = result;

        chars = "".toCharArray();

        for (k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x4d; break;
                case 1: mask = 0x46; break;
                case 2: mask = 0x77; break;
                case 3: mask = 0x12; break;
                default: mask = 0x3d; break;
            }
            chars[k] ^= mask;
        }

        result = new String(chars).intern();

        values[1] = result;

        strings = values;
    }
}
