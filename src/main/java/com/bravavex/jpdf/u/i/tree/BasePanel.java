package com.bravavex.jpdf.u.i.tree;

/**
 * Base of part 002's side panels (outline, thumbnails, layers): a panel that shows a document and is
 * emptied when loading it fails.
 */
public abstract class BasePanel extends com.bravavex.jpdf.gui.view.BasePanel
{
  /** Always false: the switch the panels test to skip their guards (never set). */
  public static boolean flag;

  /** Empties the panel. */
  protected abstract void reset();

  /** Called when the document could not be shown: empties the panel. */
  protected void handleLoadFailure()
  {
    reset();
  }
}
