/*
 * Wizard page base class that lets the user pick a source file. The constructor builds a content
 * panel in which a FileChooserField sits beside a label inside a BorderLayout panel. A
 * FileSelectionListener watches the chooser and writes valid picks into the SourceFileModel that
 * attach stores in the wizard field. detach puts the picker content back on the page. execute does
 * nothing here, so subclasses add their own checks when the page is completed.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.ui.layout.PanelLayout;
import com.bravavex.jpdf.ui.widgets.file.FileChooserField;
import com.bravavex.ui.ItemModel;
import com.bravavex.ui.ValidationException;

public class FilePickerPanel extends com.bravavex.ui.Flags {
	/**
	 * This panel is kept as a field so that subclasses can put it back after temporarily showing
	 * other content.
	 */
	protected JPanel contentPanel = new JPanel();

	protected FileChooserField fileChooser;
	public FilePickerPanel(String pageTitle, String title, ImageIcon icon) {
		super(pageTitle, title, icon);
		this.contentPanel.setLayout(new PanelLayout());
		JPanel panel = new JPanel(new BorderLayout());
		this.contentPanel.add(panel);
		this.fileChooser = new FileChooserField();
		// The listened property name comes from the string table, so only changes to that property
		// trigger validation.
		this.fileChooser.addPropertyChangeListener(FilePickerPanel.strings[2], new FileSelectionListener(this));
		panel.add(this.fileChooser, FilePickerPanel.strings[1]);
		panel.add(new JLabel(FilePickerPanel.strings[3]), FilePickerPanel.strings[0]);
	}

	/**
	 * With no checks here, this page always passes when completed unless a subclass overrides it.
	 */
	public void execute() throws ValidationException {
	}

	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}

	public void attach(ItemModel wizard) {
		// The cast throws ClassCastException unless the wizard model is a SourceFileModel.
		this.wizard = ((SourceFileModel) wizard);
	}

	public void detach() {
		setContent(this.contentPanel);
	}

	/**
	 * This field is null until attach runs, and FileSelectionListener writes into it directly.
	 */
	public SourceFileModel wizard;
	private static final String[] strings;
	// decodes the string table
	static {
		// The four entries are built the same way: each character is XOR-ed with a key picked by
		// its index modulo 5 from this file's own five keys, and the result is interned.
		String[] decoded = new String[4];
		char[] text = "".toCharArray();
		char[] textChars, chars = text;
		int i, lastChar, c = chars.length;
		char key;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = '\u004F';
				break;
			case 1:
				key = '\u001E';
				break;
			case 2:
				key = 'r';
				break;
			case 3:
				key = 's';
				break;
			default:
				key = '|';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[0] = new String(text).intern();
		text = "".toCharArray();
		chars = text;
		c = chars.length;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = '\u004F';
				break;
			case 1:
				key = '\u001E';
				break;
			case 2:
				key = 'r';
				break;
			case 3:
				key = 's';
				break;
			default:
				key = '|';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[1] = new String(text).intern();
		text = "".toCharArray();
		chars = text;
		c = chars.length;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = '\u004F';
				break;
			case 1:
				key = '\u001E';
				break;
			case 2:
				key = 'r';
				break;
			case 3:
				key = 's';
				break;
			default:
				key = '|';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[2] = new String(text).intern();
		text = "".toCharArray();
		chars = text;
		c = chars.length;
		for (i = 0; c > i; ++i) {
			textChars = chars;
			lastChar = i;
			switch (i % 5) {
			case 0:
				key = '\u004F';
				break;
			case 1:
				key = '\u001E';
				break;
			case 2:
				key = 'r';
				break;
			case 3:
				key = 's';
				break;
			default:
				key = '|';
			}
			textChars[lastChar] = (char) (textChars[lastChar] ^ key);
		}
		decoded[3] = new String(text).intern();
		strings = decoded;
	}
}
