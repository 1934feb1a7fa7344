package com.bravavex.jpdf.font2;

import java.awt.Font;

/**
 * Works out the AWT font style (bold, italic) from a font name such as "Arial,BoldItalic" or
 * "Times-Italic".
 */
public class CallCounter {

    /**
     * A null name is plain; otherwise words are matched anywhere in the name, ignoring case.
     */
    public static int styleOf(String fontName) {
        if (fontName == null) {
            return Font.PLAIN;
        }
        String name = fontName.toLowerCase();
        int style = Font.PLAIN;
        // Black and heavy weights count as bold too, so "Times-BlackItalic" gives BOLD | ITALIC.
        if (name.indexOf("bold") >= 0 || name.indexOf("black") >= 0 || name.indexOf("heavy") >= 0) {
            style |= Font.BOLD;
        }
        if (name.indexOf("italic") >= 0 || name.indexOf("oblique") >= 0) {
            style |= Font.ITALIC;
        }
        return style;
    }
}
