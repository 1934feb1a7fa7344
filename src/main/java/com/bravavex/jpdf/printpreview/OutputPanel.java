/*
 * Lets the user preview a Pageable as a grid of quarter-scale pages, print it, or save it as a PDF
 * file. The buttons pass their clicks through small listener objects to onNavigate, onPreview,
 * onPrint and onSave, and the path field, read trimmed, names the output file. A page format
 * received through propertyChange replaces each page's own format in the previews only, and each
 * such change rebuilds the grid.
 */
package com.bravavex.jpdf.printpreview;

import com.bravavex.jpdf.creator.JPdfCreatorJob;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Output tab of the print preview dialog: the output file, the page previews and
 * the preview / print / save commands. Follows the page format tab through
 * property changes.
 */
final class OutputPanel extends JPanel implements PropertyChangeListener {

	/**
	 * May be null: onPrint then returns at once and onPreview leaves the grid empty.
	 */
	private final Pageable printable;
	private final JTextField pathField = new JTextField(30);
	private final PageGridPanel grid = new PageGridPanel();
	/**
	 * Null until the first page format change arrives; while null, each preview uses the format
	 * the page itself reports.
	 */
	private PageFormat pageFormat;

	OutputPanel(Pageable printable) {
		super(new BorderLayout());
		this.printable = printable;

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(pathField);
		JButton browse = new JButton("...");
		browse.addActionListener(new NavigationActionListener(this));
		top.add(browse);
		add(top, BorderLayout.NORTH);

		add(new JScrollPane(grid), BorderLayout.CENTER);

		JPanel commands = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton preview = new JButton("Preview");
		preview.addActionListener(new PreviewActionListener(this));
		commands.add(preview);
		JButton print = new JButton("Print");
		print.addActionListener(new PrintActionListener(this));
		commands.add(print);
		JButton save = new JButton("Save");
		save.addActionListener(new SaveActionListener(this));
		commands.add(save);
		add(commands, BorderLayout.SOUTH);

		// Builds the previews during construction so the grid is filled before any button is
		// pressed.
		onPreview(null);
	}

	public void setOutputFile(File file) {
		// A null file clears the field, which getOutputPath then reports as an empty path, meaning
		// no file is set.
		pathField.setText(file == null ? "" : file.getPath());
	}

	public String getOutputPath() {
		return pathField.getText().trim();
	}

	private File chooseFile() {
		JFileChooser chooser = new JFileChooser();
		String path = getOutputPath();
		if (path.length() > 0) {
			chooser.setSelectedFile(new File(path));
		}
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		}
		// Null on cancel, so onNavigate leaves the current path untouched.
		return null;
	}

	/** Lets the user browse for the output file. */
	void onNavigate() {
		File f = chooseFile();
		if (f != null) {
			setOutputFile(f);
		}
	}

	/** Chooses the output file when none is set yet, then writes the pages into it as a PDF. */
	void onSave(ActionEvent e) {
		if (getOutputPath().length() == 0) {
			onNavigate();
		}
		// Checked again because the user may cancel the chooser; the path is then still empty and
		// nothing is written.
		if (getOutputPath().length() > 0) {
			JPdfCreatorJob job = new JPdfCreatorJob();
			job.setPageable(printable);
			job.setFilename(new File(getOutputPath()));
			try {
				job.print();
			} catch (PrinterException ex) {
				// Failures are shown in an error dialog instead of being thrown, so the button
				// handler returns normally.
				JOptionPane.showMessageDialog(this, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/** Sends the pages to a printer chosen by the user. */
	void onPrint(ActionEvent e) {
		if (printable == null) {
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(printable);
		// printDialog returns false when the user cancels, and then nothing is printed.
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/** Rebuilds the page previews with the current page format. */
	void onPreview(ActionEvent e) {
		// Clears the old previews first so a rebuild replaces the grid instead of adding to it.
		grid.removeAll();
		if (printable != null) {
			int n = printable.getNumberOfPages();
			// With an unknown page count only one preview, for page 0, is shown.
			if (n == Pageable.UNKNOWN_NUMBER_OF_PAGES) {
				n = 1;
			}
			for (int i = 0; i < n; i++) {
				// After A4 landscape is chosen on the page format tab, every preview uses it, even
				// for pages that report Letter.
				PageFormat pf = pageFormat != null ? pageFormat : printable.getPageFormat(i);
				PagePreviewPanel page = new PagePreviewPanel(printable, i, pf);
				page.setScale(0.25f);
				grid.add(page);
			}
		}
		// Needed after the children change so the grid lays out and paints the new previews.
		grid.revalidate();
		grid.repaint();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Other property names are ignored; for this one the new value must be a PageFormat or the
		// cast fails.
		if (PageFormatPanel.PAGE_FORMAT_PROPERTY.equals(evt.getPropertyName())) {
			pageFormat = (PageFormat) evt.getNewValue();
			onPreview(null);
		}
	}
}
