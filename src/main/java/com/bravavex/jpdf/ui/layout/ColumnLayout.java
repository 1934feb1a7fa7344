package com.bravavex.jpdf.ui.layout;

/** 002 name of the single column layout (gui.layout.ColumnLayout). */
public class ColumnLayout extends com.bravavex.jpdf.gui.layout.ColumnLayout
{
}
