package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Pdf GraphicsState.
 */
public final class GraphicsState extends Annotation {

    /**
     * Tests whether the given object is a GraphicsState.
     *
     * @param obj the object to test
     * @return true if the object's type code is the GraphicsState type code
     */
    public static boolean accepts(PdfObject obj) {
        int typeCode = obj.getTypeCode();
        if (Annotation.mode == 0) {
            typeCode = typeCode == 2320 ? 1 : 0;
        }
        return (typeCode & 1) != 0;
    }

    public GraphicsState() {
    }

    GraphicsState(PdfDictionary2 dict) {
        super(dict);
    }

    /**
     * getTypeCode returns type of the object
     *
     * @return an int
     */
    public int getTypeCode() {
        return 2320;
    }

    public PdfObject copy() {
        return new GraphicsState(this);
    }

    /**
     * Clears object contents
     *
     * @throws PdfException
     * @throws IOException
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        remove(PdfNames.GRAPHICS_STATE_ENTRY);
    }
}
