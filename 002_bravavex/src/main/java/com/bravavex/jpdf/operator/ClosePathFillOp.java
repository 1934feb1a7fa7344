/*
 * Closes the current subpath and queues it for filling, then discards the path and clears the
 * hidden flag.
 */
package com.bravavex.jpdf.operator;

import java.awt.Paint;
import java.awt.geom.GeneralPath;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.render.GraphicsState;

public final class ClosePathFillOp extends PathOperator {

	private final static String operator = "".intern();

	public String getTypeName() {
		return operator;
	}

	public int getType() {
		return 2;
	}

	public void onLoad(GraphicsState graphicsState) {
		final Paint color = graphicsState.fillColor;
		// With no fill paint nothing is queued, but the path is still dropped below. Otherwise a
		// current path must exist, and the paint is added before the shape, so the output holds
		// them in pairs.
		if (color != PdfKeys.NO_PAINT) {
			final GeneralPath path = graphicsState.path;
			path.closePath();
			graphicsState.output.add(color);
			graphicsState.output.add(path);
		}
		graphicsState.path = null;
		graphicsState.hidden = false;
	}

}
