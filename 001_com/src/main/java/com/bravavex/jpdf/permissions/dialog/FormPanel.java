package com.bravavex.jpdf.permissions.dialog;

import com.bravavex.jpdf.PdfException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Base Panel for Application forms.
 *
 */
public abstract class FormPanel extends JPanel implements Configurable {
    private HashMap labels = new HashMap(10);
    public static boolean legacyMode;

    /**
     * Add a new Row
     *
     * @param parent  the parent component
     * @param label   the text label
     * @param comp    the new component to add
     * @param gbag    The grid bag constraints
     */
    protected void addRow(JPanel parent, String label,
                       Component comp, GridBagConstraints gbag) {
        addRow(parent, label, comp, gbag, gbag.gridwidth, gbag.gridwidth);
    }

    /**
     * Add a new Row
     *
     * @param parent     the parent component
     * @param label      the label text
     * @param comp       the new component to add
     * @param gbag       The grid bag constraints
     * @param labelspan  Grid span for component label
     * @param compspan   Grid span for component
     */
    protected void addRow(JPanel parent, String label,
                       Component comp, GridBagConstraints gbag,
                       int labelspan, int compspan) {
        if (label != null) {
            JLabel jlabel = new JLabel(label);
            jlabel.setLabelFor(comp);
            gbag.anchor = GridBagConstraints.EAST;
            gbag.fill = GridBagConstraints.NONE;
            gbag.gridwidth = labelspan;
            parent.add(jlabel, gbag);
            gbag.gridx += gbag.gridwidth;
            labels.put(comp, jlabel);

        }

        gbag.gridwidth = compspan;
        gbag.anchor = GridBagConstraints.CENTER;
        gbag.fill = GridBagConstraints.HORIZONTAL;
        parent.add(comp, gbag);
    }

    /**
     * Apply changes.
     *
     * @throws IOException   on I/O errors
     * @throws PdfException  A PDF Exception
     */
    public void apply() throws IOException, PdfException {

    }

    /**
     * Validate form.
     *
     * @return false by default
     * @throws IOException  on I/O errors
     * @throws PdfException A PDF Exception
     */
    public boolean isConfigurationValid() throws IOException, PdfException {
        return false;
    }

    /**
     * Set Field state.
     *
     * @param component         The component to set enabled or disabled
     * @param enable            true if enable
     */
    protected void setFieldEnabled(Component component, boolean enable) {
        boolean legacy = legacyMode;
        component.setEnabled(enable);

        boolean doSet = component instanceof JPasswordField;
        if (!legacy) {
            if (doSet) {
                ((JPasswordField) component).setOpaque(enable);
            }
            doSet = labels.containsKey(component);
        }

        if (doSet) {
            ((JLabel) labels.get(component)).setEnabled(enable);
        }
    }
}
