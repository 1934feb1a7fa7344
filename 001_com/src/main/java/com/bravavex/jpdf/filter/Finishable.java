package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * An InputStream or OutputStream may choose to implement Finishable if they
 * want to support automatic uses of FilterOutputStream objects.
 */
public interface Finishable {
    public void finish() throws IOException;
}
