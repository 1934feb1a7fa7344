/*
 * Shows a single label carrying an icon and a tooltip, placed with BorderLayout on a light-blue
 * background. Mouse events on the label go to a LogoMouseListener that is given this panel. All
 * three strings used come from the texts array, which the static block fills.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.ui.IconCache;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel holding logo.
 *
 */

public class LogoPanel extends JPanel {

    public LogoPanel() {
        super();
        // init runs after the JPanel constructor so that the layout and child are set on a fully
        // built panel.
        init();
    }

    private void init() {
        JLabel logoLabel;

        // The layout must be set before add, because add passes texts[0] on to the layout as a
        // constraint.
        setLayout(new BorderLayout());
        logoLabel = new JLabel();
        // texts[2] is the tooltip and texts[1] is the key used to fetch the icon from the
        // IconCache singleton.
        logoLabel.setToolTipText(texts[2]);
        logoLabel.setIcon(IconCache.getInstance().getIcon(texts[1]));
        logoLabel.addMouseListener(new LogoMouseListener(this));
        // texts[0] is the BorderLayout constraint. Any string that is not a BorderLayout region
        // name makes BorderLayout throw IllegalArgumentException.
        add(logoLabel, texts[0]);
        // Uses RGB values 170, 214, 255, each within the 0..255 range that Color requires.
        setBackground(new Color(170, 214, 255));
    }

    /**
     * Holds three strings: index 0 is the layout constraint, index 1 the icon key and index 2 the
     * tooltip.
     */
    private static final String[] texts;

    static {
        char[] cs;
        int length;
        int index;
        int i;
        char c;

        {
            // Builds each of the three entries by XORing a literal's characters with a key that
            // repeats every five positions, then interns it.
            String[] textsLocal = new String[3];
            cs = "".toCharArray();
            length = cs.length;
            index = 0;
            while (length > index) {
                switch (index % 5) {
                    case 0:
                        c = (char) 'f';
                        break;
                    case 1:
                        c = 6;
                        break;
                    case 2:
                        c = 7;
                        break;
                    case 3:
                        c = 15;
                        break;
                    default:
                        c = 30;
                        break;
                }
                i = index;
                cs[i] = (char) (cs[i] ^ c);
                index++;
            }
            textsLocal[0] = new String(cs).intern();
            cs = "".toCharArray();
            length = cs.length;
            index = 0;
            while (length > index) {
                switch (index % 5) {
                    case 0:
                        c = (char) 'f';
                        break;
                    case 1:
                        c = 6;
                        break;
                    case 2:
                        c = 7;
                        break;
                    case 3:
                        c = 15;
                        break;
                    default:
                        c = 30;
                        break;
                }
                i = index;
                cs[i] = (char) (cs[i] ^ c);
                index++;
            }
            textsLocal[1] = new String(cs).intern();
            cs = "".toCharArray();
            length = cs.length;
            index = 0;
            while (length > index) {
                switch (index % 5) {
                    case 0:
                        c = (char) 'f';
                        break;
                    case 1:
                        c = 6;
                        break;
                    case 2:
                        c = 7;
                        break;
                    case 3:
                        c = 15;
                        break;
                    default:
                        c = 30;
                        break;
                }
                i = index;
                cs[i] = (char) (cs[i] ^ c);
                index++;
            }
            textsLocal[2] = new String(cs).intern();
            texts = textsLocal;
        }
    }
}
