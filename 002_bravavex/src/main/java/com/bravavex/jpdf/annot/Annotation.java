package com.bravavex.jpdf.annot;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.parse.ParseConstants;

import java.awt.Color;
import java.io.IOException;

/**
 * <p>
 * An annotation associates an object such as a note, sound, or movie with a
 * location on a page of a PDF document, or provides a way to interact with the
 * user by means of the mouse and keyboard.
 * </p>
 */
public class Annotation extends com.bravavex.jpdf.objects.PdfAnnotation
{
	public final static long FLAG_INVISIBLE = 1;
	public final static long FLAG_HIDDEN = 2;
	public final static long FLAG_PRINT = 4;
	public final static long FLAG_NO_ZOOM = 8;
	public final static long FLAG_NO_ROTATE = 16;
	public final static long FLAG_NO_VIEW = 32;
	
	/**
	 * Check if the passed in {@link PdfObject} represents an annotation.
	 * 
	 * @param in
	 *            the PdfObject to check
	 * @return true or false
	 */
	public static boolean isHiddenFlag(final PdfObject in)
	{
		return ((in.getTypeCode() & 0x4000) != 0);
	}

	/**
	 * Default constructor.
	 */
	public Annotation()
	{
	}

	/**
	 * Copy constructor.
	 * 
	 * @param in
	 *            the original object to copy from
	 */
	protected Annotation(Annotation in)
	{
		super(in);
	}

	@Override
	public PdfObject copy()
	{
		return (new Annotation(this));
	}

	/**
	 * Get the name stored under the page entry.
	 * 
	 * @return the page link
	 * @throws JpdfException
	 *             if internal errors occur while getting the link
	 * @throws IOException
	 *             if I/O errors occur while reading the object table
	 */
	public PdfName2 getPage() throws JpdfException, IOException
	{
		return ((PdfName2) get(PdfKeys.PAGE));
	}

	/**
	 * Get the appearance dictionary that specifies how this annotation is to be
	 * represented visually on the display device.
	 * 
	 * @return the dictionary, or null if not specified
	 * @throws JpdfException
	 *             if internal errors occur while getting the dictionary
	 * @throws IOException
	 *             if I/O errors occur while reading the object table
	 */
	public PdfResourceDictionary getAppearance() throws JpdfException,
			IOException
	{
		return ((PdfResourceDictionary) get(PdfKeys.APPEARANCE,
				ParseConstants.DEFAULT_APPEARANCE));
	}
	
	/**
	 * Return the appearance stream of this annotation dictionary.
	 * 
	 * @param appearanceState
	 *            name of appearance state to display
	 * @param secondaryStateKey
	 *            name of secondary state to display
	 * @return reference to appearance stream
	 * @throws JpdfException
	 *             if errors beyond doc parsing
	 * @throws IOException
	 *             if errors while parsing doc
	 */
	public PdfStream3 getAppearanceStream(PdfName2 appearanceState, PdfName2 secondaryStateKey)
		throws JpdfException, IOException
	{
		PdfResourceDictionary appearance = getAppearance();
		if (appearance == null)
 		{
			return (null);
		}

		return (appearance.getElement(appearanceState, secondaryStateKey));
	}

	/**
	 * Get the border style entry of the annotation.
	 * 
	 * @return the dictionary, or null if not present
	 * @throws JpdfException
	 *             if internal errors occur while getting the dictionary
	 * @throws IOException
	 *             if I/O errors occur while reading the object table
	 */
	public BorderStyle getBorderStyle() throws JpdfException,
			IOException
	{
		return ((BorderStyle) get(PdfKeys.BORDER_STYLE));
	}

	/**
	 * Get the rectangle, in default user space units, that shall define the
	 * location and size of the annotation on the page.
	 * 
	 * @return the rectangle
	 * @throws JpdfException
	 *             if internal errors occur while getting the rectangle
	 * @throws IOException
	 *             if I/O errors occur while reading the object table
	 */
	public PdfArray getRect() throws JpdfException, IOException
	{
		return ((PdfArray) get(PdfKeys.RECT));
	}

	/**
	 * Get the destination that shall be displayed when this annotation is
	 * activated.
	 * 
	 * @return the destination, or null if not present
	 * @throws JpdfException
	 *             if internal errors occur while getting the destination
	 * @throws IOException
	 *             if I/O errors occur while reading the object table
	 */
	public BorderStyle getDestination() throws JpdfException, IOException
	{
		return ((BorderStyle) get(PdfKeys.DESTINATION, ParseConstants.DEFAULT_DESTINATION));
	}

