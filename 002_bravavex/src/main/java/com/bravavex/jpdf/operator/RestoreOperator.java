/*
 * Restores graphics state from the value held in the text state's matrix field, then clears that
 * field; validateType accepts only one composite value.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;

public final class RestoreOperator extends Operator{
	public String getTypeName(){
		return keyword;
	}

    public void onLoad(GraphicsState gs){
        gs.setGState(gs.textState.textMatrix);
        gs.textState.textMatrix=null;
    }

	protected void validateType(GraphicsState g2)throws RenderException{
        int composite=g2.composite;
		// Only 6 is accepted and reset to 0; any other value raises a RenderException carrying the
		// keyword and the value.
		if(composite==6)
            g2.composite=0;
        else
			throw new RenderException(getTypeName(), composite);
    }

	private static final String keyword;

    static {
        keyword = "".intern();
    }
}
