/*
 * Action listener that hides a given settings dialog whenever it fires, so it can be attached to a
 * close button or a similar control.
 */
package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.view.dialog.SettingsDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog when an action is performed.
 */
class CloseActionListener implements ActionListener {

  /**
   * The dialog hidden on each action; it is fixed at construction.
   */
  private final SettingsDialog dialog;

  // ----------------------------------------------------------------------------------------------------------------------

  CloseActionListener (SettingsDialog d) {
    dialog = d;
  }

  // ----------------------------------------------------------------------------------------------------------------------

  public void actionPerformed (ActionEvent evt) {
    dialog.setVisible(false);
  }
}
