package com.bravavex.jpdf.ui.spinner;

import java.util.EventObject;

/** A SpinnerField stepped to a value (part 001: gui.field.SpinnerChangeEvent). */
public class ValueChangeEvent extends EventObject
{
  private final Object value;
  private final int type;

  public ValueChangeEvent(Object source, Object value, int type)
  {
    // The source is the spinner, and value is the value it stepped to.
    super(source);
    this.value = value;
    this.type = type;
  }
}
