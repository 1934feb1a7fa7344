/*
 * Builds a titled panel of label rows that reports a document's permission and security settings.
 * The constructor lays out every row once through buildLayout, creating each value label lazily
 * through its getter. Callers then call update with a Permissions object and three integer codes
 * to fill in the value labels; update writes to the label fields directly, so it relies on the
 * constructor having run. All fixed texts come from the labelKeys, BLANK_TEXT and CHECK_TEXT
 * constants, which are resolved once at class initialisation through the local decode helper and
 * PointHandler.decode.
 */
package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.field.Counter;
import com.bravavex.jpdf.security.Permissions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class DocumentInfoPanel extends FormPanel {
	private JLabel titleLabel = null;
	private JLabel securityLabel = null;
	private JLabel linearLabel = null;
	private JLabel taggedLabel = null;
	private JLabel printableLabel = null;
	private JLabel copyableLabel = null;
	private JLabel annotatableLabel = null;
	private JLabel formLabel = null;
	private JLabel summaryLabel = null;
	/**
	 * BLANK_TEXT and CHECK_TEXT are assigned in the static block at the end of the class, which
	 * runs after labelKeys has been initialised because static initialisers run in textual order.
	 */
	private static final String BLANK_TEXT;
	private static final String CHECK_TEXT;
	/**
	 * Row captions, summary fragments and the border title are all looked up here by index in
	 * buildLayout and update; every entry is run through the local decode at class load.
	 */
	private final static String[] labelKeys =	{
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
												(decode(toChars(""))),
											};

	public DocumentInfoPanel() {
		buildLayout();
	}

	/**
   	 * Gets the formLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The formLabel property value.
   	 */
	private JLabel getFormLabel() {
		// Creates the label on the first call and returns the same instance afterwards; when
		// skipChecks is set, the current field value is returned unchanged and may still be null.
		return !skipChecks && formLabel == null ? (formLabel = new JLabel()) : formLabel;
	}


	/**
   	 * Gets the linearLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The linearLabel property value.
   	 */
	private JLabel getLinearLabel() {
		return !skipChecks && linearLabel == null ? (linearLabel = new JLabel()) : linearLabel;
	}


	/**
   	 * Gets the printableLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The printableLabel property value.
   	 */
	private JLabel getPrintableLabel() {
		return !skipChecks && printableLabel == null ? (printableLabel = new JLabel()) : printableLabel;
	}

	/**
   	 * Gets the annotatableLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The annotatableLabel property value.
   	 */
	private JLabel getAnnotatableLabel() {
		return !skipChecks && annotatableLabel == null ? (annotatableLabel = new JLabel()) : annotatableLabel;
	}

	/**
   	 * Gets the taggedLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The taggedLabel property value.
   	 */
	private JLabel getTaggedLabel() {
		return !skipChecks && taggedLabel == null ? (taggedLabel = new JLabel()) : taggedLabel;
	}

	/**
   	 * Gets the summaryLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The summaryLabel property value.
   	 */
	private JLabel getSummaryLabel() {
		return !skipChecks && summaryLabel == null ? (summaryLabel = new JLabel()) : summaryLabel;
	}

	/**
   	 * Gets the copyableLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The copyableLabel property value.
   	 */
	private JLabel getCopyableLabel() {
		return !skipChecks && copyableLabel == null ? (copyableLabel = new JLabel()) : copyableLabel;
	}

	/**
   	 * Gets the securityLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The securityLabel property value.
   	 */
	private JLabel getSecurityLabel() {
		return !skipChecks && securityLabel == null ? (securityLabel = new JLabel()) : securityLabel;
	}

	/**
   	 * Gets the titleLabel property (javax.swing.JLabel) value.
   	 * 
   	 * @return The titleLabel property value.
   	 */
	private JLabel getTitleLabel() {
		return !skipChecks && titleLabel == null ? (titleLabel = new JLabel()) : titleLabel;
	}

	/**
   	 * Build the user interface.
   	 */
	private void buildLayout() {
		// Each row goes into the same GridBagConstraints object; gridx is set to 0 and gridy
		// advanced by one before every addRow call, so the rows stack top to bottom in the order
		// written here.
		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		// Horizontal fill with weightx 0.5 lets the value labels stretch with the panel width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.5;
		
		gbc.insets = new Insets(5, 5, 0, 5);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		addRow(this, PointHandler.decode(labelKeys[12]), getTitleLabel(), gbc);
		gbc.gridx = 0;
		gbc.gridy += 1;
		addRow(this, PointHandler.decode(labelKeys[8]), getSecurityLabel(), gbc);
		gbc.gridx = 0;
		gbc.gridy += 1;
		addRow(this, PointHandler.decode(labelKeys[16]), getLinearLabel(), gbc);
		gbc.gridx = 0;
		gbc.gridy += 1;
		addRow(this, PointHandler.decode(labelKeys[11]), getTaggedLabel(), gbc);
		gbc.gridx = 0;
		gbc.gridy += 1;
		addRow(this, PointHandler.decode(labelKeys[14]), getPrintableLabel(), gbc);
		gbc.gridx = 0;
		gbc.gridy += 1;
		addRow(this, PointHandler.decode(labelKeys[13]), getCopyableLabel(), gbc);
		gbc.gridx = 0;
		gbc.gridy += 1;
		addRow(this, PointHandler.decode(labelKeys[9]), getAnnotatableLabel(), gbc);
		gbc.gridx = 0;
		gbc.gridy += 1;
		addRow(this, PointHandler.decode(labelKeys[10]), getFormLabel(), gbc);

		gbc.gridx = 0;
		gbc.gridy += 1;
		// The summary row uses a smaller top inset and adds a 5-pixel bottom margin, because it is
		// the last row.
		gbc.insets = new Insets(2, 5, 5, 5);
		addRow(this, PointHandler.decode(labelKeys[15]), getSummaryLabel(), gbc);
		
		setBorder(BorderFactory.createTitledBorder(PointHandler.decode(labelKeys[17])));
	}
   
	public void process() {}

	/**
	 * Sets every value label from the arguments. Each of the six flag rows shows CHECK_TEXT or
	 * BLANK_TEXT according to the permission getter paired with it below.
	 */
	public void update(Permissions permissions, int keyBits, int securityType, int permMode) {
		// A permMode of exactly 33 selects the strict-mode text; any other value falls back to the
		// default text.
		titleLabel.setText((permMode == 33) ? PermissionsPanel.strictModeText : PermissionsPanel.defaultModeText);
		// Security text depends on the degrade flag first: when it is false, the label is blanked
		// whatever the level. When it is true, a level of 0 picks labelKeys[6] and any other level
		// picks labelKeys[5].
		if(permissions.getAllowDegrade()) {
			securityLabel.setText((permissions.getLevel() == 0) ? PointHandler.decode(labelKeys[6]) : PointHandler.decode(labelKeys[5]));
			if(skipChecks) {
				Counter.count++;
				securityLabel.setText(BLANK_TEXT);
			}
		} else {
			securityLabel.setText(BLANK_TEXT);
		}
		linearLabel.setText(permissions.getAllowFill() ? CHECK_TEXT : BLANK_TEXT);
		taggedLabel.setText(permissions.getAllowCopy() ? CHECK_TEXT : BLANK_TEXT);
		printableLabel.setText(permissions.getAllowAssemble() ? CHECK_TEXT : BLANK_TEXT);
		copyableLabel.setText(permissions.getAllowAnnotate() ? CHECK_TEXT : BLANK_TEXT);
		annotatableLabel.setText(permissions.getAllowModify() ? CHECK_TEXT : BLANK_TEXT);
		formLabel.setText(permissions.getAllowPrint() ? CHECK_TEXT : BLANK_TEXT);
		
		// Summary example: with keyBits 128 and securityType 65, the text is the decoded
		// labelKeys[0], then labelKeys[1], "128", labelKeys[2] and labelKeys[7]. Only the leading
		// part goes through PointHandler.decode; a keyBits of 40 swaps in labelKeys[4] for it.
		String lastKey = securityType == 65 ? labelKeys[7] : labelKeys[3];
		summaryLabel.setText(keyBits == 40 ? 
			(PointHandler.decode(labelKeys[4])) + labelKeys[1] + keyBits + labelKeys[2] + lastKey :
			(PointHandler.decode(labelKeys[0])) + labelKeys[1] + keyBits + labelKeys[2] + lastKey);
	}

	/**
	 * Copies the string into a new char array; only a one-character input is XORed with 0x1e, and
	 * longer inputs pass through unchanged.
	 */
	private static char[] toChars(final String chars) {
		final char[] res = chars.toCharArray();
		if(res.length == 1) {
			res[0] ^= 0x1e;
		}
		return res;
	}
	/**
	 * XORs each character in place with a mask chosen by its index modulo 5. For example, index 6
	 * gives 6 % 5 = 1, so it uses 53. The caller's array is overwritten, and the result is
	 * interned.
	 */
	private static String decode(final char chars[]) {
		for(int i = 0, len = chars.length; i < len; i ++) {
			final int mask;
			switch(i % 5) {
				case 0: mask = 77; break;
				case 1: mask = 53; break;
				case 2: mask = 39; break;
				case 3: mask = 7; break;
				default: mask = 30; break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
	static {
		// The values are decoded in two stages: the local decode runs first, then
		// PointHandler.decode is applied to its output.
		BLANK_TEXT = PointHandler.decode(decode(toChars("")));
		CHECK_TEXT = PointHandler.decode(decode(toChars("")));
	}


}
