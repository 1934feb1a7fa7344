/*
 * Builds a two-section form for editing a form field's appearance and copies values between it and
 * a FieldWrapper. The constructor calls init, which creates every control through lazy create
 * methods that return the same instance on each later call. load reads border style, border width,
 * colors, opacity and name from the entry into the controls, and save writes changed values back.
 * refresh enables or disables the style and width combos from the first color chooser's selection.
 * All display strings come from static tables built once in the static initializer through
 * unscramble and StringDecoder.decode.
 */
package com.bravavex.jpdf.ui.options;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation2.FieldWrapper;
import com.bravavex.jpdf.annotation2.ListField;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.ui.layout.FormLayout;
import com.bravavex.jpdf.ui.layout.StackLayout;
import com.bravavex.jpdf.ui.widgets.ColorComboBox;

import java.awt.Color;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Title: Style Editor Panel De element
 * Description: This is a style editor element
 * 
 */

final class StyleEditorPanel extends JPanel implements PointHandler {

    /**
     * Every component field starts null and is filled only by its create method, so load, save and
     * init can call those methods in any order without building a control twice.
     */
    private JPanel mainPanel = null;
    private JPanel fontPanel = null;
    private JLabel sizeLabel = null;
    private ColorComboBox fillColorChooser = null;
    private JLabel styleLabel = null;
    private JComboBox styleCombo = null;
    private JLabel widthLabel = null;
    private ColorComboBox outlineColorChooser = null;
    private JLabel sizeLabelAlt = null;
    private JComboBox widthCombo = null;
    private JLabel colorLabel = null;
    private JComboBox sizeCombo = null;
    private JLabel fillLabel = null;
    private ColorComboBox textColorChooser = null;
    private JLabel textLabel = null;
    private JComboBox fontCombo = null;

    /**
     * This is the default constructor
     */
    public StyleEditorPanel() {
        // The explicit super call leaves the default JPanel layout in place until init replaces it
        // with a StackLayout.
        super();
        init();
    }

    /**
     * This is the only color chooser given an item listener, built with this panel; refresh
     * depends on it reporting its own changes.
     */
    private ColorComboBox createColorChooser() {
        if (fillColorChooser == null) {
            fillColorChooser = new ColorComboBox();
            fillColorChooser.addItemListener(new ItemChangeListener(this));
        }
        return fillColorChooser;
    }

