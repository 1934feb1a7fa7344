/*
 * Passes an open button press to the certificate chooser dialog so that it can confirm the current
 * selection.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener implements ActionListener
{
   private final CertificateChooserDialog certificateChooserDialog;

   OpenListener(CertificateChooserDialog certificateChooserDialog)
   {
      this.certificateChooserDialog = certificateChooserDialog;
   }

   public void actionPerformed(ActionEvent e)
   {
      // The chooser dialog decides what confirming means; this listener only forwards the event.
      certificateChooserDialog.confirmSelection();
   }
}
