package com.bravavex.jpdf.cff;

/**
 * The Private DICT of a CFF font (hinting values), with the defaults of the CFF specification.
 */
class CffPrivateDict extends CffDict {

    /** Enters the default values of the Private DICT operators. */
    void applyDefaults() {
        // Only operators with a default in the CFF specification are entered; any other Private
        // DICT key stays absent until read from the font.
        put("BlueScale", Float.valueOf(0.039625f));
        put("BlueShift", Integer.valueOf(7));
        put("BlueFuzz", Integer.valueOf(1));
        put("ForceBold", Boolean.FALSE);
        put("LanguageGroup", Integer.valueOf(0));
        put("ExpansionFactor", Float.valueOf(0.06f));
        put("initialRandomSeed", Integer.valueOf(0));
        put("defaultWidthX", Integer.valueOf(0));
        put("nominalWidthX", Integer.valueOf(0));
    }
}
