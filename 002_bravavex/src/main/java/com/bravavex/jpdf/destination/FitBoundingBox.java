/*
 * Destination with no values, written as operator type 9.
 */
package com.bravavex.jpdf.destination;

public class FitBoundingBox extends Destination
{
    public FitBoundingBox() {
        super();
    }
}
