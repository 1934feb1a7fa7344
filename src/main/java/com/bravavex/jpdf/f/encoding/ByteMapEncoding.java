/*
 * Single-byte font encodings backed by an int table from byte code to value (a Unicode value, or a
 * glyph id). Tables come from a raw array, from per-code glyph names, from a Differences array
 * applied to a copy, or from the named encodings that fromName builds once and caches. Byte to
 * value goes through toGlyph; value to byte goes through a reverse map that is built lazily on
 * first use and serves decodeInto and canEncode.
 */
package com.bravavex.jpdf.f.encoding;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.font.GlyphNameTable;
import com.bravavex.jpdf.font.glyph.CodeBuffer;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A single-byte encoding: a table of 256 entries giving the value (Unicode character, or glyph id
 * for a TrueType format-0 cmap) of each byte code. Also provides the standard named encodings.
 */
public class ByteMapEncoding extends BaseEncoding {

    /**
     * Cache of named encodings keyed by the name without its slash. Every caller asking for a
     * given name gets the same instance and table.
     */
    private static final Map NAMED = new HashMap();

    protected int[] table;
    private Map reverse;

    /**
     * The array is kept as given, and its length sets the range toGlyph accepts.
     */
    public ByteMapEncoding(int[] table) {
        this.table = table;
    }

