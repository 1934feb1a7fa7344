package com.bravavex.jpdf.ui.spinner;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

/**
 * The default spinner editor of part 002 (part 001: gui.field.ValueField): a borderless text field
 * showing the model's value; while pending, the typed text is the value.
 */
public class PdfViewerController implements SpinnerEditor
{
  /** Always false: the switch the spinner code tests to skip its guards (never set). */
  public static boolean flag;

  protected SpinnerModel model;
  protected final JTextField textField;
  private boolean pending;

  public PdfViewerController()
  {
    textField = new BorderlessTextField(this, 6);
  }

  public Object getValue()
  {
    // While pending, or with no model, the typed text is the value, so input the model has not
    // taken yet is still seen.
    if (pending || model == null)
      return textField.getText();
    return model.getValue();
  }

  public Object getCommittedValue()
  {
    return model == null ? null : model.getValue();
  }

  public void setValue(Object obj)
  {
    // A null value shows as an empty field rather than the text "null".
    textField.setText(obj == null ? "" : obj.toString());
  }

  public JTextField getTextField()
  {
    return textField;
  }

  public void setModel(SpinnerModel newModel)
  {
    // Detaches from the old model first, so its later changes no longer overwrite this field.
    if (model != null)
      model.removeChangeListener(this);
    model = newModel;
    if (model != null)
    {
      model.addChangeListener(this);
      setValue(model.getValue());
    }
  }

  public void setPending(boolean pending)
  {
    this.pending = pending;
  }

  public boolean isPending()
  {
    return pending;
  }

  /** Shows the model's new value. */
  public void stateChanged(ChangeEvent e)
  {
    if (model != null)
      setValue(model.getValue());
  }
}
