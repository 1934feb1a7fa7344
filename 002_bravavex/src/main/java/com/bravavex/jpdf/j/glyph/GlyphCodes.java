/*
 * Maps glyph names to character codes and back through a single instance built when the class
 * loads. The constructor fills a code-to-name table and a name-to-code table from a bundled text
 * resource, and the lookups afterwards only read them. getName falls back to fallbackName, while
 * getCharCode strips a dot suffix, checks the name table, then tries hex digits inside the name,
 * and ends at replacementChar.
 */
package com.bravavex.jpdf.j.glyph;

import com.bravavex.io.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Glyph name -> code mappings.
 */
public final class GlyphCodes
{
    /**
     * When several names share a code, the last one read from the resource is kept.
     */
    private com.bravavex.jpdf.util.IntHashtable nameByCode;
    /**
     * Keeps the first code read for each name; later duplicates are skipped.
     */
    private com.bravavex.jpdf.util.ObjectRegistry codeByName;

    /** Single shared instance. */
    private static final GlyphCodes INSTANCE;

    public static final String fallbackName = decode("");

    /** Replacement character (U+FFFD) used when a glyph is missing. */
    public static final char replacementChar = 0xfffd;
    private static final String[] constants = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Static initializers run in textual order, so this block must stay below fallbackName and
     * constants; the constructor reads constants, which would still be null if this block ran
     * first.
     */
    static
    {
        INSTANCE = new GlyphCodes();
    }

    /** Reverses the XOR scrambling applied to the embedded strings. */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // Position mod 5 picks the key, so index 7 uses 7 % 5 = 2 and key 26; XOR with the
            // same key undoes itself, so two calls restore the input.
            switch(i % 5)
            {
            case 0:
                key = 125;
                break;
            case 1:
                key = 71;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 90;
                break;
            default:
                key = 108;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static GlyphCodes getInstance() {
        return INSTANCE;
    }

    private GlyphCodes()
    {
        nameByCode = new com.bravavex.jpdf.util.IntHashtable(4300);
        codeByName = new com.bravavex.jpdf.util.ObjectRegistry(4300);

        loadTable(constants[1]);
    }

    /** Glyph name for a code, or {@link #fallbackName} when unknown. */
    public String getName(int code)
    {
        String name = (String)nameByCode.get(code);
        if(name == null)
           return fallbackName;
        else
           return name;
    }

    /** Code for a glyph name, or {@link #replacementChar}. */
    public char getCharCode(String name)
    {
        if(name.length() == 0)
            return replacementChar;

        // Strip any suffix after ".".
        int dot_index = name.indexOf('.');
        if(dot_index >= 0)
            name = name.substring(0, dot_index);

        // The found flag must be read right after this get, before any other lookup on codeByName,
        // because it tells a stored code apart from a miss.
        int code = codeByName.get(name);
        if(codeByName.found)
            return (char)code;

        // Unknown names are parsed as hex after a three-character prefix when they start with
        // constants[0], or else after their first character. The cast keeps only the low 16 bits,
        // so 1F600 returns 0xF600, and non-hex text gives replacementChar.
        try
        {
            if(name.startsWith(constants[0]))
                return (char)Integer.parseInt(name.substring(3), 16);
            if(name.startsWith(""))
                return (char)Integer.parseInt(name.substring(1), 16);
            return replacementChar;
        }
        catch(NumberFormatException ex)
        {
            return replacementChar;
        }
    }

    /** Loads glyph names and their hex codes from a bundled resource. */
    private void loadTable(String name)
    {
        // If the resource is missing, the error is reported and both tables stay empty, so every
        // lookup takes its fallback.
        InputStream in = getClass()
                .getResourceAsStream(constants[5] + name);
        if(in == null)
        {
            Logger.reportError(constants[3],
                    constants[2] + name + constants[6]);
            return;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        // The try wraps the whole loop, so a bad line, such as one with a single token or a
        // non-hex code, ends loading and keeps only the entries already stored.
        try {
            String line, name1;

            while ((line = reader.readLine()) != null) {
                if (line.length() > 0 && !line.startsWith("")) {
                    // Each trimmed line is split on the delimiters in constants[4]: the first
                    // token is the interned name and the second is the code in hex; any further
                    // tokens are ignored.
                    line = line.trim();
                    StringTokenizer st = new StringTokenizer(line, constants[4]);
                    name1 = st.nextToken().intern();
                    int code = Integer.parseInt(st.nextToken(), 16);
                    nameByCode.put(code, name1);
                    if (!codeByName.containsKey(name1)) {
                        codeByName.put(name1, code);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally {
            try
            {
                reader.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

}
