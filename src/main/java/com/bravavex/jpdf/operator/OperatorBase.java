package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * Base of part 002's clipping-path operators (W, W*): valid while a path is being built, and
 * leaves the clip pending until the path-painting operator that follows ends the path.
 */
abstract class OperatorBase extends Operator {

    protected void validateType(GraphicsState state) throws RenderException {
        // Composite codes: 1 while a path is built, 2 with a clip pending, 0 with no path.
        int status = state.composite;
        if (!Config.debug) {
            // only valid while a path is being built
            if (status != 1) {
                throw new RenderException(getTypeName(), status);
            }
            // Marks the clip pending, so the path-painting operator that follows is accepted.
            state.composite = 2;
        }
    }
}
