package com.bravavex.jpdf.gui.field;

import javax.swing.event.ChangeListener;

/**
 * The sequence of values that a SpinnerComponent steps through.
 */
public interface SpinnerValueModel {
  public Object getValue();
  public void setValue(Object obj);
  public void setIndex(int i);
  public Object getNextValue();
  public Object getPreviousValue();
  public void addChangeListener(ChangeListener changelistener);
  public void removeChangeListener(ChangeListener changelistener);
}
