package com.bravavex.jpdf.font;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.util.IntObjectMap;
import com.bravavex.jpdf.util.StringIntMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Mapping table between glyph names and character codes, loaded from a
 * table resource.
 */
public final class GlyphNameTable {
    /** The replacement character. */
    public final static char replacementChar = 0xfffd;

    /** Value returned for missing codes. */
    public final static String unknownName;

    /** Cached single instance of glyph name table. */
    private final static GlyphNameTable instance;

    /** The table mapping internal codes to glyph names. */
    private IntObjectMap codeToName = new IntObjectMap(4300);

    /** The table mapping the glyph names to internal codes. */
    private StringIntMap nameToCode = new StringIntMap(4300);

    private static final String[] strings = new String[7];

    // Decode the strings, then load table from data.
    static {
        unknownName = decode("");
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        instance = new GlyphNameTable();
    }

    /**
     * Decodes an XOR-masked string literal.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static GlyphNameTable getInstance() {
        return instance;
    }

    private GlyphNameTable() {
        loadTable(strings[5]);
    }

    /**
     * Read the supplied table from the jar into the tables.  A name keeps
     * the first code read for it.
     */
    private void loadTable(String file) {
        // Open the table file
        InputStream stream = getClass().getResourceAsStream(strings[1] + file);
        if (stream == null) {
            DebugLog.info(strings[4], strings[0] + file + strings[3]);
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0 && !line.startsWith("")) {
                    // Trim the line
                    line = line.trim();
                    // Tokenize the line
                    StringTokenizer st = new StringTokenizer(line, strings[2]);
                    // Store the name-code mapping
                    String name = st.nextToken().intern();
                    int code = Integer.parseInt(st.nextToken(), 16);
                    codeToName.put(code, name);
                    if (!nameToCode.containsKey(name)) {
                        // No name, assign now
                        nameToCode.put(name, code);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
    }

    /**
     * Get the glyph name for the specified codepoint.
     */
    public String nameForCode(int code) {
        String name = (String) codeToName.get(code);
        if (name == null)
            name = unknownName;
        return name;
    }

    /**
     * Get the code for the specified glyph name.
     */
    public char codeForName(String name) {
        char c = replacementChar;
        if (name.length() != 0) {
            // Boolean flag for whether code value has been found.
            boolean found;
            // Strip suffix starting with a .
            int dot = name.indexOf('.');
            if (dot >= 0) {
                // Strip the suffix
                name = name.substring(0, dot);
            }

            c = (char) nameToCode.get(name);
            found = nameToCode.found;
            if (!found) {
                // Otherwise parse a hexadecimal code following a prefix
                try {
                    if (name.startsWith(strings[6])) {
                        c = (char) Integer.parseInt(name.substring(3), 16);
                    }
                    else if (name.startsWith("")) {
                        c = (char) Integer.parseInt(name.substring(1), 16);
                    }
                    else
                        c = replacementChar;
                }
                catch (NumberFormatException nfe) {
                    c = replacementChar;
                }
            }
        }
        return c;
    }
}
