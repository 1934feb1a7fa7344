package com.bravavex.jpdf.printpreview;

import com.bravavex.jpdf.Preferences;
import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.IconLoader;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.print.Pageable;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This is the main interface used by end users to control the generation of PDF
 * files.
 */

public final class PrintPreviewDialog extends JDialog {

	private JButton cancelButton = new JButton();
	private PrinterSettingsPanel printerSettingsPanel;
	private PageFormatPanel pageFormatPanel;
	private OutputPanel outputPanel;
	private JButton okButton = new JButton();
	private JPanel buttonPanel = new JPanel();
	private int result = 1;
	private JTabbedPane tabbedPane = new JTabbedPane();

	private static final String[]	strings;

	/**
	 * Builds the modal dialog.
	 */
	public PrintPreviewDialog(Frame gui, Pageable printable, int initialTab, File file) {
		super(gui, strings[ 0], true);
		try {
			initComponents(initialTab, printable);

			if (file != null) {
				outputPanel.setOutputFile(file);
			}

			pack();
			sizeToScreen();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void onCancel(ActionEvent e) {
		result = 1;
		hide();
		dispose();
	}

	/**
	 * Retrieves the current PDF <code>Preferences</code> setup by the user.
	 * 
	 * @see com.bravavex.jpdf.Preferences
	 */
	public Preferences getPreferences() {
		Preferences preferences = new Preferences();
		preferences.setDefaultPageFormat(pageFormatPanel.getPageFormat());
		printerSettingsPanel.savePreferences(preferences);
		return preferences;
	}

	/**
	 * Retrieves the output file sent to print preview.
	 */
	public File getOutputFile() {
		return new File(outputPanel.getOutputPath());
	}

	/**
	 * Retrieves the result produced when the user clicks Ok or Cancel within
	 * the printer dialog.
	 * @return int The result, either <code>1</code> (cancel) or <code>0</code> (ok).
	 */
	private int getResult() {
		return result;
	}

	private void initComponents(int initialTab, Pageable printable) throws Exception {
		okButton.setText(strings[ 11]);
		okButton.setIcon(IconLoader.getInstance().getIcon(strings[ 3]));
		okButton.addActionListener(new OkActionListener(this));

		cancelButton.setText(strings[ 5]);
		cancelButton.setIcon(IconLoader.getInstance().getIcon(strings[ 2]));
		cancelButton.addActionListener(new CancelActionListener(this));

		getContentPane().add(tabbedPane, strings[ 13]);

		outputPanel = new OutputPanel(printable);
		tabbedPane.addTab(strings[ 7], IconLoader.getInstance().getIcon(strings[ 9]), outputPanel);

		pageFormatPanel = new PageFormatPanel(printable);
		pageFormatPanel.addPropertyChangeListener(outputPanel);
		tabbedPane.addTab(strings[ 8], IconLoader.getInstance().getIcon(strings[ 12]), pageFormatPanel);

		printerSettingsPanel = new PrinterSettingsPanel();
		JScrollPane scrollPane = new JScrollPane(printerSettingsPanel);
		tabbedPane.addTab(strings[ 10], IconLoader.getInstance().getIcon(strings[ 4]), scrollPane);

		tabbedPane.setSelectedIndex(initialTab);

		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);

		getContentPane().add(buttonPanel, strings[ 6]);
	}

	void onOk(ActionEvent e) {
		String outputPath = outputPanel.getOutputPath();
		if (outputPath.length() == 0) {
			GuiUtils.showMessage(this, strings[ 1]);
			return;
		}

		result = 0;
		setVisible(false);
		dispose();
	}

	protected void sizeToScreen() {
		int x = 100;
		int y = 100;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(x, y, screenSize.width / 2, screenSize.height / 2);
	}

	/**
	 * Set the user's PDF preferences.
	 * 
	 * @param options
	 *            The user's PDF options.
	 */
	public void setPreferences(Preferences options) {
		pageFormatPanel.setPageFormat(options.getDefaultPageFormat());
		printerSettingsPanel.loadPreferences(options);
	}

	/**
	 * Display the dialog to the user. This method blocks until control is passed back to you.
	 * 
	 * @return Returns either <code>0</code> (ok) or
	 *         <code>1</code> (cancel)
	 */
	public int showDialog() {
		this.setModal(true);
		this.setVisible(true);
		return getResult();
	}

	static {
		// each entry is XOR-decoded with a repeating five-value key
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] local = new String[14];
		for (int n = 0; n < encoded.length; n++) {
			char[] charArray = encoded[n].toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 126;
						break;
					case 1:
						key = 16;
						break;
					case 2:
						key = 25;
						break;
					case 3:
						key = 95;
						break;
					default:
						key = 79;
						break;
				}
				charArray[i] = (char) (charArray[i] ^ key);
			}
			local[n] = new String(charArray).intern();
		}
		strings = local;
	}
}
