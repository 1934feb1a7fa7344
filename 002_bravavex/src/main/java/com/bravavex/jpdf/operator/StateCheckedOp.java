/*
 * Base for operators that are valid only while the state's composite value is 6. validateType is
 * final, so subclasses cannot relax the check.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

abstract class StateCheckedOp extends Operator {

	protected final void validateType(final GraphicsState state) throws RenderException {
		final int compositeType = state.composite;
		if (compositeType != 6)
			throw new RenderException(getTypeName(), compositeType);
	}

}
