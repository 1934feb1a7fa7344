package com.bravavex.jpdf.gui.button;

/**
 * The Cancel button under the name the password dialog uses (see gui.buttons.CancelButton).
 */
public class CancelButton extends com.bravavex.jpdf.gui.buttons.CancelButton
{
}
