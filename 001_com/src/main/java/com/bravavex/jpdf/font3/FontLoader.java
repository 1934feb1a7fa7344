package com.bravavex.jpdf.font3;

import com.bravavex.io.IoUtils;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.font.ProxyFont;
import com.bravavex.jpdf.font.TypeAFont;
import com.bravavex.jpdf.font.TypeBFont;
import com.bravavex.jpdf.font.TypeCFont;
import com.bravavex.jpdf.font.TypeDFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * This class creates the <code>Fonts</code> used for rendering from PDF fonts.
 * Where the PDF font asks for it, the font program is loaded from the font
 * file streams of its font information. Otherwise, or when no font program
 * could be loaded, the font is created by the <code>FontFactory</code>.
 * Every created font is registered with the document of its PDF font.
 */
public final class FontLoader {
    private static FontLoader instance;

    /**
     * Gets the singleton font loader instance.
     *
     * @return the font loader singleton
     */
    public static FontLoader getInstance() {
        return instance;
    }
    
    /**
     * Constructs a new FontLoader.
     */
    private FontLoader() {
    }
    
    /**
     * Loads a PDF font and creates a <code>Font</code>
     * suitable for rendering.
     *
     * @param  font the PDF font
     * @return the <code>Font</code> representing the PDF font
     */
    public EmbeddedFont loadFont(FontBase font)
            throws PdfException, IOException {
        EmbeddedFont result = null;
        
        if (ProxyFont.isType(font)) font = ((ProxyFont)font).getDelegate();
        if (font.isStandardFont()) result = resolveFont(font);
        if (result == null) {
            result = (EmbeddedFont)FontFactory.createFont(font.getWidths().toString().replace(',', '-'));
        }
        result.setSource(font);
        
        PdfDocument document;
        if ((document = font.getDocument()) == null) return result;
        
        List fonts = document.getFonts();
        if (!fonts.contains(result)) fonts.add(result);

        return result;
    }

    private static final String[] messages;
    static {
        messages = new String[] {
            "", /* 0 */
            "", /* 1 */
            "", /* 2 */
            "", /* 3 */
            "", /* 4 */
        };
        instance = new FontLoader();
    }

    /**
     * Loads an embedded font.
     *
     * @param  font the PDF font to load
     * @return the embedded <code>Font</code>, or <code>null</code> if none
     *         could be loaded
     */
    private EmbeddedFont resolveFont(FontBase font)
            throws PdfException, IOException {

        // Get the font information that holds the embedded font streams
        Annotation spec = font.getFontInfo();

        // Determine the font type and attempt to load the embedded font
        // content stream
        PdfBufferStream contents;
        if (com.bravavex.jpdf.font.EmbeddedFont.isType(font) || ProxyFont.isType(font)
                || TypeCFont.isType(font) || TypeAFont.isType(font)
                || TypeDFont.isType(font)) {
            if ((contents = spec.getPopup()) != null) {
                return loadFontFormat1(contents);
            }
            if ((contents = spec.getAction()) != null) {
                return loadFontByFlags(contents);
            }
        } else if (TypeBFont.isType(font)) {
            if ((contents = spec.getContentsString()) != null) {
                return loadFontFormat0(contents);
            }
            if ((contents = spec.getAction()) != null) {
                return loadFontByFlags(contents);
            }
        }

        PdfDocument document = font.getDocument();
        if (document != null) document.report(new ErrorEvent(messages[1], messages[0]));
        return null;
    }
    
    /**
     * Loads a font file stream as a Type 1 font.
     *
     * @param  contents the font file <code>PdfStream</code>
     * @return the embedded <code>Font</code>
     */
    private EmbeddedFont loadFontFormat1(PdfBufferStream contents)
            throws PdfException, IOException {
        InputStream is = null;
        try {
            is = contents.openStream();
            return (EmbeddedFont)EmbeddedFont.loadFontStream(Font.TYPE1_FONT, is);
        } catch (FontFormatException ffe) {
            contents.getDocument().report(new ErrorEvent(messages[1], messages[2]));
        } catch (IllegalArgumentException iae) {
            contents.getDocument().report(new ErrorEvent(messages[1], messages[2]));
        } finally {
            IoUtils.closeQuietly(is);
        }
        return null;
    }
    
    /**
     * Loads a font file stream as a TrueType font.
     *
     * @param  contents the font file <code>PdfStream</code>
     * @return the embedded <code>Font</code>
     */
    private EmbeddedFont loadFontFormat0(PdfBufferStream contents)
            throws PdfException, IOException {
        InputStream is = null;
        try {
            is = contents.openStream();
            return (EmbeddedFont)EmbeddedFont.loadFontStream(Font.TRUETYPE_FONT, is);
        } catch (FontFormatException ffe) {
            contents.getDocument().report(new ErrorEvent(messages[1], messages[4]));
        } catch (IllegalArgumentException iae) {
            contents.getDocument().report(new ErrorEvent(messages[1], messages[4]));
        } finally {
            IoUtils.closeQuietly(is);
        }
        return null;
    }
    
    /**
     * Loads an embedded font, choosing the font format from the
     * stream's font file type entry.
     *
     * @param  contents the font file <code>PdfStream</code>
     * @return the embedded <code>Font</code>
     */
    private EmbeddedFont loadFontByFlags(PdfBufferStream contents)
            throws PdfException, IOException {
        InputStream is = null;
        try {
            PdfName name = (PdfName)contents.get(PdfNames.FONT_FILE_KEY);
            if (PdfNames.FONT_FILE2_TYPE.matches(name) || PdfNames.FONT_FILE3_TYPE.matches(name)) {
                is = contents.openStream();
                // Format code understood by EmbeddedFont.loadFontStream
                return (EmbeddedFont)EmbeddedFont.loadFontStream(524289, is);
            }
            if (PdfNames.FONT_FILE_TYPE.matches(name)) {
                is = contents.openStream();
                return (EmbeddedFont)EmbeddedFont.loadFontStream(Font.TRUETYPE_FONT, is);
            }
            is = contents.openStream();
            return (EmbeddedFont)EmbeddedFont.loadFontStream(Font.TYPE1_FONT, is);
        } catch (FontFormatException ffe) {
            contents.getDocument().report(new ErrorEvent(messages[1], messages[3]));
            return null;
        } catch (IllegalArgumentException iae) {
            contents.getDocument().report(new ErrorEvent(messages[1], messages[3]));
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }
}
