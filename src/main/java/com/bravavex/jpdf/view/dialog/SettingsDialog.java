package com.bravavex.jpdf.view.dialog;

import javax.swing.JDialog;

/** The dialog holding the settings panels of a shape (closed by its CloseAction). */
public class SettingsDialog extends JDialog
{
  /** Always false: the switch the settings panels test to skip their guards (never set). */
  public static boolean guard;
}
