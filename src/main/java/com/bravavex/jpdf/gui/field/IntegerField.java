package com.bravavex.jpdf.gui.field;

import javax.swing.JTextField;

/** A spinner editor for whole numbers: its text keeps digits and minus signs only. */
public class IntegerField extends ValueField
{
  protected JTextField createTextField()
  {
    JTextField field = new JTextField();
    // The document limits the text to digits and minus signs; replacing it drops that limit.
    field.setDocument(new SpinnerDocument(this));
    return field;
  }

  /** @return the typed number while edited, else the model's value */
  public Object getValue()
  {
    if (isEdited())
    {
      try
      {
        // Trimmed so surrounding blanks still parse; "-" alone or an overflowing number falls back
        // to the model.
        return Integer.valueOf(textField.getText().trim());
      }
      catch (NumberFormatException e)
      {
        // not a number: keep the model's value
      }
    }
    // Null when there is no model.
    return model == null ? null : model.getValue();
  }
}
