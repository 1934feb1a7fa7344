package com.bravavex.jpdf.certificate;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Base of the modal key store dialogs of this package: {@link #showDialog()} answers the
 * JOptionPane option the dialog was closed with (CANCEL_OPTION unless OK did its work).
 */
public abstract class ResultDialog extends JDialog
{
    /**
     * A subclass sets this to OK_OPTION just before it hides itself.
     */
    public int result = JOptionPane.CANCEL_OPTION;

    protected ResultDialog(Frame owner)
    {
        super(owner, true);
    }

    /** Shows the dialog; answers OK_OPTION when OK did its work. */
    public int showDialog()
    {
        // Reset so that an OK from an earlier showing does not carry over.
        result = JOptionPane.CANCEL_OPTION;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        // The dialog is modal, so this is reached only after it is hidden.
        return result;
    }

    /** Lets the user pick a file for the field. */
    void browse(JTextField fileField)
    {
        // The field's current text is the chooser's starting path.
        JFileChooser chooser = new JFileChooser(fileField.getText());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
