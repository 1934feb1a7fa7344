/*
 * Adds no members; its constructor hands the data argument unchanged to FontDataException.
 */
package com.bravavex.jpdf.font;

import com.bravavex.jpdf.font2.FontDataException;

/**
 * Part 002 name of {@link FontDataException}.
 */
public class ConversionRequiredException extends FontDataException {

    public ConversionRequiredException(Object data) {
        super(data);
    }
}
