package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfNamedException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.objects.PdfDocument;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The signature fields of a document, looked up by name; the signature service caches one of these.
 * Built from the document's field list ({@link ObjectList}).
 */
public class ListenerForwarder extends ArrayList {

    public ListenerForwarder(PdfDocument document) throws JpdfException, IOException {
        // 4 is only the initial capacity, and the list grows as needed.
        super(4);
        ObjectList fields = new ObjectList(document);
        for (int i = 0; i < fields.size(); i++) {
            // Keeps only signature fields, in the order of the field list.
            if (fields.get(i) instanceof SignatureField) {
                add(fields.get(i));
            }
        }
    }

    /** @return the signature field of the given name */
    public AnnotationDictionary getByName(String name) throws JpdfException, PdfNamedException, IOException {
        // Scans from the end, so among fields sharing a name the later one wins. A null name
        // throws NullPointerException.
        for (int i = size() - 1; i >= 0; i--) {
            AnnotationDictionary field = (AnnotationDictionary) get(i);
            if (name.equals(field.getName())) {
                return field;
            }
        }
        // A missing name is an exception, and the method never returns null.
        throw new PdfNamedException(name, "");
    }
}
