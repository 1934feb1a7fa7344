package com.bravavex.jpdf.dialogs;

/** The message lookup under the name the colour profile panel uses (see ui.Localizer). */
class Localizer extends com.bravavex.jpdf.ui.Localizer
{
}
