/*
 * Swing panel that shows and edits a TextShape's fill, outline and text colors, stroke width, dash
 * style, font size and text in two titled groups of controls. The constructor builds both groups;
 * each control is created on the first call of its getter and cached in a field, and later calls
 * reuse it. loadSettings copies a shape into the controls and saveSettings writes them back,
 * mapping stroke widths onto three mode entries and font size 0 onto AUTO_VALUE. updateEnablement
 * turns the mode and border style combos on or off, which decides whether saveSettings touches
 * stroke width and dash style.
 */
package com.bravavex.jpdf.view.dialog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.element.TextShape;
import com.bravavex.jpdf.layout.FormLayout;
import com.bravavex.jpdf.layout.WrapFlowLayout;
import com.bravavex.jpdf.ui.ColorComboBox;

import java.awt.Color;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Options settings for text shapes.
 */
final class OptionsPanel extends JPanel implements SettingsSource {

    /**
     * Each control field starts null and is filled by its create or get method; loadSettings and
     * saveSettings reach controls only through those methods, while updateEnablement reads
     * colorPicker, modeCombo and borderStyleCombo directly.
     */
    private JPanel topPanel = null;

    private JPanel bottomPanel = null;

    private JLabel topLabel = null;

    /**
     * Outline color: saveSettings writes its icon color with setOutlineColor, and updateEnablement
     * reads it to enable or disable the mode and border style combos.
     */
    private ColorComboBox colorPicker = null;

    private JLabel modeLabel = null;

    private JComboBox modeCombo = null;

    private JLabel colorLabel = null;

    /**
     * Fill color, loaded from getFillColor and saved with setFillColor.
     */
    private ColorComboBox fillColorPicker = null;

    private JLabel fillLabel = null;

    private JComboBox borderStyleCombo = null;

    private JLabel bottomLabel = null;

    /**
     * Font size choices from NUMBER_CHOICES, where the AUTO_VALUE entry stands for a size of 0.
     */
    private JComboBox numberCombo = null;

    private JLabel secondLabel = null;

    /**
     * Its color is loaded from getTextColor and saved with setTextColor.
     */
    private ColorComboBox backgroundPicker = null;

    private JLabel thirdLabel = null;

    /**
     * Lists the CHOICES font names; its selected item is passed to shape.setText.
     */
    private JComboBox keyCombo = null;

    /**
     * Must stay declared before NUMBER_CHOICES, whose initializer reads it; static fields
     * initialize in textual order, so moving it below would put null into that array.
     */
    private static final String AUTO_VALUE = Localizer.localize(unscramble(
            toChars("")));

    private static final String OPTION_ONE = Localizer.localize(unscramble(
            toChars("")));

    private static final String OPTION_TWO = Localizer.localize(unscramble(
            toChars("")));

    private static final String OPTION_THREE = Localizer.localize(unscramble(
            toChars("")));

    /**
     * Mode entries in order of rising stroke width: loadSettings picks OPTION_ONE for widths up to
     * 1, OPTION_TWO up to 3 and OPTION_THREE above, and saveSettings writes 1, 3 or 5 back.
     */
    private static final String[] MODE_OPTIONS = new String[]{
        OPTION_ONE, OPTION_TWO, OPTION_THREE
    };

    private static final String STYLE_ONE = Localizer.localize(unscramble(
            toChars("")));

    private static final String STYLE_TWO = Localizer.localize(unscramble(
            toChars("")));

    private static final String STYLE_THREE = Localizer.localize(unscramble(
            toChars("")));

    private static final String STYLE_FOUR = Localizer.localize(unscramble(
            toChars("")));

    private static final String STYLE_FIVE = Localizer.localize(unscramble(
            toChars("")));

    /**
     * Array index equals the shape's dash style number: loadSettings selects index getDashStyle()
     * and saveSettings stores the selected index, so a dash style above 4 or below -1 makes
     * setSelectedIndex throw IllegalArgumentException.
     */
    private static String[] BORDER_STYLES = new String[5];

