package com.bravavex.jpdf.ui.viewer;

import javax.swing.JPanel;

/** Base panel of the page view: focusable so that it receives the viewer's key strokes. */
public class ViewBase extends JPanel
{
  public ViewBase()
  {
    // Lets the panel take the focus, so key strokes reach it.
    setFocusable(true);
  }
}
