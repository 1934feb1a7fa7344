package com.bravavex.jpdf.ui.spinner;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Hands the focus changes of a spinner's text field on to the spinner's focus listeners. */
class SpinnerFocusHandler implements FocusListener
{
  private final SpinnerField spinner;

  SpinnerFocusHandler(SpinnerField spinner, SpinnerField source)
  {
    this.spinner = spinner;
  }

  public void focusGained(FocusEvent e)
  {
    // Gains and losses go through the same call; listeners tell them apart by the event's ID.
    spinner.fireFocusEvent(e);
  }

  public void focusLost(FocusEvent e)
  {
    spinner.fireFocusEvent(e);
  }
}
