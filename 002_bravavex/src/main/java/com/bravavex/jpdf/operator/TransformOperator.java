package com.bravavex.jpdf.operator;

import java.awt.geom.AffineTransform;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;

/**
 * Defines the transform matrix of an object to the logical document co-ordinate
 * system.
 * <hr>
 */
public final class TransformOperator extends StateCheckedOp {

	/**
	 * Returns PDF operator syntax.
	 */
	private final static String operatorName;

	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		operatorName = new String(chars).intern();
	}

	/**
	 * Default constructor.
	 */
	public TransformOperator() {

		super();
	}

	/**
	 * Constructs the transform matrix from an affine transform.
	 * 
	 * @param at
	 *            the affine transform
	 */
	public TransformOperator(AffineTransform at) {

		super();

		scaleX = at.getScaleX();
		shearY = at.getShearY();
		shearX = at.getShearX();
		scaleY = at.getScaleY();
		translateX = at.getTranslateX();
		translateY = at.getTranslateY();
	}

	/** {@inheritDoc} */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException {

		writeDouble(os, scaleX);
		os.write(' ');
		writeDouble(os, shearY);
		os.write(' ');
		writeDouble(os, shearX);
		os.write(' ');
		writeDouble(os, scaleY);
		os.write(' ');
		writeDouble(os, translateX);
		os.write(' ');
		writeDouble(os, translateY);
		os.write(' ');
		writeString(os, getOperator());
	}

	/** {@inheritDoc} */
	public String getOperator() {

		return operatorName;
	}

	/**
	 * Represent the six matrix values as an affine transform.
	 * 
	 * @return a new affine transform
	 */
	public AffineTransform toAffineTransform() {

		return new AffineTransform(scaleX, shearY, shearX, scaleY, translateX,
				translateY);
	}

	/** {@inheritDoc} */
	public void apply(GraphicsState gs) {

		final AffineTransform tmp0, tmp1;

		final TextState ts = gs.textState;
		tmp1 = new AffineTransform(ts.textMatrix);
		tmp0 = toAffineTransform();
		tmp1.concatenate(tmp0);
		// Flip the y axis
		tmp1.scale(1.0, -1.0);
		gs.setTransform(tmp1);
		ts.matrix = tmp0;

		ts.leading = 0;
	}

	/** {@inheritDoc} */
	public void read(com.bravavex.jpdf.parse.MarkerStack stack)
			throws com.bravavex.jpdf.JpdfException {

		translateY = getNumberArg(stack);
		translateX = getNumberArg(stack);

		scaleY = getNumberArg(stack);

		shearX = getNumberArg(stack);

		shearY = getNumberArg(stack);

		scaleX = getNumberArg(stack);
	}

	private double scaleY, shearX, shearY, scaleX, translateX,
			translateY;
}
