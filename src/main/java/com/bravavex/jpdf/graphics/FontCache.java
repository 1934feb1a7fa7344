package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.drawing.PdfPage;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.j.glyph.FontDictionary;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Iterator;

/**
 * The fonts a document's Java2D drawing uses: each font dictionary looked up for a java.awt.Font
 * is added to the document once, and {@code resolve} enters it in the /Font resources of the page
 * drawn on, answering the resource name the text operators use.
 */
public final class FontCache {

    private final PdfDocument2 document;

    // looked-up font dictionary -> its copy registered in the document
    private final IdentityHashMap fonts = new IdentityHashMap();

    public FontCache(PdfDocument2 document) {
        this.document = document;
    }

    /** Part 002: the resource name of the font on the page being painted. */
    public PdfName2 resolve(PaintSource page, FontDictionary font) throws JpdfException, IOException {
        // A page without resources gets a new list attached first, so the entry below is never
        // lost.
        PdfContentList resources = page.getPageInfo();
        if (resources == null) {
            resources = new PdfContentList();
            page.setPageInfo(resources);
        }
        return (PdfName2) enter(resources, font);
    }

    /** Part 001: the resource name of the font on the page being drawn. */
    public PdfName resolve(PdfPage page, FontBase font) throws PdfException, IOException {
        BilevelImagePage resources = page.readObject();
        if (resources == null) {
            resources = new PdfContentList();
            page.writeObject(resources);
        }
        return enter(resources, font);
    }

    /**
     * The lock covers both the identity map and the page's resource dictionaries.
     */
    private synchronized PdfName enter(PdfDictionary resources, PdfDictionary2 font)
            throws PdfException, IOException {
        // Keys are compared by identity, so two equal but distinct dictionaries each get their own
        // copy in the document.
        PdfObject registered = (PdfObject) fonts.get(font);
        if (registered == null) {
            // The copy is what goes into the document, so the looked-up dictionary itself is never
            // attached to it.
            registered = font.copy();
            document.addObject(registered);
            fonts.put(font, registered);
        }

        // The /Font subdictionary is created on first use.
        PdfDictionary table = (PdfDictionary) resources.get(PdfNames.FONT);
        if (table == null) {
            table = new PdfDictionary2();
            resources.put(PdfNames.FONT, table);
        }

        // A font already on the page keeps its existing name, so drawing the same font twice does
        // not add a second entry.
        for (Iterator it = table.keyIterator(); it.hasNext();) {
            PdfName key = (PdfName) it.next();
            if (registered.equals(table.get(key))) {
                return key;
            }
        }

        // The first free name from F1 upward is taken: with F1 and F2 in use, F3.
        int n = 1;
        PdfName name = PdfName.of("F" + n);
        while (table.containsKey(name)) {
            name = PdfName.of("F" + (++n));
        }
        table.put(name, registered);
        return name;
    }
}
