/*
 * Marks the current path as pending: if a path exists it switches to the even-odd winding rule,
 * and the hidden flag is set until a later fill clears it.
 */
package com.bravavex.jpdf.operator;

import java.awt.geom.Path2D;
import com.bravavex.jpdf.render.GraphicsState;

public final class ClipPendingOp extends OperatorBase {

	private final static String operator = "".intern();

	public String getTypeName() {
		return operator;
	}

	public void onLoad(GraphicsState graphicsState) {
		if (graphicsState.path!=null)
			graphicsState.path.setWindingRule(Path2D.WIND_EVEN_ODD);
		graphicsState.hidden = true;
	}

}
