/*
 * Forwards a button press to the password dialog it was built with, letting that dialog handle
 * confirmation.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.gui.certificate.PasswordDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ConfirmListener implements ActionListener
{
   private final PasswordDialog passwordDialog;

   public ConfirmListener(PasswordDialog passwordDialog)
   {
      this.passwordDialog = passwordDialog;
   }

   public void actionPerformed(ActionEvent e)
   {
      // All handling lives in PasswordDialog.confirm; this listener adds nothing else.
      passwordDialog.confirm();
   }
}