	/**
	 * Retrieves the annotation's color from its underlying COLOR entry.
	 * 
	 * @return The color defined by this annotation's COLOR entry, or null if no
	 *         color entry is present.
	 * @throws JpdfException
	 *             if internal errors occur while retrieving the annotation's
	 *             color.
	 * @throws IOException
	 *             if I/O errors occur while reading the annotation's colors.
	 */
	public Color getColor() throws JpdfException, IOException
	{
		PdfArray rgbColorValues = (PdfArray) get(PdfKeys.COLOR);

		if (rgbColorValues == null)
		{
			return (null);
		}

		return (new Color(((PdfNumber) rgbColorValues.get(0)).intValue(),
				((PdfNumber) rgbColorValues.get(1)).intValue(),
				((PdfNumber) rgbColorValues.get(2)).intValue()));
	}

	/**
	 * Return the normal appearance stream of this annotation.
	 * 
	 * @return reference to appearance stream
	 * @throws JpdfException
	 *             if errors beyond doc parsing
	 * @throws IOException
	 *             if errors while parsing doc
	 */
	public PdfStream3 getNormalAppearance() throws JpdfException,
			IOException
	{
		PdfResourceDictionary appearance = getAppearance();
		if (appearance == null)
		{
			return (null);
		}
		return (appearance
				.getElement(PdfResourceDictionary.primaryKey, null));
	}

	/**
	 * Returns the value of the StructParent entry.
	 * 
	 * @return the StructParent entry, or null if not present
	 * @throws JpdfException
	 *             if internal errors occur
	 * @throws IOException
	 *             if I/O error occurs
	 */
	public PdfRectangle getStructParent() throws IOException, JpdfException
	{
		if (!contains(PdfKeys.STRUCT_PARENT))
		{
			return (null);
		}

		return ((PdfRectangle) getObject(PdfKeys.STRUCT_PARENT));
	}
	
	/**
	 * Returns the type code that identifies annotation objects.
	 * 
	 * @return The annotation type code.
	 */
	@Override
	public int getTypeCode()
	{
		return (16640);
	}

	/**
	 * Remove all contents from the annotation.
	 * 
	 * @throws JpdfException
	 *             if internal errors occur while setting the annotations
	 * @throws IOException
	 *             if I/O errors occur while reading the annotation
	 */
	public void removeContents() throws JpdfException, IOException
	{
		clearEntry(PdfKeys.CONTENTS);
	}

	/**
	 * Dispatch the annotation to a graphics context.
	 * 
	 * @param graphics
	 *            the recipient of the annotation
	 * @throws IOException
	 *             if errors to the dest
	 * @throws JpdfException
	 */
	public void accept(PdfGraphics graphics) throws IOException, JpdfException
	{
	}

	/**
	 * Set the action associated with this annotation.
	 * 
	 * @param action
	 *            the desired action
	 * @throws JpdfException
	 *             if internal errors occur while setting the annotations
	 * @throws IOException
	 *             if I/O errors occur while updating the annotation
	 */
	public void setAction(AbstractField action) throws JpdfException, IOException
	{
		put(PdfKeys.ACTION, action);
	}

	/**
	 * Set the parent entry of this annotation.
	 * 
	 * @param in
	 *            the desired value
	 * @throws JpdfException
	 *             if internal errors occur while setting the object
	 * @throws IOException
	 *             if I/O errors occur while updating the annotation
	 */
	protected void setParentRef(PdfName2 in) throws JpdfException, IOException
	{
		put(PdfKeys.APPEARANCE_STATE, in);
	}
	
	/**
	 * Set the appearance dictionary.
	 * 
	 * @param in
	 *            the desired dictionary, or null
	 * @throws JpdfException
	 *             if internal errors occur while setting the desired dictionary
	 * @throws IOException
	 *             if I/O errors occur while updating the annotation
	 */
	public void setAppearance(PdfResourceDictionary in) throws JpdfException,
			IOException
	{
		put(PdfKeys.APPEARANCE, in);
	}

	/**
	 * Set the destination.
	 * 
	 * @param in
	 *            destination, or null
	 * @throws JpdfException
	 *             if internal errors occur while setting the desired
	 *             destination
	 * @throws IOException
	 *             if I/O errors occur while updating the annotation
	 */
	public void setDestination(BorderStyle in) throws JpdfException,
			IOException
	{
		put(PdfKeys.DESTINATION, in);
	}

