/*
 * Appends an axis-aligned rectangle as a closed subpath to the state's current path. When no path
 * exists, it starts one on this operator's own reusable path. The four numbers come from the
 * operand stack and are written back as origin, width, height and operator name.
 */
package com.bravavex.jpdf.operator;

import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

public final class RectOp extends Operator {

	/**
	 * Reused across loads; it is reset each time it becomes the state's path.
	 */
	private GeneralPath path = new GeneralPath();

	private float originX;
	private float originY;
	private float width;
	private float height;

	private final static String operator = "".intern();

	public RectOp() {}

	public RectOp(final float originX, final float originY, final float width, final float height) {
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.height = height;
	}

	public void writeTo(final OutputStream output) throws IOException {
		writeFloat(output, originX);
		output.write(' ');
		writeFloat(output, originY);
		output.write(' ');
		writeFloat(output, width);
		output.write(' ');
		writeFloat(output, height);
		output.write(' ');
		writeString(output, getTypeName());
	}

	public String getTypeName() {
		return operator;
	}

	public void onLoad(final GraphicsState graphicsState) {
		GeneralPath path = graphicsState.path;
		if (path == null) {
			path = this.path;
			path.reset();
			// A fresh path uses the non-zero rule, which the pending-clip operator can later
			// switch to even-odd.
			path.setWindingRule(Path2D.WIND_NON_ZERO);
			graphicsState.path = path;
		}
		// Corners are visited counter-clockwise for positive sizes. Origin 10,20 with width 30 and
		// height 40 gives (10,20), (40,20), (40,60), (10,60) and back to the start.
		path.moveTo(originX, originY);
		path.lineTo(originX + width, originY);
		path.lineTo(originX + width, originY + height);
		path.lineTo(originX, originY + height);
		path.lineTo(originX, originY);
		path.closePath();
	}

	/**
	 * Popped last-first, so height comes off the stack top and originX last.
	 */
	public void applyState(final MarkerStack stack) throws JpdfException {
		height = getNumberArg(stack);
		width = getNumberArg(stack);
		originY = getNumberArg(stack);
		originX = getNumberArg(stack);
	}

	/**
	 * Accepts composite 0 or 1 and then leaves it at 1, so consecutive rectangles pass. Any other
	 * value throws with the operator name and that value.
	 */
	protected void validateType(final GraphicsState state) throws RenderException {
		final int compositeType = state.composite;
		if (compositeType != 0 && compositeType != 1)
			throw new RenderException(getTypeName(), compositeType);
		state.composite = 1;
	}

}
