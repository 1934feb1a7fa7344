package com.bravavex.jpdf.ui.layout;

import com.bravavex.jpdf.layout.WrapFlowLayout;

/** 002 name of the wrapping button-row layout (001 layout.WrapFlowLayout). */
public class ButtonLayout extends WrapFlowLayout
{
    /**
     * Uses WrapFlowLayout's no-argument form, so its default settings apply.
     */
    public ButtonLayout()
    {
    }
}
