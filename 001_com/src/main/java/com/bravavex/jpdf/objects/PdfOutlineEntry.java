/*
 * An outline entry dictionary with type code 285. initDefaults clears the outline-defaults entry
 * and then sets the default title, the title is stored and read as a name, and isOpen reads the
 * open flag.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfOutlineEntry extends PdfDictionary2
{
	public PdfOutlineEntry()
	{
		super();
	}

	public PdfOutlineEntry(PdfOutlineEntry copy)
	{
		super(copy);
	}

	public void initDefaults()
			throws PdfException, IOException
	{
		clearEntry(PdfNames.outlineDefaults);
		setTitle(PdfNames.defaultTitle);
	}

	public PdfName getTitle()
			throws PdfException, IOException
	{
		return (PdfName) getObject(PdfNames.title);
	}

	public void setTitle(PdfName title)
			throws PdfException, IOException
	{
		setObject(PdfNames.title, title);
	}

	public PdfObject copy()
	{
		return new PdfOutlineEntry(this);
	}

	public int getType()
	{
		return 285;
	}

	public static boolean isType(PdfObject obj)
	{
		return PdfObjectBase.strictMode ? ((obj.getType() & 1) != 0) : (obj.getType() == 285);
	}

	public boolean isOpen()
			throws PdfException, IOException
	{
		// Outside strict mode a missing open entry counts as closed; an entry whose class is not
		// PdfBoolean raises ClassCastException.
		PdfBoolean open = (PdfBoolean) getObject(PdfNames.open);
		if (PdfObjectBase.strictMode ? false : (open == null)) return false;
		return open.getValue();
	}
}
