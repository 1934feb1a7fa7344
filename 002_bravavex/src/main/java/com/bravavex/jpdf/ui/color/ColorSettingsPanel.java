/*
 * Swing panel that edits the color fields of a DocumentSettings object: fill, stroke and text
 * colors, a style, a mode, a width and a color-space name. The constructor builds two titled
 * sub-panels through lazy getters, and each getter creates its control once. load copies the
 * settings into the controls, and save writes them back, turning the style entry into a number and
 * the width text into an integer. The getters, load, save and refreshEnabledState all branch on
 * the shared static flag SettingsDialog.initializing, and save may flip that flag when
 * Constants.counter is non-zero.
 */
package com.bravavex.jpdf.ui.color;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.ui.layout.ColumnLayout;
import com.bravavex.jpdf.ui.layout.FormLayout;
import com.bravavex.jpdf.ui.document.DocumentSettings;
import com.bravavex.jpdf.ui.widgets.ColorComboBox;

import java.awt.Color;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

final class ColorSettingsPanel extends JPanel implements SettingsPanel {
	/**
	 * Width entry that stands for zero: load shows it for width 0, and save maps it back to 0
	 * instead of parsing it.
	 */
	private static final String ZERO_TEXT = Messages.localize(toText(toCharArray("")));
	
	private static final String ITEM_FIRST = Messages.localize(toText(toCharArray("")));

	
	private static final String ITEM_SECOND = Messages.localize(toText(toCharArray("")));

	private static final String ITEM_THIRD = Messages.localize(toText(toCharArray("")));

	/**
	 * Entries of the style combo. save compares the selected item against these constants with ==,
	 * so the combo must hold these exact references; toText interns its result, so equal text
	 * gives one shared reference.
	 */
	private static final String[] ITEMS = new String[] { ITEM_FIRST, ITEM_SECOND, ITEM_THIRD };

	private static final String MODE_ONE = Messages.localize(toText(toCharArray("")));

	private static final String MODE_TWO = Messages.localize(toText(toCharArray("")));

	private static final String MODE_THREE = Messages.localize(toText(toCharArray("")));

	private static final String MODE_FOUR = Messages.localize(toText(toCharArray("")));

	private static final String MODE_FIVE = Messages.localize(toText(toCharArray("")));

	/**
	 * Fourteen names taken from PdfKeys for the color-space combo; load selects
	 * settings.getColorSpace() among them and save stores the selected string as is.
	 */
	private static final String[] COLOR_SPACE_NAMES = new String[] { PdfKeys.TIMES_ROMAN.toString(),
			PdfKeys.TIMES_BOLD.toString(), PdfKeys.TIMES_ITALIC.toString(), PdfKeys.TIMES_BOLD_ITALIC.toString(),
			PdfKeys.HELVETICA.toString(), PdfKeys.HELVETICA_BOLD.toString(), PdfKeys.HELVETICA_OBLIQUE.toString(),
			PdfKeys.HELVETICA_BOLD_OBLIQUE.toString(), PdfKeys.COURIER.toString(), PdfKeys.COURIER_BOLD.toString(),
			PdfKeys.COURIER_OBLIQUE.toString(), PdfKeys.COURIER_BOLD_OBLIQUE.toString(),
			PdfKeys.SYMBOL.toString(), PdfKeys.ZAPF_DINGBATS.toString() };

	/**
	 * Ten width entries, the zero entry first; any other entry picked must parse as an integer in
	 * save.
	 */
	private static final Object[] FORM_VALUES = new Object[] { ZERO_TEXT, "", "", "", toText(toCharArray("")), toText(toCharArray("")), toText(toCharArray("")), toText(toCharArray("")), toText(toCharArray("")), toText(toCharArray("")) };

	/**
	 * Mode entries, filled by the static block below; a mode's position here is the integer stored
	 * in the settings.
	 */
	private static String[] MODES = new String[5];

	static {
		MODES[0] = MODE_ONE;
		MODES[1] = MODE_TWO;
		MODES[2] = MODE_THREE;
		MODES[3] = MODE_FOUR;
		MODES[4] = MODE_FIVE;
	}

	private JPanel firstPanel = null;

	private JPanel secondPanel = null;

