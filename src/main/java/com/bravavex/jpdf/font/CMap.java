package com.bravavex.jpdf.font;

import java.io.IOException;
import java.io.InputStream;

/**
 * The character metrics of a standard font, loaded by {@link CMapLoader} from its metrics resource.
 */
public class CMap extends FontSpec {

    public CMap(InputStream in) throws IOException {
        // All metrics are read here, and an IOException means no object is made.
        read(in);
    }
}
