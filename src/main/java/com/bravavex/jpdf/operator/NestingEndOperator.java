package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * The {@code Q} operator of part 002: closes a nesting level by restoring the saved graphics state.
 */
public class NestingEndOperator extends Operator {

    public String getTypeName() {
        return "Q";
    }

    public void onLoad(GraphicsState state) {
        // Restores the state saved by the matching q; q and Q must pair.
        state.restore();
    }
}
