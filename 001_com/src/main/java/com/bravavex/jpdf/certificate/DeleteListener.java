/*
 * Routes a delete button press to the owning key store panel, which performs the removal.
 */
package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteListener implements ActionListener
{
   private final KeyStorePanel keyStorePanel;

   DeleteListener(KeyStorePanel keyStorePanel)
   {
      this.keyStorePanel = keyStorePanel;
   }

   public void actionPerformed(ActionEvent e)
   {
      keyStorePanel.deleteEntry();
   }
}
