package com.bravavex.jpdf.ui.spinner;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/** Shows and edits the value of a SpinnerModel in a text field (part 001: gui.field.SpinnerEditor). */
public interface SpinnerEditor extends ChangeListener
{
  /** @return the typed value while pending, else the model's value */
  Object getValue();

  void setValue(Object obj);

  /** @return the value the editor last took from its model */
  Object getCommittedValue();

  JTextField getTextField();

  /**
   * Implementations register on the model as its ChangeListener, which is why this interface
   * extends ChangeListener.
   */
  void setModel(SpinnerModel model);

  void setPending(boolean pending);
}
