package com.bravavex.jpdf.objects;

/** Another name for the static counters of the object root ({@code Counters.count}, {@code Counters.nbOccrs}); they stay 0. */
public abstract class Counters extends Constants {

    /**
     * Public, static and non-final: one value shared across the whole process.
     */
    public static int nbOccrs;
}
