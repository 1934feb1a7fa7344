/*
 * Shows, read-only, the encryption strength, the individual permissions and a key-length/algorithm
 * summary of a PDF as a titled grid of caption and value rows. At class load, an 18-entry string
 * table and the allowed/denied texts are built by passing each string through scrambleChars and
 * then decodeString. The constructor builds the layout, which creates every value label through
 * lazy getters. After that, showPermissions can fill the labels from a Permissions object and
 * three integer codes. apply does nothing.
 */
package com.bravavex.jpdf.permissions.dialog;

import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.objects.PdfConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Read-only panel that lays out its rows with the inherited addRow helper.
 */
public final class PermissionsPanel extends FormPanel {

    /**
     * Message text shown for a permission that is not granted. It is resolved through Messages
     * once, when the class loads.
     */
    private static final String deniedText;

    private static final String allowedText;

    private JLabel statusLabel = null;

    private JLabel printQualityLabel = null;

    private JLabel modifyLabel = null;

    private JLabel extractLabel = null;

    private JLabel annotateLabel = null;

    private JLabel fillFormLabel = null;

    private JLabel screenReaderLabel = null;

    private JLabel assembleLabel = null;

    private JLabel summaryLabel = null;

    /**
     * Entries 0 to 7 are used by showPermissions for summary and print-quality texts. Entries 8 to
     * 17 are message keys for the row captions and the border title.
     */
    private static final String[] encodedStrings;

    static {
        // Each entry goes through scrambleChars, which changes only one-character strings, and
        // then through the five-key XOR in decodeString. The trailing comments give the index each
        // value takes in the table.
        String first = decodeString(scrambleChars("")); // 0
        String second = decodeString(scrambleChars("")); // 1
        String third = decodeString(scrambleChars("")); // 2
        String fourth = decodeString(scrambleChars("")); // 3
        String fifth = decodeString(scrambleChars("")); // 4
        String sixth = decodeString(scrambleChars("")); // 5
        String seventh = decodeString(scrambleChars("")); // 6
        String eighth = decodeString(scrambleChars("")); // 7
        String ninth = decodeString(scrambleChars("")); // 8
        String tenth = decodeString(scrambleChars("")); // 9
        String eleventh = decodeString(scrambleChars("")); // 10
        String twelfth = decodeString(scrambleChars("")); // 11
        String thirteenth = decodeString(scrambleChars("")); // 12
        String fourteenth = decodeString(scrambleChars("")); // 13
        String fifteenth = decodeString(scrambleChars("")); // 14
        String sixteenth = decodeString(scrambleChars("")); // 15
        String seventeenth = decodeString(scrambleChars("")); // 16
        String eighteenth = decodeString(scrambleChars("")); // 17

        encodedStrings = new String[] { first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth,
                eleventh, twelfth, thirteenth, fourteenth, fifteenth, sixteenth, seventeenth, eighteenth };
        // Built after the table, yet independent of it. Both values pass through Messages.get,
        // unlike some table entries that are used as they are.
        deniedText = Messages.get(decodeString(scrambleChars("")));
        allowedText = Messages.get(decodeString(scrambleChars("")));
    }

    /**
     * The layout is built right away, so every value label exists before showPermissions is
     * called.
     */
    public PermissionsPanel() {
        super();
        buildLayout();
    }

    /**
     * Intentionally empty: this panel displays state and does not write any.
     */
    public void apply() {
    }

    /**
     * Requires perm to be non-null and the labels to exist. An r of 0x21 selects strength128Text,
     * and any other value selects strength40Text. The summary is desc, entry 2, len, entry 4 and
     * algoName joined together. For example, len 128 and algo 0x41 give message 5, entry 2, "128",
     * entry 4 and entry 3.
     */
    public void showPermissions(Permissions perm, int len, int algo, int r) {
        boolean _legacy = FormPanel.legacyMode;
        statusLabel.setText(r == 0x21 ? PdfSecurityPanel.strength128Text : PdfSecurityPanel.strength40Text);
        if (perm.getCanPrint()) {
            // When printing is allowed, a print quality of 0 shows message 1 and any other quality
            // shows message 7.
            printQualityLabel.setText(perm.getPrintQuality() == 0 ? Messages.get(encodedStrings[1]) : Messages.get(encodedStrings[7]));
            if (_legacy) {
                // In legacy mode, this increments the shared PdfConfig.accessCount and then
                // replaces the quality text with deniedText.
                PdfConfig.accessCount++;
                printQualityLabel.setText(deniedText);
            }
        } else
            printQualityLabel.setText(deniedText);
        // Each of the six remaining flags maps directly to allowedText or deniedText.
        modifyLabel.setText(perm.getCanModify() ? allowedText : deniedText);
        extractLabel.setText(perm.getCanExtract() ? allowedText : deniedText);
        annotateLabel.setText(perm.getCanModifyAnnotation() ? allowedText : deniedText);
        fillFormLabel.setText(perm.getCanFillFormFields() ? allowedText : deniedText);
        screenReaderLabel.setText(perm.getCanExtractForScreenReaders() ? allowedText : deniedText);
        assembleLabel.setText(perm.getCanAssemble() ? allowedText : deniedText);
        // 0x41 selects entry 3 and every other algo code selects entry 6. Both are used as they
        // are, not passed through Messages.
        String algoName = algo == 0x41 ? encodedStrings[3] : encodedStrings[6];
        // Only a len of 0x28 (40) selects message 0. Every other length, such as 128, selects
        // message 5.
        String desc = len == 0x28 ? Messages.get(encodedStrings[0]) : Messages.get(encodedStrings[5]);
        summaryLabel.setText(new StringBuffer().append(desc).append(encodedStrings[2]).append(len).append(encodedStrings[4])
                .append(algoName).toString());
    }

