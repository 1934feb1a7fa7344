package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener
{
   private final PasswordDialog passwordDialog;

   ConfirmListener(PasswordDialog passwordDialog)
   {
      this.passwordDialog = passwordDialog;
   }

   public void actionPerformed(ActionEvent e)
   {
      passwordDialog.confirm();
   }
}
