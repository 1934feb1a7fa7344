package com.bravavex.jpdf.ui.spinner;

/** A spinner editor for whole numbers (part 001: gui.field.IntegerField). */
public class SpinnerSeparator extends PdfViewerController
{
  /** @return the typed number while pending (when it is one), else the model's value */
  public Object getValue()
  {
    if (isPending())
    {
      try
      {
        // Trimmed so that surrounding spaces still parse. Text that is not a whole number falls
        // back to the committed value.
        return Integer.valueOf(textField.getText().trim());
      }
      catch (NumberFormatException e)
      {
        // not a number: keep the model's value
      }
    }
    return getCommittedValue();
  }
}
