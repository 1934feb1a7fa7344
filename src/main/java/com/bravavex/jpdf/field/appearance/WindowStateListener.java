package com.bravavex.jpdf.field.appearance;

/**
 * Other name of {@link Settings} (the control-flow counter) used by some field appearance
 * classes.
 */
public class WindowStateListener extends Settings {

    /**
     * The private constructor means no instance is ever made; only the inherited static field is
     * reached through this name.
     */
    private WindowStateListener() {
    }
}
