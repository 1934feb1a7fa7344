/*
 * Feeds the glyph table one row per glyph of a FontData: the row index, the glyph outline sized
 * for a cell, and the glyph code text. The outline is rebuilt on every getValueAt call and is
 * painted by ShapeCellRenderer.
 */
package com.bravavex.jpdf.glyphview;

import com.bravavex.io.Pair;
import com.bravavex.jpdf.font2.FontData;

import java.awt.FontFormatException;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.table.AbstractTableModel;

class GlyphTableModel extends AbstractTableModel
{
    private FontData font;
    /**
     * Moves each outline 8 pixels down; getValueAt applies it last, after the scale.
     */
    private AffineTransform offset;
    private static final float SCALE = 12.0f;

    public GlyphTableModel(FontData f)
    {
        font = f;
        offset = new AffineTransform();
        offset.translate(0, 8);
    }

    public int getColumnCount()
    {
        return 3;
    }

    public int getRowCount()
    {
        return font.getGlyphCount();
    }

    public Object getValueAt(int row, int col)
    {
        switch(col)
        {
            case 0:
                return new Integer(row);
            case 1:
                try {
                    // The code text is hex. A point at (0.5, 0.25) after the font transform lands
                    // at (6, 3) after the scale of 12, and at (6, 11) after the offset.
                    long uval = Long.parseLong(font.getGlyphCode(row).toUpperCase(), 16);
                    int unicode = (int)(uval & 0xffffffff);
                    Pair content = font.getGlyph(unicode);
                    GeneralPath shape = (GeneralPath) content.first;
                    AffineTransform m = font.getTransform();
                    shape = (GeneralPath) shape.createTransformedShape(m);
                    m = AffineTransform.getScaleInstance(SCALE, SCALE);
                    shape.transform(m);
                    shape.transform(offset);
                    return shape;

                } catch (FontFormatException e) {
                    e.printStackTrace();
                }
                // A FontFormatException yields an empty path, so that cell draws nothing.
                return new GeneralPath();
            case 2:
                return font.getGlyphCode(row);
            default:
                throw new IllegalArgumentException();
        }
    }
}
