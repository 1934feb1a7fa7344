/*
 * Builds a modal dialog with two tabs for a PdfDocument and a right-aligned OK/Cancel button row.
 * The constructors store the document and parent frame, then call buildContent. buildContent
 * creates the tab pane, the button row and both panels through lazy getters, and then calls apply
 * on each panel. Every displayed caption and layout key is taken from a string table that is built
 * once when the class loads. Cancel and the window close button dispose the dialog. Escape only
 * hides it. OK is handled by CloseDialogListener.
 */
package com.bravavex.jpdf.permissions.dialog;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.buttons.CancelButton;
import com.bravavex.jpdf.gui.buttons.OkButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * Modal dialog with two tabs for a PdfDocument. It registers as a PropertyChangeListener but
 * reacts to no event.
 */
public final class PermissionsDialog extends JDialog implements PropertyChangeListener {

    /**
     * Index of the first tab, which holds the ButtonPanel. This is the tab the two-argument
     * constructor selects.
     */
    public static final int FIRST_TAB = 0;

    /**
     * Index of the second tab, which holds the PdfSecurityPanel, because getTabbedPane adds that
     * panel second.
     */
    public static final int SECOND_TAB = 1;

    private JTabbedPane tabbedPane = null;

    /**
     * Package-private, so other classes in this package can reach the panel directly. It is
     * created lazily by getFirstPanel.
     */
    ButtonPanel firstPanel = null;

    /**
     * Package-private and created lazily by getSecondPanel, which passes it the parent frame and
     * the document.
     */
    PdfSecurityPanel secondPanel = null;

    private JPanel buttonPanel = null;

    private JButton okButton = null;

    private JButton cancelButton = null;

    /**
     * The document passed to both panels when they are first created, so it must be set before
     * buildContent runs.
     */
    private PdfDocument document = null;

    /**
     * Owner frame handed to the PdfSecurityPanel. Centering is done by GuiUtils.centerOnParent.
     */
    private Frame parentFrame = null;

    /**
     * Eight strings used by this dialog. Entries 0 to 3 are message keys for the tab titles and
     * tooltips. Entry 4 is the key for the window title. Entries 5 and 6 are BorderLayout
     * constraints, and entry 7 is the action-map key for Escape.
     */
    private static final String[] encodedStrings;

