package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.cmap.FontCMap;
import com.bravavex.jpdf.j.glyph.render.TextRenderer;
import com.bravavex.jpdf.model.encoding.PathShape;
import com.bravavex.jpdf.model.encoding.PdfStreamBuilder;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.font.FontLoader2;
import com.bravavex.jpdf.parse.ParseConstants;

import java.awt.Font;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * A font dictionary of part 002 (/Type /Font): its encoding (as a {@link CMap}), its glyph widths,
 * its font descriptor and the loaded font that draws it. The subclasses are the font subtypes
 * (Type0, Type1, Type3, TrueType, MMType1, CIDFontType0, CIDFontType2). Part 001 has the same idea
 * as font.FontBase.
 */
public abstract class FontDictionary extends PdfDictionary2 {

    protected static final PdfName2 FONT_BBOX = PdfName.of("FontBBox");

    /** The encoding, built on first use. */
    protected CMap path;

    /**
     * Held softly so the loaded font and its renderer can be reclaimed under memory pressure.
     * getStreamData loads them again when the reference has been cleared.
     */
    private SoftReference streamRef;

    /**
     * This is true only while getPathOrCreate is building. A re-entrant call made during the
     * build, for example from getPath, gets the identity map instead of recursing without end.
     */
    private boolean creatingPath;

    /**
     * This is filled from /Widths on the first getIntValue call and kept after that. Index 0 holds
     * the width of code firstChar. It is an empty array when /Widths is absent.
     */
    private int[] widths;

    /**
     * This is /FirstChar, or 0 when that entry is absent. It is set in the same step as widths.
     */
    private int firstChar;

    protected FontDictionary() {
        super();
    }

    /**
     * The copy shares the built encoding but not the loaded font or the width table. It builds
     * those again on demand.
     */
    protected FontDictionary(FontDictionary that) {
        super(that);
        path = that.path;
    }

    /** The built-in encoding of the font (used when the dictionary names none). */
    public abstract CMap getPath() throws JpdfException, IOException;

    /** Whether this is a composite (Type0) font. */
    public boolean isComposite() {
        return getTypeCode() == 8449;
    }

    /** Whether the codes are CIDs (composite font). */
    public boolean isCIDFont() {
        return isComposite();
    }

    /** The /Encoding entry. */
    public PdfObject resolve() throws JpdfException, IOException {
        return getValue(PdfKeys.ENCODING);
    }

    /**
     * The encoding: the named one, an embedded CMap stream, or the base encoding with the
     * differences of an encoding dictionary; the font's built-in one when none is given.
     */
    public CMap getPathOrCreate() throws JpdfException, IOException {
        if (path != null) {
            return path;
        }
        // This breaks recursion when building the encoding reaches back into itself.
        if (creatingPath) {
            return FontCMap.identityMap;
        }
        creatingPath = true;
        try {
            PdfObject encoding = resolve();
            CMap result = null;
            if (encoding instanceof PdfName) {
                result = PdfStreamBuilder.create((PdfName) encoding);
            } else if (encoding instanceof PdfStream) {
                result = FontCMap.parse(((PdfStream) encoding).openInputStream());
            } else if (encoding instanceof PdfDictionary) {
                PdfDictionary dict = (PdfDictionary) encoding;
                // /BaseEncoding must be a name and /Differences must be an array, otherwise the
                // cast throws.
                PdfName base = (PdfName) dict.getValue(PdfKeys.BASE_ENCODING);
                CMap baseMap = base == null ? null : PdfStreamBuilder.create(base);
                if (baseMap == null) {
                    baseMap = getPath();
                }
                PdfArray differences = (PdfArray) dict.getValue(PdfKeys.DIFFERENCES);
                if (differences != null) {
                    // The differences are applied on top of a full 256-entry table of the base
                    // mapping. When there is no base, each code maps to itself, for example
                    // table[65] = 65.
                    int[] table = new int[256];
                    for (int i = 0; i < 256; i++) {
                        table[i] = baseMap == null ? i : baseMap.mapCharacter(i);
                    }
                    result = new PathShape(table, differences);
                } else {
                    result = baseMap;
                }
            }
            // This point is reached when /Encoding is absent or of another type, or when the
            // chosen source gives null.
            if (result == null) {
                result = getPath();
            }
            if (result == null) {
                result = PdfStreamBuilder.create(PdfKeys.FALLBACK_ENCODING);
            }
            // The result stays cached until setEncoding or reset clears it.
            path = result;
            return path;
        } finally {
            // The flag is cleared even when building throws, so a later call tries again rather
            // than getting the identity map.
            creatingPath = false;
        }
    }