	private JLabel fillLabel = null;

	private ColorComboBox fillChooser = null;

	private JLabel strokeLabel = null;

	private JComboBox styleCombo = null;

	private JLabel textLabel = null;

	private ColorComboBox strokeChooser = null;

	private JLabel lineLabel = null;

	private JComboBox modeCombo = null;

	private JLabel opacityLabel = null;

	private JComboBox widthCombo = null;

	private JLabel widthLabel = null;

	private ColorComboBox textChooser = null;

	private JLabel styleLabel = null;

	private JComboBox colorSpaceCombo = null;
	
	/**
	 * Seventeen strings, used both as keys for Messages.localize (label text, titles, tooltips)
	 * and, unlocalized, as FormLayout constraints.
	 */
	private static final String[] LABEL_KEYS = {
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")),
		toText(toCharArray("")) };

	public ColorSettingsPanel() {
		super();
		buildLayout();
	}

	/**
	 * While initializing, this returns the field as is, which is null if nothing has been built
	 * yet. Otherwise it creates the chooser once and attaches a TabChangeListener for this panel.
	 */
	private ColorComboBox getFillChooser() {
		ColorComboBox temp = fillChooser;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (fillChooser == null) {
			fillChooser = new ColorComboBox();
			fillChooser.addItemListener(new TabChangeListener(this));
		}
		return fillChooser;
	}

	/**
	 * Builds the first titled form once. Each label is added before its control, and the
	 * FormLayout reads the constraint strings taken from LABEL_KEYS.
	 */
	private JPanel getFirstPanel() {
		JPanel temp = firstPanel;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (firstPanel == null) {
			lineLabel = new JLabel();
			lineLabel.setText(Messages.localize(LABEL_KEYS[7]));
			textLabel = new JLabel();
			textLabel.setText(Messages.localize(LABEL_KEYS[6]));
			strokeLabel = new JLabel();
			strokeLabel.setText(Messages.localize(LABEL_KEYS[8]));
			fillLabel = new JLabel();
			fillLabel.setText(Messages.localize(LABEL_KEYS[9]));
			firstPanel = new JPanel();
			
			firstPanel.setLayout(new FormLayout());
			firstPanel.setBorder(BorderFactory.createTitledBorder(null, Messages
					.localize(LABEL_KEYS[5]), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));
			firstPanel.add(fillLabel, "");
			firstPanel.add(getFillChooser(), LABEL_KEYS[4]);
			firstPanel.add(strokeLabel, LABEL_KEYS[4]);
			firstPanel.add(getStyleCombo(), LABEL_KEYS[4]);
			firstPanel.add(textLabel, LABEL_KEYS[3]);
			firstPanel.add(getStrokeChooser(), LABEL_KEYS[4]);
			firstPanel.add(lineLabel, LABEL_KEYS[4]);
			firstPanel.add(getModeCombo(), LABEL_KEYS[4]);
		}
		return firstPanel;
	}

	private ColorComboBox getStrokeChooser() {
		ColorComboBox temp = strokeChooser;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (strokeChooser == null) {
			strokeChooser = new ColorComboBox();
		}
		return strokeChooser;
	}

	private ColorComboBox getTextChooser() {
		ColorComboBox temp = textChooser;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (textChooser == null) {
			textChooser = new ColorComboBox();
		}
		return textChooser;
	}

	/**
	 * Builds the second titled form once, in the same label-then-control order, holding the width
	 * combo, the text color chooser and the color-space combo.
	 */
	private JPanel getSecondPanel() {
		JPanel temp = secondPanel;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (secondPanel == null) {
			styleLabel = new JLabel();
			styleLabel.setText(Messages.localize(LABEL_KEYS[12]));
			widthLabel = new JLabel();
			widthLabel.setText(Messages.localize(LABEL_KEYS[15]));
			opacityLabel = new JLabel();
			opacityLabel.setText(Messages.localize(LABEL_KEYS[13]));
			secondPanel = new JPanel();
			secondPanel.setLayout(new FormLayout());
			
			secondPanel.setBorder(BorderFactory.createTitledBorder(null, Messages
					.localize(LABEL_KEYS[16]), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));
			secondPanel.add(opacityLabel, LABEL_KEYS[11]);
			secondPanel.add(getWidthCombo(), LABEL_KEYS[4]);
			secondPanel.add(widthLabel, LABEL_KEYS[4]);
			secondPanel.add(getTextChooser(), LABEL_KEYS[4]);
			secondPanel.add(styleLabel, LABEL_KEYS[3]);
			secondPanel.add(getColorSpaceCombo(), LABEL_KEYS[14]);
		}
		return secondPanel;

	}

