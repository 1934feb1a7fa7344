package com.bravavex.jpdf.ui.options;

/**
 * Same hand-over point for hidden text as {@link com.bravavex.jpdf.sysprops.StringDecoder}.
 */
public class StringDecoder extends com.bravavex.jpdf.sysprops.StringDecoder {

    /**
     * Adds nothing to sysprops.StringDecoder; only subclasses can create one.
     */
    protected StringDecoder() {
    }
}
