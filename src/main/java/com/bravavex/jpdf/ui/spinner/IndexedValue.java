package com.bravavex.jpdf.ui.spinner;

import com.bravavex.jpdf.gui.field.ChoiceItem;

/** Part 002's name for the value of a list spinner. */
public class IndexedValue extends ChoiceItem
{
  public IndexedValue(Object model, int index, Object item)
  {
    // The arguments are passed to ChoiceItem unchanged.
    super(model, index, item);
  }
}
