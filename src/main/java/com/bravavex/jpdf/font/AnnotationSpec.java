package com.bravavex.jpdf.font;

/**
 * Header values of a font metrics (AFM) file, as {@link Annotation#setFromSpec} writes them into a
 * font descriptor dictionary. The field names follow the descriptor's key names in that file.
 */
public class AnnotationSpec {

    /** FontName. */
    public String name = "";
    /** CharacterSet. */
    public String style = "";
    /** IsFixedPitch. */
    public boolean hidden;
    /** FontBBox. */
    public float x1, y1, x2, y2;
    /** ItalicAngle. */
    public float borderStyle;
    /** Ascender. */
    public int appearanceNormal;
    /** Descender. */
    public int color;
    /** CapHeight. */
    public int appearanceDown;
    /** StdVW (dominant vertical stem). */
    public int value;
}
