package com.bravavex.jpdf.font.truetype;

import java.awt.FontFormatException;
import java.io.IOException;

/**
 * Part 002 name of {@link FontProgram}: a parsed TrueType font program.
 */
public class TrueTypeFont extends FontProgram {

    public TrueTypeFont(TrueTypeParser parser) throws FontFormatException, IOException {
        // Adds nothing to FontProgram; parse returns this type.
        super(parser);
    }
}
