/*
 * Queues the current path for filling without closing it, then discards the path and clears the
 * hidden flag.
 */
package com.bravavex.jpdf.operator;

import java.awt.Paint;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.render.GraphicsState;

public final class PaintPathOp extends PathOperator {

	private final static String operator = "".intern();

	public String getTypeName() {
		return operator;
	}

	public int getType() {
		return 22;
	}

	public void onLoad(GraphicsState graphicsState) {
		final Paint color = graphicsState.fillColor;
		// With no fill paint nothing is queued, but the path is still dropped. Paint precedes the
		// shape in the output.
		if (color != PdfKeys.NO_PAINT) {
			graphicsState.output.add(color);
			graphicsState.output.add(graphicsState.path);
		}
		graphicsState.path = null;
		graphicsState.hidden = false;
	}

}
