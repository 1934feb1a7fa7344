package com.bravavex.jpdf.objects.fields;

import com.bravavex.jpdf.objects.appearance.AppearanceFactory;

/**
 * The name under which the form and security facades reach the factory of form field wrappers
 * ({@link AppearanceFactory}).
 */
public final class FieldAppearances {

    private FieldAppearances() {
    }

    /** @return the shared factory of form field wrappers */
    public static AppearanceFactory getInstance() {
        // No instance is kept here. Every call hands back what AppearanceFactory.getInstance
        // returns.
        return AppearanceFactory.getInstance();
    }
}
