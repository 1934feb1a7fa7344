/*
 * Supplies an Icon of a fixed width and height that draws nothing, so it only reserves space; the
 * no-argument constructor gives 0 by 0.
 */
package com.bravavex.ui.swing.components.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class SpacerIcon implements Icon
    {

        private int width;
        private int height;
        public static int count  = 0;


        public SpacerIcon()
        {
            this(0, 0);
        }

        public SpacerIcon(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        public int getIconHeight()
        {
            return height;
        }

        public int getIconWidth()
        {
            return width;
        }

        /**
         * Draws nothing, so a component showing this icon gets blank space of the reported size.
         */
        public void paintIcon(Component component, Graphics graphics, int i, int j)
        {
        }

    }
