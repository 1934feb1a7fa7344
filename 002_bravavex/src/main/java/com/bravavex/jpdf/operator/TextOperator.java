/*
 * Abstract base for text-showing operators that hold one string operand.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GraphicsState;
import java.io.IOException;

/**
 * Base class
 */
public abstract class TextOperator extends StateCheckedOp{
	protected PdfString operand;

	public PdfString getOperand(){
		return operand;
	}

	/**
	 * Hands the string to the renderer of the current text font, passing this operator along with
	 * it.
	 */
	protected void dispatch(PdfString str, GraphicsState g2)throws JpdfException, IOException{
		g2.textState.font.getRenderer().dispatch(g2, str, this);
	}
}
