/*
 * Parses the font header table once, in the constructor, and checks its version, magic number and
 * location format on the way. It keeps the values other readers need: revision, units per em,
 * glyph bounding box, style bits and index-to-loc format. Any check that fails throws
 * FontFormatException with a message taken from MESSAGES.
 */
package com.bravavex.jpdf.font.truetype;

import java.awt.FontFormatException;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

public final class FontHeaderTable {

    public static final int FLAG_NONE = 0;
    public static final int FLAG_SET = 1;
    private float version;
    private int fontRevision;
    private int unitsPerEm;
    private Rectangle2D bounds;
    private int macStyle;
    private int indexToLocFormat;
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * XORs each character with a key chosen by its position modulo 5, so running the same routine
     * twice gives back the input, and interns the result.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    FontHeaderTable(TrueTypeParser reader) throws IOException, FontFormatException {
        reader.seekTable(TableTags.HEAD);
        version = reader.readFixed();
        // Any version of 2.0 or above is rejected before anything else is read.
        if (version >= 2.0) {
            throw new FontFormatException(MESSAGES[0] + version);
        }
        // Skips 8 bytes so that the next read lands on the 32-bit magic number that the TrueType
        // head table must carry.
        reader.skipBytes(8);
        int magic = reader.readUInt32();
        if (magic != 0x5f0f3cf5) {
            throw new FontFormatException(MESSAGES[1]);
        }
        fontRevision = reader.readUInt16();
        unitsPerEm = reader.readUInt16();
        reader.skipBytes(16);
        double xMin = reader.readInt16();
        double yMin = reader.readInt16();
        double xMax = reader.readInt16();
        double yMax = reader.readInt16();
        // Stored as an origin plus an extent, so for xMin -50 and xMax 950 the width is 1000.
        bounds = new Rectangle2D.Double(xMin, yMin, xMax - xMin, yMax - yMin);
        macStyle = reader.readUInt16();
        // These two values are read only to move the reader forward to indexToLocFormat.
        int smallestLegibleSize = reader.readInt16();
        int directionHint = reader.readInt16();
        indexToLocFormat = reader.readInt16();
        // Only 0 and 1 are accepted, so callers can treat the format as a two-way choice.
        if ((indexToLocFormat != 0) && (indexToLocFormat != 1)) {
            throw new FontFormatException(MESSAGES[2]);
        }
    }

    public int getFontRevision() {
        return fontRevision;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public int getIndexToLocFormat() {
        return indexToLocFormat;
    }

    public int getMacStyle() {
        return macStyle;
    }

    public int getUnitsPerEm() {
        return unitsPerEm;
    }

    /**
     * Converts font units to fractions of an em, so 2048 units per em gives a scale of about
     * 0.000488. A zero value gives infinity from the double division.
     */
    public double getUnitScale() {
        return 1 / (double) unitsPerEm;
    }

    public float getVersion() {
        return version;
    }
}
