package com.bravavex.jpdf.ui.spinner;

import java.util.EventListener;

/** Told when a SpinnerField steps to another value (part 001: gui.field.SpinnerChangeListener). */
public interface ValueListener extends EventListener
{
  /**
   * Receives the event naming the spinner and the value it stepped to.
   */
  void valueChanged(ValueChangeEvent event);
}
