package com.bravavex.jpdf.objects.encoding;

import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.objects.PdfName;

/**
 * The encoding of a Type 3 font: maps each single-byte code to the name of its glyph procedure
 * (the key in the font's CharProcs). Implemented by f.encoding.FontEncoding.
 */
public interface Type3Encoding extends Encoding {

    /** The glyph name of a code, or null when the Differences array names none. */
    PdfName lookupRef(int code);
}
