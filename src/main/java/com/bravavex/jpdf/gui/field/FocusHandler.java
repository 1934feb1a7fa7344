package com.bravavex.jpdf.gui.field;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Hands the focus changes of a spinner's text field on to the spinner's focus listeners. */
class FocusHandler implements FocusListener
{
  private final SpinnerComponent spinner;

  FocusHandler(SpinnerComponent spinner, SpinnerComponent source)
  {
    this.spinner = spinner;
  }

  public void focusGained(FocusEvent e)
  {
    // Gained and lost go to the same method; the event is passed unchanged.
    spinner.fireFocusEvent(e);
  }

  public void focusLost(FocusEvent e)
  {
    spinner.fireFocusEvent(e);
  }
}
