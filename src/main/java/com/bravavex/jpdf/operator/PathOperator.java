package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * Base of part 002's path-painting operators: valid while a path is open or a clip is pending,
 * and ends the path.
 */
abstract class PathOperator extends Operator {

    protected void validateType(GraphicsState state) throws RenderException {
        int status = state.composite;
        if (!Config.debug) {
            // Accepts 0, 1 or 2; any other composite value throws.
            if (status != 2 && status != 1 && status != 0) {
                throw new RenderException(getTypeName(), status);
            }
            // Ends the path and clears a pending clip.
            state.composite = 0;
        }
    }
}
