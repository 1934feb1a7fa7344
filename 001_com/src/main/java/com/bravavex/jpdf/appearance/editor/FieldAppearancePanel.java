/*
 * Edits a form field's border color, width and style, its fill color, and its text font, size and
 * color. The constructor builds a border group and a text group through lazy getters, which create
 * each control once and reuse it. loadFromField copies a field's values into the controls, and
 * applyToField writes them back, skipping unset colors and disabled boxes. A border-color change
 * runs updateEnabledState, which enables the width and style boxes only when a color is set.
 */
package com.bravavex.jpdf.appearance.editor;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.forms.AbstractButtonField;
import com.bravavex.jpdf.forms.AbstractField;
import com.bravavex.jpdf.layout.FormLayout;
import com.bravavex.jpdf.layout.WrapFlowLayout;
import com.bravavex.jpdf.ui.ColorComboBox;
import com.bravavex.jpdf.objects.PdfNames;

import java.awt.Color;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

final class FieldAppearancePanel extends JPanel implements
		FieldAppearanceEditor {
	/**
	 * Message keys and layout constraints are referenced by index below; index 8, for example, is
	 * the constraint passed for most cells added to the FormLayout panels.
	 */
	private static final String[] encodedStrings = new String[] {
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")),
			decodeXor(toXorChars("")) };
	private static final String autoSizeLabel = Messages
			.get(decodeXor(toXorChars("")));
	private static final String thinBorderLabel = Messages
			.get(decodeXor(toXorChars("")));
	private static final String mediumBorderLabel = Messages
			.get(decodeXor(toXorChars("")));
	private static final String noBorderLabel = Messages
			.get(decodeXor(toXorChars("")));
	private static final String[] borderWidthLabels = new String[] {
			thinBorderLabel, mediumBorderLabel, noBorderLabel };
	private static final String solidStyleLabel = Messages
			.get(decodeXor(toXorChars("")));
	private static final String beveledStyleLabel = Messages
			.get(decodeXor(toXorChars("")));
	private static final String dashedStyleLabel = Messages
			.get(decodeXor(toXorChars("")));
	private static final String insetStyleLabel = Messages
			.get(decodeXor(toXorChars("")));
	private static final String underlineStyleLabel = Messages
			.get(decodeXor(toXorChars("")));
	/**
	 * Each index in this array is a border style number: loadFromField selects index
	 * getBorderStyle(), and applyToField writes back getSelectedIndex(). The order solid, dashed,
	 * beveled, inset, underline set in the static block must therefore stay fixed.
	 */
	private static String[] styleNames;
	private static final String[] fontNames = new String[] {
			PdfNames.COURIER.toString(), PdfNames.COURIER_BOLD.toString(),
			PdfNames.COURIER_BOLD_OBLIQUE.toString(), PdfNames.COURIER_OBLIQUE.toString(),
			PdfNames.HELVETICA.toString(), PdfNames.HELVETICA_BOLD.toString(),
			PdfNames.HELVETICA_BOLD_OBLIQUE.toString(), PdfNames.HELVETICA_OBLIQUE.toString(),
			PdfNames.SYMBOL.toString(), PdfNames.TIMES_BOLD.toString(),
			PdfNames.TIMES_BOLD_ITALIC.toString(), PdfNames.TIMES_ITALIC.toString(),
			PdfNames.TIMES_ROMAN.toString(), PdfNames.ZAPF_DINGBATS.toString() };
	/**
	 * These are the items of the editable text size box; its first entry is autoSizeLabel, which
	 * stands for text size 0.
	 */
	private static final Object[] defaultRow;

	static {
		defaultRow = new Object[] { autoSizeLabel,
				"",
				"",
				"",
				decodeXor(toXorChars("")),
				decodeXor(toXorChars("")),
				decodeXor(toXorChars("")),
				decodeXor(toXorChars("")),
				decodeXor(toXorChars("")),
				decodeXor(toXorChars("")) };
		styleNames = new String[5];
		styleNames[0] = solidStyleLabel;
		styleNames[1] = dashedStyleLabel;
		styleNames[2] = beveledStyleLabel;
		styleNames[3] = insetStyleLabel;
		styleNames[4] = underlineStyleLabel;
	}

	private JPanel borderPanel = null;
	private JPanel textPanel = null;
	private JLabel borderColorLabel = null;
	private ColorComboBox borderColorChooser = null;
	private JLabel borderStyleLabel = null;
	private JComboBox borderWidthBox = null;
	private JLabel fillColorLabel = null;
	private ColorComboBox fillColorChooser = null;
	private JLabel borderWidthLabel = null;
	private JComboBox borderStyleBox = null;
	private JLabel textFontLabel = null;
	private JComboBox textSizeBox = null;
	private JLabel textSizeLabel = null;
	private ColorComboBox textColorChooser = null;
	private JLabel textColorLabel = null;
	private JComboBox fontBox = null;

	public FieldAppearancePanel() {
		super();
		this.initialize();
	}

	private void initialize() {
		this.setLayout(new WrapFlowLayout());
		this.setSize(443, 336);
		// Building the border panel here also creates the border width and style boxes, which
		// updateEnabledState later reads directly through their fields.
		this.add(this.createBorderPanel(), null);
		this.add(this.createTextPanel(), null);
	}

	/**
	 * On the first call this creates the labels, the titled FormLayout panel and its controls,
	 * then returns the same panel on later calls; each add pairs a component with a constraint
	 * string from encodedStrings.
	 */
	private JPanel createBorderPanel() {
		if (this.borderPanel == null) {
			this.borderWidthLabel = new JLabel();
			this.borderWidthLabel
					.setText(Messages.get(encodedStrings[14]));
			this.fillColorLabel = new JLabel();
			this.fillColorLabel
					.setText(Messages.get(encodedStrings[16]));
			this.borderStyleLabel = new JLabel();
			this.borderStyleLabel
					.setText(Messages.get(encodedStrings[12]));
			this.borderColorLabel = new JLabel();
			this.borderColorLabel
					.setText(Messages.get(encodedStrings[13]));
			this.borderPanel = new JPanel();
			this.borderPanel.setLayout(new FormLayout());
			this.borderPanel
					.setBorder(BorderFactory
							.createTitledBorder(
									null,
									Messages.get(encodedStrings[15]),
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, null, null));
			this.borderPanel.add(this.borderColorLabel, "");
			this.borderPanel.add(this.getBorderColorChooser(),
					encodedStrings[8]);
			this.borderPanel.add(this.borderStyleLabel, encodedStrings[8]);
			this.borderPanel.add(this.getBorderWidthBox(), encodedStrings[8]);
			this.borderPanel.add(this.fillColorLabel, encodedStrings[6]);
			this.borderPanel.add(this.getFillColorChooser(), encodedStrings[8]);
			this.borderPanel.add(this.borderWidthLabel, encodedStrings[8]);
			this.borderPanel.add(this.getBorderStyleBox(), encodedStrings[8]);
		}
		return this.borderPanel;
	}

	private JPanel createTextPanel() {
		if (this.textPanel == null) {
			this.textColorLabel = new JLabel();
			this.textColorLabel.setText(Messages
					.get(encodedStrings[7]));
			this.textSizeLabel = new JLabel();
			this.textSizeLabel.setText(Messages
					.get(encodedStrings[10]));
			this.textFontLabel = new JLabel();
			this.textFontLabel.setText(Messages
					.get(encodedStrings[4]));
			this.textPanel = new JPanel();
			this.textPanel.setLayout(new FormLayout());
			this.textPanel
					.setBorder(BorderFactory
							.createTitledBorder(
									null,
									Messages.get(encodedStrings[9]),
									TitledBorder.DEFAULT_JUSTIFICATION,
									TitledBorder.DEFAULT_POSITION, null, null));
			this.textPanel.add(this.textFontLabel, encodedStrings[5]);
			this.textPanel.add(this.getTextSizeBox(), encodedStrings[8]);
			this.textPanel.add(this.textSizeLabel, encodedStrings[8]);
			this.textPanel.add(this.getTextColorChooser(), encodedStrings[8]);
			this.textPanel.add(this.textColorLabel, encodedStrings[6]);
			this.textPanel.add(this.getFontBox(), encodedStrings[3]);
		}
		return this.textPanel;
	}

	private ColorComboBox getBorderColorChooser() {
		if (this.borderColorChooser == null) {
			this.borderColorChooser = new ColorComboBox();
			// Only the border color chooser gets a listener, because only its value decides
			// whether the width and style boxes are enabled.
			this.borderColorChooser.addItemListener(new ComboRefreshListener(
					this));
		}
		return this.borderColorChooser;
	}

	/**
	 * Called through ComboRefreshListener, this acts only when consumeChanged() reports a change.
	 * A null icon color then disables the width and style boxes, and any color enables both.
	 */
	public void updateEnabledState() {
		if (!this.borderColorChooser.consumeChanged())
			return;
		Color borderColor = this.borderColorChooser.getIconColor();
		this.borderWidthBox.setEnabled(borderColor != null);
		this.borderStyleBox.setEnabled(borderColor != null);
	}

	private JComboBox getBorderWidthBox() {
		if (this.borderWidthBox == null) {
			this.borderWidthBox = new JComboBox();
			this.borderWidthBox
					.setModel(new DefaultComboBoxModel(borderWidthLabels));
			this.borderWidthBox
					.setToolTipText(Messages.get(encodedStrings[2]));
		}
		return this.borderWidthBox;
	}

	private ColorComboBox getFillColorChooser() {
		if (this.fillColorChooser == null) {
			this.fillColorChooser = new ColorComboBox();
		}
		return this.fillColorChooser;
	}

	private JComboBox getBorderStyleBox() {
		if (this.borderStyleBox == null) {
			this.borderStyleBox = new JComboBox();
			this.borderStyleBox.setModel(new DefaultComboBoxModel(styleNames));
			this.borderStyleBox
					.setToolTipText(Messages.get(encodedStrings[1]));
		}
		return this.borderStyleBox;
	}

	private JComboBox getTextSizeBox() {
		if (this.textSizeBox == null) {
			this.textSizeBox = new JComboBox();
			// The box is editable so a size outside the listed entries can be typed; applyToField
			// parses the typed text as an integer.
			this.textSizeBox.setModel(new DefaultComboBoxModel(defaultRow));
			this.textSizeBox.setToolTipText(Messages
					.get(encodedStrings[11]));
			this.textSizeBox.setEditable(true);
		}
		return this.textSizeBox;
	}

	private ColorComboBox getTextColorChooser() {
		if (this.textColorChooser == null) {
			this.textColorChooser = new ColorComboBox();
		}
		return this.textColorChooser;
	}

	private JComboBox getFontBox() {
		if (this.fontBox == null) {
			this.fontBox = new JComboBox();
			this.fontBox.setModel(new DefaultComboBoxModel(fontNames));
			this.fontBox.setToolTipText(Messages.get(encodedStrings[0]));
			// The box is editable so a font name outside the standard list can be entered;
			// applyToField passes it to setTextFont exactly as typed.
			this.fontBox.setEditable(true);
		}
		return this.fontBox;
	}

	public void loadFromField(AbstractField field) throws PdfException,
			IOException {
		int borderWidth = field.getBorderWidth();
		// A width of 1 or 2 picks the thin or medium label; any other value, such as 0 or 3, picks
		// the none label.
		if (borderWidth == 1)
			this.getBorderWidthBox().setSelectedItem(thinBorderLabel);
		else if (borderWidth == 2)
			this.getBorderWidthBox().setSelectedItem(mediumBorderLabel);
		else
			this.getBorderWidthBox().setSelectedItem(noBorderLabel);
		// With width 0, the color chooser shows ColorComboBox.automaticLabel and the style box
		// keeps its current selection. Otherwise the style number is used as an index, so a value
		// outside 0 to 4 makes setSelectedIndex throw IllegalArgumentException.
		if (borderWidth == 0) {
			this.getBorderColorChooser().setSelectedItem(
					ColorComboBox.automaticLabel);
		} else {
			Color borderColor = field.getBorderColor();
			this.getBorderColorChooser().setIconColor(borderColor);
			this.getBorderStyleBox().setSelectedIndex(field.getBorderStyle());
		}
		Color fillColor = field.getFillColor();
		this.getFillColorChooser().setIconColor(fillColor);
		Color textColor = field.getTextColor();
		this.getTextColorChooser().setIconColor(textColor);
		// The cast drops any fraction, so a size of 10.5 shows as "10", and 0 shows as the
		// auto-size label.
		int textSize = (int) field.getTextSize();
		String textSizeItem;
		if (textSize == 0)
			textSizeItem = autoSizeLabel;
		else
			textSizeItem = String.valueOf(textSize);
		this.getTextSizeBox().setSelectedItem(textSizeItem);
		String font = field.getTextFont();
		JComboBox fontBox = this.getFontBox();
		fontBox.setSelectedItem(font);
		// Button fields keep their font: disabling the box makes applyToField skip setTextFont.
		if (field instanceof AbstractButtonField) {
			fontBox = this.getFontBox();
			fontBox.setEnabled(false);
		}

	}

	/**
	 * Writes the controls back to the field. Colors, border style and border width are set only
	 * when they differ from the field's current value; font and size are set whenever they apply.
	 */
	public void applyToField(AbstractField field) throws PdfException,
			IOException {
		Color fillColor = this.getFillColorChooser().getIconColor();
		// A null icon color means no color was chosen, so the field's own color is left as it is.
		if (fillColor != null && !fillColor.equals(field.getFillColor())) {
			field.setFillColor(fillColor);
		}
		Color borderColor = this.getBorderColorChooser().getIconColor();
		if (borderColor != null && !borderColor.equals(field.getBorderColor())) {
			field.setBorderColor(borderColor);
		}
		Color textColor = this.getTextColorChooser().getIconColor();
		if (textColor != null && !textColor.equals(field.getTextColor())) {
			field.setTextColor(textColor);
		}
		// When updateEnabledState has disabled the style and width boxes because no border color
		// is set, the field's border style and width stay untouched.
		boolean enabeled = this.getBorderStyleBox().isEnabled();
		if (enabeled) {
			int borderStyle = this.getBorderStyleBox().getSelectedIndex();
			if (borderStyle != field.getBorderStyle())
				field.setBorderStyle(borderStyle);
		}
		enabeled = this.getBorderWidthBox().isEnabled();
		if (enabeled) {
			String widthLabel = (String) this.getBorderWidthBox()
					.getSelectedItem();
			// the selected item is one of the label instances from the model
			int borderWidth = 3;
			if (widthLabel == thinBorderLabel)
				borderWidth = 1;
			else if (widthLabel == mediumBorderLabel)
				borderWidth = 2;
			if (field.getBorderWidth() != borderWidth)
				field.setBorderWidth(borderWidth);
		}
		enabeled = this.getFontBox().isEnabled();
		if (enabeled) {
			String selectedFont = (String) this.getFontBox().getSelectedItem();
			field.setTextFont(selectedFont);
		}
		// The auto-size label maps to 0, and any other text goes through Integer.parseInt. So "12"
		// gives 12, while a non-numeric entry throws NumberFormatException after the earlier
		// settings have already been written.
		String textSizeItem = (String) this.getTextSizeBox().getSelectedItem();
		int textSize;
		if (textSizeItem.equals(autoSizeLabel))
			textSize = 0;
		else
			textSize = Integer.parseInt(textSizeItem);
		field.setTextSize(textSize);
	}

	/**
	 * Turns a literal into a char array for decodeXor; a one-character literal is first XORed with
	 * '[', and longer ones pass through unchanged.
	 */
	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		int length = chars.length;
		if (length == 1)
			chars[0] = (char) (chars[0] ^ '[');
		return chars;
	}

	// XORs each char with a five-value repeating key
	private static String decodeXor(char[] chars) {
		// For example, the char at index 7 uses key 14, since 7 % 5 = 2.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 91;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
