/*
 * Declares a single finish method that may throw IOException.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;

public interface Finishable
{
    void finish() throws IOException;
}
