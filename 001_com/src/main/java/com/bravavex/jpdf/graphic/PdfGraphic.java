package com.bravavex.jpdf.graphic;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.image.mask.PdfCanvas;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

/**
 * A named graphic on a PDF page whose image can be read, replaced or given
 * alternate images.
 */
public class PdfGraphic
{
	/**
	 * Key under which the document's graphics manager stores this graphic's image and its
	 * alternates.
	 */
	protected String name;
	private PdfCanvas canvas = null;
	private boolean color = true;
	
	/**
	 * The canvas is not checked for null, but every size, image and replacement call goes through
	 * it.
	 */
	public PdfGraphic(String name, PdfCanvas canvas)
	{
		this.canvas = canvas;
		this.name = name;
	}
	
	/**
	 * Marks whether the image of this graphic is in color.
	 *
	 * @param value true for color
	 */
	public void setColor(boolean value)
	{
		// Only stores the flag. Neither getImage nor setImage reads it.
		color = value;
	}
	/**
	 * @return true if the image of this graphic is in color
	 */
	public boolean isColor()
	{
		return color;
	}
	/**
	 * @return integer representing the height of the corresponding PdfGraphic
	 */
	public int getHeight()
		throws IOException, PdfException
	{
		return canvas.getHeight();
	}
	/** 
	 * @return integer representing the width of the corresponding PdfGraphic
	 */
	public int getWidth()
		throws IOException, PdfException
	{
		return canvas.getWidth();
	}
	/**
	 * @param file the file holding the new image
	 */
	public void setImage(File file)
		throws IOException, PdfException
	{
		// File, path and Image are all converted to an AbstractImage first, so every replacement
		// ends in setImage(AbstractImage).
		setImage(ImageConvertor.getInstance().loadImage(file));
	}
	/**
	 * @param filename path of the file holding the new image
	 */
	public void setImage(String filename)
		throws IOException, PdfException
	{
		setImage(ImageConvertor.getInstance().loadImage(filename));
	}
	/**
	 * @param image Image object that is converted into the new AbstractImage
	 */
	public void setImage(Image image)
		throws IOException, PdfException
	{
		setImage(ImageConvertor.getInstance().loadImage(image));
	}
	/**
	 * @param image AbstractImage object that is to be set to the corresponding PdfGraphic
	 */
	public void setImage(AbstractImage image)
		throws IOException, PdfException
	{
		// Replacement goes through the document's graphics manager by name, not through the
		// canvas, so the name must match the stored graphic.
		canvas.getDocument().getFormHandler().setImage(name, image);
	}
	/**
	 * @param image AbstractImage object that is to be used as an alternate for the corresponding PdfGraphic
	 */
	public void addAlternateImage(AbstractImage image, boolean defaultAlternate)
		throws IOException, PdfException
	{
		// defaultAlternate is passed through unchanged. The manager decides what marking a default
		// means.
		canvas.getDocument().getFormHandler().setImage(name, image, defaultAlternate);
	}
	/**
	 * Returns the image of this graphic, rendered with black as the given color.
	 * @return AbstractImage the current image
	 */
	public AbstractImage getImage()
		throws IOException, PdfException
	{
		// The canvas renders the image with black passed as the color, whatever isColor returns.
		return canvas.getImage(Color.black);
	}
	/**
	 * Returns the name of this graphic.
	 */
	public String getName() 
	{
		return name;
	}
}
