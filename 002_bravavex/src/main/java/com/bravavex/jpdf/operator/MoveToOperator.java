package com.bravavex.jpdf.operator;

import java.awt.geom.GeneralPath;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

/**
 * Begins a new subpath at a given point.
 * <hr>
 */
public final class MoveToOperator extends Operator {

	/**
	 * Default constructor.
	 */
	public MoveToOperator() {

		super();
	}

	/**
	 * Constructs the operator for a start point.
	 * 
	 * @param x
	 *            the starting x value
	 * @param y
	 *            the starting y value
	 */
	public MoveToOperator(double x, double y) {

		super();
		startX = x;
		startY = y;
	}

	/** {@inheritDoc} */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException {

		writeDouble(os, formatDouble(startX));
		os.write(' ');
		writeDouble(os, formatDouble(startY));
		os.write(' ');
		writeString(os, getOperator());
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return "";
	}

	/** {@inheritDoc} */
	public void apply(GraphicsState gs) {

		final GeneralPath current = startPath(gs);
		current.moveTo((float) startX, (float) startY);
	}

	/** {@inheritDoc} */
	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		startY = getNumberArg(stack);
		startX = getNumberArg(stack);
	}

	private double startX, startY;

	private GeneralPath path = new GeneralPath();

	/**
	 * Verify rendering attribute.
	 * 
	 * @see RenderException
	 */
	protected void validateType(GraphicsState gs) throws RenderException {

		final int compositeType = gs.composite;

		if (compositeType != 0 && compositeType != 1) {

			throw new RenderException(getOperator(), compositeType);
		}

		gs.composite = 1;
	}

	/**
	 * Returns the current path, starting a new one when none is open.
	 * 
	 * @param gs
	 *            the graphics state
	 * @return the path to add to
	 */
	private GeneralPath startPath(GraphicsState gs) {

		GeneralPath path = gs.path;

		if (path == null) {

			path = this.path;
			path.reset();

			path.setWindingRule(GeneralPath.WIND_NON_ZERO);
			gs.path = path;
		}

		return path;
	}

}
