package com.bravavex.jpdf.objects.encoding;

import com.bravavex.jpdf.cmap.CMap;
import com.bravavex.jpdf.cmap.FontCMap;
import com.bravavex.jpdf.f.encoding.ByteMapEncoding;
import com.bravavex.jpdf.objects.PdfName;

/**
 * Builds the character map named by an /Encoding name of part 002: the standard single-byte
 * encodings (StandardEncoding, WinAnsiEncoding, MacRomanEncoding, Symbol, ZapfDingbats ...) as
 * {@link FontEncoding}s, other names as predefined CMaps (Identity-H ...).
 */
public class PdfStreamBuilder {

    protected PdfStreamBuilder() {
    }

    /** The map of that name, or null when the name is unknown. */
    public static CMap create(PdfName name) {
        // Single-byte tables are tried first. Only a name with no such table is looked up as a
        // CMap.
        ByteMapEncoding table = ByteMapEncoding.fromName(name);
        if (table != null) {
            return new FontEncoding(table.getTable());
        }
        if (name == null) {
            return null;
        }
        String key = name.toString();
        // The leading slash of the written name is dropped, so "/Identity-H" is looked up as
        // "Identity-H".
        return FontCMap.lookup(key.startsWith("/") ? key.substring(1) : key);
    }

    /** Alias of {@link #create(PdfName)}. */
    public static CMap fromName(PdfName name) {
        return create(name);
    }
}
