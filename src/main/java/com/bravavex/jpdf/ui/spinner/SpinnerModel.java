package com.bravavex.jpdf.ui.spinner;

import javax.swing.event.ChangeListener;

/** The sequence of values that a SpinnerField steps through (part 001: gui.field.SpinnerValueModel). */
public interface SpinnerModel
{
  Object getValue();

  void setValue(Object obj);

  Object getNextValue();

  Object getPreviousValue();

  /**
   * Editors listen here so that they show each new value of the model.
   */
  void addChangeListener(ChangeListener listener);

  void removeChangeListener(ChangeListener listener);
}
