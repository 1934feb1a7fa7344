package com.bravavex.jpdf.dialogs;

/** The static state flag of the dialogs (0 = normal: the panels build their controls). */
final class ConfigFlags {

  /**
   * This is static and shared by every dialog. It starts at 0.
   */
  static int state;

  private ConfigFlags() {
  }
}
