/*
 * Turns a PDF string into glyph codes with their widths and spacing, then hands them to
 * renderText. render fills the inherited codes buffer, and renderText runs only after every
 * character is processed. createGlyphArea builds each glyph outline from the font, scales it
 * toward a requested width and caches it in pathBuilder by code. Composite fonts are walked in
 * multi-byte steps, all other fonts one char at a time.
 */
package com.bravavex.jpdf.font.glyph;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.EmbeddedFont;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.TextGraphicsState;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

public final class TextRenderer extends AbstractGlyphRenderer {

    /**
     * Reused one-char buffer handed to createGlyphVector, so each call overwrites the previous
     * glyph.
     */
    char[] glyphCodes2 = new char[1];
    /**
     * Identity transform with antialiasing and fractional metrics on, so measured widths are not
     * rounded to whole pixels.
     */
    private FontRenderContext fontRenderContext = new FontRenderContext(new AffineTransform(), true, true);
    /**
     * Scratch buffer that receives one decoded code per composite step and is cleared before each
     * decode.
     */
    private CodeBuffer codeBuffer = new CodeBuffer();

    protected TextRenderer() {
    }

    TextRenderer(EmbeddedFont font) {
        this.font = font;
    }

    public void render(final GlyphStyle glyphStyle, final PdfString string, PdfElement element) throws PdfException, IOException {
        final int mode = CodeBuffer.mode;
        final TextGraphicsState graphicsState = glyphStyle.graphicsState;
        final Encoding fontEncoding = graphicsState.font.getEncoding();
        // The encoding object decodes into codes, falling back to the font encoding when it is
        // null.
        Encoding encoding = graphicsState.font.getEncodingObject();
        if (mode == 0 && encoding == null) {
            encoding = fontEncoding;
        }
        final StringBuffer content = string.toStringBuffer();
        // Cleared first so codes holds only this string's entries.
        codes.setLength(0);
        boolean composite = graphicsState.font.isComposite();
        if (mode == 0) {
            if (composite) {
                codeBuffer.setLength(0);
                int i = 0;
                boolean skipCheck = mode != 0;
                while (skipCheck || i < content.length()) {
                    skipCheck = false;
                    codeBuffer.setLength(0);
                    // fontEncoding yields the code used for the width and space tests, while
                    // encoding appends the codes kept in the output; both read from the same
                    // offset i.
                    fontEncoding.decode(codeBuffer, content, i);
                    final int code = codeBuffer.charAt(0);
                    final int charWidth = graphicsState.font.getCharWidth(code);
                    encoding.decode(codes, content, i);
                    // Per glyph, codes receives whatever encoding.decode appended, then the width,
                    // then the spacing in thousandths.
                    codes.append(charWidth);
                    float spacing = graphicsState.charSpacing;
                    int value = code;
                    if (mode == 0) {
                        // A space gets the word spacing added only when codes are single-byte, as
                        // for simple fonts.
                        if (value == 32) {
                            value = fontEncoding.getByteWidth();
                            if (mode == 0) {
                                if (value == 1) {
                                    spacing += graphicsState.wordSpacing;
                                }
                                // Spacing becomes integer thousandths truncated toward zero: char
                                // spacing 0.5 plus word spacing 0.25 gives 750, and 0.0025 gives
                                // 2.
                                value = (int)(spacing * 1000.0f);
                            }
                        } else {
                            value = (int)(spacing * 1000.0f);
                        }
                    }
                    codes.append(value);
                    // Advances by the encoding's byte width, so a two-byte encoding reads codes at
                    // offsets 0, 2, 4 and so on.
                    i += fontEncoding.getByteWidth();
                }
                this.renderText(glyphStyle);
                return;
            }
            composite = false;
        }
        int j = composite ? 1 : 0;
        boolean skipCheck = mode != 0;
        while (skipCheck || j < content.length()) {
            skipCheck = false;
            // Simple fonts: each char of the string is one code, looked up directly for its width.
            final char ch = content.charAt(j);
            final int charWidth = graphicsState.font.getCharWidth(ch);
            encoding.decode(codes, content, j);
            codes.append(charWidth);
            float spacing = graphicsState.charSpacing;
            int value = ch;
            if (mode == 0) {
                if (value == 32) {
                    // Every space (32) adds the word spacing to the char spacing.
                    spacing += graphicsState.wordSpacing;
                }
                value = (int)(spacing * 1000.0f);
            }
            codes.append(value);
            ++j;
        }
        this.renderText(glyphStyle);
    }

    protected Area createGlyphArea(final int code, final int width, final GlyphStyle glyphStyle) {
        final int mode = CodeBuffer.mode;
        // Outlines are cached by code alone, so the width passed on the first call fixes the
        // scaling for that code in later calls.
        final Area cached = (Area) this.pathBuilder.get(code);
        if (mode == 0) {
            if (cached == null) {
                // Only the low 16 bits of the code pick the glyph; with the fallback, a code 0x41
                // that the font cannot display is looked up as U+F041.
                final char c = (char)code;
                boolean displayable = this.font.canDisplay(c);
                // characters the font cannot display fall back to the private use range at U+F000
                select: {
                    if (mode == 0) {
                        if (displayable) {
                            this.glyphCodes2[0] = c;
                            if (mode == 0) {
                                break select;
                            }
                        }
                        if (mode != 0) {
                            this.glyphCodes2[0] = (char)(0xF000 | c);
                            break select;
                        }
                        displayable = this.font.canDisplay(c);
                    }
                    if (displayable) {
                        this.glyphCodes2[0] = c;
                        if (mode != 0) {
                            this.glyphCodes2[0] = (char)(0xF000 | c);
                        }
                    } else {
                        this.glyphCodes2[0] = (char)(0xF000 | c);
                    }
                }
                final GlyphVector glyphVector = this.font.createGlyphVector(this.fontRenderContext, this.glyphCodes2);
                final Area area = new Area(glyphVector.getOutline());
                // logical width in thousandths, the unit of the requested width
                final double glyphWidth = glyphVector.getLogicalBounds().getWidth() * 1000.0;
                if (mode == 0) {
                    scale: {
                        // Scaling needs both a positive requested width and a positive measured
                        // width; otherwise the outline is kept as is, which also avoids dividing
                        // by zero.
                        if (width > 0) {
                            int value = glyphWidth > 0.0 ? 1 : glyphWidth == 0.0 ? 0 : -1;
                            if (mode == 0) {
                                if (value <= 0) {
                                    break scale;
                                }
                                value = width;
                            }
                            // The ratio is requested over measured width: asking for 500 when the
                            // glyph measures 600 gives about 0.833, a horizontal squeeze. Equal
                            // widths leave the outline unscaled.
                            final double ratio = value / glyphWidth;
                            int order = ratio < 1.0 ? -1 : ratio == 1.0 ? 0 : 1;
                            if (mode == 0) {
                                if (order < 0) {
                                    area.transform(AffineTransform.getScaleInstance(ratio, 1.0));
                                    if (mode == 0) {
                                        break scale;
                                    }
                                }
                                order = ratio > 1.0 ? 1 : ratio == 1.0 ? 0 : -1;
                            }
                            if (order > 0) {
                                // A wider target stretches the outline by the ratio, as
                                // font.GlyphRenderer does.
                                area.transform(AffineTransform.getScaleInstance(ratio, 1.0));
                            }
                        }
                    }
                    // The outline is cached whether or not it was scaled.
                    this.pathBuilder.put(code, area);
                }
                return area;
            }
        }
        return cached;
    }
}
