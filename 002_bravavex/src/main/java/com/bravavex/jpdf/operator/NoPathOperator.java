/*
 * Base class for operators that may only run outside path construction. Its final validateType
 * throws a RenderException carrying the operator token and the renderer's composite status
 * whenever that status is nonzero.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

abstract class NoPathOperator extends Operator {
    protected final void validateType(GraphicsState renderer) throws RenderException {
        int status = renderer.composite;
        
        // only valid outside of path construction
        if (status != 0) {
            throw new RenderException(getTypeName(), status);
        }
    }
}
