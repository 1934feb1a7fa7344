/*
 * Modal dialog that asks for a page number: a caption, a spinner bounded by the page count, a
 * label showing the total, and OK and Cancel buttons. The constructor stores pageCount before
 * buildUi, because the spinner model reads it, and then sets the spinner to the current page. On
 * OK, ConfirmListener writes the spinner value into selectedPage, which callers read through
 * getSelectedPage once the modal display returns. Components come from getters that create them
 * once, guarded by FormPanel.skipChecks.
 */
package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.layout.PanelLayout;
import com.bravavex.jpdf.ui.spinner.IntSpinnerModel;
import com.bravavex.jpdf.ui.spinner.SpinnerField;
import com.bravavex.jpdf.ui.spinner.SpinnerSeparator;
import com.bravavex.jpdf.ui.widgets.ActionButton;
import com.bravavex.jpdf.ui.widgets.ToolButton;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class PageNumberDialog extends JDialog {

	public PageNumberDialog(Integer current, int pageCount) {
		
		// This must come before buildUi, because getPageSpinner passes page into the spinner
		// model; for example, pageCount 12 gives a model built with 1 and 12.
		page = pageCount;
		buildUi();
		// Overwrites the label text set in getInfoPanel with the prefix followed by the real
		// total, such as the prefix and 12.
		pageLabel.setText(pagePrefix + pageCount);
		getPageSpinner().setValue(current);
		this.pack();
		DialogUtils.centerDialog(this);
	}
	
	
	private JPanel mainPanel = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JPanel spinnerPanel = null;
	private JPanel infoPanel = null;
	private JLabel caption = null;

	
	private JLabel pageLabel = null;

	private int page;

	/**
	 * Package-visible so ConfirmListener can read its value.
	 */
	SpinnerField pageSpinner = null;
	
	/**
	 * Null until OK sets it; Escape goes through CloseAction, which only hides the dialog, so it
	 * leaves this value unchanged.
	 */
	Integer selectedPage = null;

	private JButton getCancelButton() {
		if(FormPanel.skipChecks) return cancelButton;
		if (cancelButton == null) {
			cancelButton = new ActionButton();
			cancelButton.addActionListener(
 new ClearAndHideListener(this));
		}
		return cancelButton;
	}

	private JPanel getMainPanel() {
		if(FormPanel.skipChecks) return mainPanel;
		if (mainPanel == null) {
			mainPanel = new JPanel();

			mainPanel.setLayout(new BorderLayout());
			// strings[3] and strings[2] serve as BorderLayout constraints for the button row and
			// the spinner panel.
			mainPanel.add(getButtonPanel(), strings[3]);
			mainPanel.add(getSpinnerPanel(), strings[2]);
		}
		return mainPanel;
	}

	private JPanel getButtonPanel() {
		if(FormPanel.skipChecks) return buttonPanel;
		if (buttonPanel == null) {

			buttonPanel = new JPanel();

			buttonPanel.add(getOkButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}

	private JPanel getSpinnerPanel() {
		if(FormPanel.skipChecks) return spinnerPanel;
		if (spinnerPanel == null) {
			spinnerPanel = new JPanel();
			spinnerPanel.setLayout(new PanelLayout());
			spinnerPanel.add(getInfoPanel());
		}
		return spinnerPanel;
	}

	/**
	 * pageLabel and caption are created here with the panel, so pageLabel stays null until this
	 * runs; the constructor depends on buildUi having reached it.
	 */
	private JPanel getInfoPanel() {
		if(FormPanel.skipChecks) return infoPanel;
		if (infoPanel == null) {
			pageLabel = new JLabel();
			caption = new JLabel();
			infoPanel = new JPanel();

			caption.setText(Messages.getMessage(strings[4]));

			pageLabel.setText(pagePrefix + strings[5]);
			infoPanel.add(caption, null);
			infoPanel.add(getPageSpinner(), null);
			infoPanel.add(pageLabel, null);
		}
		return infoPanel;
	}

	private JButton getOkButton() {
		if(FormPanel.skipChecks) return okButton;
		if (okButton == null) {
			okButton = new ToolButton();
			okButton.addActionListener(new ConfirmListener(this));
		}
		return okButton;
	}


	public Integer getSelectedPage() {
		return selectedPage;
	}

	private SpinnerField getPageSpinner() {
		if(FormPanel.skipChecks) return pageSpinner;
		if (pageSpinner == null) {
			// The model is built from page, so this must run after the constructor has stored
			// pageCount.
			pageSpinner = new SpinnerField(5);
			pageSpinner.setModel(new IntSpinnerModel(1, page, 1, 1, true));
			pageSpinner.setEditor(new SpinnerSeparator());
			
			pageSpinner.setPending(true);			
		}
		return pageSpinner;
	}

	/**
	 * The fixed 300 by 200 size is replaced when the constructor later calls pack.
	 */
	private void buildUi() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		this.setTitle(Messages.getMessage(strings[1]));
		
		this.setSize(300, 200);
		this.setContentPane(getMainPanel());
		// Escape maps through the key strings[0] to CloseAction, which hides the dialog without
		// touching selectedPage.
		CloseAction action = new CloseAction(this);
		getRootPane().getActionMap()
        .put(strings[0], action);
		getRootPane()
        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        strings[0]);

	}
	
	/**
	 * Static initializers run in text order, and decode and toChars are static methods, so they
	 * can be called while this array is built.
	 */
	private static final String[] strings = { decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };
	
	/**
	 * Text placed before the page total in pageLabel, looked up through Messages once when the
	 * class loads.
	 */
	private static final String pagePrefix;
	
	static {
		pagePrefix = Messages.getMessage(decode(toChars("")));
	}

	/**
	 * Only a one-char input is changed here, XORed with 0x1b; decode then XORs it with 85 at index
	 * 0, so it ends up XORed with 27 ^ 85 = 78 in total.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1b;
		}
		return chars;
	}

	// decodes an obfuscated string literal
	private static String decode(char[] chars) {
		// Works on the array in place, picking its key by index modulo 5; index 6 gives 6 % 5 = 1
		// and key 59.
		for(int i = 0, len = chars.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 85; break;
			      case 1: key = 59; break;
			      case 2: key = 48; break;
			      case 3: key = 112; break;
			      default: key = 27;
			 }
			 chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
		
}
