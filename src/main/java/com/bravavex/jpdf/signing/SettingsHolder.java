package com.bravavex.jpdf.signing;

/** The signing wizards' switch consulted by their pages and tasks; non-zero selects the alternate behaviour. */
final class SettingsHolder {
    /**
     * Package-wide and mutable; zero, the initial value, keeps the default behaviour.
     */
    static int mode = 0;

    private SettingsHolder() {
    }
}
