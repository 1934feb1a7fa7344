package com.bravavex.jpdf.sysprops;

/**
 * Hand-over point for the program's hidden text: the strings are blank in this
 * source and are passed through unchanged (a blank stays blank).
 */
public class StringDecoder {

    protected StringDecoder() {
    }

    public static String decode(String s) {
        // null becomes empty, so callers need no null check.
        return s == null ? "" : s;
    }
}
