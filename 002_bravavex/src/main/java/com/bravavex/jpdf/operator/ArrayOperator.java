/*
 * Builds a paint from operands taken off the parser stack and stores it as the stroke colour.
 * applyState drains the stack into values. onLoad then calls createPaint, which makes a colour
 * from numeric operands through a ColorMapping. When the top operand is a name, createPaint
 * instead looks up a pattern resource. A tiling pattern is drawn by running its own content stream
 * into an offscreen image against the same GraphicsState, bracketed by save and restore.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.io.ElementList;
import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.colorspace.ColorMapping;
import com.bravavex.jpdf.colorspace.PatternMapping;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.objects.Page2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.Canvas;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.ui.DialogUtils;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class ArrayOperator extends Operator{
	/**
	 * Operands in pop order, so index 0 holds the operand pushed last. It stays null until
	 * applyState runs when the no-argument constructor was used.
	 */
	private ElementList values;

	public ArrayOperator(PdfName2 name){
		values=new ElementList(1);
		values.add(name);
	}

	public ArrayOperator(){}

    public void writeTo(OutputStream out)throws JpdfException, IOException{
        for(int i=0,len=values.size(); i<len; i++){
            writeValue(out, values.get(i));
            out.write(' ');
        }
        writeString(out, getTypeName());
    }

	public String getTypeName(){
		return strings[3];
	}

	protected final Paint createPaint(GraphicsState gs, ColorMapping fill)throws JpdfException, IOException{
		// A name on top of the stack selects the pattern branch; otherwise count becomes the
		// colour space's component count.
		int count=PdfName2.isName(values.get(0)) ? 1 : 0;
		if(count!=0){
			if(!PatternMapping.isPattern(fill)){
				// A pattern name used with a non-pattern colour space records an error and falls
				// back to a default paint.
				resolve().addError(new PdfError(strings[0], strings[1]));
				return PdfKeys.FALLBACK_PAINT;
			}
			Page2 p;
			PdfObject object=evaluate(PdfKeys.PATTERN, (PdfName2)values.get(0));
			p=(Page2)object;
			if(p==null)
				return PdfKeys.FALLBACK_PAINT;
			AffineTransform transform;
			switch(p.getPaintType()){
				// Paint type 1 renders the cell below; this save pairs with the restore in the
				// finally block.
				case 1:
					gs.save();
					transform=p.getTransform();
					break;
				case 2:
					return p.getShadingPattern().toPaint(p.getTransform());
				default:
					Logger.logMessage("", strings[2]+p.getPaintType());
					return PdfKeys.FALLBACK_PAINT;
			}
			// Render one pattern cell into an image and tile it
			gs.applyTransform(transform);
			Rectangle2D bounds=new Rectangle2D.Float(0, 0, p.getWidth(), p.getHeight());
			double height=Math.abs(bounds.getHeight());
			// The cell rectangle mapped to device space gives the anchor and size of each tile,
			// while the image is sized in pattern units, e.g. a 10.2 by 5 cell gives an 11 by 5
			// image.
			Shape shape=gs.getTransform().createTransformedShape(bounds);
			Rectangle2D tb=shape.getBounds2D();

			BufferedImage image=DialogUtils.createImage((int)Math.ceil(bounds.getWidth()), (int)Math.ceil(height));
			Graphics2D g2=image.createGraphics();
            // A negative vertical scale is undone in the image so the cell is drawn upright.
            if(transform.getScaleY()<0){
                g2.translate(0, height);
                g2.scale(1, -1);
            }
			// Sends drawing into the image with an identity transform, so the cell's operators
			// paint in pattern space.
			gs.output=new Canvas(g2, null);
            gs.transform=new AffineTransform();
			ContentParser parser=null;
			try{
				parser=p.getParser();
				Operator operator;
				while((operator=parser.readObject())!=null)
					operator.execute(gs);
			}finally{
				parser.close();
                g2.dispose();
				gs.restore();
			}
			// TexturePaint stretches the image to fill tb and repeats it from there.
			return new TexturePaint(image, tb);
		}else
			count=fill.getComponentCount();
		float[] comps=new float[count];
		for(int i=0; i<comps.length; i++)
			comps[comps.length-i-1]=((PdfNumber)values.get(i)).floatValue();
		return fill.toPaint(comps);
	}

    public int getObjectNumber(){
        return 10;
    }

    public void onLoad(GraphicsState gs)throws JpdfException, IOException{
		gs.strokeColor=createPaint(gs, gs.strokePattern);
	}

	public void applyState(MarkerStack stack){
		if(values==null)
			values=new ElementList(6);
		else
			values.clear();
		// Pops every element, leaving the stack empty.
		for(int i=stack.size(); --i>=0;)
			values.add((PdfObject)stack.pop());
	}

    private static final String[] strings;

    static {
        strings = (new String[]{
            "".intern(), "".intern(), "".intern(), "".intern()
        });
    }
}
