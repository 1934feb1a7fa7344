package com.bravavex.jpdf.ui.spinner;

import java.awt.event.FocusEvent;
import java.util.EventListener;

/** Told when a SpinnerField gains or loses the focus (part 001: gui.field.SpinnerFocusListener). */
public interface FocusEventListener extends EventListener
{
  /**
   * Both methods receive the FocusEvent of the spinner's text field.
   */
  void focusGained(FocusEvent event);

  void focusLost(FocusEvent event);
}
