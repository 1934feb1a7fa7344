package com.bravavex.jpdf.gui.field;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

/**
 * The default spinner editor: a text field showing the model's value. While edited, the typed text
 * is the value.
 */
public class ValueField implements SpinnerEditor
{
  /** Always false: the switch the spinner code tests to skip its guards (never set). */
  public static boolean guard;

  /** True while the text is being set from the model. */
  boolean updating3;

  protected SpinnerValueModel model;
  protected final JTextField textField;
  private boolean edited;

  public ValueField()
  {
    textField = createTextField();
  }

  /** @return the text field this editor shows the value in */
  protected JTextField createTextField()
  {
    return new JTextField();
  }

  public Object getValue()
  {
    // Without a model the text is the value.
    if (edited || model == null)
      return textField.getText();
    return model.getValue();
  }

  public void setValue(Object obj)
  {
    // Listeners can tell model-driven text changes from typing by this flag; finally clears it
    // even if setText throws.
    updating3 = true;
    try
    {
      textField.setText(obj == null ? "" : obj.toString());
    }
    finally
    {
      updating3 = false;
    }
  }

  public JTextField getTextField()
  {
    return textField;
  }

  /** @return the caret position in the text */
  public int getColumnCount()
  {
    return textField.getCaretPosition();
  }

  public void setModel(SpinnerValueModel newModel)
  {
    // The old model is unhooked first so it no longer updates this editor.
    if (model != null)
      model.removeChangeListener(this);
    model = newModel;
    if (model != null)
    {
      model.addChangeListener(this);
      // Shows the new model's value at once rather than at its next change.
      setValue(model.getValue());
    }
  }

  public void setEdited(boolean flag)
  {
    edited = flag;
  }

  public boolean isEdited()
  {
    return edited;
  }

  /** Shows the model's new value. */
  public void stateChanged(ChangeEvent e)
  {
    // Ignores events arriving after the model is cleared.
    if (model != null)
      setValue(model.getValue());
  }
}
