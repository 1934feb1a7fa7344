package com.bravavex.jpdf.view.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Updates the options panel's choices when its outline colour changes. */
class ColorPickerListener implements ItemListener
{
  private final OptionsPanel panel;

  ColorPickerListener(OptionsPanel panel)
  {
    this.panel = panel;
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Reacts to every item event, whatever its state change.
    panel.updateEnablement();
  }
}
