package com.bravavex.jpdf.view.dialog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.element.TextShape;

import java.io.IOException;

/** A settings panel: shows the settings of a text shape and writes them back. */
interface SettingsSource
{
}
