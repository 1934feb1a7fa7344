package com.bravavex.jpdf.gui.viewer.panels;

/**
 * Base of part 001's side panels (outline, thumbnails, field list): a panel that shows a document and
 * is emptied when loading it fails.
 */
public abstract class BasePanel extends com.bravavex.jpdf.gui.view.BasePanel
{
  /** Empties the panel. */
  protected abstract void clear();

  /** Called when the document could not be shown: empties the panel. */
  protected void loadFailed()
  {
    clear();
  }
}
