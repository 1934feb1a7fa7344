/*
 * Maps string keys to references of image objects found in page resources, so those objects can be
 * resolved on demand. One constructor clears the map and walks every page root from page 1 through
 * getNext, while the other indexes a single root. Both feed indexObjects, which recurses into
 * nested printable objects and stores each canvas reference under one key. getObject and
 * getImageCanvas resolve a stored reference through the same document and differ only on a missing
 * key.
 */
package com.bravavex.jpdf.document;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfEntityNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.drawing.PdfPage;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.PageRoot;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.objects.ResourceDictionary;
import com.bravavex.jpdf.image.mask.ImageXObject;
import com.bravavex.jpdf.image.mask.PdfCanvas;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public final
class ObjectIndex extends HashMap
{
    ObjectIndex(PdfDocument2 document)
        throws IOException, PdfException
    {
        // Must be assigned before loadObjects, which reads the page tree through it.
        this.document = document;
        loadObjects();
    }

    public
    ObjectIndex(PageRoot format)
        throws IOException, PdfException
    {
        document = format.getDocument();
        indexObjects(format);
    }

    public
    PdfCanvas getObject(String name)
        throws IOException, PdfEntityNotFoundException, PdfException
    {
        // The key must be the composite string that indexObjects builds, not the bare resource
        // name.
        PdfReference reference = (PdfReference)get(name);

        if (reference == null)
            throw new PdfEntityNotFoundException(name, errors[0]);

        return (PdfCanvas)document.resolveReference(reference);
    }

    /**
     * @return the image object of the given name, or null when the index has none of that name
     */
    public
    PdfCanvas getImageCanvas(String name)
        throws IOException, PdfException
    {
        PdfReference reference = (PdfReference)get(name);
        // Unlike getObject, a missing key gives null here instead of an exception.
        return reference == null ? null : (PdfCanvas)document.resolveReference(reference);
    }

    private
    void loadObjects()
        throws IOException, PdfException
    {
        // Clearing first means a rebuild starts from an empty map.
        clear();
        PageRoot pagesRoot =
            document.getPageTree(true).getPage(1);

        // The walk ends when getNext returns null.
        while (pagesRoot != null) {
            indexObjects(pagesRoot);
            pagesRoot =
                pagesRoot.getNext();
        }
    }

    private
    void indexObjects(PdfObject pages)
        throws IOException, PdfException
    {
        // A PageRoot supplies its resource dictionary. Any other object is cast to PdfPage and
        // read, so only those two kinds can be passed here.
        BilevelImagePage resourceDict = pages instanceof PageRoot ?
            ((PageRoot)pages).getResourceDict() : ((PdfPage)pages).readObject();

        if (resourceDict == null)
            return;

        Iterator iterator =
            resourceDict.shadingIterator();

        while (iterator.hasNext()) {
            PdfName name =
                (PdfName)iterator.next();
            PdfObject object =
                resourceDict.getShading(name);

            if (object == null)
                continue;

            // A direct object has no reference and is skipped. containsValue scans every stored
            // value, so a reference shared by several pages keeps the first key it was stored
            // under.
            PdfReference reference =
                object.getReference();

            // Each referenced object is indexed only once.
            if (reference == null || containsValue(reference))
                continue;

            if (PdfCanvas.isCanvas(object)) {
                if (DebugLog.enabled)
                    DebugLog.log(errors[2], errors[1] + name);

                ImageXObject imageXObject =
                    (PdfCanvas)object;

                // A missing color space is set from name.copy(); an existing one is left as it is.
                if (imageXObject.getColorSpace() == null) {
                    imageXObject.setColorSpace((PdfName)name.copy());
                }

                // For example, a name whose toString() is Im1 with reference 12 0 is stored under
                // the key Im1_12 0.
                put(name.toString() + '_' +
                        reference.getNumber() + ' ' +
                        reference.getGeneration(), reference);
            } else
                if (PrintablePage.isPrintType(object)) {
                // Recursing into a nested printable object gathers its own resources with the same
                // skipping rules.
                indexObjects(object);
            }
        }
    }

    /**
     * Used by both lookup methods to resolve stored references.
     */
    private
    PdfDocument2 document;


    private static final
    String[] errors;

    static {
        // Built the same way as in the class above, XORing each character with the key at position
        // j % 5. errors[0] is the not-found message; errors[2] and errors[1] are the debug-log
        // arguments.
        String[] as = new String[3];
        char[] ac;

        ac = "".toCharArray();
        for (int j = 0; j < ac.length; j++) {
            ac[j] = (char)(ac[j] ^ "$Tg\bR".charAt(j % 5));
        }
        as[0] = new String(ac).intern();

        ac = "".toCharArray();
        for (int j = 0; j < ac.length; j++) {
            ac[j] = (char)(ac[j] ^ "$Tg\bR".charAt(j % 5));
        }
        as[1] = new String(ac).intern();

        ac = "".toCharArray();
        for (int j = 0; j < ac.length; j++) {
            ac[j] = (char)(ac[j] ^ "$Tg\bR".charAt(j % 5));
        }
        as[2] = new String(ac).intern();

        errors = as;
    }
}
