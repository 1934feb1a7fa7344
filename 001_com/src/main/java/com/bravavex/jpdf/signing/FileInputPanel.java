/*
 * Provides a BaseItem step whose component is a panel holding a file chooser field and a label.
 * Choosing a file fires a property change, which FileSelectionListener2 turns into a setFile call
 * on the FileInputContext obtained in attach. For that reason attach must run before a file is
 * chosen. execute does nothing here; subclasses such as PageSelectPanel override it to work on the
 * chosen file.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.gui.layout.PanelLayout;
import com.bravavex.jpdf.gui.widgets.chooser.FileChooserField;
import com.bravavex.ui.BaseItem;
import com.bravavex.ui.Host;
import com.bravavex.ui.UserVisibleException;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileInputPanel extends BaseItem {
    /**
     * Set by attach; the selection listener writes the chosen file into it, and subclasses read it
     * back.
     */
    public FileInputContext context;
    protected JPanel panel = new JPanel();
    /**
     * Read directly by FileSelectionListener2 to get the selected file.
     */
    protected FileChooserField fileChooser;
    private static final String[] strings;
    static {
        // All four entries are built the same way: each character is XORed with a key picked by
        // its index modulo 5, and the result is interned. The constructor uses them as the
        // property name, the two layout constraints and the label text.
        String[] es = new String[4];
        char[] cs = "".toCharArray();
        int i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = '%';
                break;
            case 1:
                key = '\f';
                break;
            case 2:
                key = 'I';
                break;
            case 3:
                key = '8';
                break;
            default:
                key = '~';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        String string = (new String(cs)).intern();
        es[0] = string;
        cs = "".toCharArray();
        i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = '%';
                break;
            case 1:
                key = '\f';
                break;
            case 2:
                key = 'I';
                break;
            case 3:
                key = '8';
                break;
            default:
                key = '~';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        string = (new String(cs)).intern();
        es[1] = string;
        cs = "".toCharArray();
        i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = '%';
                break;
            case 1:
                key = '\f';
                break;
            case 2:
                key = 'I';
                break;
            case 3:
                key = '8';
                break;
            default:
                key = '~';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        string = (new String(cs)).intern();
        es[2] = string;
        cs = "".toCharArray();
        i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = '%';
                break;
            case 1:
                key = '\f';
                break;
            case 2:
                key = 'I';
                break;
            case 3:
                key = '8';
                break;
            default:
                key = '~';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        string = (new String(cs)).intern();
        es[3] = string;
        strings = es;
    }
    public FileInputPanel(String title, String description, ImageIcon imageicon) {
        super(title, description, imageicon);
        // The outer panel uses PanelLayout and holds a single BorderLayout panel, so the chooser
        // and the label are placed by the constraint strings rather than by the order they are
        // added.
        panel.setLayout(new PanelLayout());
        JPanel jpanel = new JPanel(new BorderLayout());
        panel.add(jpanel);
        fileChooser = new FileChooserField();
        // The listener is registered only for the property named by strings[0], so other property
        // changes on the field never reach the context.
        fileChooser.addPropertyChangeListener(strings[0], new FileSelectionListener2(this));
        jpanel.add(fileChooser, strings[1]);
        jpanel.add(new JLabel(strings[3]), strings[2]);
    }
    public void attach(Host host) {
        // The host must be a FileInputContext; any other host makes this cast throw
        // ClassCastException.
        context = (FileInputContext) host;
    }
    public void detach() {
        // Restores the file panel as the item's component, the same panel PageSelectPanel puts
        // back after showing a message.
        setComponent(panel);
    }
    /**
     * Does nothing, so this step completes without error; subclasses add their own checks.
     */
    public void execute() throws UserVisibleException {
    }
    public Dimension getPreferredSize() {
        // A fixed 300 by 200 size, independent of the content's own preferred size.
        return new Dimension(300, 200);
    }
}
