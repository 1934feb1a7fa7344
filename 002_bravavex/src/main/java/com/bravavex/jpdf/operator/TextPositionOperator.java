/*
 * Shows a string after setting two text state values from numeric operands and moving the text
 * position. It writes itself back as two numbers, the string and its keyword.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;
import java.io.IOException;
import java.io.OutputStream;

public final class TextPositionOperator extends TextOperator{
	private float tx, ty;

    public void writeTo(OutputStream out)throws JpdfException, IOException{
        writeFloat(out, tx);
        out.write(' ');
        writeFloat(out, ty);
        out.write(' ');
        writeValue(out, operand);
        out.write(' ');
        writeString(out, getTypeName());
    }

	public String getTypeName(){
		return "\"";
	}

	public int getObjectNumber(){
		return 8;
	}

	public void onLoad(GraphicsState g2)throws JpdfException, IOException{
		TextState ts=g2.textState;
		// The first operand becomes rise and the second charSpacing. The position then moves by
		// wordSpacing along y, with leading set to 0.
		ts.rise=tx;
		ts.charSpacing=ty;
		g2.translate(0, ts.wordSpacing);
		ts.leading=0;
		dispatch(getOperand(), g2);
	}

	public void applyState(MarkerStack stack)throws JpdfException{
		// Operands pop in reverse: the string first, then the second number, then the first, so
		// input 1 2 (abc) gives tx 1 and ty 2.
		operand=getStringArg(stack);
		ty=getNumberArg(stack);
		tx=getNumberArg(stack);
	}
}
