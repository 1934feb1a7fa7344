package com.bravavex.jpdf.font;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.fonts.registry.FontRegistry;
import com.bravavex.jpdf.j.glyph.FontDictionary;
import com.bravavex.jpdf.j.glyph.FontObject;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;

import java.awt.Font;
import java.io.IOException;
import java.util.HashMap;

/**
 * Maps a Java font onto the PDF font that draws it (part 002): the standard Type 1 font that
 * {@link FontRegistry} names for it, as a font dictionary kept once per Java font.
 */
public final class FontManager {

    private static final FontManager instance = new FontManager();

    /**
     * Keyed by the Java font's equals and hashCode. One dictionary is kept per distinct font for
     * the life of the process, and access is guarded by the synchronized lookup.
     */
    private final HashMap fonts = new HashMap();

    private FontManager() {
    }

    public static FontManager getInstance() {
        return instance;
    }

    /** @return the name of the standard font that stands in for the given font */
    public PdfName lookupName(Font font) {
        return FontRegistry.getInstance().toPdfName(font);
    }

    /** @return the (document-less) font dictionary of the standard font for the given font */
    public synchronized FontDictionary lookup(Font font) throws JpdfException, IOException {
        FontDictionary dict = (FontDictionary) fonts.get(font);
        if (dict == null) {
            FontObject type1 = new FontObject();
            // The registry's name must be a PdfName2 here; any other PdfName fails this cast
            // before anything is cached.
            type1.init((PdfName2) lookupName(font));
            dict = type1;
            fonts.put(font, dict);
        }
        return dict;
    }
}
