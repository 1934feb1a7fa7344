/*
 * Takes one string operand, moves the text position, then hands the string to the current font's
 * renderer for display.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;
import java.io.IOException;
import java.io.OutputStream;

public final class NextLineShowOperator extends TextOperator{
    public void writeTo(OutputStream out)throws JpdfException, IOException{
        writeValue(out, operand);
        out.write(' ');
        writeString(out, getTypeName());
    }

	public String getTypeName(){
		return "'";
	}

	public int getObjectNumber(){
		return 9;
	}

	public void onLoad(GraphicsState gs)throws JpdfException, IOException{
		TextState ts=gs.textState;
		// Moves by the current word spacing along y and sets leading to zero before the string is
		// dispatched.
		gs.translate(0, ts.wordSpacing);
		ts.leading=0;
		dispatch(getOperand(), gs);
	}

	public void applyState(MarkerStack stack)throws JpdfException{
		// Pops exactly one string; nothing else is read from the stack.
		operand=getStringArg(stack);
	}
}
