/*
 * Keeps the chosen file only as the text of the path field, so browse, setFile and getFile all
 * work through that text and a path typed by hand counts the same as one picked in the chooser.
 */
package com.bravavex.jpdf.swing.ui.fields;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A file path text field with a browse button that opens a file chooser restricted to the given
 * filter (used by dialogs.ColorProfilePanel for the ICC profile files).
 */
public class FileChooserField extends JPanel
{
	private final JTextField pathField = new JTextField(25);
	private final JButton browseButton = new JButton("...");
	private final FileFilter filter;

	public FileChooserField(FileFilter filter)
	{
		super(new BorderLayout(2, 0));
		this.filter = filter;
		add(pathField, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				browse();
			}
		});
	}

	private void browse()
	{
		JFileChooser chooser = new JFileChooser();
		if (filter != null)
			chooser.setFileFilter(filter);
		// A blank field gives null here, so the chooser opens at its default folder instead of a
		// preselected file.
		File current = getFile();
		if (current != null)
			chooser.setSelectedFile(current);
		// On cancel or close the field keeps its old text.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			setFile(chooser.getSelectedFile());
	}

	public void setFile(File file)
	{
		pathField.setText(file == null ? "" : file.getPath());
	}

	public File getFile()
	{
		// Trimmed, so a field holding only spaces means no file; the path is not checked to exist.
		String text = pathField.getText().trim();
		return text.length() == 0 ? null : new File(text);
	}

	public void setToolTipText(String text)
	{
		super.setToolTipText(text);
		pathField.setToolTipText(text);
	}

	/**
	 * Setting the panel alone would not reach its children, so both are switched too.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		pathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}
}
