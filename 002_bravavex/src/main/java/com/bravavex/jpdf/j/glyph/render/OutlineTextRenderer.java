/*
 * Builds glyph shapes from the PDF font's outline glyphs and feeds them into the shared layout.
 * render turns the string into triples of code, width and spacing, decoding multi-unit codes for
 * composite fonts and single chars otherwise, then calls showGlyphs, which asks getGlyphShape for
 * each code. Shapes are cached by code and narrowed when the requested width is smaller than the
 * glyph's own advance.
 */
package com.bravavex.jpdf.j.glyph.render;

import com.bravavex.jpdf.font.PdfFont;
import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.render.GraphicsState;
import com.bravavex.jpdf.render.TextState;
import com.bravavex.jpdf.objects.PdfString;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Outline renderer: builds glyph shapes via {@link GlyphVector}.
 */
public final class OutlineTextRenderer extends BaseTextRenderer
{
    /**
     * One-slot array reused for each createGlyphVector call.
     */
    protected int[] codeBuffer;

    public OutlineTextRenderer(PdfFont pdfFont)
    {
        this.codeBuffer = new int[1];
        font  = pdfFont;
    }

    protected Area getGlyphShape(int code, int totalWidth, GraphicsState gs)
    {
        // The cache key is the code alone, so the first width requested for a code fixes the
        // cached shape, and later requests with a different width get that shape unchanged.
        Area area = (Area)glyphCache.get(code);

        if(area == null)
        {
            codeBuffer[0] = code;
            GlyphVector vector = font.createGlyphVector(null, codeBuffer);
            area = new Area(vector.getOutline());
            int w = (int)(vector.getGlyphMetrics(0).
                                            getAdvance() * 1000);
            if(w != totalWidth)
            {
                Rectangle2D b2 = vector.getLogicalBounds();
                double nw = b2.getWidth() * 1000d;
                if(totalWidth > 0)
                {
                    // Narrow the outline to the requested width.
                    if(nw > 0)
                    {
                        // Only x is scaled, and only when shrinking by more than 0.1%: totalWidth
                        // 450 against nw 500 gives ky 0.9 and rky 900, so the outline narrows,
                        // while totalWidth 600 gives rky 1200 and the outline is kept as is.
                        double ky = (double)totalWidth / nw;
                        int rky = (int)(ky * 1000);
                        if(rky < 999)
                        {
                            area.transform(
                              AffineTransform.getScaleInstance(ky, 1));
                        }
                    }
                    glyphCache.put(code, area);
                }
                else
                {
                    glyphCache.put(code, area);
                }
            }
            else
            {
                glyphCache.put(code, area);
            }
        }

        return area;
    }

    public void render(GraphicsState gs, PdfString txt, Operator op)
            throws com.bravavex.jpdf.JpdfException, IOException
    {
        TextState ts = gs.textState;
        com.bravavex.jpdf.cmap.CMap cmap = ts.font.getCMap();
        StringBuffer buffer = txt.toStringBuffer();

        CharCodeBuffer ccb = new CharCodeBuffer();

        boolean composite = ts.font.isComposite();

        if(composite)
        {
            for(int i  = 0; i < buffer.length(); )
            {
                // The decoded code is read back as the last buffer entry; the width and spacing
                // added next complete its triple.
                cmap.decode(ccb, buffer, i);
                int code = ccb.get(ccb.size() - 1);
                ccb.add(ts.font.getWidth(code));

                // A space gets char spacing plus rise when the CMap code length is 1, and char
                // spacing alone otherwise. The value is scaled to thousandths and truncated, so a
                // spacing of 0.25 gives 250.
                int w = code == ' ' ?
                        (int)((cmap.getCodeLength() == 1 ?
                                        (ts.charSpacing + ts.rise) :
                                                ts.charSpacing) * 1000) :
                                   (int)(ts.charSpacing * 1000);

                ccb.add(w);
                i += cmap.getCodeLength();
            }
            showGlyphs(gs, ccb);
            return;
        }
    
        for(int i = 0; i < buffer.length(); )
        {
            // Simple fonts look up the width of the raw char first. When that width is not
            // positive, the decoded code and its width are used instead, and that code then drives
            // the space test.
            int code = buffer.charAt(i);
            int width = ts.font.getWidth(code);

            cmap.decode(ccb, buffer, i);

            if(width <= 0)
            {
                code = ccb.get(ccb.size() - 1);
                width = ts.font.getWidth(code);
            }
            ccb.add(width);

            int w = code == ' ' ?
                (int)((ts.charSpacing + ts.rise) * 1000) :
                                   (int)(ts.charSpacing * 1000);

            ccb.add(w);
            i++;
        }

        showGlyphs(gs, ccb);
    }
}
