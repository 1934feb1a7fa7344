/*
 * Base class for path-building operators. Unless Config.debug is set, its final validateType
 * requires the renderer's composite status to be 1 and throws a RenderException with the token and
 * status otherwise. After the check it writes 1 back to composite.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

abstract class OpenPathOperator extends Operator {
    protected final void validateType(GraphicsState renderer) throws RenderException {
        int status = renderer.composite;
        
        if (!Config.debug) {
            // only valid while a path is being built
            if (status != 1) {
                throw new RenderException(getTypeName(), status);
            }
            renderer.composite = 1;
        }
    }
}
