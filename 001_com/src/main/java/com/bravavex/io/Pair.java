/*
 * Holds two public object references. The toString method shows only first, and equals compares
 * its argument against second alone.
 */
package com.bravavex.io;

public class Pair {
    public Object first;
    public Object second;

    public Pair(Pair pair) {
        first = pair.first;
        second = pair.second;
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public String toString() {
        return first.toString();
    }

    public boolean equals(Object o) {
        if (o == null && second == null) {
            return true;
        }
        return second.equals(o);
    }
}
