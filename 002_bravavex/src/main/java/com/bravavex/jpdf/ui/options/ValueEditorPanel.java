/*
 * Shows a list field's option labels in an editable combo and writes the chosen text back as the
 * field's value. load and save both cast the FieldWrapper to ListField, so any other entry type
 * throws ClassCastException. init builds two titled sections, the editor combo and a label beside
 * a second combo, using lazy create methods. Display and constraint strings come from a four-entry
 * static table built by this class's own unscramble.
 */
package com.bravavex.jpdf.ui.options;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation2.FieldWrapper;
import com.bravavex.jpdf.annotation2.ListField;
import com.bravavex.jpdf.ui.layout.StackLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Title: Value Editor Panel
 * Description: This is the value editor panel 
 */

final class ValueEditorPanel extends JPanel implements PointHandler {

    /**
     * These fields stay null until their create methods run; init triggers them all from the
     * constructor.
     */
    private JPanel editorPanel = null;
    private JPanel labelPanel = null;
    private JComboBox editorCombo = null;
    private JLabel valueLabel = null;
    private JComboBox choiceCombo = null;

    /**
     * This is the default constructor
     */
    public ValueEditorPanel() {
        super();
        init();
    }

    private JPanel createLabelPanel() {
        if (labelPanel == null) {
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(FlowLayout.LEFT);
            valueLabel = new JLabel();
            valueLabel.setText(StringDecoder.decode(strings[2]));
            labelPanel = new JPanel();
            labelPanel.setLayout(flowLayout);
            labelPanel.setBorder(BorderFactory.createTitledBorder(null, StringDecoder.decode(strings[3]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
            labelPanel.add(valueLabel, null);
            labelPanel.add(createChoiceCombo(), null);
        }
        return labelPanel;
    }

    private JComboBox createEditorCombo() {
        if (editorCombo == null) {
            editorCombo = new JComboBox();
            editorCombo.setEditable(true);
        }
        return editorCombo;
    }

    private JPanel createEditorPanel() {
        if (editorPanel == null) {
            editorPanel = new JPanel();
            editorPanel.setLayout(new BorderLayout());
            editorPanel
              .setBorder(BorderFactory.createTitledBorder(null, StringDecoder.decode(strings[1]),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, null));
            // strings[0] is the BorderLayout constraint that places the combo within the editor
            // panel.
            editorPanel.add(createEditorCombo(), strings[0]);
            
        }
        return editorPanel;
    }

    private JComboBox createChoiceCombo() {
        if (choiceCombo == null) {
            choiceCombo = new JComboBox();
        }
        return choiceCombo;
    }

    /**
     * @see com.bravavex.jpdf.ui.options.PointHandler#load(FieldWrapper)
     */
    public void load(FieldWrapper entry) throws JpdfException, IOException {
        // Items are appended without clearing the combo, so a second load call adds the new labels
        // after those already present. A null label list adds nothing.
        ListField listField = (ListField)entry;
        ArrayList list = listField.getOptionLabels();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                createEditorCombo().addItem(list.get(i));
            }
        }
        // Because the combo is editable, the default value is shown even when it is not one of the
        // option labels.
        createEditorCombo().setSelectedItem(listField.getDefaultValue());

        

    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void init() {
        this.setLayout(new StackLayout(true, true));

        this.setSize(300, 200);
        this.add(createEditorPanel(), "");
        this.add(createLabelPanel(), "");
    }

    /**
     * @see com.bravavex.jpdf.ui.options.PointHandler#save(FieldWrapper)
     */
    public void save(FieldWrapper entry) throws JpdfException, IOException {
        // This takes whatever item or typed text is selected. With nothing selected,
        // getSelectedItem returns null and toString throws NullPointerException.
        String value = createEditorCombo().getSelectedItem().toString();
        ((ListField)entry).setValue(value);
    }

    /**
     * Four entries, indices 0 to 3, read by the two panel builders.
     */
    private static final String[] strings;
    static {
        strings = new String[] {
            unscramble("".toCharArray()),

            unscramble("".toCharArray()),

            unscramble("".toCharArray()),

            unscramble("".toCharArray())
        
        };
    }

    /**
     * Works like the other panel's unscramble, with its own five keys chosen by position modulo 5;
     * positions 3 and 4 use the same key. For example, the char at position 7 uses the position 2
     * key, 23.
     */
    private static String unscramble(char[] ac) {
        for (int i = 0, len = ac.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    ac[i] = (char) (ac[i] ^ 113);
                    continue;

                case 1:
                    ac[i] = (char) (ac[i] ^ 49);
                    continue;

                case 2:
                    ac[i] = (char) (ac[i] ^ 23);
                    continue;

                case 3:
                    ac[i] = (char) (ac[i] ^ 87);
                    continue;

                default:
                    ac[i] = (char) (ac[i] ^ 87);
            }
            continue;
        }

        return (new String(ac)).intern();
    }

}
