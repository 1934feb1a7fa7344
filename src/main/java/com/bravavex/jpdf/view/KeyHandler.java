package com.bravavex.jpdf.view;

import com.bravavex.jpdf.ui.DialogUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Passes the key strokes of the page view to it (paging, scrolling, zoom keys). */
class KeyHandler extends KeyAdapter
{
  private final PageView2 view;

  KeyHandler(PageView2 view)
  {
    this.view = view;
  }

  public void keyPressed(KeyEvent e)
  {
    try
    {
      // Consumed only when the view acted on the key, so other listeners still get the rest.
      if (PageView2.processKey(view, e))
        e.consume();
    }
    catch (Exception ex)
    {
      DialogUtils.showException(ex);
    }
  }
}
