package com.bravavex.jpdf.objects.field;

import com.bravavex.jpdf.objects.PdfObject;

/**
 * Tells the document-level checks before a change (document.StreamProcessor) whether the object
 * changed is a signature field (type code 0x4307), whose change the document must take note of.
 */
public final class AccessVerifier {

    private AccessVerifier() {
    }

    /** @return whether the object is a signature field */
    public static boolean verifyAccess(PdfObject object) {
        // Only this exact type code counts. An object with any other code is not treated as a
        // signature field.
        return object.getTypeCode() == 0x4307;
    }
}
