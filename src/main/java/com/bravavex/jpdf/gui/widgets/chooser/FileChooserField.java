package com.bravavex.jpdf.gui.widgets.chooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a browse button for choosing one file; fires a property change when the
 * chosen file changes.
 */
public class FileChooserField extends JPanel
{
    /* the name of the property fired when the file changes (hidden, blank) */
    private static final String FILE = "";

    private final JTextField field = new JTextField();
    private File file;

    public FileChooserField()
    {
        super(new BorderLayout());
        JButton browse = new JButton("...");
        browse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Opens at the current file; a null file opens the chooser's default directory.
                JFileChooser chooser = new JFileChooser(file);
                // Cancel or close leaves the file unchanged.
                if (chooser.showOpenDialog(FileChooserField.this) == JFileChooser.APPROVE_OPTION)
                    setSelectedFile(chooser.getSelectedFile());
            }
        });
        field.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Enter takes the typed text as a path; the file need not exist.
                setSelectedFile(new File(field.getText()));
            }
        });
        add(field, BorderLayout.CENTER);
        add(browse, BorderLayout.EAST);
    }

    public File getSelectedFile()
    {
        return file;
    }

    /** 002's name for {@link #getSelectedFile()}. */
    public File getFile()
    {
        return getSelectedFile();
    }

    public void setSelectedFile(File value)
    {
        File old = file;
        file = value;
        // The text is rewritten even when the file came from it.
        field.setText(value == null ? "" : value.getPath());
        // No event when the old and new files are equal and non-null.
        firePropertyChange(FILE, old, value);
    }
}
