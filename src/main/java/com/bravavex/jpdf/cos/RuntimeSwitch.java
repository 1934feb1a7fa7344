package com.bravavex.jpdf.cos;

/**
 * Run-time switch of the form field classes; zero in normal operation.
 */
public final class RuntimeSwitch {

  /**
   * Static and mutable by any class; it holds 0 until something assigns it.
   */
  public static int flags;

  private RuntimeSwitch() {
  }
}
