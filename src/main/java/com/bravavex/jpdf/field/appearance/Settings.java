package com.bravavex.jpdf.field.appearance;

/**
 * Counter of the obfuscated control flow of the field appearance classes; always 0.
 */
public class Settings {

    /**
     * A single static value shared by this class and every subclass; nothing in these classes sets
     * it.
     */
    public static int mode;

    protected Settings() {
    }
}
