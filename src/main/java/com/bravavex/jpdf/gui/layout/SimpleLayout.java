package com.bravavex.jpdf.gui.layout;

/**
 * Single column layout for small input panels (see ColumnLayout).
 */
public class SimpleLayout extends ColumnLayout
{
}
