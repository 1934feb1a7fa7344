/*
 * Swing panel that reports a PdfDocument's encryption status, key strength and seven permission
 * flags. The constructor builds a summary box and a permissions box through getters that create
 * each component once. apply then copies the document's security data into package-private fields
 * and refreshes the labels through updateDisplay. The details button hands this panel to
 * PermissionsDetailsListener, which reads those same fields when clicked, and every step consults
 * the static FormPanel.legacyMode flag.
 */
package com.bravavex.jpdf.permissions.dialog;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfDocumentSecurity;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.encryption.Permissions;
import com.bravavex.jpdf.layout.WrapFlowLayout;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing the security settings and permissions of an opened pdf document.
 *
 */
@SuppressWarnings("ALL")
public class PdfSecurityPanel extends FormPanel {
    /**
     * Components below are created by their getters, not here; updateDisplay later uses the fields
     * directly, so it relies on initLayout having built them.
     */
    private JPanel summaryPanel = null;
    private JLabel keyLengthLabel = null;
    private JLabel statusLabel = null;
    private JButton detailsButton = null;
    private JPanel permissionsPanel = null;
    private JLabel printLabel = null;
    private JLabel modifyLabel = null;
    private JLabel assembleLabel = null;
    private JLabel extractLabel = null;
    private JLabel screenReaderLabel = null;
    private JLabel annotationLabel = null;
    private JLabel formFieldsLabel = null;
    Frame owner = null;
    private PdfDocument document = null;
    /**
     * Resolved once at class load: each key passes through toXorChars and xorToString before the
     * Messages lookup, as every label text in this class does.
     */
    private static final String noText = Messages.getMessage(xorToString(toXorChars("")));
    private static final String yesText = Messages.getMessage(xorToString(toXorChars("")));
    public static final String titleText = Messages.getMessage(xorToString(toXorChars("")));
    public static final String strength128Text = Messages.getMessage(xorToString(toXorChars("")));
    public static final String strength40Text = Messages.getMessage(xorToString(toXorChars("")));
    /**
     * This field and the three ints below are read by PermissionsDetailsListener; they keep their
     * starting values until apply sees a ciphered document.
     */
    Permissions permissions = null;
    int keyLength = 0;
    int encryptionType = 64;
    /**
     * apply compares this with 33 to choose the 128 text; the starting value 32, like any other
     * code, selects the 40 text.
     */
    int securityType = 32;
    /**
     * Selects the status message updateDisplay shows for a ciphered document.
     */
    private int state = 0;
    /**
     * Set by apply; true sends updateDisplay down the per-permission branch, false down the
     * all-yes branch.
     */
    private boolean ciphered = false;

    /**
     * Default Constructor.
     * 
     * @param owner The owner frame of the details dialog
     * @param document  The document that defines Permissions
     */
    public PdfSecurityPanel(Frame owner, PdfDocument document) {
        this.document = document;
        this.owner = owner;
        // With legacyMode off at construction, this creates every label, the button and both boxes
        // now, before apply can run.
        initLayout();
    }
    /**
     * Must be called after construction to fill the labels; until then they are created with no
     * text.
     */
    @Override
    public void apply() throws IOException, PdfException {
        boolean switchMode = FormPanel.legacyMode;
        PdfDocumentSecurity security = document.getSecurity();

        if (!switchMode) {
            // Only a ciphered document copies permissions, key length and both type codes into the
            // fields, where later details clicks find them.
            if (security.isCiphered()) {
                ciphered = true;
                permissions = security.getPermissions();
                keyLength = security.getEncryptionKeyLength();
                encryptionType = security.getEncryptionType();
                securityType = security.getSecurityType();

            } else {
                // Unencrypted documents return here, before the key length label is set, so that
                // label keeps its previous text.
                ciphered = false;
                updateDisplay();
                return;
            }
        }
        // Only securityType 33 selects the 128 text; 32, the starting value, or any other code
        // gives the 40 text, and the numeric keyLength is not consulted.
        keyLengthLabel.setText(
                (securityType == 33) ?
                        strength128Text : strength40Text);
        // No security was read in legacy mode, so ciphered is cleared; updateDisplay in that mode
        // sets only the form fields label.
        if (switchMode) {
            ciphered = false;
        }

        updateDisplay();
    }
    /**
     * Every getter here follows this pattern: with legacyMode off it creates the component once
     * and caches it; with legacyMode on it returns the field as it is, null if never built.
     */
    private JLabel getStatusLabel() {
        JLabel label = this.statusLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.statusLabel = new JLabel();

            }