    /**
     * The 14 font names taken from PdfNames, listed in this order by keyCombo.
     */
    private static final String[] CHOICES = new String[]{
        PdfNames.COURIER.toString(), PdfNames.COURIER_BOLD.toString(),
        PdfNames.COURIER_BOLD_OBLIQUE.toString(),
        PdfNames.COURIER_OBLIQUE.toString(),
        PdfNames.HELVETICA.toString(),
        PdfNames.HELVETICA_BOLD.toString(), PdfNames.HELVETICA_BOLD_OBLIQUE.toString(),
        PdfNames.HELVETICA_OBLIQUE.toString(),
        PdfNames.SYMBOL.toString(),
        PdfNames.TIMES_BOLD.toString(), PdfNames.TIMES_BOLD_ITALIC.toString(),
        PdfNames.TIMES_ITALIC.toString(), PdfNames.TIMES_ROMAN.toString(),
        PdfNames.ZAPF_DINGBATS.toString()
    };

    /**
     * Ten entries with AUTO_VALUE first; saveSettings parses any selected entry other than
     * AUTO_VALUE with Integer.parseInt, so such an entry must be decimal digits or saving throws
     * NumberFormatException.
     */
    private static final Object[] NUMBER_CHOICES = new Object[]{
        AUTO_VALUE,
        "", "", "",
        unscramble(toChars("")),
        unscramble(toChars("")), unscramble(toChars("")),
        unscramble(toChars("")), unscramble(toChars("")),
        unscramble(toChars(""))};

    /**
     * Seventeen keys: entries 2 to 5 are passed unlocalized as FormLayout constraints, and the
     * rest are localized into tooltips (0, 1, 10, 11), group titles (8, 12) and label texts (6, 7,
     * 9, 13 to 16).
     */
    private static final String[] LABEL_KEYS = new String[]{
        unscramble(toChars("")), unscramble(toChars("")),
        unscramble(toChars("")), unscramble(toChars("")),
        unscramble(toChars("")),
        unscramble(toChars("")), unscramble(toChars("")),
        unscramble(toChars("")),
        unscramble(toChars("")), unscramble(toChars("")),
        unscramble(toChars("")),
        unscramble(toChars("")), unscramble(toChars("")),
        unscramble(toChars("")),
        unscramble(toChars("")), unscramble(toChars("")),
        unscramble(toChars(""))};

    static {
        // Filled here because the static block runs after the STYLE_ constants above it;
        // getBorderStyleCombo builds its model from this array later.
        BORDER_STYLES[0] = STYLE_ONE;
        BORDER_STYLES[1] = STYLE_TWO;
        BORDER_STYLES[2] = STYLE_THREE;
        BORDER_STYLES[3] = STYLE_FOUR;
        BORDER_STYLES[4] = STYLE_FIVE;
    }

    /**
     * Default constructor.
     */
    public OptionsPanel() {
        super();
        // Builds both groups, which creates the controls that updateEnablement later reads through
        // their fields.
        initLayout();
    }

    private void initLayout() {
        WrapFlowLayout flowLayout = new WrapFlowLayout();
        this.setLayout(flowLayout);
        this.setSize(443, 336);
        // The top group is added before the bottom one.
        this.add(createTopPanel(), null);
        this.add(createBottomPanel(), null);
    }

