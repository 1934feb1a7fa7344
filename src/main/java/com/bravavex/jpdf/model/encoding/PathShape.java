/*
 * Builds a single-byte font encoding by laying a /Differences array over a base code table. A
 * number in the array sets the current code, and each name after it is looked up in the shared
 * glyph code table and stored at that code, which then advances by one. Names before any number
 * start at code 0.
 */
package com.bravavex.jpdf.model.encoding;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.f.encoding.ByteMapEncoding;
import com.bravavex.jpdf.j.glyph.GlyphCodes;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.encoding.FontEncoding;

import java.io.IOException;

/**
 * A single-byte encoding built from a /Differences array ([code /name /name code /name ...])
 * laid over a base table (StandardEncoding unless given).
 */
public class PathShape extends FontEncoding {

    public PathShape(PdfArray differences) throws JpdfException, IOException {
        this(ByteMapEncoding.fromName(PdfName.of("StandardEncoding")).getTable(), differences);
    }

    public PathShape(int[] base, PdfArray differences) throws JpdfException, IOException {
        super(base);
        GlyphCodes names = GlyphCodes.getInstance();
        int code = 0;
        for (int i = 0; i < differences.size(); i++) {
            PdfObject item = differences.getItem(i);
            if (item instanceof PdfNumber) {
                code = ((PdfNumber) item).intValue();
            } else if (item instanceof PdfName) {
                String name = item.toString();
                // The name's text form may carry its leading slash, which the glyph lookup must
                // not see.
                if (name.startsWith("/")) {
                    name = name.substring(1);
                }
                // A code outside the table is skipped but still advances, so [254 /a /b /c] fills
                // 254 and 255 and drops /c.
                if (code >= 0 && code < codes.length) {
                    codes[code] = names.getCharCode(name);
                }
                code++;
            }
        }
    }
}