            label = this.statusLabel;
        }
        return label;
    }

    private JLabel getAssembleLabel() {
        JLabel label = this.assembleLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.assembleLabel = new JLabel();

            }

            label = this.assembleLabel;
        }
        return label;
    }

    private JLabel getModifyLabel() {
        JLabel label = this.modifyLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.modifyLabel = new JLabel();

            }

            label = this.modifyLabel;
        }
        return label;
    }

    private JLabel getAnnotationLabel() {
        JLabel label = this.annotationLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.annotationLabel = new JLabel();

            }

            label = this.annotationLabel;
        }
        return label;
    }

    private JLabel getScreenReaderLabel() {
        JLabel label = this.screenReaderLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.screenReaderLabel = new JLabel();

            }

            label = this.screenReaderLabel;
        }
        return label;
    }

    private JLabel getExtractLabel() {
        JLabel label = this.extractLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.extractLabel = new JLabel();

            }

            label = this.extractLabel;
        }
        return label;
    }

    /**
     * Builds a two-row grid, key length in row 0 and status in row 1 with the details button
     * beside it, once; later calls return the cached panel.
     */
    private JPanel getSummaryPanel() {
        JPanel panel = this.summaryPanel;
        if (!FormPanel.legacyMode) {
            if (panel == null) {
                panel = this.summaryPanel = new JPanel();
                summaryPanel.setLayout(new GridBagLayout());
                GridBagConstraints gbag = new GridBagConstraints();
                gbag.fill = GridBagConstraints.HORIZONTAL;
                gbag.weightx = 0.5;
                gbag.insets = new Insets(5, 5, 0, 5);

                gbag.gridx = 0;
                gbag.gridy = 0;
                // addRow puts the caption at gridx and then advances gridx by the default width 1,
                // so the caption lands in column 0 and the value in column 1.
                addRow(summaryPanel, Messages.getMessage(xorToString(toXorChars(""))),
                        getKeyLengthLabel(), gbag);
                gbag.gridx = 0;
                gbag.gridy++;
                gbag.insets = new Insets(2, 5, 0, 5);
                addRow(summaryPanel, Messages.
                        getMessage(xorToString(toXorChars(""))), getStatusLabel(), gbag);
                // After the status row gridx is 1, since addRow advanced it only past the caption;
                // incrementing gives 2, right of the status label.
                gbag.gridx++;
                // A null caption makes addRow skip the label and its map entry, so setFieldEnabled
                // has no label to toggle for the button.
                addRow(summaryPanel, null, getDetailsButton(), gbag);
                summaryPanel.setBorder(BorderFactory.createTitledBorder(
                        Messages.getMessage(xorToString(toXorChars("")))));
            }

            panel = this.summaryPanel;
        }
        return panel;
    }

    private JLabel getFormFieldsLabel() {
        JLabel label = this.formFieldsLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.formFieldsLabel = new JLabel();

            }

            label = this.formFieldsLabel;
        }
        return label;
    }

    /**
     * Seven caption and value rows, gridy 0 to 6 from print to form fields, each restarting at
     * column 0 with the tighter insets after row 0.
     */
    private JPanel getPermissionsPanel() {
        JPanel panel = this.permissionsPanel;
        if (!FormPanel.legacyMode) {
            if (panel == null) {
                panel = this.permissionsPanel = new JPanel();
                permissionsPanel.setLayout(new GridBagLayout());
                GridBagConstraints gbag = new GridBagConstraints();
                gbag.fill = GridBagConstraints.HORIZONTAL;
                gbag.weightx = 0.5;
                gbag.insets = new Insets(5, 5, 0, 5);

                gbag.gridx = 0;
                gbag.gridy = 0;
                addRow(permissionsPanel, Messages.getMessage(
                        xorToString(toXorChars(""))), getPrintLabel(),
                        gbag);
                gbag.gridx = 0;
                gbag.gridy++;
                gbag.insets = new Insets(2, 5, 0, 5);
                addRow(permissionsPanel, Messages.getMessage(xorToString(toXorChars(""))),
                        getModifyLabel(), gbag);
                gbag.gridx = 0;
                gbag.gridy++;
                addRow(permissionsPanel, Messages.getMessage(xorToString(toXorChars(""))),
                        getAssembleLabel(), gbag);
                gbag.gridx = 0;
                gbag.gridy++;
                addRow(permissionsPanel, Messages.getMessage(xorToString(toXorChars(""))),
                        getExtractLabel(), gbag);
                gbag.gridx = 0;
                gbag.gridy++;
                addRow(permissionsPanel, Messages.getMessage(xorToString(toXorChars(""))),
                        getScreenReaderLabel(), gbag);
                gbag.gridx = 0;
                gbag.gridy++;
                addRow(permissionsPanel, Messages.getMessage(xorToString(toXorChars(""))),
                        getAnnotationLabel(), gbag);
                gbag.gridx = 0;
                gbag.gridy++;
                addRow(permissionsPanel, Messages.getMessage(xorToString(toXorChars(""))),
                        getFormFieldsLabel(), gbag);
                permissionsPanel.setBorder(BorderFactory.createTitledBorder(Messages.
                        getMessage(xorToString(toXorChars("")))));
            }

            panel = this.permissionsPanel;
        }
        return panel;
    }

    private JLabel getPrintLabel() {
        JLabel label = this.printLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.printLabel = new JLabel();

            }

            label = this.printLabel;
        }
        return label;
    }

    private JLabel getKeyLengthLabel() {
        JLabel label = this.keyLengthLabel;
        if (!FormPanel.legacyMode) {
            if (label == null) {
                label = this.keyLengthLabel = new JLabel();

            }

            label = this.keyLengthLabel;
        }
        return label;
    }

    /**
     * The listener keeps a reference to this panel rather than copied values, so a click shows the
     * fields as they stand at that moment.
     */
    private JButton getDetailsButton() {
        JButton btn = this.detailsButton;
        if (!FormPanel.legacyMode) {
            if (btn == null) {
                btn = this.detailsButton = new JButton();
                detailsButton.setText(Messages.getMessage(xorToString(toXorChars(""))));
                detailsButton.addActionListener(new PermissionsDetailsListener(this));

            }

            btn = this.detailsButton;
        }
        return btn;
    }

    private void initLayout() {
        this.setLayout(new WrapFlowLayout());
        this.add(getSummaryPanel());
        this.add(getPermissionsPanel());
    }
    /**
     * Three outcomes: legacy mode sets only the form fields label; an unencrypted document shows
     * every flag as yes and disables details; a ciphered one shows each flag from permissions.
     */
    private void updateDisplay() {
        boolean flag = FormPanel.legacyMode;

        if (!flag) {

            if (ciphered){
                boolean canModifyFormFields, canModifyAnnotations,
                        canExtractForScreenReaders, canExtract, canAssemble, canModify, canPrint;
                if (!flag) {
                    // other states leave the status text unchanged
                    switch (state) {
                        case 1:
                            statusLabel.setText(Messages.getMessage(xorToString(toXorChars(""))));
                            break;
                        case 2:
                        case 3:
                            statusLabel.setText(Messages.getMessage(xorToString(toXorChars(""))));
                            break;
                        case 4:
                            statusLabel.setText(Messages.getMessage(xorToString(toXorChars(""))));
                            break;
                        default:
                            break;
                    }
                    detailsButton.setEnabled(true);
                }

                // permissions is non-null here because apply assigns it whenever it sets ciphered
                // to true.
                canPrint = permissions.getCanPrint();
                printLabel.setText(canPrint ? yesText : noText);

                canModify = permissions.getCanModify();
                modifyLabel.setText(canModify ? yesText : noText);

                canAssemble = permissions.getCanAssemble();
                assembleLabel.setText(canAssemble ? yesText : noText);

                canExtract = permissions.getCanExtract();
                extractLabel.setText(canExtract ? yesText : noText);

                canExtractForScreenReaders = permissions.getCanExtractForScreenReaders();
                screenReaderLabel.setText(canExtractForScreenReaders ? yesText : noText);
                canModifyAnnotations = permissions.getCanModifyAnnotation();
                annotationLabel.setText(canModifyAnnotations ? yesText : noText);

                canModifyFormFields = permissions.getCanModifyFormFields();
                formFieldsLabel.setText(canModifyFormFields ? yesText : noText);
                // Returning skips the shared statement at the end, which would otherwise overwrite
                // the form fields flag with yes.
                return;
            }else{
                // An unencrypted document has nothing to restrict, so each flag shows yes; the
                // form fields label is set by the statement after this block.
                statusLabel.setText(Messages.getMessage(xorToString(toXorChars(""))));
                detailsButton.setEnabled(false);
                printLabel.setText(yesText);
                modifyLabel.setText(yesText);
                assembleLabel.setText(yesText);
                extractLabel.setText(yesText);
                screenReaderLabel.setText(yesText);
                annotationLabel.setText(yesText);
            }
        }
        // Reached by the unencrypted branch and by legacy mode, but not by the ciphered branch,
        // which returns first.
        formFieldsLabel.setText(yesText);
    }
    /**
     * Only a single-character string is changed here, XORed with 0x71; after xorToString's
     * position-0 key 54 its net key is 0x71 ^ 54 = 0x47.
     */
    private static char[] toXorChars(String str) {
        char[] aChar = str.toCharArray();
        //if only one letter then use 0x71
        if(aChar.length==1)
            aChar[0]=(char) (aChar[0] ^ 0x71);

        return aChar;
    }

    /**
     * XORs each char in place with a key chosen by index mod 5, namely 54, 23, 38, 87 or 113;
     * index 7 gives remainder 2 and key 38. The array passed in is overwritten.
     */
    private static String xorToString (char[] xoredChars){

        char[] chars = xoredChars;
        //XOR each letter
        for (int j=0; j<chars.length; j++) {

            switch (j%5) {
                case 0:
                    chars[j]=(char) (chars[j] ^ ((char)54));
                    break;
                case 1:
                    chars[j]=(char) (chars[j] ^ ((char)23));
                    break;
                case 2:
                    chars[j]=(char) (chars[j] ^ ((char)38));
                    break;
                case 3:
                    chars[j]=(char) (chars[j] ^ ((char)87));
                    break;
                default:
                    chars[j]=(char) (chars[j] ^ ((char)113));
            }


        }
        return new String(chars).intern();
    }
}