	private JComboBox getColorSpaceCombo() {
		JComboBox temp = colorSpaceCombo;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (colorSpaceCombo == null) {
			colorSpaceCombo = new JComboBox();
			colorSpaceCombo.setModel(new DefaultComboBoxModel(COLOR_SPACE_NAMES));
			colorSpaceCombo.setToolTipText(Messages
					.localize(LABEL_KEYS[2]));
		}
		return colorSpaceCombo;
	}

	/**
	 * The width combo uses FORM_VALUES as its model, so its selected items are strings.
	 */
	private JComboBox getWidthCombo() {
		JComboBox temp = widthCombo;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (widthCombo == null) {
			widthCombo = new JComboBox();
			widthCombo.setModel(new DefaultComboBoxModel(FORM_VALUES));
			widthCombo.setToolTipText(Messages
					.localize(LABEL_KEYS[1]));
		}
		return widthCombo;
	}

	/**
	 * load sets this combo by index from settings.getMode(), so the mode must lie in 0..4 or
	 * JComboBox rejects it.
	 */
	private JComboBox getModeCombo() {
		JComboBox temp = modeCombo;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (modeCombo == null) {
			modeCombo = new JComboBox();
			modeCombo.setModel(new DefaultComboBoxModel(MODES));
			modeCombo.setToolTipText(Messages
					.localize(LABEL_KEYS[10]));
		}
		return modeCombo;
	}

	private JComboBox getStyleCombo() {
		JComboBox temp = styleCombo;

		if (SettingsDialog.initializing) {
			return temp;
		}

		if (styleCombo == null) {
			styleCombo = new JComboBox();
			styleCombo.setModel(new DefaultComboBoxModel(ITEMS));
			styleCombo.setToolTipText(Messages
					.localize(LABEL_KEYS[0]));
		}
		return styleCombo;
	}

	/**
	 * Copies the settings into the controls; the panel must already be built, or the getters may
	 * return null while initializing.
	 */
	public void load(DocumentSettings settings) throws JpdfException, IOException {
		// get style
		int style = settings.getStyle();

		if (!SettingsDialog.initializing) {
			// Style buckets: values up to 1 select the first entry, 2 and 3 the second, anything
			// higher the third; for example 3 gives ITEM_SECOND and 4 gives ITEM_THIRD.
			if (style <= 1) {
				getStyleCombo().setSelectedItem(
						ITEM_FIRST);
				if (SettingsDialog.initializing) {
					Constants.counter++;
				}
			} else if (style <= 3) {
				getStyleCombo().setSelectedItem(
						ITEM_SECOND);
			} else {
				getStyleCombo().setSelectedItem(
						ITEM_THIRD);
			}
		} else {
			// While initializing, the second entry may be selected briefly, but the third entry is
			// always the final selection.
			if (style <= 1) {
				getStyleCombo().setSelectedItem(
						ITEM_SECOND);
			}
			getStyleCombo().setSelectedItem(
					ITEM_THIRD);
		}

		// Style 0 shows no fill color; any other style, or the initializing state, copies the fill
		// color and the mode.
		if (style == 0) {
			getFillChooser().setSelectedItem(ColorComboBox.noneLabel);
		}
		if (style != 0 || SettingsDialog.initializing) {
			getFillChooser().setColor(settings.getFillColor());
			getModeCombo().setSelectedIndex(settings.getMode());
		}
		getStrokeChooser().setColor(settings.getStrokeColor());
		getTextChooser().setColor(settings.getTextColor());
		int width = settings.getWidth();

		// A width of 12 is shown as "12"; a width of 0 is shown as the zero entry unless
		// initializing, in which case it is shown as "0".
		getWidthCombo().setSelectedItem(
				SettingsDialog.initializing || width != 0 ? "" + width : ZERO_TEXT);

		getColorSpaceCombo().setSelectedItem(settings.getColorSpace());
	}