    private JPanel createTopPanel() {
        boolean guard = SettingsDialog.guard;
        JPanel panel = topPanel;
        if (guard) {
            return panel;
        }
        // Built on the first call only; later calls return the cached topPanel.
        if (panel == null) {
            fillLabel = new JLabel();
            fillLabel.setText(Localizer.localize(LABEL_KEYS[13]));
            colorLabel = new JLabel();
            colorLabel.setText(Localizer.localize(LABEL_KEYS[15]));
            modeLabel = new JLabel();
            modeLabel.setText(Localizer.localize(LABEL_KEYS[14]));
            topLabel = new JLabel();
            topLabel.setText(Localizer.localize(LABEL_KEYS[16]));
            topPanel = new JPanel();
            topPanel.setLayout(new FormLayout());
            topPanel.setBorder(BorderFactory.createTitledBorder(null,
                    Localizer.localize(LABEL_KEYS[12]),
                    TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            // Added in this sequence, each label just before one control: topLabel before the
            // outline color picker, modeLabel before modeCombo, colorLabel before the fill color
            // picker and fillLabel before the border style combo.
            topPanel.add(topLabel, "");
            topPanel.add(getColorPicker(), LABEL_KEYS[2]);
            topPanel.add(modeLabel, LABEL_KEYS[2]);
            topPanel.add(getModeCombo(), LABEL_KEYS[2]);
            topPanel.add(colorLabel, LABEL_KEYS[4]);
            topPanel.add(getFillColorPicker(), LABEL_KEYS[2]);
            topPanel.add(fillLabel, LABEL_KEYS[2]);
            topPanel.add(getBorderStyleCombo(), LABEL_KEYS[2]);

        }
        return topPanel;
    }

    private JPanel createBottomPanel() {
        boolean guard = SettingsDialog.guard;
        JPanel panel = bottomPanel;
        if (guard) {
            return panel;
        }
        // Built on the first call only; later calls return the cached bottomPanel.
        if (panel == null) {
            thirdLabel = new JLabel();
            thirdLabel.setText(Localizer.localize(LABEL_KEYS[7]));
            secondLabel = new JLabel();
            secondLabel.setText(Localizer.localize(LABEL_KEYS[9]));
            bottomLabel = new JLabel();
            bottomLabel.setText(Localizer.localize(LABEL_KEYS[6]));
            bottomPanel = new JPanel();
            bottomPanel.setLayout(new FormLayout());
            bottomPanel.setBorder(BorderFactory.createTitledBorder(null,
                    Localizer.localize(LABEL_KEYS[8]),
                    TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            // bottomLabel precedes the font size combo, secondLabel the text color picker and
            // thirdLabel the font name combo.
            bottomPanel.add(bottomLabel, LABEL_KEYS[5]);
            bottomPanel.add(getNumberCombo(), LABEL_KEYS[2]);
            bottomPanel.add(secondLabel, LABEL_KEYS[2]);
            bottomPanel.add(getBackgroundPicker(), LABEL_KEYS[2]);
            bottomPanel.add(thirdLabel, LABEL_KEYS[4]);
            bottomPanel.add(getKeyCombo(), LABEL_KEYS[3]);

        }
        return bottomPanel;
    }

    private ColorComboBox getColorPicker() {
        boolean guard = SettingsDialog.guard;
        ColorComboBox comboBox = colorPicker;
        if (guard) {
            return comboBox;
        }
        // The listener is added inside this null check, so later calls neither create a second
        // picker nor register the listener twice.
        if (colorPicker == null) {
            colorPicker = new ColorComboBox();
            colorPicker.addItemListener(new ColorPickerListener(this));
        }
        return colorPicker;
    }

    /**
     * Enables the mode and border style choices only while an outline color is selected.
     */
    public void updateEnablement() {

        // With SettingsDialog.guard false, does nothing unless colorPicker.consumeChanged()
        // returns true.
        if (!SettingsDialog.guard && !colorPicker.consumeChanged()) {
            return;
        }
        // A null icon color disables both combos, and saveSettings then leaves the shape's dash
        // style and stroke width as they are.
        Color c = colorPicker.getIconColor();
        modeCombo.setEnabled(c != null);
        borderStyleCombo.setEnabled(c != null);
    }

    private JComboBox getModeCombo() {
        boolean guard = SettingsDialog.guard;
        JComboBox comboBox = modeCombo;
        if (guard) {
            return comboBox;
        }
        if (modeCombo == null) {
            modeCombo = new JComboBox();
            // The model holds the MODE_OPTIONS String objects themselves, so getSelectedItem
            // returns one of those same objects.
            modeCombo.setModel(new DefaultComboBoxModel(MODE_OPTIONS));
            modeCombo.setToolTipText(Localizer.localize(LABEL_KEYS[10]));
        }
        return modeCombo;
    }

    private ColorComboBox getFillColorPicker() {
        boolean guard = SettingsDialog.guard;
        ColorComboBox comboBox = fillColorPicker;
        if (guard) {
            return comboBox;
        }
        if (fillColorPicker == null) {
            fillColorPicker = new ColorComboBox();
        }
        return fillColorPicker;
    }

    private JComboBox getBorderStyleCombo() {
        boolean guard = SettingsDialog.guard;
        JComboBox comboBox = borderStyleCombo;
        if (guard) {
            return comboBox;
        }
        if (borderStyleCombo == null) {
            borderStyleCombo = new JComboBox();
            borderStyleCombo.setModel(new DefaultComboBoxModel(BORDER_STYLES));
            borderStyleCombo.setToolTipText(Localizer.localize(LABEL_KEYS[11]));
        }
        return borderStyleCombo;
    }

    private JComboBox getNumberCombo() {
        boolean guard = SettingsDialog.guard;
        JComboBox comboBox = numberCombo;
        if (guard) {
            return comboBox;
        }
        if (numberCombo == null) {
            numberCombo = new JComboBox();
            numberCombo.setModel(new DefaultComboBoxModel(NUMBER_CHOICES));
            numberCombo.setToolTipText(Localizer.localize(LABEL_KEYS[0]));
        }
        return numberCombo;
    }

    private ColorComboBox getBackgroundPicker() {
        boolean guard = SettingsDialog.guard;
        ColorComboBox comboBox = backgroundPicker;
        if (guard) {
            return comboBox;
        }
        if (backgroundPicker == null) {
            backgroundPicker = new ColorComboBox();
        }
        return backgroundPicker;
    }

    /**
     * Lazily creates the font name combo over CHOICES.
     */
    private JComboBox getKeyCombo() {
        boolean guard = SettingsDialog.guard;
        JComboBox comboBox = keyCombo;
        if (guard) {
            return comboBox;
        }
        if (keyCombo == null) {
            keyCombo = new JComboBox();
            keyCombo.setModel(new DefaultComboBoxModel(CHOICES));
            keyCombo.setToolTipText(Localizer.localize(LABEL_KEYS[1]));
        }
        return keyCombo;
    }

    /**
     * Shows the settings of the shape in the controls.
     *
     * @param shape
     *            Text shape.
     * @throws PdfException
     *             Exception.
     */
    public void loadSettings(TextShape shape) throws PdfException, IOException {
        boolean guard = SettingsDialog.guard;
        // Stroke width picks the mode entry and, when 0, also makes the outline color picker show
        // its automatic entry.
        int i = shape.getStrokeWidth();
        int j = i;
        int k = 1;
        modeSelection:
        {
            // With SettingsDialog.guard false, width up to 1 selects OPTION_ONE and leaves the
            // block; otherwise width up to 3 selects OPTION_TWO and anything larger OPTION_THREE,
            // so width 2 selects OPTION_TWO and is saved back as 3.
            if (!guard) {
                if (j <= k) {
                    getModeCombo().setSelectedItem(OPTION_ONE);
                    if (!guard) {
                        break modeSelection;
                    }
                    PdfConfig.counter++;
                }
                j = i;
                k = 3;
            }
            if (j <= k) {
                getModeCombo().setSelectedItem(OPTION_TWO);
                if (guard) {
                    getModeCombo().setSelectedItem(OPTION_THREE);
                }
            } else {
                getModeCombo().setSelectedItem(OPTION_THREE);
            }
        }
        int uniqueId;
        Color c;
        // With guard false, width 0 skips loading the outline color and dash style; any other
        // width loads both.
        if (i == 0) {
            getColorPicker().setSelectedItem(ColorComboBox.automaticLabel);
            if (guard) {
                c = shape.getOutlineColor();
                getColorPicker().setIconColor(c);
                uniqueId = shape.getDashStyle();
                getBorderStyleCombo().setSelectedIndex(uniqueId);
            }
        } else {
            c = shape.getOutlineColor();
            getColorPicker().setIconColor(c);
            uniqueId = shape.getDashStyle();
            getBorderStyleCombo().setSelectedIndex(uniqueId);
        }
        // Fill and text colors are loaded whatever the stroke width is.
        c = shape.getFillColor();
        getFillColorPicker().setIconColor(c);
        c = shape.getTextColor();
        getBackgroundPicker().setIconColor(c);
        i = shape.getFontSize();
        String s;
        j = i;
        // Font size 0 selects AUTO_VALUE; any other size selects its decimal text, so 12 selects
        // "12". Text missing from NUMBER_CHOICES leaves this non-editable combo's selection
        // unchanged.
        if (!guard) {
            if (j == 0) {
                s = AUTO_VALUE;
                if (guard) {
                    j = i;
                    s = String.valueOf(j);
                }
            } else {
                j = i;
                s = String.valueOf(j);
            }
        } else {
            s = String.valueOf(j);
        }
        getNumberCombo().setSelectedItem(s);
        s = shape.getText();
        // A text that is not one of CHOICES likewise leaves the font name selection unchanged.
        getKeyCombo().setSelectedItem(s);
    }

    /**
     * Writes the values of the controls to the shape.
     *
     * @param shape
     *            Text shape.
     * @throws PdfException
     *             Exception.
     */
    public void saveSettings(TextShape shape) throws PdfException, IOException {
        boolean guard = SettingsDialog.guard;
        // The three colors are written on every call, in the order fill, outline, text.
        Color fillColor = getFillColorPicker().getIconColor();
        shape.setFillColor(fillColor);
        Color borderColor = getColorPicker().getIconColor();
        shape.setOutlineColor(borderColor);
        Color backgroundColor = getBackgroundPicker().getIconColor();
        shape.setTextColor(backgroundColor);
        // Later writes depend on their combo being enabled: i holds 1 when enabled and 0 when not,
        // and is set again for the mode combo and then for the font name combo.
        int i = getBorderStyleCombo().isEnabled() ? 1 : 0;
        if (!guard) {
            if (i != 0) {
                int dash = getBorderStyleCombo().getSelectedIndex();
                // The setter is called only when the value differs from the shape's current one.
                if (dash != shape.getDashStyle()) {
                    shape.setDashStyle(dash);
                }
            }
            i = getModeCombo().isEnabled() ? 1 : 0;
        }
        if (!guard) {
            if (i != 0) {
                int strokeWidth;
                String mode = (String) getModeCombo().getSelectedItem();
                // Identity comparison holds because the selected item is one of the MODE_OPTIONS
                // objects in the model; any item matching neither of the first two falls through
                // to width 5.
                if (mode == OPTION_ONE) {
                    strokeWidth = 1;
                } else if (mode == OPTION_TWO) {
                    strokeWidth = 3;
                } else {
                    strokeWidth = 5;
                }
                if (shape.getStrokeWidth() != strokeWidth) {
                    shape.setStrokeWidth(strokeWidth);
                }
            }
            i = getKeyCombo().isEnabled() ? 1 : 0;
        }
        if (i != 0) {
            String text = (String) getKeyCombo().getSelectedItem();
            shape.setText(text);
        }
        // Inverse of loadSettings with guard false: AUTO_VALUE becomes 0 and any other entry is
        // parsed as a decimal integer, so "12" stores 12.
        String s = (String) getNumberCombo().getSelectedItem();
        int fontSize;
        if (!guard) {
            if (s.equals(AUTO_VALUE)) {
                fontSize = 0;
            } else {
                fontSize = Integer.parseInt(s);
            }
        } else {
            fontSize = s.equals(AUTO_VALUE) ? 1 : 0;
        }
        shape.setFontSize(fontSize);
        if (PdfConfig.counter != 0) {
            SettingsDialog.guard = !guard;
        }
    }

    /**
     * Converts the input String to chars, masking the first char
     * of a one-char input.
     * @param s
     *            String
     * @return char[] array.
     */
    private static char[] toChars(String s) {
        // toCharArray returns a fresh array, which unscramble then overwrites in place; a
        // one-character input is XORed with '^' here and again with 'M' at index 0 in unscramble,
        // while inputs of any other length pass through unchanged.
        char[] ca = s.toCharArray();
        if (ca.length == 1) {
            ca[0] = (char) (ca[0] ^ '^');
        }
        return ca;
    }

    /**
     * Unscramble the input.
     * @param ca
     *            char array.
     * @return String
     */
    private static String unscramble(char[] ca) {
        // Each character is XORed with a mask picked by its index modulo 5, cycling through 'M',
        // 'j', '<', 'g' and '^'; index 7 gives 7 % 5 = 2 and so mask '<'. Running it twice over
        // the same array restores the input.
        int c = ca.length;
        for (int i = 0; i < c; i++) {
            char ch = ca[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 'M';
                    break;
                case 1:
                    mask = 'j';
                    break;
                case 2:
                    mask = '<';
                    break;
                case 3:
                    mask = 'g';
                    break;
                default:
                    mask = '^';
            }
            ca[i] = (char) (ch ^ mask);
        }
        // Interned, so two calls producing equal text return the same String object.
        return new String(ca).intern();
    }
}
