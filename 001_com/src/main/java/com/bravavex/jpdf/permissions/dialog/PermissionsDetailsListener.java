/*
 * Click handler for the security panel's details button: it builds a fresh PermissionsPanel from
 * the panel's permissions, key length and type codes and shows it in a modal message dialog owned
 * by the panel's frame. The dialog title is a message key produced by this class's own XOR helper.
 */
package com.bravavex.jpdf.permissions.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Listener to show document security details.
 *
 */
class PermissionsDetailsListener implements ActionListener {

    private final PdfSecurityPanel securityPanel;
    /**
     * Computed once at class load; the Messages lookup happens on each click in actionPerformed.
     */
    private static final String dialogTitle = xorToString("".toCharArray());

    PermissionsDetailsListener(PdfSecurityPanel panel) {
        this.securityPanel = panel;
    }


    /**
     *
     * @param e a actionlistener method param not used here
     */
    public void actionPerformed(ActionEvent e) {
        // A new panel per click, fed the security panel's current fields, which hold their
        // starting values until apply has read a ciphered document.
        final PermissionsPanel tempPermissionsPanel = new PermissionsPanel();
        tempPermissionsPanel.showPermissions(securityPanel.permissions, securityPanel.keyLength,
                securityPanel.encryptionType, securityPanel.securityType);
        JOptionPane.showMessageDialog(securityPanel.owner, tempPermissionsPanel,
                Messages.getMessage(dialogTitle), JOptionPane.DEFAULT_OPTION);
    }

    /**
     * Same in-place scheme as the security panel's helper, but with keys 99, 38, 78, 94, 27 by
     * index mod 5 and no single-character step.
     */
    private static String xorToString (char[] xoredChars){

        int max = xoredChars.length;
        char[] chars = xoredChars;
        //XOR each letter
        for (int j=0; j<max; j++) {

            switch (j%5) {
                case 0:
                    chars[j]=(char) (chars[j] ^ ((char)99));
                    break;
                case 1:
                    chars[j]=(char) (chars[j] ^ ((char)38));
                    break;
                case 2:
                    chars[j]=(char) (chars[j] ^ ((char)78));
                    break;
                case 3:
                    chars[j]=(char) (chars[j] ^ ((char)94));
                    break;
                default:
                    chars[j]=(char) (chars[j] ^ ((char)27));
            }
        }
        return new String(chars).intern();
    }
}
