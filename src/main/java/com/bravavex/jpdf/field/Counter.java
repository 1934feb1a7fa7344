package com.bravavex.jpdf.field;

import com.bravavex.jpdf.objects.Counters;

/** Another name for the static counters of the object root ({@code Counter.count}); they stay 0. */
public abstract class Counter extends Counters {

    /**
     * Private constructor: the abstract class only gives the static members of Counters another
     * name.
     */
    private Counter() {
    }
}
