/*
 * Type 3 font encoding built from a Differences array into a 256-slot table of glyph names, one
 * per byte code. Codes pass through unchanged in both directions: toGlyph returns the code itself,
 * and lookupRef gives the name of the glyph procedure that draws it.
 */
package com.bravavex.jpdf.f.encoding;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font.glyph.CodeBuffer;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.encoding.Type3Encoding;

import java.io.IOException;

/**
 * The encoding of a Type 3 font, built from its Differences array
 * ([code /name /name code /name ...]): single-byte codes, each naming a glyph procedure.
 */
public class FontEncoding extends BaseEncoding implements Type3Encoding {

    /**
     * One slot per byte code; a null slot means the Differences array named no glyph for that
     * code.
     */
    private final PdfName[] names = new PdfName[256];

    public FontEncoding(PdfArray differences) throws PdfException, IOException {
        int code = 0;
        for (int i = 0; i < differences.size(); i++) {
            PdfObject item = differences.get(i);
            if (item instanceof PdfNumber) {
                // A number resets the running code, and each name fills the current slot then
                // advances. For example, [65 /a /b] fills 65 and 66; codes outside 0 to 255 are
                // skipped but still counted.
                code = ((PdfNumber) item).intValue();
            } else if (item instanceof PdfName) {
                if (code >= 0 && code < names.length)
                    names[code] = (PdfName) item;
                code++;
            }
        }
    }

    public PdfName lookupRef(int code) {
        return code >= 0 && code < names.length ? names[code] : null;
    }

    public void encodeTo(CodeBuffer codes, StringBuffer string, int offset) {
        codes.append(string.charAt(offset) & 0xFF);
    }

    public void decodeInto(ByteArrayBuilder result, CodeBuffer codes, int index) {
        // No reverse lookup is done: the code is written back as its low byte.
        result.appendByte((byte) codes.charAt(index));
    }

    public int getByteWidth() {
        return 1;
    }

    public boolean canEncode(char c) {
        // Encodable only when the char is below 256 and its slot holds a name.
        return c < names.length && names[c] != null;
    }

    public int toGlyph(int code) {
        return code;
    }
}
