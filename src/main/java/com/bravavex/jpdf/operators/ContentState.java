package com.bravavex.jpdf.operators;

/**
 * Root of part 001's content-stream elements: holds the static counter they check as
 * {@code ContentState.count}; it stays 0.
 */
public abstract class ContentState {

    /**
     * One counter shared by all elements through the class, not per instance.
     */
    public static int count;
}
