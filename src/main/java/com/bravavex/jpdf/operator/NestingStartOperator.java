package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;

/**
 * The {@code q} operator of part 002: opens a nesting level by saving the graphics state.
 */
public class NestingStartOperator extends Operator {

    public String getTypeName() {
        return "q";
    }

    public void onLoad(GraphicsState state) {
        // Each save needs a later matching Q to restore it.
        state.save();
    }
}
