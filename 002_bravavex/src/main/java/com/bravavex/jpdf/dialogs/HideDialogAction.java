package com.bravavex.jpdf.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideDialogAction extends AbstractAction {
   /**
    * The dialog to hide.
    */
   private final OptionsDialog dialog;

   /**
    * Constructor.
    * 
    * @param dialog The options dialog to hide when the action occurs.
    */
   HideDialogAction(final OptionsDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Action handler.
    * 
    * @param e The action event.
    */
   public void actionPerformed(final ActionEvent e) {
      dialog.setVisible(false);
   }
}
