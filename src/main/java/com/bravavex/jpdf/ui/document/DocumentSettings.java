package com.bravavex.jpdf.ui.document;

import com.bravavex.jpdf.JpdfException;

import java.awt.Color;
import java.io.IOException;

/**
 * The appearance settings the settings dialog edits (ui.color.SettingsPanel load/save; 002 twin of
 * the form field 001's appearance editor loads from and applies to): border style, fill, stroke and
 * text colours, highlight mode, width and font name.
 */
public interface DocumentSettings
{
	/**
	 * Every getter and setter may fail with JpdfException or IOException. Code that loads or saves
	 * a whole panel of these values must handle both for each value, because one failure can leave
	 * the rest unread or unwritten.
	 */
	int getStyle() throws JpdfException, IOException;

	void setStyle(int style) throws JpdfException, IOException;

	Color getFillColor() throws JpdfException, IOException;

	void setFillColor(Color color) throws JpdfException, IOException;

	Color getStrokeColor() throws JpdfException, IOException;

	void setStrokeColor(Color color) throws JpdfException, IOException;

	Color getTextColor() throws JpdfException, IOException;

	void setTextColor(Color color) throws JpdfException, IOException;

	int getMode() throws JpdfException, IOException;

	void setMode(int mode) throws JpdfException, IOException;

	int getWidth() throws JpdfException, IOException;

	void setWidth(int width) throws JpdfException, IOException;

	String getColorSpace() throws JpdfException, IOException;

	void setColorSpace(String name) throws JpdfException, IOException;
}
