/*
 * Stroke counterpart of ColorOperator. The same four CMYK operands become a paint, but the paint
 * and its colour space are stored as the stroke settings.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.render.GraphicsState;
import java.io.IOException;

public final class PatternColorOperator extends ColorOperator{
	public String getTypeName(){
		return "";
	}

    public int getObjectNumber(){
        return 12;
    }

	public void onLoad(GraphicsState gs)throws JpdfException, IOException{
		ColorMapping fill=ColorSpaceFactory.getInstance().getMapping(resolve(), PdfKeys.DEVICE_CMYK);
		gs.strokePattern=fill;
		gs.strokeColor=fill.toPaint(values);
	}
}
