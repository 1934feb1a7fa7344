package com.bravavex.jpdf.gui.field;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The plain spinner model: holds one value that stepping does not change, and tells its change
 * listeners when the value changes. The typed models (integer, list) extend it.
 */
public class DefaultValueModel implements SpinnerValueModel
{
  /**
   * Starts non-null; setValue still accepts null.
   */
  private Object value = "";
  private final EventListenerList listeners = new EventListenerList();

  public Object getValue()
  {
    return value;
  }

  public void setValue(Object obj)
  {
    value = obj;
    // Fires even when the new value equals the old one.
    fireStateChanged();
  }

  /**
   * No-op: this model has no list to index into.
   */
  public void setIndex(int i)
  {
  }

  public Object getNextValue()
  {
    // Stepping returns the current value, so the arrows leave it unchanged.
    return value;
  }

  public Object getPreviousValue()
  {
    return value;
  }

  public void addChangeListener(ChangeListener listener)
  {
    listeners.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener)
  {
    listeners.remove(ChangeListener.class, listener);
  }

  /** Tells the change listeners that the value changed. */
  protected void fireStateChanged()
  {
    Object[] list = listeners.getListenerList();
    // EventListenerList stores class and listener pairs, so the walk goes two at a time; listeners
    // added last are told first.
    for (int i = list.length - 2; i >= 0; i -= 2)
    {
      if (list[i] == ChangeListener.class)
        ((ChangeListener) list[i + 1]).stateChanged(new ChangeEvent(this));
    }
  }
}
