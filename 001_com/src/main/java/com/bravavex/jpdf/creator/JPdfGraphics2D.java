package com.bravavex.jpdf.creator;

import com.bravavex.jpdf.CreatorModule;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.AbstractAction;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A Graphics2D with the extra methods needed for PDF output that
 * the Java Graphics2D class does not provide.
 */
public abstract class JPdfGraphics2D
	extends Graphics2D
{
	/** 
	 * Shared state flag checked by the creator classes.
	 */
	public static boolean active;

	public abstract CreatorModule getCreatorModule();

	public abstract void drawLinkArea(Rectangle2D rect, AbstractAction response)
		throws PdfException, IOException;

	public abstract void setLayer(String name)
		throws PdfException, IOException;
}