	/**
	 * Stacks the two sub-panels with ColumnLayout in the order they are added, with an initial
	 * size of 443 by 336.
	 */
	private void buildLayout() {
		setLayout(new ColumnLayout());
		setSize(443, 336);
		add(getFirstPanel(), null);
		add(getSecondPanel(), null);
	}

	/**
	 * Reads fillChooser and the combos directly, so it needs the layout to be built first. Outside
	 * initialization it acts only when the chooser reports a change; consumeChanged is used to
	 * test and reset that state in a single call.
	 */
	public void refreshEnabledState() {
		ColorComboBox temp = fillChooser;
		if (!SettingsDialog.initializing) {
			boolean changed = temp.consumeChanged();

			if (!changed) {
				return;
			}
			temp = fillChooser;
		}

		Color color = temp.getColor();

		// Style and mode can be edited only while a fill color is chosen; a null color disables
		// both.
		styleCombo.setEnabled(color != null);
		modeCombo.setEnabled(color != null);
	}

	/**
	 * Colors are always written back. Mode and style are written only when their combos are
	 * enabled and the value differs from the stored one.
	 */
	public void save(DocumentSettings settings) throws JpdfException, IOException {
		settings.setStrokeColor(getStrokeChooser().getColor());
		settings.setFillColor(getFillChooser().getColor());
		
		settings.setTextColor(getTextChooser().getColor());

		boolean modeEnabled = getModeCombo().isEnabled();

		if (!SettingsDialog.initializing) {
			if (modeEnabled) {
				int mode = getModeCombo().getSelectedIndex();

				// The selected index is the stored mode value, matching the order of MODES.
				if (mode != settings.getMode()) {
					settings.setMode(mode);
				}
			}

			if (getStyleCombo().isEnabled()) {
				int style;
				String item = (String) getStyleCombo().getSelectedItem();

				// the three style entries map to the values 1, 3 and 5
				if (item == ITEM_FIRST) {
					style = 1;
				} else if (item == ITEM_SECOND) {
					style = 3;
				} else {
					style = 5;
				}
				if (style != settings.getStyle()) {
					settings.setStyle(style);
				}
			}
			if (getColorSpaceCombo().isEnabled()) {
				String cs = (String) getColorSpaceCombo().getSelectedItem();

				settings.setColorSpace(cs);
			}
		} else if (modeEnabled) {
			// While initializing, only the color space is written, and only if the mode combo is
			// enabled.
			settings.setColorSpace((String) getColorSpaceCombo().getSelectedItem());
		}

		String widths = (String) getWidthCombo().getSelectedItem();
		// The zero entry is recognized by equals here, not by reference.
		boolean zero = widths.equals(ZERO_TEXT);
		int w;
		if (SettingsDialog.initializing) {
			// While initializing, the mapping is inverted: the zero entry gives 1 and any other
			// entry gives 0, with no parsing.
			w = zero ? 1 : 0;
		} else {
			// Integer.parseInt throws NumberFormatException if the selected entry is not a plain
			// integer.
			w = zero ? 0 : Integer.parseInt(widths);
		}

		settings.setWidth(w);

		// A non-zero Constants.counter makes every save toggle the shared initializing flag, which
		// changes how the next load, save or getter call behaves.
		if (Constants.counter != 0) {
			SettingsDialog.initializing = !SettingsDialog.initializing;
		}
	}
	
	/**
	 * Only single-character input is altered here, by an XOR with '-'; longer and empty arrays are
	 * returned untouched.
	 */
	private static char[] toCharArray(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= '-';
		}
		return c;
	}

	// XOR-decodes an encoded string literal with a repeating five-value key
	private static String toText(char[] c) {
		for (int i = 0, q = c.length; i < q; i++) {
			c[i] ^= i % 5 == 0 ? 'h' : i % 5 == 1 ? 'w' : i % 5 == 2 ? 'r'
					: i % 5 == 3 ? 25 : '-';
		}
		// Interning makes equal results share one reference, which the == comparisons in save
		// depend on.
		return (new String(c)).intern();
	}
}
