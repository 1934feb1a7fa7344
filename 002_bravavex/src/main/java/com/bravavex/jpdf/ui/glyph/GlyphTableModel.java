package com.bravavex.jpdf.ui.glyph;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.table.AbstractTableModel;

import com.bravavex.jpdf.font.GlyphSource;

/**
 * Table model used to show all the available glyphs in a given font.
 */
class GlyphTableModel extends AbstractTableModel 
{
	private static final float GLYPH_SIZE = 12f;
	
	private GlyphSource fontSource;
    private AffineTransform transform;

	/**
     * Creates a TableModel for the given font.
     */
	public GlyphTableModel(GlyphSource fontSource)
	{
		super();
		this.fontSource = fontSource;
		this.transform = AffineTransform.getTranslateInstance(0, 8); 
	}

	public int getColumnCount()
	{
		return 3; // #, Graphic, Name
		
	}
	
	public int getRowCount()
	{
		return fontSource.getGlyphCount();
	}
		
	public Object getValueAt(int row, int column)
	{
		switch (column)
		{
			case 0: //index
				return new Integer(row);
			case 1: //Graphic 
				try
				{
	                // the glyph name is the hexadecimal code of the glyph
	                final String glyphName = fontSource.getGlyphName(row);			        
	                final long lo = Long.parseLong(glyphName.toUpperCase(), 16);
	                final int unicode = (int) (lo & 0xffffffff);
					{
					    final GeneralPath normal = (GeneralPath) fontSource.getGlyph(unicode).first;
					    GeneralPath shape = (GeneralPath) normal.createTransformedShape(
					            fontSource.getTransform());
					    shape.transform(AffineTransform.getScaleInstance(GLYPH_SIZE, GLYPH_SIZE));
					    shape.transform(transform);
						return shape;
					}
					
				}
				catch (FontFormatException e)
				{
					e.printStackTrace();
				}
                return new GeneralPath();
			case 2: //Name
				return fontSource.getGlyphName(row);			
			default:
				throw new IllegalArgumentException();
		}
	}	
}