    // each entry is XORed with a repeating five-character key
    static {
        // The eight entries are built the same way one after another. Each pass resets the char
        // array, the five key values and the index m, so every entry starts from key0 at position
        // 0.
        String[] strings = new String[8];
        char[] contents = "".toCharArray();
        char key0 = 0x69;
        char key1 = 0x61;
        char key2 = 0x11;
        char key3 = 0x4e;
        char key4 = 0xc;
        int m = 0;
        for (int n = contents.length; m < n; m++) {
            // The switch below always overwrites this default, because m % 5 is always one of 0 to
            // 4. For example, position 7 gives 7 % 5 = 2 and so uses key2 (0x11).
            char k0 = key0;
            switch (m % 5) {
                case 0:
                    k0 = key0;
                    break;
                case 1:
                    k0 = key1;
                    break;
                case 2:
                    k0 = key2;
                    break;
                case 3:
                    k0 = key3;
                    break;
                case 4:
                    k0 = key4;
                    break;
            }
            contents[m] = (char) (contents[m] ^ k0);
        }
        // Interning makes every later use share the same String instance as any equal constant.
        String contents0 = new String(contents).intern();
        strings[0] = contents0;
        // A fresh array is used for the next entry, so results already stored in strings are not
        // touched.
        contents = "".toCharArray();
        key0 = 0x69;
        key1 = 0x61;
        key2 = 0x11;
        key3 = 0x4e;
        key4 = 0xc;
        m = 0;
        for (int n = contents.length; m < n; m++) {
            char k0 = key0;
            switch (m % 5) {
                case 0:
                    k0 = key0;
                    break;
                case 1:
                    k0 = key1;
                    break;
                case 2:
                    k0 = key2;
                    break;
                case 3:
                    k0 = key3;
                    break;
                case 4:
                    k0 = key4;
                    break;
            }
            contents[m] = (char) (contents[m] ^ k0);
        }
        String contents1 = new String(contents).intern();
        strings[1] = contents1;
        contents = "".toCharArray();
        key0 = 0x69;
        key1 = 0x61;
        key2 = 0x11;
        key3 = 0x4e;
        key4 = 0xc;
        m = 0;
        for (int n = contents.length; m < n; m++) {
            char k0 = key0;
            switch (m % 5) {
                case 0:
                    k0 = key0;
                    break;
                case 1:
                    k0 = key1;
                    break;
                case 2:
                    k0 = key2;
                    break;
                case 3:
                    k0 = key3;
                    break;
                case 4:
                    k0 = key4;
                    break;
            }
            contents[m] = (char) (contents[m] ^ k0);
        }
        String contents2 = new String(contents).intern();
        strings[2] = contents2;
        contents = "".toCharArray();
        key0 = 0x69;
        key1 = 0x61;
        key2 = 0x11;
        key3 = 0x4e;
        key4 = 0xc;
        m = 0;
        for (int n = contents.length; m < n; m++) {
            char k0 = key0;
            switch (m % 5) {
                case 0:
                    k0 = key0;
                    break;
                case 1:
                    k0 = key1;
                    break;
                case 2:
                    k0 = key2;
                    break;
                case 3:
                    k0 = key3;
                    break;
                case 4:
                    k0 = key4;
                    break;
            }
            contents[m] = (char) (contents[m] ^ k0);
        }
        String contents3 = new String(contents).intern();
        strings[3] = contents3;
        contents = "".toCharArray();
        key0 = 0x69;
        key1 = 0x61;
        key2 = 0x11;
        key3 = 0x4e;
        key4 = 0xc;
        m = 0;
        for (int n = contents.length; m < n; m++) {
            char k0 = key0;
            switch (m % 5) {
                case 0:
                    k0 = key0;
                    break;
                case 1:
                    k0 = key1;
                    break;
                case 2:
                    k0 = key2;
                    break;
                case 3:
                    k0 = key3;
                    break;
                case 4:
                    k0 = key4;
                    break;
            }
            contents[m] = (char) (contents[m] ^ k0);
        }
        String contents4 = new String(contents).intern();
        strings[4] = contents4;
        contents = "".toCharArray();
        key0 = 0x69;
        key1 = 0x61;
        key2 = 0x11;
        key3 = 0x4e;
        key4 = 0xc;
        m = 0;
        for (int n = contents.length; m < n; m++) {
            char k0 = key0;
            switch (m % 5) {
                case 0:
                    k0 = key0;
                    break;
                case 1:
                    k0 = key1;
                    break;
                case 2:
                    k0 = key2;
                    break;
                case 3:
                    k0 = key3;
                    break;
                case 4:
                    k0 = key4;
                    break;
            }
            contents[m] = (char) (contents[m] ^ k0);
        }
        String contents5 = new String(contents).intern();
        strings[5] = contents5;
        contents = "".toCharArray();
        key0 = 0x69;
        key1 = 0x61;
        key2 = 0x11;
        key3 = 0x4e;
        key4 = 0xc;
        m = 0;
        for (int n = contents.length; m < n; m++) {
            char k0 = key0;
            switch (m % 5) {
                case 0:
                    k0 = key0;
                    break;
                case 1:
                    k0 = key1;
                    break;
                case 2:
                    k0 = key2;
                    break;
                case 3:
                    k0 = key3;
                    break;
                case 4:
                    k0 = key4;
                    break;
            }
            contents[m] = (char) (contents[m] ^ k0);
        }
        String contents6 = new String(contents).intern();
        strings[6] = contents6;
        contents = "".toCharArray();
        key0 = 0x69;
        key1 = 0x61;
        key2 = 0x11;
        key3 = 0x4e;
        key4 = 0xc;
        m = 0;
        for (int n = contents.length; m < n; m++) {
            char k0 = key0;
            switch (m % 5) {
                case 0:
                    k0 = key0;
                    break;
                case 1:
                    k0 = key1;
                    break;
                case 2:
                    k0 = key2;
                    break;
                case 3:
                    k0 = key3;
                    break;
                case 4:
                    k0 = key4;
                    break;
            }
            contents[m] = (char) (contents[m] ^ k0);
        }
        String contents7 = new String(contents).intern();
        strings[7] = contents7;
        // The table is published only after all eight slots are filled, which lets the static
        // final field be assigned exactly once.
        encodedStrings = strings;
    }

    /**
     * Convenience form that opens on the first tab.
     */
    public PermissionsDialog(Frame f, PdfDocument doc) throws java.io.IOException, PdfException {
        this(f, doc, FIRST_TAB);
    }

    /**
     * The order of steps matters. document and parentFrame must be set before buildContent,
     * because the panel getters pass them on. The tab can only be selected once buildContent has
     * created tabbedPane. pack sets the real size before the final centering. If selectedTab is
     * outside the tab range, JTabbedPane throws IndexOutOfBoundsException.
     */
    public PermissionsDialog(Frame f, PdfDocument doc, int selectedTab) throws java.io.IOException, PdfException {
        super(f, true);
        document = doc;
        parentFrame = f;
        buildContent();
        tabbedPane.setSelectedIndex(selectedTab);
        pack();
        GuiUtils.centerOnParent(this);
    }

