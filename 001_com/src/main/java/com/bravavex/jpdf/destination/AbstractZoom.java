/*
 * Base type of the zoom settings, holding the static guard that the destination classes test.
 */
package com.bravavex.jpdf.destination;

public class AbstractZoom {
    public static int guard;

    AbstractZoom() {
    }
}