    private JLabel getAssembleLabel() {
        // Lazy getter. In legacy mode it returns the field unchanged, possibly null. Otherwise it
        // creates the label once and reuses it. The other label getters below follow the same
        // pattern.
        JLabel ret = assembleLabel;
        if (!FormPanel.legacyMode) {
            if (assembleLabel == null)
                assembleLabel = new JLabel();
            ret = assembleLabel;
        }
        return ret;
    }

    private JLabel getModifyLabel() {
        JLabel ret = modifyLabel;
        if (!FormPanel.legacyMode) {
            if (modifyLabel == null)
                modifyLabel = new JLabel();
            ret = modifyLabel;
        }
        return ret;
    }

    private JLabel getAnnotateLabel() {
        JLabel ret = annotateLabel;
        if (!FormPanel.legacyMode) {
            if (annotateLabel == null)
                annotateLabel = new JLabel();
            ret = annotateLabel;
        }
        return ret;
    }

    private JLabel getScreenReaderLabel() {
        JLabel ret = screenReaderLabel;
        if (!FormPanel.legacyMode) {
            if (screenReaderLabel == null)
                screenReaderLabel = new JLabel();
            ret = screenReaderLabel;
        }
        return ret;
    }

    private JLabel getExtractLabel() {
        JLabel ret = extractLabel;
        if (!FormPanel.legacyMode) {
            if (extractLabel == null)
                extractLabel = new JLabel();
            ret = extractLabel;
        }
        return ret;
    }

    private JLabel getSummaryLabel() {
        JLabel ret = summaryLabel;
        if (!FormPanel.legacyMode) {
            if (summaryLabel == null)
                summaryLabel = new JLabel();
            ret = summaryLabel;
        }
        return ret;
    }

    private JLabel getFillFormLabel() {
        JLabel ret = fillFormLabel;
        if (!FormPanel.legacyMode) {
            if (fillFormLabel == null)
                fillFormLabel = new JLabel();
            ret = fillFormLabel;
        }
        return ret;
    }

    private JLabel getPrintQualityLabel() {
        JLabel ret = printQualityLabel;
        if (!FormPanel.legacyMode) {
            if (printQualityLabel == null)
                printQualityLabel = new JLabel();
            ret = printQualityLabel;
        }
        return ret;
    }

    private JLabel getStatusLabel() {
        JLabel ret = statusLabel;
        if (!FormPanel.legacyMode) {
            if (statusLabel == null)
                statusLabel = new JLabel();
            ret = statusLabel;
        }
        return ret;
    }

    /**
     * This method initializes this
     */
    private void buildLayout() {
        // One GridBagConstraints object is shared by all nine rows. Before each row, gridx is
        // reset to 0 and gridy is increased, so every row starts in the first column, one row
        // below the previous one.
        this.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5D;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        addRow(this, Messages.get(encodedStrings[9]), getStatusLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        addRow(this, Messages.get(encodedStrings[16]), getPrintQualityLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        addRow(this, Messages.get(encodedStrings[11]), getModifyLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        addRow(this, Messages.get(encodedStrings[10]), getExtractLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        addRow(this, Messages.get(encodedStrings[17]), getAnnotateLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        addRow(this, Messages.get(encodedStrings[15]), getFillFormLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        addRow(this, Messages.get(encodedStrings[8]), getScreenReaderLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        addRow(this, Messages.get(encodedStrings[13]), getAssembleLabel(), gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy++;
        // Only the last, summary row gets a smaller top inset and a bottom inset of 5.
        gridBagConstraints.insets = new Insets(2, 5, 5, 5);
        addRow(this, Messages.get(encodedStrings[14]), getSummaryLabel(), gridBagConstraints);
        // The titled border caption is message key entry 12.
        this.setBorder(BorderFactory.createTitledBorder(Messages.get(encodedStrings[12])));
    }

    /**
     * Returns a new array from toCharArray. Only a string of exactly one character is changed, by
     * XOR with 0x55. Combined with decodeString's first key 0x50, that character ends up XORed
     * with 0x05.
     */
    private static char[] scrambleChars(String s) {
        char[] ret = s.toCharArray();
        if (ret.length == 1)
            ret[0] = (char) (0x55 ^ ret[0]);
        return ret;
    }

    // XORs the characters with a repeating five-character key
    private static String decodeString(char[] s) {
        // Works in place on the caller's array. This is acceptable here because scrambleChars
        // always hands over a fresh array.
        char[] ret = s;
        char c0 = 0x50;
        char c1 = 0x2D;
        char c2 = 0x49;
        char c3 = 0x6C;
        char c4 = 0x55;
        int i = 0;
        for (int total = ret.length; i < total; i++) {
            // Position i uses the key at i % 5. For example, i = 6 gives 6 % 5 = 1 and so uses c1
            // (0x2D).
            char key = c0;
            switch (i % 5) {
                case 0:
                    key = c0;
                    break;
                case 1:
                    key = c1;
                    break;
                case 2:
                    key = c2;
                    break;
                case 3:
                    key = c3;
                    break;
                case 4:
                    key = c4;
                    break;
            }
            ret[i] = (char) (ret[i] ^ key);
        }
        // The result is interned, so equal entries share one String instance.
        return new String(ret).intern();
    }
}
