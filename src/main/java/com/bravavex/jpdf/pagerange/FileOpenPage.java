package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.bravavex.jpdf.ui.layout.PanelLayout;
import com.bravavex.jpdf.ui.widgets.file.FileChooserField;
import com.bravavex.ui.Flags;
import com.bravavex.ui.ItemModel;
import com.bravavex.ui.ValidationException;

/** A wizard page choosing one file to open; the choice goes to the wizard as soon as it is made. */
public class FileOpenPage extends Flags {
	/** The wizard a {@link FileOpenPage} hands the chosen file to. */
	public interface Model extends ItemModel {
		void setFile(File file);
	}

	public Model wizard;
	protected FileChooserField fileChooser = new FileChooserField();
	private final JPanel panel = new JPanel(new PanelLayout());

	public FileOpenPage(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);
		JPanel row = new JPanel(new BorderLayout());
		row.add(fileChooser, BorderLayout.CENTER);
		panel.add(row);
		// The listener passes each new file to the wizard, which is why execute has nothing left
		// to do.
		fileChooser.addPropertyChangeListener(new FileChangeListener(this));
	}

	public void attach(ItemModel model) {
		// Throws ClassCastException unless the model implements FileOpenPage.Model.
		wizard = (Model) model;
	}

	public void detach() {
		setContent(panel);
	}

	public void execute() throws ValidationException {
	}

	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}
}
