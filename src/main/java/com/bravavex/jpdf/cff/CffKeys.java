package com.bravavex.jpdf.cff;

/**
 * The CFF DICT key names {@link CffFontParser} copies from a parsed DICT into the font
 * dictionary, the private dictionary and the glyph table.
 */
final class CffKeys {

    /** Keys of a Top DICT (and of a Font DICT of a CID font). */
    static final String[] TOP_DICT_KEYS = {
        "version", "Notice", "Copyright", "FullName", "FamilyName", "Weight", "isFixedPitch",
        "ItalicAngle", "UnderlinePosition", "UnderlineThickness", "PaintType", "CharstringType",
        "FontMatrix", "UniqueID", "FontBBox", "StrokeWidth", "XUID", "PostScript", "BaseFontName",
        "BaseFontBlend", "ROS", "CIDFontVersion", "CIDFontRevision", "CIDFontType", "CIDCount",
        "UIDBase", "FontName"
    };

    /** Keys of a Private DICT. */
    static final String[] PRIVATE_DICT_KEYS = {
        "BlueValues", "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "BlueScale", "BlueShift",
        "BlueFuzz", "StdHW", "StdVW", "StemSnapH", "StemSnapV", "ForceBold", "LanguageGroup",
        "ExpansionFactor", "initialRandomSeed", "defaultWidthX", "nominalWidthX"
    };

    /** Keys of a Private DICT kept with the glyph table (widths and hints of the charstrings). */
    static final String[] CHAR_STRINGS_KEYS = PRIVATE_DICT_KEYS;

    /**
     * This class holds only constants and has no instances. CHAR_STRINGS_KEYS is the same array
     * object as PRIVATE_DICT_KEYS, so writing an element of one changes the other as well.
     */
    private CffKeys() {
    }
}
