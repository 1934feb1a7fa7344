package com.bravavex.jpdf.cff;

/**
 * Fixed tables of the CFF format read by {@link CffReader}: the characters of the nibbles of a
 * real number operand, and the DICT operator names (index = operator, or 22 + second byte of a
 * two-byte operator 12 x).
 */
final class CffTables {

    /** Nibble 0-9 digits, a '.', b 'E', c 'E-' (the '-' is added by the reader), d reserved, e '-'. */
    static final char[] nibbleChars = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', 'E', 'E', '?', '-'
    };

    static final String[] operatorNames = {
        "version", "Notice", "FullName", "FamilyName", "Weight", "FontBBox", "BlueValues",
        "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "StdHW", "StdVW", null, "UniqueID",
        "XUID", "charset", "Encoding", "CharStrings", "Private", "Subrs", "defaultWidthX",
        "nominalWidthX",
        // 12 x
        "Copyright", "isFixedPitch", "ItalicAngle", "UnderlinePosition", "UnderlineThickness",
        "PaintType", "CharstringType", "FontMatrix", "StrokeWidth", "BlueScale", "BlueShift",
        "BlueFuzz", "StemSnapH", "StemSnapV", "ForceBold", null, null, "LanguageGroup",
        "ExpansionFactor", "initialRandomSeed", "SyntheticBase", "PostScript", "BaseFontName",
        "BaseFontBlend", null, null, null, null, null, null, "ROS", "CIDFontVersion",
        "CIDFontRevision", "CIDFontType", "CIDCount", "UIDBase", "FDArray", "FDSelect", "FontName"
    };

    /**
     * Holds only static tables; never instantiated.
     */
    private CffTables() {
    }
}
