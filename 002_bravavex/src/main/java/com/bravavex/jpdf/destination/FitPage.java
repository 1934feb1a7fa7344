/*
 * Destination with no values, written as operator type 6.
 */
package com.bravavex.jpdf.destination;

public class FitPage extends Destination
{
    public FitPage() {
        super();
    }
}
