package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.objects.appearance.FieldAppearance;

/**
 * Base of the button field dictionaries of this package ({@link CheckBoxAppearance},
 * {@link RadioButtonAppearance}, {@link TypeLine}); the behaviour is in
 * {@link FieldAppearance}. Part 001 has the same concept as annotation.ButtonField.
 */
public abstract class DropHandler extends FieldAppearance {

    /** Captions (ZapfDingbats characters) of the On state: a dot, a check mark. */
    public static final String[] states = { "l", "4" };

    protected DropHandler() {
    }

    /**
     * Copy constructor for subclasses; all copied state belongs to FieldAppearance.
     */
    protected DropHandler(DropHandler other) {
        super(other);
    }
}
