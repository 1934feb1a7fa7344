package com.bravavex.jpdf.ui.components;

/** A page component told which renderer class draws it. */
public interface ComponentSink
{
  /**
   * ScalableComponent drops its cached drawing and repaints when told.
   */
  void setRendererClass(Class rendererClass);
}
