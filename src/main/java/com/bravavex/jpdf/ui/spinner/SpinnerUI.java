/*
 * Gives a spinner field its parts and keeps them in step with it. installUI takes the spinner's
 * text field, strips its border and adds it, with an up and a down arrow button, under a
 * SpinnerLayout. The buttons step the value, and property change events copy the spinner's enabled
 * state and colours onto the parts. installUI must run first, because it sets the fields every
 * other method reads; uninstallUI removes the parts and the listener again.
 */
package com.bravavex.jpdf.ui.spinner;

import com.bravavex.jpdf.gui.field.SpinnerLayout;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The look of a SpinnerField (part 001: gui.field.SpinnerUI): its text field with an up and a down
 * arrow button that step the value; follows the spinner's enabled state and colours.
 */
public class SpinnerUI extends ComponentUI implements PropertyChangeListener
{
  protected SpinnerField spinner;
  protected JButton nextButton;
  protected JButton previousButton;
  private JTextField textField;

  public void installUI(JComponent c)
  {
    // The cast means the UI may only be installed on a SpinnerField; any other component throws
    // ClassCastException.
    spinner = (SpinnerField) c;
    textField = spinner.getTextField();
    textField.setBorder(BorderFactory.createEmptyBorder());
    nextButton = new BasicArrowButton(SwingConstants.NORTH);
    previousButton = new BasicArrowButton(SwingConstants.SOUTH);
    spinner.add(textField);
    spinner.add(nextButton);
    spinner.add(previousButton);
    spinner.setLayout(new SpinnerLayout());
    nextButton.addActionListener(e -> step(true));
    previousButton.addActionListener(e -> step(false));
    spinner.addPropertyChangeListener(this);
  }

  public void uninstallUI(JComponent c)
  {
    spinner.removePropertyChangeListener(this);
    spinner.setLayout(null);
    spinner.removeAll();
    nextButton = null;
    previousButton = null;
  }

  private void step(boolean up)
  {
    if (up)
      spinner.getNextValue();
    else
      spinner.getPreviousValue();
    // Focus returns to the text field, so a click on an arrow leaves the keyboard in the field.
    textField.requestFocus();
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    String name = e.getPropertyName();
    if ("enabled".equals(name))
    {
      boolean enabled = ((Boolean) e.getNewValue()).booleanValue();
      textField.setEnabled(enabled);
      nextButton.setEnabled(enabled);
      previousButton.setEnabled(enabled);
    }
    else if ("background".equals(name) || "foreground".equals(name))
    {
      // Colours go to the arrow buttons only; the text field keeps its own.
      Color color = (Color) e.getNewValue();
      if ("background".equals(name))
      {
        nextButton.setBackground(color);
        previousButton.setBackground(color);
      }
      else
      {
        nextButton.setForeground(color);
        previousButton.setForeground(color);
      }
    }
  }
}
