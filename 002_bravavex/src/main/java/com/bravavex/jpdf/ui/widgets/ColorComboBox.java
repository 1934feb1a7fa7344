/*
 * Combo box whose first entry is a 20-by-20 color swatch icon, followed by two localized text
 * entries. The swatch is redrawn in place whenever the color changes. setColor normalizes the
 * color, repaints the swatch and selects it. fillIcon raises a changed flag that consumeChanged
 * reads and clears, so a caller sees each repaint once. Selection events go to a
 * ColorSelectionListener built with this box, and drawing uses a ColorCellRenderer given the same
 * option list.
 */
package com.bravavex.jpdf.ui.widgets;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

public final class ColorComboBox extends JComboBox {
    /**
     * Label for the second entry. It is fetched from Messages with a key made by the static block
     * below, which XORs each character against the repeating key 12, 32, 102, 78, 59.
     */
    public static final String noneLabel;

    static {
        char[] chars = "".toCharArray();
        int len = chars.length;
        char[] chars1 = chars;
        for (int i = 0; (len = len) > i; i++) {
            char[] chars2 = chars1;
            int i1 = i;
            char ch = chars2[i1];
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars2[i1] = (char) (ch ^ key);
        }
        String text = new String(chars1).intern();
        int consumed = len;
        noneLabel = Messages.getString(text);
    }

    /**
     * Label for the third entry, found the same way with the same key cycle.
     */
    private static final String customLabel;

    static {
        char[] chars = "".toCharArray();
        int len = chars.length;
        char[] chars1 = chars;
        for (int i = 0; (len = len) > i; i++) {
            char[] chars2 = chars1;
            int i1 = i;
            char ch = chars2[i1];
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars2[i1] = (char) (ch ^ key);
        }
        String text = new String(chars1).intern();
        int consumed = len;
        customLabel = Messages.getString(text);
    }


    /**
     * Current color, or null for none. It is package-visible, so same-package code can read it
     * directly.
     */
    Color color;
    /**
     * Set by every fillIcon call and cleared by consumeChanged.
     */
    private boolean changed;

    public ColorComboBox() {

        super();

        // The order fixes the indices: 0 is the swatch, 1 the none label and 2 the custom label.
        // setColor relies on index 0 holding the ImageIcon made here.
        ArrayList options = new ArrayList(3);
        options.add(createColorIcon(null));

        options.add(noneLabel);
        options.add(customLabel);


        ListCellRenderer listCellRenderer = new ColorCellRenderer(options);
        // reset after the initial icon was drawn
        color = null;
        changed = false;
        setRenderer(listCellRenderer);
        // Three rows fit all the options, so the popup needs no scrolling.
        setMaximumRowCount(3);

        for (int i = 0; i < options.size(); i++) {
            addItem(options.get(i));
        }
        addActionListener(new ColorSelectionListener(this));
    }

    /**
     * Returns whether the swatch was repainted since the last call and clears the flag, so two
     * calls in a row after a repaint return true, then false.
     */
    public boolean consumeChanged() {
        boolean c = changed;
        changed = false; // reset
        return c;
    }

    /**
     * A fully transparent color is stored as null, so new Color(255, 0, 0, 0) shows the same white
     * swatch with a red diagonal as null does.
     */
    public void setColor(Color color) {
        this.color = (color == null || color.getAlpha() == 0) ? null : color;
        fillIcon((ImageIcon) getItemAt(0), this.color);
        setSelectedIndex(0);
    }

    public Color getColor() {
        return color;
    }

    /**
     * Creates an icon filled with the given color.
     */
    private Icon createColorIcon(Color color) {
        ImageIcon icon = new ImageIcon();
        fillIcon(icon, color);
        return icon;
    }

    /**
     * Draws into a fresh 20x20 RGB image and swaps it into the icon rather than editing the old
     * image. Null gives white with a red line from (0,0) to (20,20); any other color gives a solid
     * fill. The graphics context is disposed before the image is handed over.
     */
    private void fillIcon(ImageIcon icon, Color color) {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);

        Graphics2D g = (Graphics2D) image.getGraphics();
        int w = image.getWidth();
        int h = image.getHeight();

        if (color == null) {
            g.setColor(Color.white);
            g.fillRect(0, 0, w, h);
            g.setColor(Color.red);
            g.drawLine(0, 0, w, h);
        } else {
            g.setColor(color);
            g.fillRect(0, 0, w, h);
        }

        g.dispose();
        icon.setImage(image);
        changed = true;
    }
}
