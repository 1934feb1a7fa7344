package com.bravavex.jpdf.ui.components;

/** A selection state of the page view (a selected page area) that can be copied. */
public interface ViewState
{
  /**
   * Throws CloneNotSupportedException when this state cannot be copied.
   */
  ViewState copy() throws CloneNotSupportedException;
}
