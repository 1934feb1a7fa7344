package com.bravavex.jpdf.font2;

import java.awt.FontFormatException;

/**
 * Thrown by the TrueType parser when the font file must be read another way; carries the data to
 * read instead (the CFF table of an OpenType font).
 */
public class FontDataException extends FontFormatException {

    private final Object data;

    /**
     * The message is fixed, so callers tell this case apart by its type and then read getData.
     */
    public FontDataException(Object data) {
        super("Font data needs conversion");
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
