/*
 * Closes a certificate chain dialog when its button is pressed, by disposing the dialog passed in
 * at construction.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
   private final CertificateChainDialog certificateChainDialog;

   CloseListener(CertificateChainDialog certificateChainDialog)
   {
      this.certificateChainDialog = certificateChainDialog;
   }

   /**
    * Disposing releases the dialog's window rather than only hiding it.
    */
   public void actionPerformed(ActionEvent e)
   {
      // Close certificate chain view.
      certificateChainDialog.dispose();
   }
}