    /**
     * Labels get their text from StringDecoder.decode, while the raw labels entries passed to add
     * serve as FormLayout constraints. Components are added in label, control order: the fill
     * color chooser, then the style combo, the outline chooser and the width combo.
     */
    private JPanel createMainPanel() {
        if (mainPanel == null) {
            sizeLabelAlt = new JLabel();
            sizeLabelAlt.setText(StringDecoder.decode(labels[8]));
            widthLabel = new JLabel();
            widthLabel.setText(StringDecoder.decode(labels[12]));
            styleLabel = new JLabel();
            styleLabel.setText(StringDecoder.decode(labels[10]));
            sizeLabel = new JLabel();
            sizeLabel.setText(StringDecoder.decode(labels[9]));
            mainPanel = new JPanel();
            mainPanel.setLayout(new FormLayout());
            // The border title and font are left to the look and feel defaults by passing null for
            // the border and font arguments.
            mainPanel.setBorder(BorderFactory.createTitledBorder(null,
                    StringDecoder.decode(labels[11]),
                    TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            mainPanel.add(sizeLabel, "");
            mainPanel.add(createColorChooser(), labels[6]);
            mainPanel.add(styleLabel, labels[6]);
            mainPanel.add(createStyleCombo(), labels[6]);
            mainPanel.add(widthLabel, labels[3]);
            mainPanel.add(createOutlineColorChooser(), labels[6]);
            mainPanel.add(sizeLabelAlt, labels[6]);
            mainPanel.add(createWidthCombo(), labels[6]);
        }
        return mainPanel;
    }

    private ColorComboBox createOutlineColorChooser() {
        if (outlineColorChooser == null) {
            outlineColorChooser = new ColorComboBox();
        }
        return outlineColorChooser;
    }

    private ColorComboBox createTextColorChooser() {
        if (textColorChooser == null) {
            textColorChooser = new ColorComboBox();
        }
        return textColorChooser;
    }

    /**
     * Builds the lower section in the same label, control order: the size combo, then the text
     * color chooser and the font combo.
     */
    private JPanel createFontPanel() {
        if (fontPanel == null) {
            textLabel = new JLabel();
            textLabel.setText(StringDecoder.decode(labels[2]));
            fillLabel = new JLabel();
            fillLabel.setText(StringDecoder.decode(labels[5]));
            colorLabel = new JLabel();
            colorLabel.setText(StringDecoder.decode(labels[4]));
            fontPanel = new JPanel();
            fontPanel.setLayout(new FormLayout());
            fontPanel.setBorder(BorderFactory.createTitledBorder(null,
                    StringDecoder.decode(labels[7]),
                    TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            fontPanel.add(colorLabel, labels[1]);
            fontPanel.add(createSizeCombo(), labels[6]);
            fontPanel.add(fillLabel, labels[6]);
            fontPanel.add(createTextColorChooser(), labels[6]);
            fontPanel.add(textLabel, labels[3]);
            fontPanel.add(createFontCombo(), labels[0]);
        }
        return fontPanel;
    }

    /**
     * The combo is editable, so the user may type a name outside fontItems; save passes that text
     * to setName unchanged.
     */
    private JComboBox createFontCombo() {
        if (fontCombo == null) {
            fontCombo = new JComboBox();
            fontCombo.setModel(new DefaultComboBoxModel(fontItems));
            fontCombo.setToolTipText(StringDecoder.decode(labels[15]));
            fontCombo.setEditable(true);
        }
        return fontCombo;
    }

    /**
     * Editable, so any typed text reaches Integer.parseInt in save and must be a whole number or
     * equal zeroValueText.
     */
    private JComboBox createSizeCombo() {
        if (sizeCombo == null) {
            sizeCombo = new JComboBox();
            sizeCombo.setModel(new DefaultComboBoxModel(sizeItems));
            sizeCombo.setToolTipText(StringDecoder.decode(labels[16]));
            sizeCombo.setEditable(true);
        }
        return sizeCombo;
    }

    /**
     * Not editable, so the selected index always falls in 0 to 4, matching the five widthItems
     * entries.
     */
    private JComboBox createWidthCombo() {
        if (widthCombo == null) {
            widthCombo = new JComboBox();
            widthCombo.setModel(new DefaultComboBoxModel(widthItems));
            widthCombo.setToolTipText(StringDecoder.decode(labels[14]));
        
        }
        return widthCombo;
    }

    /**
     * Not editable, so the selected item is always one of the three styleItems objects; save
     * relies on this when it compares by reference.
     */
    private JComboBox createStyleCombo() {
        if (styleCombo == null) {
            styleCombo = new JComboBox();
            styleCombo.setModel(new DefaultComboBoxModel(styleItems));
            styleCombo.setToolTipText(StringDecoder.decode(labels[13]));
        }
        return styleCombo;
    }

    /**
     * @see com.bravavex.jpdf.ui.options.PointHandler#load(com.bravavex.jpdf.annotation2.FieldWrapper)
     */
    public void load(FieldWrapper entry) throws JpdfException, IOException {
        // process style
        int style = entry.getBorderStyle();

        // Any style other than 1 or 2, including 0, selects styleItem3.
        if (style == 1) {
            createStyleCombo().setSelectedItem(styleItem1);
        } else if (style == 2) {
            createStyleCombo().setSelectedItem(styleItem2);
        } else {
            createStyleCombo().setSelectedItem(styleItem3);
        }

        Color value = null;
        // process color
        if (style == 0) {
            // With style 0 only the chooser is set to ColorComboBox.noneLabel; the width combo
            // keeps whatever it showed before.
            createColorChooser().setSelectedItem(ColorComboBox.noneLabel);
        } else {

            value = entry.getColor();
            createColorChooser().setColor(value);

            // setSelectedIndex throws IllegalArgumentException unless the width is between -1 and
            // 4. Because widthItems lists widthItem0, widthItem2, widthItem1 in that order, a
            // width of 1 displays widthItem2.
            createWidthCombo().setSelectedIndex(entry.getBorderWidth());
        }

        // process interior colors
        value = entry.getInteriorColor();
        createOutlineColorChooser().setColor(value);
        // process fill colors
        value = entry.getFillColor();
        createTextColorChooser().setColor(value);

        // process opacity
        int opacity = (int) entry.getOpacity();
        // The cast drops the fraction, so an opacity of 0.7 becomes 0 and shows zeroValueText,
        // while 12.9 shows "12".
        String text = String.valueOf(opacity);
        if (opacity == 0) {
            text = zeroValueText;
        } else {
            text = String.valueOf(opacity);
        }

        createSizeCombo().setSelectedItem(text);
        text = entry.getName();
        createFontCombo().setSelectedItem(text);
        // For list fields the name cannot be edited, and because the combo is disabled save skips
        // setName.
        if (entry instanceof ListField) {
            createFontCombo().setEnabled(false);
        }

    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void init() {
        // setSize only gives an initial size; a containing layout may resize the panel.
        this.setLayout(new StackLayout());
        this.setSize(443, 336);
        this.add(createMainPanel(), null);
        this.add(createFontPanel(), null);

    }

    /**
     * @see com.bravavex.jpdf.ui.options.PointHandler#refresh()
     */
    public void refresh() {
        // style and width only apply while a color is chosen
        if (fillColorChooser.consumeChanged()) {
            // A null color means no color is chosen, which disables both combos. save then skips
            // writing style and width, because it checks isEnabled.
            Color c = fillColorChooser.getColor();
            styleCombo.setEnabled(c != null);
            widthCombo.setEnabled(c != null);
        }
    }
    
    /**
     * @see com.bravavex.jpdf.ui.options.PointHandler#save(com.bravavex.jpdf.annotation2.FieldWrapper)
     */
    public void save(FieldWrapper entry) throws JpdfException, IOException {
        // Each chooser's color is written only when it is non-null and differs from the entry's
        // current value. A null color leaves that property unchanged. Both branches of each if
        // read the next chooser, so later colors are processed whatever the earlier result.
        Color value = createOutlineColorChooser().getColor();
        if (value != null) {
            if (!value.equals(entry.getInteriorColor())) {
                entry.setBorderColor(value);
            }
            value = createColorChooser().getColor();
        } else {
            value = createColorChooser().getColor();
        }

        if (value != null) {
            if (!value.equals(entry.getColor())) {
                entry.setColor(value);
            }
            value = createTextColorChooser().getColor();
        } else {
            value = createTextColorChooser().getColor();
        }

        if (value != null) {
            if (!value.equals(entry.getFillColor())) {
                entry.setFillColor(value);
            }
        }
        
        // Width and style are written only while refresh keeps their combos enabled, that is,
        // while the first chooser holds a color.
        boolean changed = createWidthCombo().isEnabled();
        if (changed) {
            
            int w = createWidthCombo().getSelectedIndex();
            if (w != entry.getBorderWidth()) {
                entry.setBorderStyle(w);
            }
        }

        changed = createStyleCombo().isEnabled();
        if (changed) {

            int l = 1;
            // The reference comparisons hold because the selected item is the very object stored
            // in styleItems. The mapping is styleItem1 to 1, styleItem2 to 2 and anything else to
            // 3, mirroring load.
            String v = (String)createStyleCombo().getSelectedItem();
           
            if (v == styleItem1) {
                l = 1;
            } else if (v == styleItem2) {
                l = 2;
            }
            else {
                l = 3;
            }
            
            if (entry.getBorderStyle() != l) {
                entry.setBorderWidth(l);
            }
        }

        
        changed = createFontCombo().isEnabled();
        if (changed) {
            // Typed text is stored as is; an empty edit gives an empty name.
            String f = (String)createFontCombo().getSelectedItem();
            entry.setName(f);
        }
        
        // get opacity
        String c = (String)createSizeCombo().getSelectedItem();
        // A null selection throws NullPointerException here, and text that is neither
        // zeroValueText nor an integer makes parseInt throw NumberFormatException. For example,
        // "50" is stored as 50.0f.
        boolean zero = c.equals(zeroValueText);
        int number = zero? 0 : Integer.parseInt(c); 
        entry.setOpacity((float)number);
    }

    /**
     * Holds seventeen entries; indices 0 to 16 are all read by the create methods, either decoded
     * for display or raw as layout constraints.
     */
    private static final String[] labels = new String[] {
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),

            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars(""))
    };

    /**
     * These are all set exactly once in the static block below.
     */
    private static final String styleItem1;
    private static final String styleItem2;
    private static final String styleItem3;
    private static final String[] styleItems;
    private static final String widthItem0;
    private static final String widthItem1;
    private static final String widthItem2;
    private static final String widthItem3;
    private static final String widthItem4;
    private static String widthItems[];
    private static final String fontItems[];
    private static final Object sizeItems[];
    // text shown for a value of 0
    private static final String zeroValueText;
    static {
        // This must be assigned before sizeItems, whose first entry reuses the same object.
        zeroValueText = StringDecoder.decode(unscramble(scrambleChars("")));
        // get all values for the style selection items
        styleItem1 = StringDecoder.decode(unscramble(scrambleChars("")));
        styleItem2 = StringDecoder.decode(unscramble(scrambleChars("")));
        styleItem3 = StringDecoder.decode(unscramble(scrambleChars("")));
        // The style combo shows these three in this order, so index 0 holds styleItem1.
        styleItems = new String[] {
            // 0 
            styleItem1, 
            // 1
            styleItem2, 
            // 2
            styleItem3};
        // get widths for style selection items
        widthItem0 = StringDecoder.decode(unscramble(scrambleChars("")));
        widthItem1 = StringDecoder.decode(unscramble(scrambleChars("")));
        widthItem2 = StringDecoder.decode(unscramble(scrambleChars("")));
        widthItem3 = StringDecoder.decode(unscramble(scrambleChars("")));
        widthItem4 = StringDecoder.decode(unscramble(scrambleChars("")));
        // get all fonts for the available fonts
        fontItems = new String[] {
            PdfKeys.COURIER.toString(),
            PdfKeys.COURIER_BOLD.toString(),
            PdfKeys.COURIER_BOLD_OBLIQUE.toString(),
            PdfKeys.COURIER_OBLIQUE.toString(),
            PdfKeys.HELVETICA.toString(),
            PdfKeys.HELVETICA_BOLD.toString(),
            PdfKeys.HELVETICA_BOLD_OBLIQUE.toString(),
            PdfKeys.HELVETICA_OBLIQUE.toString(),
            PdfKeys.SYMBOL.toString(),
            PdfKeys.TIMES_BOLD.toString(),
            PdfKeys.TIMES_BOLD_ITALIC.toString(),
            PdfKeys.TIMES_ITALIC.toString(),
            PdfKeys.TIMES_ROMAN.toString(),
            PdfKeys.ZAPF_DINGBATS.toString() };
        // Ten choices for the opacity combo; the first is zeroValueText, which load and save map
        // to and from 0.
        sizeItems = new Object[] {
            zeroValueText,
            "",
            "",
            "",
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
            unscramble(scrambleChars("")),
        };

        // Listed out of field order, with widthItem2 at index 1 and widthItem1 at index 2. The
        // index, not the field name, is what load and save exchange with the entry.
        widthItems = new String[] { widthItem0, widthItem2, widthItem1,
                widthItem3, widthItem4 };
    }

    /**
     * Only a one-character input is XORed here; every other length is returned unchanged as its
     * char array.
     */
    private static char[] scrambleChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length == 1) {
            ac[0] ^= 105;
        }
        return ac;
    }

    /**
     * Each char is XORed with one of five keys picked by its position modulo 5, so positions 0 and
     * 5 share a key. The array is changed in place. intern returns the canonical instance of the
     * resulting string.
     */
    private static String unscramble(char ac[]) {
        for (int i = 0, len = ac.length; i < len; i++) {
            switch (i % 5) {

                case 0:
                    ac[i] = (char) (ac[i] ^ 51);
                    break;

                case 1:
                    ac[i] = (char) (ac[i] ^ 20);
                    break;

                case 2:
                    ac[i] = (char) (ac[i] ^ 26);
                    break;

                case 3:
                    ac[i] = (char) (ac[i] ^ 37);
                    break;

                default:
                    ac[i] = (char) (ac[i] ^ 105);
                    break;
            }
        }
        return (new String(ac)).intern();
    }

}
