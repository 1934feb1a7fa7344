package com.bravavex.jpdf.types;

/**
 * Name the page editor uses for {@link ObjectTypes}.
 */
public class PdfTypes extends ObjectTypes {

    /**
     * The subclass only inherits the constants.
     */
    protected PdfTypes() {
    }
}