    /** Encoding from glyph names per code, as read from a CFF font; names become Unicode values. */
    public ByteMapEncoding(String[] names) {
        GlyphNameTable glyphNames = GlyphNameTable.getInstance();
        this.table = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // A null or empty name leaves the code at 0; reverse() skips zero values, so such
            // codes can never be produced by encoding.
            table[i] = name == null || name.length() == 0 ? 0 : glyphNames.codeForName(name);
        }
    }

    /**
     * Returns the standard encoding of that name (StandardEncoding, WinAnsiEncoding,
     * MacRomanEncoding, PDFDocEncoding, Symbol, ZapfDingbats), or null.
     */
    public static ByteMapEncoding fromName(PdfName name) {
        if (name == null) {
            return null;
        }
        String key = name.toString();
        // "/WinAnsiEncoding" and "WinAnsiEncoding" share one cache entry.
        if (key.startsWith("/")) {
            key = key.substring(1);
        }
        synchronized (NAMED) {
            ByteMapEncoding enc = (ByteMapEncoding) NAMED.get(key);
            if (enc == null) {
                int[] t = tableFor(key);
                // Unknown names are not cached, so each later call checks them again.
                if (t == null) {
                    return null;
                }
                enc = new ByteMapEncoding(t);
                NAMED.put(key, enc);
            }
            return enc;
        }
    }

    private static int[] tableFor(String name) {
        if (name.equals("StandardEncoding")) {
            return standardTable();
        }
        if (name.equals("WinAnsiEncoding")) {
            return charsetTable("Cp1252");
        }
        // Both names are built from the same charset table.
        if (name.equals("MacRomanEncoding") || name.equals("MacExpertEncoding")) {
            return charsetTable("x-MacRoman");
        }
        if (name.equals("PDFDocEncoding")) {
            return charsetTable("ISO-8859-1");
        }
        // These names get the identity table, where each code maps to itself.
        if (name.equals("Symbol") || name.equals("ZapfDingbats") || name.equals("Identity")) {
            int[] t = new int[256];
            for (int i = 0; i < 256; i++) {
                t[i] = i;
            }
            return t;
        }
        return null;
    }

    private static int[] charsetTable(String charset) {
        byte[] bytes = new byte[256];
        for (int i = 0; i < 256; i++) {
            bytes[i] = (byte) i;
        }
        int[] t = new int[256];
        try {
            String s = new String(bytes, charset);
            // Each byte 0 to 255 is decoded through the charset; the length check keeps the loop
            // in range if the decoded string is shorter. If the charset is unavailable, the table
            // falls back to identity.
            for (int i = 0; i < 256 && i < s.length(); i++) {
                t[i] = s.charAt(i);
            }
        } catch (UnsupportedEncodingException e) {
            for (int i = 0; i < 256; i++) {
                t[i] = i;
            }
        }
        return t;
    }

    private static int[] standardTable() {
        int[] t = new int[256];
        // Printable codes 32 to 126 start as themselves; the other codes stay 0 unless set below.
        for (int i = 32; i < 127; i++) {
            t[i] = i;
        }
        t[0x27] = 0x2019;
        t[0x60] = 0x2018;
        int[] high = {
            0xA1, 0x00A1, 0xA2, 0x00A2, 0xA3, 0x00A3, 0xA4, 0x2044, 0xA5, 0x00A5, 0xA6, 0x0192,
            0xA7, 0x00A7, 0xA8, 0x00A4, 0xA9, 0x0027, 0xAA, 0x201C, 0xAB, 0x00AB, 0xAC, 0x2039,
            0xAD, 0x203A, 0xAE, 0xFB01, 0xAF, 0xFB02, 0xB1, 0x2013, 0xB2, 0x2020, 0xB3, 0x2021,
            0xB4, 0x00B7, 0xB6, 0x00B6, 0xB7, 0x2022, 0xB8, 0x201A, 0xB9, 0x201E, 0xBA, 0x201D,
            0xBB, 0x00BB, 0xBC, 0x2026, 0xBD, 0x2030, 0xBF, 0x00BF, 0xC1, 0x0060, 0xC2, 0x00B4,
            0xC3, 0x02C6, 0xC4, 0x02DC, 0xC5, 0x00AF, 0xC6, 0x02D8, 0xC7, 0x02D9, 0xC8, 0x00A8,
            0xCA, 0x02DA, 0xCB, 0x00B8, 0xCD, 0x02DD, 0xCE, 0x02DB, 0xCF, 0x02C7, 0xD0, 0x2014,
            0xE1, 0x00C6, 0xE3, 0x00AA, 0xE8, 0x0141, 0xE9, 0x00D8, 0xEA, 0x0152, 0xEB, 0x00BA,
            0xF1, 0x00E6, 0xF5, 0x0131, 0xF8, 0x0142, 0xF9, 0x00F8, 0xFA, 0x0153, 0xFB, 0x00DF
        };
        // The array holds pairs: each even index is a byte code, and the following odd index is
        // the value stored for it.
        for (int i = 0; i < high.length; i += 2) {
            t[high[i]] = high[i + 1];
        }
        return t;
    }

    /** The code table (value per byte code). */
    public int[] getTable() {
        return table;
    }

    private synchronized Map reverse() {
        if (reverse == null) {
            reverse = new HashMap();
            // Walks down from the top code, so when several codes share a value the lowest code is
            // put last and wins; codes mapped to 0 are left out.
            for (int i = table.length; --i >= 0; ) {
                if (table[i] != 0) {
                    reverse.put(new Integer(table[i]), new Integer(i));
                }
            }
        }
        return reverse;
    }

    /** Applies a Differences array ([code /name /name code /name ...]) to a copy of this encoding. */
    public Encoding decode(PdfArray differences, FontBase fontContext) throws PdfException, IOException {
        // The copy has at least 256 entries, so a shorter table can still take differences
        // anywhere in 0 to 255.
        int[] t = new int[Math.max(256, table.length)];
        System.arraycopy(table, 0, t, 0, table.length);
        GlyphNameTable glyphNames = GlyphNameTable.getInstance();
        int code = 0;
        for (int i = 0; i < differences.size(); i++) {
            PdfObject item = differences.get(i);
            if (item instanceof PdfNumber) {
                // A number sets the next code, and each following name fills that code and moves
                // on by one. For example, [32 /space /exclam 65 /A] fills codes 32, 33 and 65.
                code = ((PdfNumber) item).intValue();
            } else if (item instanceof PdfName) {
                // Names whose code falls outside the table are skipped but still advance the code;
                // items that are neither numbers nor names are ignored.
                if (code >= 0 && code < t.length) {
                    t[code] = glyphNames.codeForName(item.toString().startsWith("/")
                        ? item.toString().substring(1) : item.toString());
                }
                code++;
            }
        }
        return new ByteMapEncoding(t);
    }

    public void encodeTo(CodeBuffer codes, StringBuffer string, int offset) {
        // Only the low 8 bits of the char are kept: 0x141 becomes code 0x41.
        codes.append(string.charAt(offset) & 0xFF);
    }

    public void decodeInto(ByteArrayBuilder result, CodeBuffer codes, int index) {
        Integer code = (Integer) reverse().get(new Integer(codes.charAt(index)));
        // The value at that index is turned back into its byte code; a value with no code is
        // written as '?'.
        result.appendByte((byte) (code == null ? '?' : code.intValue()));
    }

    public int getByteWidth() {
        return 1;
    }

    public boolean canEncode(char c) {
        // True only for a value that some code maps to; values of 0 are never in the map.
        return reverse().containsKey(new Integer(c));
    }

    public int toGlyph(int code) {
        // Codes outside the table give 0.
        return code >= 0 && code < table.length ? table[code] : 0;
    }

    public int mapCode(int code) {
        return toGlyph(code);
    }
}
