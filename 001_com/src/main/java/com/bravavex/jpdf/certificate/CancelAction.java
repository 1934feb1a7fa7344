/*
 * Hides the key store dialog and records a cancel result when this action fires, so the dialog's
 * caller can tell the user backed out.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class CancelAction extends AbstractAction
{
   private final KeyStoreDialog keyStoreDialog;

   CancelAction(KeyStoreDialog keyStoreDialog)
   {
      this.keyStoreDialog = keyStoreDialog;
   }

   public void actionPerformed(ActionEvent e)
   {
      keyStoreDialog.setVisible(false);
      // The result field is set after hiding, so whoever reads it later sees CANCEL_OPTION.
      keyStoreDialog.result = JOptionPane.CANCEL_OPTION;
   }
}
