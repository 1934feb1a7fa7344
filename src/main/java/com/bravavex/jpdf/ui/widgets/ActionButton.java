package com.bravavex.jpdf.ui.widgets;

import com.bravavex.jpdf.gui.buttons.CancelButton;

/** The Cancel button of the viewer's dialogs under the name part 002 uses (see gui.buttons.CancelButton). */
public class ActionButton extends CancelButton
{
}
