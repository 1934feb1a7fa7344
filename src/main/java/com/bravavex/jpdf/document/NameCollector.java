package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.types.ObjectTypes;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Gathers the fully qualified names of the form fields in an array of fields (the Fields
 * array of a form, or the Kids of a field), so that two forms can be checked for clashing
 * names before they are merged.
 */
public class NameCollector {

    private final PdfArray fields;

    public NameCollector(PdfArray fields) {
        this.fields = fields;
    }

    /** @return the full names (String) of every terminal field below the array, in order */
    public ArrayList getNames() throws PdfException, IOException {
        ArrayList names = new ArrayList(20);
        // With no fields array the result is an empty list, not null.
        if (fields == null) {
            return names;
        }
        for (int i = 0; i < fields.size(); i++) {
            // Each item is resolved with the page object type. Items that do not resolve to a
            // PdfPage are skipped silently.
            PdfObject item = fields.getResolvedItem(i, ObjectTypes.PAGE);
            if (item instanceof PdfPage) {
                // Names are appended in array order and duplicates are kept, so a clash shows up
                // as a repeated entry.
                names.addAll(((PdfPage) item).getFullNames());
            }
        }
        return names;
    }
}
