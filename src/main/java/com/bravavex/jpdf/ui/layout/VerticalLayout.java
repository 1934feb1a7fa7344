package com.bravavex.jpdf.ui.layout;

/** 002 name of the single column layout stacking its components top to bottom (gui.layout.ColumnLayout). */
public class VerticalLayout extends com.bravavex.jpdf.gui.layout.ColumnLayout
{
}
