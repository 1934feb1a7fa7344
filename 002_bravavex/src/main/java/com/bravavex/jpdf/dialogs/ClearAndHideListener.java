/*
 * Action listener for PageNumberDialog that clears selectedPage to null, then hides the dialog
 * without disposing it.
 */
package com.bravavex.jpdf.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAndHideListener implements ActionListener {
   private final PageNumberDialog dialog;

   ClearAndHideListener(final PageNumberDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(final ActionEvent e) {
      dialog.selectedPage = null;
      dialog.setVisible(false);
   }
}
