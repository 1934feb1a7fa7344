package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.objects.appearance.ButtonGroupAppearance;

/**
 * Base of the choice field dictionaries of this package ({@link ListBoxAppearance},
 * {@link ListBoxField}); the behaviour is in {@link ButtonGroupAppearance}. Part 001 has
 * the same concept as annotation.ChoiceFieldData.
 */
public abstract class PointHandler extends ButtonGroupAppearance {

    /**
     * Used by subclasses for fresh instances; all state lives in the superclass.
     */
    protected PointHandler() {
    }

    /**
     * Copy constructor for the copy methods of subclasses; copying the dictionary contents is left
     * to the superclass.
     */
    protected PointHandler(PointHandler other) {
        super(other);
    }
}
