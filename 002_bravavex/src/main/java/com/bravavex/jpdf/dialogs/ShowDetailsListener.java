/*
 * Action listener that opens a modal plain message dialog holding a new DocumentInfoPanel, filled
 * from the state of the owning PermissionsPanel.
 */
package com.bravavex.jpdf.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ShowDetailsListener implements ActionListener {
   private final PermissionsPanel panel;
   private final static String dialogTitle = decode("".toCharArray());

   ShowDetailsListener(final PermissionsPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(final ActionEvent e) {
      final DocumentInfoPanel infoPanel = new DocumentInfoPanel();
      // Passes the panel's permissions, version, keyBits and mode positionally as update's four
      // arguments, in that order.
      infoPanel.update(panel.permissions, panel.version, panel.keyBits, panel.mode);
      
      JOptionPane.showMessageDialog(panel.owner, infoPanel, PointHandler.decode(dialogTitle), JOptionPane.PLAIN_MESSAGE);
   }

	/**
	 * XORs the array in place with a five-step mask cycle keyed on index modulo 5, then interns
	 * the result.
	 */
	private static String decode(final char chars[]) {
		for(int i = 0, len = chars.length; i < len; i ++) {
			final int mask;
			switch(i % 5) {
				case 0: mask = 38; break;
				case 1: mask = 92; break;
				case 2: mask = 122; break;
				case 3: mask = 98; break;
				default: mask = 97; break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
