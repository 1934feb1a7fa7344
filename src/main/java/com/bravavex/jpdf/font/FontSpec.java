/*
 * Reads font metrics in AFM text form and serves them by character name. The header values go into
 * fields inherited from AnnotationSpec, and each character metrics line fills two maps keyed by
 * the character name. read must run before getNames, getCode or getValue return anything but their
 * empty defaults.
 */
package com.bravavex.jpdf.font;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Font metrics read from an AFM file: the header values and, per character name, its code and
 * width.
 */
public class FontSpec extends AnnotationSpec {

    /**
     * Keeps insertion order, so getNames lists characters as the file first named them. A repeated
     * name takes the later code but keeps its first position.
     */
    private final Map codes = new LinkedHashMap();
    private final Map widths = new HashMap();

    public FontSpec() {
    }

    /** Reads AFM data ("Key value" header lines, "C code ; WX width ; N name ;" metrics lines). */
    protected void read(InputStream in) throws IOException {
        // AFM is byte-oriented text, so ISO-8859-1 maps each byte to one char and never fails on
        // any byte.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Metrics lines are recognised by their leading "C " or "CH " token and never reach
            // the header parsing below.
            if (line.startsWith("C ") || line.startsWith("CH ")) {
                readMetrics(line);
                continue;
            }
            // A header line with no space has no value, for example "StartCharMetrics", and is
            // skipped.
            int space = line.indexOf(' ');
            if (space < 0) {
                continue;
            }
            // The key is split off at the first space, so "FontName Helvetica-Bold" yields key
            // "FontName" and value "Helvetica-Bold". Keys not tested below are ignored.
            String key = line.substring(0, space);
            String val = line.substring(space + 1).trim();
            try {
                if (key.equals("FontName")) {
                    name = val;
                } else if (key.equals("CharacterSet")) {
                    style = val;
                } else if (key.equals("IsFixedPitch")) {
                    hidden = val.equalsIgnoreCase("true");
                } else if (key.equals("ItalicAngle")) {
                    borderStyle = Float.parseFloat(val);
                } else if (key.equals("Ascender")) {
                    // Fractional metrics are truncated toward zero, so "Descender -207.5" stores
                    // -207.
                    appearanceNormal = (int) Float.parseFloat(val);
                } else if (key.equals("Descender")) {
                    color = (int) Float.parseFloat(val);
                } else if (key.equals("CapHeight")) {
                    appearanceDown = (int) Float.parseFloat(val);
                } else if (key.equals("StdVW")) {
                    value = (int) Float.parseFloat(val);
                } else if (key.equals("FontBBox")) {
                    // A box with fewer than four numbers throws NoSuchElementException, which the
                    // catch below absorbs. Any corners parsed before that point keep their new
                    // values.
                    StringTokenizer st = new StringTokenizer(val);
                    x1 = Float.parseFloat(st.nextToken());
                    y1 = Float.parseFloat(st.nextToken());
                    x2 = Float.parseFloat(st.nextToken());
                    y2 = Float.parseFloat(st.nextToken());
                }
            } catch (RuntimeException e) {
                // a malformed header value keeps its default
            }
        }
    }

    /**
     * Parses one line such as "C 32 ; WX 278 ; N space ;". It is split at each ';', and every part
     * is read as a key token followed by a value token.
     */
    private void readMetrics(String line) {
        int code = -1;
        int width = 0;
        String charName = null;
        StringTokenizer parts = new StringTokenizer(line, ";");
        while (parts.hasMoreTokens()) {
            StringTokenizer st = new StringTokenizer(parts.nextToken());
            if (!st.hasMoreTokens()) {
                continue;
            }
            String key = st.nextToken();
            // A part with a key but no value, such as a bare "B", contributes nothing.
            if (!st.hasMoreTokens()) {
                continue;
            }
            String val = st.nextToken();
            try {
                if (key.equals("C")) {
                    code = Integer.parseInt(val);
                } else if (key.equals("CH")) {
                    // A hexadecimal code may be wrapped in angle brackets, so "CH <20>" becomes
                    // 32.
                    code = Integer.parseInt(val.replace("<", "").replace(">", ""), 16);
                } else if (key.equals("WX") || key.equals("W0X")) {
                    width = (int) Float.parseFloat(val);
                } else if (key.equals("N")) {
                    charName = val;
                }
            } catch (NumberFormatException e) {
                // skip the malformed value
            }
        }
        // A line without an N entry is dropped entirely. A named line without C keeps code -1 and
        // width 0.
        if (charName != null) {
            codes.put(charName, new Integer(code));
            widths.put(charName, new Integer(width));
        }
    }

    /** The character names of the font, in file order. */
    public Object[] getNames() {
        return codes.keySet().toArray();
    }

    /** The code of the named character (0xFFFF for an unencoded one). */
    public char getCode(String charName) {
        Integer code = (Integer) codes.get(charName);
        // Negative codes, including the -1 default, map to 0xFFFF. The char cast keeps only the
        // low 16 bits, so 0x10041 becomes 0x41.
        return code == null || code.intValue() < 0 ? (char) 0xFFFF : (char) code.intValue();
    }

    /** The width of the named character in 1/1000 em. */
    public int getValue(String charName) {
        Integer width = (Integer) widths.get(charName);
        // An unknown name has width 0, the same as a character listed without WX.
        return width == null ? 0 : width.intValue();
    }
}
