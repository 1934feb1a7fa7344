/*
 * Lays out seven buttons, one for each ActionModel action, in a horizontal row and keeps their
 * visibility in step with the model. The constructor registers a RefreshListener2 on the table
 * model and a StateListener on the model itself. It then builds the buttons, gives them one shared
 * size, adds them with struts and glue, and applies the starting visibility. syncFromModel ties
 * the new button and its strut to whether the table model is editable. updateSaveVisibility ties
 * the back button and its strut to whether a back target exists. BaseItem.mode changes both the
 * sizing and setButtonsVisible.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A simple button bar for the view.
 */
public class ButtonBar extends JPanel {
    static public final int SMALL_GAP = 4;
    static public final int LARGE_GAP = 8;

    private ActionModel model;
    private JButton newButton;
    private JButton saveButton;
    private JButton openButton;
    private JButton deleteButton;
    private JButton printButton;
    private JButton closeButton;
    private JButton backButton;
    /**
     * Kept as a field, unlike the other gaps, so setMiddleVisible can hide it together with the
     * new button.
     */
    protected Component middleStrut =
        Box.createHorizontalStrut(SMALL_GAP);
    /**
     * Hidden together with the back button by setTrailingVisible.
     */
    protected Component leadingStrut =
        Box.createHorizontalStrut(LARGE_GAP);

    public ButtonBar(ActionModel mod) {
        model = mod;

        TableModel tm = model.getTableModel();

        // The listener calls back into syncFromModel, so changes to this table model property
        // re-check whether the new button is shown.
        tm.addListener(strings[1], new RefreshListener2(this));

        model.addPropertyChangeListener(strings[0], new StateListener(this));

        openButton = new JButton(model.getOpenAction());
        saveButton = new JButton(model.getSaveAction());
        // 10 is SwingConstants.LEADING.
        saveButton.setHorizontalTextPosition(10);

        newButton = new JButton(model.getNewAction());
        deleteButton = new JButton(model.getDeleteAction());
        printButton = new JButton(model.getPrintAction());
        closeButton = new JButton(model.getCloseAction());
        backButton = new JButton(model.getBackAction());

        setBorder(BorderFactory.createEmptyBorder(LARGE_GAP, LARGE_GAP, LARGE_GAP, LARGE_GAP));

        // Runs before the two sync calls below, which then override the new and back buttons'
        // visibility.
        setButtonsVisible(false);

        // Sizing runs while every button still has its natural preferred size and before any is
        // added to the panel.
        equalizeSizes(backButton, openButton, saveButton, newButton, deleteButton, printButton, closeButton);
        layoutButtons(backButton, openButton, saveButton, newButton, deleteButton, printButton, closeButton);

        syncFromModel();
        updateSaveVisibility();
    }

    final void syncFromModel() {
        // The new button and the strut before it are shown only while the table model is editable.
        setMiddleVisible(model.getTableModel().isEditable());
    }

    final void updateSaveVisibility() {
        // The back button and its leading strut are shown only while model.getBackTarget() is
        // non-null.
        setTrailingVisible(model.getBackTarget() != null);
    }

    protected void layoutButtons(JButton backButton, JButton openButton, JButton saveButton, JButton newButton,
                                 JButton deleteButton, JButton printButton, JButton closeButton) {
        // Axis 0 is BoxLayout.X_AXIS, so components run left to right in the order added.
        setLayout(new BoxLayout(this, 0));

        add(backButton);
        add(leadingStrut);
        // The glue absorbs spare width, so back stays at the left edge and the remaining buttons
        // are pushed to the right.
        add(Box.createHorizontalGlue());

        add(openButton);
        add(Box.createHorizontalStrut(SMALL_GAP));
        add(saveButton);
        add(middleStrut);
        add(newButton);
        add(Box.createHorizontalStrut(SMALL_GAP));
        add(deleteButton);

        // A large gap separates print and close from the editing group; print and close sit with
        // no gap between them.
        add(Box.createHorizontalStrut(LARGE_GAP));
        add(printButton);
        add(closeButton);
    }

    protected void equalizeSizes(JButton backButton, JButton openButton, JButton saveButton, JButton newButton,
                                 JButton deleteButton, JButton printButton, JButton closeButton) {
        Dimension max = new Dimension();
        JButton[] buttons = { backButton, openButton, saveButton, newButton, deleteButton, printButton, closeButton };

        // find the largest preferred size, then give it to every button
        for (int i = 0; i < buttons.length; i++) {
            Dimension size = buttons[i].getPreferredSize();

            // With mode zero the width and height maxima are taken independently, so 80x24 and
            // 60x30 give 80x30.
            if (BaseItem.mode != 0) {
                if (size.width > max.width) max.height = size.height;
            } else {
                if (size.width > max.width) max.width = size.width;
                if (size.height > max.height) max.height = size.height;
            }
        }

        for (int i = 0; i < buttons.length; i++) {
            // Every button receives the combined size, so all seven report the same preferred
            // size.
            buttons[i].setPreferredSize(max);
        }
    }

    public void setButtonsVisible(boolean flag) {
        // With mode zero the first five buttons take the opposite of flag and only close follows
        // it; with a non-zero mode all six follow flag, and back is left alone.
        openButton.setVisible(BaseItem.mode != 0 ? flag : !flag);
        saveButton.setVisible(BaseItem.mode != 0 ? flag : !flag);

        newButton.setVisible(BaseItem.mode != 0 ? flag : !flag);
        deleteButton.setVisible(BaseItem.mode != 0 ? flag : !flag);

        printButton.setVisible(BaseItem.mode != 0 ? flag : !flag);
        closeButton.setVisible(flag);
    }

    private void setMiddleVisible(boolean visible) {
        newButton.setVisible(visible);
        middleStrut.setVisible(visible);
        // Revalidation makes BoxLayout recompute the row now that a button and strut changed
        // visibility.
        revalidate();
        repaint();
    }

    private void setTrailingVisible(boolean visible) {
        backButton.setVisible(visible);
        leadingStrut.setVisible(visible);
        revalidate();
        repaint();
    }

    /**
     * Property names for the two listener registrations in the constructor: 0 for the model's
     * StateListener, 1 for the table model's RefreshListener2.
     */
    private static final String[] strings = {
            "".intern(),
            "".intern(),
    };
    // decode the XOR-masked strings
    static {
        // Same scheme as in BaseItem but with its own five values; it runs at class load, before
        // the constructor reads either entry.
        for (int i = 0, len = strings.length; i < len; i++) {
            char[] buf = strings[i].toCharArray();
            for (int j = 0, len2 = buf.length; j < len2; j++) {
                buf[j] ^= j%5 == 0 ? 28 : j%5 == 1 ? 127 : j%5 == 2 ? 80 : j%5 == 3 ? 117 : 48;
            }
            strings[i] = new String(buf).intern();
        }
    }
}
