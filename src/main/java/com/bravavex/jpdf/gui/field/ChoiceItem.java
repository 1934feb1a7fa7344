package com.bravavex.jpdf.gui.field;

/** The value of a list spinner: the item at an index of its list, shown as the item. */
public class ChoiceItem
{
  private final Object model;
  private final int index;
  private final Object item;

  public ChoiceItem(Object model, int index, Object item)
  {
    this.model = model;
    this.index = index;
    this.item = item;
  }

  public String toString()
  {
    // String.valueOf shows "null" for a null item instead of throwing.
    return String.valueOf(item);
  }
}
