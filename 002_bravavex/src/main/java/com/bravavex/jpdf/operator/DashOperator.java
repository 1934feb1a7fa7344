/*
 * Same operand handling and paint building as ArrayOperator, but the result goes to the fill
 * colour and uses the fill colour space.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.render.GraphicsState;
import java.io.IOException;

public final class DashOperator extends ArrayOperator{
	public DashOperator(){
	}

	public DashOperator(PdfName2 name){
		super(name);
	}

	public String getTypeName(){
		return keyword;
	}

	public int getObjectNumber(){
		return 11;
	}

	public void onLoad(GraphicsState gs)throws JpdfException, IOException{
		gs.fillColor=createPaint(gs, gs.fillPattern);
	}

	private static final String keyword;

    static {
        keyword = "".intern();
    }
}
