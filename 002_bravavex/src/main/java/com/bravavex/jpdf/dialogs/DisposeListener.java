/*
 * Action listener that disposes the given OptionsDialog whenever its action fires, rather than
 * only hiding it.
 */
package com.bravavex.jpdf.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {
   private final OptionsDialog dialog;

   DisposeListener(final OptionsDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(final ActionEvent e) {
      dialog.dispose();
   }
}