    /**
     * This method initializes cancelButton
     */
    private JButton getCancelButton() {
        // Lazy getter. When FormPanel.legacyMode is set, it returns the field as it is (null
        // before first creation) and creates nothing. Otherwise it creates the button once and
        // returns the same instance on every later call.
        JButton ret = cancelButton;
        if (!FormPanel.legacyMode) {
            if (cancelButton == null) {
                cancelButton = new CancelButton();
                // Cancel disposes the dialog, which releases it. Escape only hides it.
                cancelButton.addActionListener(new DisposeListener(this));
            }
            ret = cancelButton;
        }
        return ret;
    }

    /**
     * This method initializes buttonPanel
     */
    private JPanel getButtonPanel() {
        // Same lazy pattern as getCancelButton. The panel and its two buttons are built only on
        // the first call outside legacy mode.
        JPanel ret = buttonPanel;
        if (!FormPanel.legacyMode) {
            if (buttonPanel == null) {
                buttonPanel = new JPanel();
                buttonPanel.setLayout(new FlowLayout(java.awt.FlowLayout.RIGHT));
                // With a right-aligned FlowLayout, the buttons appear in the order they are added:
                // OK first, then Cancel.
                buttonPanel.add(getOkButton(), null);
                buttonPanel.add(getCancelButton(), null);
            }
            ret = buttonPanel;
        }
        return ret;
    }

    /**
     * This method initializes firstPanel
     */
    private ButtonPanel getFirstPanel() {
        // Created once with the document. Later calls return the same panel, so the state set by
        // apply stays on the instance shown in the first tab.
        ButtonPanel ret = firstPanel;
        if (!FormPanel.legacyMode) {
            if (firstPanel == null)
                firstPanel = new ButtonPanel(document);
            ret = firstPanel;
        }
        return ret;
    }

    /**
     * This method initializes secondPanel
     */
    private PdfSecurityPanel getSecondPanel() {
        // Created once, using the parent frame and the document. Both fields must already be set
        // by the constructor.
        PdfSecurityPanel ret = secondPanel;
        if (!FormPanel.legacyMode) {
            if (secondPanel == null)
                secondPanel = new PdfSecurityPanel(parentFrame, document);
            ret = secondPanel;
        }
        return ret;
    }

    /**
     * This method initializes okButton
     */
    private JButton getOkButton() {
        // Same lazy pattern. OK is wired to CloseDialogListener rather than to DisposeListener.
        JButton ret = okButton;
        if (!FormPanel.legacyMode) {
            if (okButton == null) {
                okButton = new OkButton();
                okButton.addActionListener(new CloseDialogListener(this));
            }
            ret = okButton;
        }
        return ret;
    }

    /**
     * This method initializes tabbedPane
     */
    private JTabbedPane getTabbedPane() {
        // The first tab added gets index 0 and the second gets index 1, which matches FIRST_TAB
        // and SECOND_TAB.
        JTabbedPane ret = tabbedPane;
        if (!FormPanel.legacyMode) {
            if (tabbedPane == null) {
                tabbedPane = new JTabbedPane();
                // For the first tab, the title comes from message key entry 3 and the tooltip from
                // entry 2. The second tab uses entries 1 and 0.
                tabbedPane.addTab(Messages.get(encodedStrings[3]), null, getFirstPanel(),
                        Messages.get(encodedStrings[2]));
                tabbedPane.addTab(Messages.get(encodedStrings[1]), null, getSecondPanel(),
                        Messages.get(encodedStrings[0]));
            }
            ret = tabbedPane;
        }
        return ret;
    }

    /**
     * Sets the title and close behaviour, lays out the tabs and the button row, calls apply on
     * both panels once, and binds Escape.
     */
    private void buildContent() throws java.io.IOException, PdfException {
        setTitle(Messages.get(encodedStrings[4]));
        // Closing the window disposes the dialog. The Escape binding below only hides it.
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        // Entries 6 and 5 are passed as BorderLayout constraints, which place the tab pane and the
        // button row in the content pane.
        pane.add(getTabbedPane(), encodedStrings[6]);
        pane.add(getButtonPanel(), encodedStrings[5]);
        setContentPane(pane);
        // Centering happens here before pack, when the size is not yet final. The constructor
        // centers again after pack.
        GuiUtils.centerOnParent(this);
        // Both panels exist by this point, because getTabbedPane created them. apply therefore
        // runs on the same instances that the tabs show.
        getFirstPanel().apply();
        getSecondPanel().apply();
        Action dispose = new HideDialogAction(this);
        // The action map and the input map share the key in entry 7. The keystroke resolves to
        // HideDialogAction only if both use the same key.
        getRootPane().getActionMap().put(encodedStrings[7], dispose);
        KeyStroke closeStroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        InputMap imap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        imap.put(closeStroke, encodedStrings[7]);
    }

    /**
     * Ignores every event. The listener interface is implemented without any behaviour.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }
}
