/*
 * Sets the fill colour from four numeric operands read in the DeviceCMYK colour space, and writes
 * them back out as text. A subclass uses the same operands for the stroke colour.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import java.io.IOException;
import java.io.OutputStream;

public class ColorOperator extends Operator{
    /**
     * Operands in the order they were pushed; there are always four entries.
     */
    protected float[] values=new float[4];

    public void writeTo(OutputStream out)throws IOException{
        writeString(out, formatFloat(values[0]));
        out.write(' ');
        writeString(out, formatFloat(values[1]));
        out.write(' ');
        writeString(out, formatFloat(values[2]));
        out.write(' ');
        writeString(out, formatFloat(values[3]));
        out.write(' ');
        writeString(out, getTypeName());
    }

	public String getTypeName(){
		return "";
	}

    public int getObjectNumber(){
        return 13;
    }

    public void onLoad(GraphicsState gs)throws JpdfException, IOException{
		// The colour space is fixed to DEVICE_CMYK rather than read from the graphics state. It is
		// stored so that later paints use the same mapping.
		ColorMapping fill=ColorSpaceFactory.getInstance().getMapping(resolve(), PdfKeys.DEVICE_CMYK);
		gs.fillPattern=fill;
		gs.fillColor=fill.toPaint(values);
    }

    public void applyState(MarkerStack stack)throws JpdfException{
        // The last-pushed operand pops first, so filling from index 3 down keeps operand order: 0
        // 0 0 1 gives values [0, 0, 0, 1].
        values[3]=getNumberArg(stack);
        values[2]=getNumberArg(stack);
        values[1]=getNumberArg(stack);
        values[0]=getNumberArg(stack);
    }
}
