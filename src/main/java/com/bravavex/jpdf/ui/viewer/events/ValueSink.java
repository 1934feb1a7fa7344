package com.bravavex.jpdf.ui.viewer.events;

/** Receives a value the page view reports on request (current page, zoom, rotation, ...). */
public interface ValueSink
{
  void accept(Object value);

  /** Part 001's name for {@link #accept}. */
  default void setValue(Object value)
  {
    // Either name reaches the same implementation.
    accept(value);
  }
}