	/**
	 * Specifies the color of the annotation.
	 * 
	 * @param newColor
	 *            the desired color.
	 * @throws JpdfException
	 *             if internal errors occur while setting the desired color.
	 * @throws IOException
	 *             if I/O errors occur while updating the color.
	 */
	public void setColor(Color newColor) throws JpdfException, IOException
	{
		PdfArray rgbColorValues = new PdfArray(3);
		put(PdfKeys.COLOR, rgbColorValues);
		rgbColorValues.add(new PdfNumber(newColor.getRed()));
		rgbColorValues.add(new PdfNumber(newColor.getGreen()));
		rgbColorValues.add(new PdfNumber(newColor.getBlue()));
	}
	
	/**
	 * Checks if the given flag is set
	 * 
	 * @param flag
	 * @return True if the given flag is set
	 * @throws JpdfException
	 *             if internal error occurs
	 * @throws IOException
	 *             if I/O error occurs
	 */
	private boolean hasFlag(long flag) throws JpdfException, IOException 
	{
		if (!contains(PdfKeys.F))
		{
			return (false);
		}		
		return ((((PdfNumber) get(PdfKeys.F)).longValue() & flag) != 0);
	}
	
	/**
	 * Return true if the hidden or the no-view flag of the annotation is set
	 * @return true or false
	 * @throws IOException
	 * @throws JpdfException
	 */
	public boolean isHiddenOrNoView() throws JpdfException, IOException {
		
		return (hasFlag(FLAG_HIDDEN | FLAG_NO_VIEW));
		
	}

	/**
	 * Return true if annotation is invisible (first bit of Flag)
	 * @return true or false
	 * @throws IOException
	 * @throws JpdfException
	 */
	public boolean isInvisible() throws JpdfException, IOException {
		
		return (hasFlag(FLAG_INVISIBLE));
	}
	
	/**
	 * Return true if annotation is printable (third bit of Flag) and not hidden
	 * @return true or false
	 * @throws IOException
	 * @throws JpdfException
	 */
	public boolean isPrintable() throws JpdfException, IOException {
		
		return (hasFlag(FLAG_PRINT) && !hasFlag(FLAG_HIDDEN));
	}
	
	/**
	 * Sets the given flag
	 * 
	 * @param flag
	 * @param enabled
	 * @throws JpdfException 
	 */
	private void setFlag(long flag, boolean enabled) throws JpdfException, IOException
	{
		long currentFlags;
		if (!contains(PdfKeys.F))
		{
			currentFlags = 0;
		}
		else
		{
			currentFlags = ((PdfNumber) get(PdfKeys.F)).longValue();
		}
		
		if (enabled)
		{
			currentFlags |= flag;
		}
		else
		{
			currentFlags &= ~flag;
		}
			
		put(PdfKeys.F, new PdfNumber(currentFlags));		
	}
	
	/**
	 * Sets the hidden property on or off
	 * 
	 * @param isHidden
	 * @throws JpdfException 
	 */
	public void setHidden(boolean isHidden) throws JpdfException, IOException
	{	
		setFlag(FLAG_HIDDEN, isHidden);
	}	
	
	/**
	 * Sets the invisible property on or off
	 * 
	 * @param isInvisible
	 * @throws JpdfException
	 */
	public void setInvisible(boolean isInvisible) throws JpdfException, IOException
	{
		setFlag(FLAG_INVISIBLE, isInvisible);
	}	
	
    /**
     * Set border style dictionary for this annotation
     *
     * @param in
     * @throws JpdfException if internal errors occur while setting the annotation's border style
     * @throws IOException if I/O errors occur while setting the annotation's border style
     */
    public final void setBorderStyle(PdfPage in) throws JpdfException, IOException
    {
        put(PdfKeys.BORDER_STYLE, in);
    }
	
	/**
	 * Sets the printable property on or off
	 * 
	 * @param isPrintable
	 * @throws JpdfException
	 */
	public void setPrintable(boolean isPrintable) throws JpdfException, IOException
	{
		setFlag(FLAG_PRINT, isPrintable);
	}

	/**
	 * Sets the value of the StructParent entry for this annotation
	 * 
	 * @param in
	 *            desired value
	 * @throws JpdfException
	 *             if internal error occurs
	 * @throws IOException
	 *             if IO error occurs
	 */
	public void setStructParent(PdfRectangle in) throws JpdfException, IOException
	{
		put(PdfKeys.STRUCT_PARENT, in);
	}	
}