    /** The encoding of the font. */
    public CMap getCMap() throws JpdfException, IOException {
        return getPathOrCreate();
    }

    /** Alias of {@link #getCMap()}. */
    public CMap getEncoding() throws JpdfException, IOException {
        return getPathOrCreate();
    }

    /** The base font name (/BaseFont), or null. */
    public PdfName2 getKeyOrDefault() throws JpdfException, IOException {
        return (PdfName2) getValue(PdfKeys.BaseFont);
    }

    public void setBaseFontName(PdfName2 name) throws JpdfException, IOException {
        put(PdfKeys.BaseFont, name);
    }

    public void setEncoding(PdfName2 name) throws JpdfException, IOException {
        put(PdfKeys.ENCODING, name);
        // Drops the cached encoding so that the next getPathOrCreate reads the new name.
        path = null;
    }

    /** Starts the dictionary afresh as a font (clears the entries and the cached state). */
    public void reset() throws JpdfException, IOException {
        // The keys are collected first so the dictionary is not changed while its key iterator is
        // running.
        java.util.List keys = new java.util.ArrayList();
        for (java.util.Iterator it = keyIterator(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (int i = 0; i < keys.size(); i++) {
            remove((PdfName) keys.get(i));
        }
        put(PdfKeys.TYPE, PdfKeys.FONT);
        path = null;
        streamRef = null;
        widths = null;
    }

    /** The font descriptor (/FontDescriptor), or null. */
    public FontDescriptor getFontDescriptor() throws JpdfException, IOException {
        PdfObject object = getValue(PdfKeys.FontDescriptor);
        // An entry that is already a FontDescriptor is returned as it is. A plain dictionary is
        // wrapped in a new FontDescriptor on every call.
        if (object == null || object instanceof FontDescriptor) {
            return (FontDescriptor) object;
        }
        if (!(object instanceof PdfDictionary)) {
            return null;
        }
        FontDescriptor descriptor = new FontDescriptor((PdfDictionary) object);
        return descriptor;
    }

    /** Whether the font program is embedded (the descriptor has a font file). */
    public boolean isEmbeddedFont() throws JpdfException, IOException {
        PdfObject object = getValue(PdfKeys.FontDescriptor);
        if (!(object instanceof PdfDictionary)) {
            return false;
        }
        PdfDictionary descriptor = (PdfDictionary) object;
        return descriptor.containsKey(PdfKeys.FontFile) || descriptor.containsKey(PdfKeys.FontFile2)
            || descriptor.containsKey(PdfKeys.FontFile3);
    }

    /** Whether the font program can be loaded from the dictionary itself (embedded font). */
    public boolean isFontDictionary() throws JpdfException, IOException {
        return isEmbeddedFont();
    }

    /** The loaded font and its renderer, kept softly. */
    protected GlyphStream getStreamData() throws JpdfException, IOException {
        // Both the first call and a cleared soft reference load the font through FontLoader2.
        GlyphStream stream = streamRef == null ? null : (GlyphStream) streamRef.get();
        if (stream == null) {
            stream = new GlyphStream(this, FontLoader2.getInstance().getFont(this));
            streamRef = new SoftReference(stream);
        }
        return stream;
    }

    /** The loaded font. */
    public Font getFont() throws JpdfException, IOException {
        return getStreamData().getFont();
    }

    /** The renderer that draws text in this font. */
    public TextRenderer getRenderer() throws JpdfException, IOException {
        return getStreamData().getRenderer();
    }

    /** The width of the glyph of a code, in thousandths of text space. */
    public int getIntValue(int code) throws JpdfException, IOException {
        // Composite fonts always answer 0, before /W or /Widths is looked at.
        if (isComposite()) {
            return 0;
        }
        // When /W is present it takes priority over /Widths. /W is walked again on every call and
        // is not cached.
        PdfObject w = getValue(PdfKeys.W);
        if (w instanceof PdfArray) {
            return cidWidth((PdfArray) w, code);
        }
        if (widths == null) {
            PdfArray array = (PdfArray) getValue(PdfKeys.WIDTHS);
            PdfNumber first = (PdfNumber) getValue(PdfKeys.FIRST_CHAR);
            firstChar = first == null ? 0 : first.intValue();
            if (array == null) {
                widths = new int[0];
            } else {
                widths = new int[array.size()];
                for (int i = 0; i < widths.length; i++) {
                    PdfObject item = array.getItem(i);
                    // Entries that are not numbers count as 0. Fractional widths are truncated, so
                    // 500.7 becomes 500.
                    widths[i] = item instanceof PdfNumber ? (int) ((PdfNumber) item).doubleValue() : 0;
                }
            }
        }
        // Codes in the range firstChar to firstChar + widths.length - 1 use the table. For
        // example, FirstChar 32 with 95 widths covers codes 32 to 126. Other codes get the
        // descriptor's missing width, or 0 when there is no descriptor.
        int index = code - firstChar;
        if (index >= 0 && index < widths.length) {
            return widths[index];
        }
        FontDescriptor descriptor = getFontDescriptor();
        return descriptor == null ? 0 : descriptor.getMissingWidth();
    }

    /**
     * Walks the /W array. The form "first [w1 w2 ...]" gives consecutive CIDs starting at first.
     * The form "first last w" gives width w to every CID from first to last inclusive. For
     * example, with [10 [500 600] 20 30 250], CID 11 gives 600, CID 25 gives 250, and CID 40 falls
     * through to the default.
     */
    private int cidWidth(PdfArray w, int cid) throws JpdfException, IOException {
        int i = 0;
        while (i + 1 < w.size()) {
            int first = ((PdfNumber) w.getItem(i)).intValue();
            PdfObject next = w.getItem(i + 1);
            if (next instanceof PdfArray) {
                PdfArray list = (PdfArray) next;
                if (cid >= first && cid < first + list.size()) {
                    return ((PdfNumber) list.getItem(cid - first)).intValue();
                }
                i += 2;
            } else {
                // A trailing "first last" pair that has no width after it ends the walk.
                if (i + 2 >= w.size()) {
                    break;
                }
                int last = ((PdfNumber) next).intValue();
                if (cid >= first && cid <= last) {
                    return ((PdfNumber) w.getItem(i + 2)).intValue();
                }
                i += 3;
            }
        }
        // The default comes from /DW, or is 1000 when /DW is absent.
        PdfNumber dw = (PdfNumber) getValue(PdfKeys.DefaultWidth);
        return dw == null ? 1000 : dw.intValue();
    }

    /** Alias of {@link #getIntValue(int)}. */
    public int getWidth(int code) throws JpdfException, IOException {
        return getIntValue(code);
    }

    /** The width of a glyph in text space units (1/1000 of the widths). */
    public double getGlyphWidth(int code) throws JpdfException, IOException {
        // For example, a width of 600 gives 0.6.
        return getIntValue(code) / 1000.0;
    }

    /** The sum of the widths of the characters, in thousandths of text space. */
    public double getStringWidth(String text) throws JpdfException, IOException {
        double width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each UTF-16 char is used as a code, so a surrogate pair counts as two codes.
            width += getIntValue(text.charAt(i));
        }
        return width;
    }

    /** Where errors are reported: the document. */
    public PdfDocument2 getErrorHandler() {
        return getDocument();
    }

    public PdfObject getValue(PdfName key, ParseConstants type) throws PdfException, IOException {
        return get(key, type);
    }

    public void setValue(PdfName key, PdfObject value) throws PdfException, IOException {
        put(key, value);
    }
}
