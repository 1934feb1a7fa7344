package com.bravavex.jpdf.gui.element;

import com.bravavex.jpdf.ui.components.ComponentSink;

/** Part 001's name for a page component told which class draws the components it holds. */
public interface ComponentClassHolder extends ComponentSink
{
  default void setComponentClass(Class componentClass)
  {
    // Only forwards; the class is kept by setRendererClass.
    setRendererClass(componentClass);
  }
}
