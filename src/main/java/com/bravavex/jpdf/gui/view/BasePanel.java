package com.bravavex.jpdf.gui.view;

import com.bravavex.jpdf.ui.viewer.ViewBase;

/** Base panel of part 001's viewer panels (page view, side panels); part 002's ViewBase. */
public class BasePanel extends ViewBase
{
  /** Always false: the switch the panels test to skip their guards (never set). */
  public static boolean skipChecks;
}
