package com.bravavex.jpdf.operator;

/**
 * Root of part 002's content-stream operators: holds the static switches they check as
 * {@code Config.x}; the switches stay false.
 */
public abstract class Config {

    public static boolean flag;

    /**
     * When set, clip and path operators skip their state checks.
     */
    public static boolean debug;
}
