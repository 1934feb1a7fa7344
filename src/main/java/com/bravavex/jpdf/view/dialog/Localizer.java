package com.bravavex.jpdf.view.dialog;

/** The message lookup under the name the settings dialog's panels use (see ui.Localizer). */
class Localizer extends com.bravavex.jpdf.ui.Localizer
{
}
