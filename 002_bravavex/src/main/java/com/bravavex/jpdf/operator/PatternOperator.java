/*
 * Draws an image stream given as the single operand. onLoad first swaps a named colour space entry
 * in the stream's dictionary for its resource value. It then flips the current transform so the
 * image's unit square is drawn upright, and sets the transform back afterwards. The current stroke
 * colour goes to image creation when it is a plain Color, otherwise black.
 */
package com.bravavex.jpdf.operator;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.image.RasterImage;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.stream.PdfStreamDecoder;
import com.bravavex.jpdf.parse.MarkerStack;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.RenderException;
import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class PatternOperator extends Operator{
	/**
	 * Set by applyState; onLoad expects it to be non-null.
	 */
	private PdfStreamDecoder resource;

    public void writeTo(OutputStream out)throws JpdfException, IOException{
        // Writes only the stream, with no keyword after it.
        writeValue(out, resource);
    }

	public PdfStreamDecoder getResource(){
		return resource;
	}

	public String getTypeName(){
		return strings[0];
	}

	public int getObjectNumber(){
		return 3;
	}

	public void onLoad(GraphicsState gs)throws JpdfException, IOException, RenderException{
		PdfObject obj=resource.getEntry(PdfKeys.COLOR_SPACE);
		PdfObject resolved=obj;
		// A named entry is looked up in the resources and replaced by its value
		if(resolved!=null && PdfName2.isName(resolved)){
			resolved=evaluate(PdfKeys.COLOR_SPACE, (PdfName2)obj);
			if(resolved!=null){
				// A resolved null object is replaced by its flags value rather than stored itself.
				if(resolved.isNull())
					resource.getMap().put(PdfKeys.COLOR_SPACE, resolved.getFlags());
				else
					resource.getMap().put(PdfKeys.COLOR_SPACE, resolved);
			}
		}
		AffineTransform transform=gs.getTransform();
		// Copy of the starting transform, set back after drawing because the scale and translate
		// below change transform in place.
		AffineTransform clone=new AffineTransform(transform);
		// Flip the unit square so the image is drawn upright
		transform.scale(1, -1);
		// Together these map (x, y) to (x, 1 - y), so y = 0 goes to 1 and y = 1 goes to 0.
		transform.translate(0, -1);
		gs.setTransform(transform);
		RasterImage ri;
		if(gs.strokeColor instanceof Color)
			ri=resource.createImage((Color)gs.strokeColor);
		else
			ri=resource.createImage(Color.black);
		gs.output.drawImage(ri.getImage());
		gs.setTransform(clone);
	}

	public void applyState(MarkerStack stack)throws JpdfException{
		// The popped object must be a decoded stream; anything else throws.
		Object obj=stack.pop();
		if(obj instanceof PdfStreamDecoder)
			resource=(PdfStreamDecoder)obj;
		else
			throw new JpdfException(strings[1]);
	}

    private static final String[] strings;

    static {
        strings = (new String[]{
            "".intern(), "".intern()
        });
    }
}
