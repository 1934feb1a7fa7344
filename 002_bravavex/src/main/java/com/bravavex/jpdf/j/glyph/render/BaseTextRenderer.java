/*
 * Lays out a run of glyphs along the text line and paints each one according to the text rendering
 * mode. Subclasses supply outlines through getGlyphShape and build the code buffer in render.
 * showGlyphs reads that buffer as triples of code, width and adjustment, and places each shape
 * with the text matrix and a running offset kept in the text state. It then hands the shape to
 * paintGlyph, which fills it, strokes it or skips it, and may clip the canvas to it.
 */
package com.bravavex.jpdf.j.glyph.render;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.font.PdfFont;
import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.render.Canvas;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.util.IntHashtable;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

/**
 * Shared glyph-layout logic: iterate char codes, position each glyph, honor the text rendering mode.
 */
abstract class BaseTextRenderer implements TextRenderer
{
    /**
     * Rebuilt at the start of each showGlyphs call from font size, horizontal scale and line
     * spacing.
     */
    protected AffineTransform textMatrix;

    /** Glyph-shape cache, keyed by glyph code. */
    protected IntHashtable glyphCache;

    protected PdfFont font;
    /**
     * Message prefix for the exception thrown on an unsupported rendering mode.
     */
    private static final String constants = decode("");

    /** Reverses the XOR scrambling applied to the embedded string. */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 32;
                break;
            case 1:
                key = 127;
                break;
            case 2:
                key = 103;
                break;
            case 3:
                key = 51;
                break;
            default:
                key = 65;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public BaseTextRenderer()
    {
        textMatrix = new AffineTransform();
        glyphCache = new IntHashtable();
    }

    /** Applies the text rendering mode: fill / stroke / clip. */
    protected void paintGlyph(GraphicsState gs, Area area)
            throws com.bravavex.jpdf.JpdfException
    {
        TextState ts = gs.textState;
        // Modes 0 to 7 are handled: mode 6, for example, sets clipping and becomes mode 2, so the
        // glyph is filled, stroked and then clipped. Mode 8 or a negative mode reaches the default
        // branch and throws.
        int mode = ts.renderMode;

        // Modes above 3 repeat modes 0-3 and also clip to the glyph.
        boolean clipping = mode > 3;
        if(clipping)
            mode -= 4;

        Canvas gfx = gs.output;

        switch(mode)
        {
        case 0:
            gfx.setPaint(gs.strokeColor);
            gfx.fill(area);
            break;

        case 1:

            // The stroke width is the line width divided by the x scale of the text state's
            // matrix. The prior stroke is restored afterwards so later drawing keeps it.
            Stroke origStroke = gfx.getStroke();
            gfx.setStroke(new BasicStroke((float)(gs.lineWidth / ts.matrix.getScaleX()),
                    gs.endCap, gs.lineJoin, gs.miterLimit));
            gfx.setPaint(gs.fillColor);
            gfx.draw(area);
            gfx.setStroke(origStroke);
            break;

        case 2:

            gfx.setPaint(gs.strokeColor);
            gfx.fill(area);
            Stroke origStroke2 = gfx.getStroke();
            // Math.abs keeps the width non-negative when the x scale is negative, which
            // BasicStroke requires.
            gfx.setStroke(new BasicStroke((float)Math.abs(gs.lineWidth / ts.matrix.getScaleX()),
                    gs.endCap, gs.lineJoin, gs.miterLimit));
            gfx.setPaint(gs.fillColor);
            gfx.draw(area);
            gfx.setStroke(origStroke2);
            break;

        case 3:

            // Mode 3 paints nothing, but showGlyphs still advances the position past the glyph.
            break;

        default:

            throw new JpdfException(constants + mode);
        }

        if(!clipping)
            return;

        // The clip is applied after painting, so the glyph itself is drawn under the previous
        // clip.
        if(mode != 3)
            gfx.clip(area);
    }

    public Font getFont()
    {
        return font;
    }

    /**
     * Returns the outline for a code in glyph space. totalWidth is the buffer width in
     * thousandths, or -1 when the shape should decide the width.
     */
    protected abstract Area getGlyphShape(int code, int totalWidth, GraphicsState gs);

    /** Lays out and paints the char codes in the buffer (code, width, adjustment per glyph). */
    protected void showGlyphs(GraphicsState gs, CharCodeBuffer ccb)
            throws com.bravavex.jpdf.JpdfException, IOException
    {
        TextState ts  = gs.textState;
        Area area;

        float fontSize = ts.fontSize;
        float horizScale = ts.horizontalScale;
        // Writing mode 1 in the font's CMap selects vertical layout, where the running offset
        // moves along y instead of x.
        boolean vertical = ts.font.getCMap().getWritingMode() == 1;
        AffineTransform tmpTransform = new AffineTransform();

        // Scales x by font size times horizontal scale, scales y by font size, and shifts y by
        // lineSpacing; with fontSize 12 and horizScale 1, a unit glyph becomes 12 by 12.
        textMatrix.setTransform(fontSize * horizScale, 0,
                0, fontSize,
                0, ts.lineSpacing);


        // The buffer must hold whole triples, because each pass consumes code, width and
        // adjustment in that order.
        for (int i = 0, w; i < ccb.size();)
        {
            int code = ccb.get(i++);
            w = ccb.get(i++);

            area = getGlyphShape(code, w, gs);

            // A width of -1 is taken from the glyph shape.
            if(w == -1)
            {
                // A shape 0.6 units wide gives w = 600, so a width of -1 still produces a real
                // advance.
                w = (int)(area.getBounds2D().getWidth() * 1000);
            }

            tmpTransform = new AffineTransform();

            if(vertical)
            {
                tmpTransform.setToTranslation(0, ts.leading);
            }
            else
            {
                tmpTransform.setToTranslation(ts.leading, 0);
            }

            // Concatenating makes each glyph scale by the text matrix first and then shift by
            // ts.leading, so the shift is in the same units as the advance computed below.
            tmpTransform.concatenate(textMatrix);
            area = area.createTransformedArea(tmpTransform);

            paintGlyph(gs, area);

            // Advance = (w × fontSize + adjustment) × horizScale / 1000: w 500, fontSize 12,
            // adjustment 250 and horizScale 1 give (6000 + 250) / 1000 = 6.25. The offset lives in
            // the text state, and this method only adds to it.
            ts.leading += ((float)w * fontSize + (float)ccb.get(i++)) *
                    horizScale / 1000f;
        }
    }

    public abstract void render(GraphicsState gs, PdfString txt, Operator op)
            throws com.bravavex.jpdf.JpdfException, IOException;
}
