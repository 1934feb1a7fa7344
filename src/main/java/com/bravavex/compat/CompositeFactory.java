package com.bravavex.compat;

/**
 * Part 002's name for {@link com.bravavex.graphics.CompositeFactory}.
 */
public class CompositeFactory extends com.bravavex.graphics.CompositeFactory {

    /**
     * Protected, so only subclasses or classes of the package can create one.
     */
    protected CompositeFactory() {
    }
}
