/*
 * Closes a popup dialog from an action by first hiding it and then releasing its window resources.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
   private final PopupDialog dialog;
   CloseListener(PopupDialog dialog)
   {
      this.dialog = dialog;
   }
   public void actionPerformed(ActionEvent event)
   {
      dialog.setVisible(false);
      dialog.dispose();
   }
}
