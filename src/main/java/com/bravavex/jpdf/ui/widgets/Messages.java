package com.bravavex.jpdf.ui.widgets;

import com.bravavex.jpdf.ui.Localizer;

/**
 * Access to the localized messages of the widgets (getString, inherited): the same lookup as
 * part 001's twin widgets use ({@link Localizer}).
 */
final class Messages extends Localizer
{
    /**
     * Private: the class only serves the inherited lookup and is not instantiated outside it.
     */
    private Messages()
    {
    }
}
