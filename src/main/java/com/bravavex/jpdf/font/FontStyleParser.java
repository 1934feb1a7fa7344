package com.bravavex.jpdf.font;

import com.bravavex.jpdf.font2.CallCounter;

/**
 * Part 002 name of {@link CallCounter}: the AWT font style of a font name.
 */
public class FontStyleParser extends CallCounter {

    public static int parseStyle(String fontName) {
        // Gives the same result as the inherited styleOf for the same name.
        return styleOf(fontName);
    }
}
