package com.bravavex.jpdf.gui.button;

import com.bravavex.jpdf.gui.buttons.OkButton;

/**
 * The OK button under the name the password dialog uses (see gui.buttons.OkButton).
 */
public class ApproveButton extends OkButton
{
}
