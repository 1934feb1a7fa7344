package com.bravavex.jpdf.ui.widgets;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Acts on a choice in a colour combo box: the none entry (index 1) clears the colour, the custom
 * entry (index 2) asks for a colour.
 */
class ColorSelectionListener implements ActionListener
{
  private final ColorComboBox box;

  ColorSelectionListener(ColorComboBox box)
  {
    this.box = box;
  }

  public void actionPerformed(ActionEvent e)
  {
    int index = box.getSelectedIndex();
    // Index 1 is the none entry, so the colour becomes null.
    if (index == 1)
    {
      box.setColor(null);
    }
    else if (index == 2)
    {
      // The custom entry's own text titles the chooser, which starts from the current colour.
      Color c = JColorChooser.showDialog(box, (String) box.getItemAt(2), box.getColor());
      // A cancelled chooser returns null, and the current colour is then set again rather than
      // cleared.
      box.setColor(c != null ? c : box.getColor());
    }
  }
}
