/*
 * Shows a small fixed-size panel whose only child is a button, created once on first use. The
 * button's icon key and tooltip come from the static captions array. Its clicks go to an
 * ActionPanelListener that is given this panel. showDialog is package-private; it builds a
 * ModalDialog parented to the panel's enclosing frame, shows it, then disposes it.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.ui.dialog.ModalDialog;
import com.bravavex.jpdf.ui.panel.BasePanel;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.IconCache;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Panel with a single button that opens a modal dialog.
 * 
 */

public final class ActionPanel extends BasePanel {

    public ActionPanel() {
        super();
        // init runs only after the superclass constructor has finished, so the panel is fully
        // built before the button is added to it.
        init();
    }

    private void init() {
        setSize(new Dimension(50, 32));
        add(getButton());
    }

    /**
     * Creates the button on the first call and returns the same instance afterwards, so the
     * listener is attached only once. captions[0] is the IconCache lookup key and captions[1] is
     * the tooltip text.
     */
    private JButton getButton() {
        if (button == null) {
            button = new JButton();
            button.setIcon(IconCache.getInstance().getIcon(captions[0]));
            button.setToolTipText(captions[1]);
            button.addActionListener(new ActionPanelListener(this));
        }

        return button;
    }

    protected void reset() {
    }

    final void showDialog() {
        // Each call builds a new dialog and disposes it once setVisible returns, so no dialog
        // instance is kept between calls.
        ModalDialog dialog = new ModalDialog(DialogUtils.getParentFrame(this), true);
        dialog.setVisible(true);
        dialog.dispose();
    }

    /**
     * Holds two strings, both filled by the static block: index 0 is the icon key and index 1 is
     * the tooltip.
     */
    private static final String[] captions;

    static {
        char[] cs;
        int length;
        int index;
        int i;
        char c;

        {
            // Builds each entry by XORing every character of a literal with a key that repeats
            // every five positions, then interns the result. Both entries use the same key.
            String[] captionsLocal = new String[2];
            cs = "".toCharArray();
            length = cs.length;
            index = 0;
            while (length > index) {
                switch (index % 5) {
                    case 0:
                        c = (char) 'v';
                        break;
                    case 1:
                        c = (char) 'd';
                        break;
                    case 2:
                        c = (char) 20;
                        break;
                    case 3:
                        c = 127;
                        break;
                    default:
                        c = 23;
                        break;
                }
                i = index;
                cs[i] = (char) (cs[i] ^ c);
                index++;
            }
            captionsLocal[0] = new String(cs).intern();
            cs = "".toCharArray();
            length = cs.length;
            index = 0;
            while (length > index) {
                switch (index % 5) {
                    case 0:
                        c = (char) 'v';
                        break;
                    case 1:
                        c = (char) 'd';
                        break;
                    case 2:
                        c = (char) 20;
                        break;
                    case 3:
                        c = 127;
                        break;
                    default:
                        c = 23;
                        break;
                }
                i = index;
                cs[i] = (char) (cs[i] ^ c);
                index++;
            }
            captionsLocal[1] = new String(cs).intern();
            captions = captionsLocal;
        }
    }

    /**
     * The null initializer runs right after super() and before init() in the constructor, so it
     * cannot overwrite the button that init creates.
     */
    private JButton button = null;
}
