package com.bravavex.jpdf.print;

/**
 * Holds the static switch the print classes check as {@code PointHandler.flag}; it stays false.
 */
public final class PointHandler {

    /**
     * Nothing in this class assigns it, so it keeps Java's default of false.
     */
    public static boolean flag;

    /**
     * No instances; only the static field is used.
     */
    private PointHandler() {
    }
}
