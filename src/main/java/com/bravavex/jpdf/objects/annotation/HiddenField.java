package com.bravavex.jpdf.objects.annotation;

/**
 * The signature field dictionary under the name the form service (document.FormFields) uses
 * to refuse changes to signature fields; see {@link SignatureField}.
 */
public class HiddenField extends SignatureField {

    public HiddenField() {
    }

    public HiddenField(PdfObject copy) {
        // Passes the object unchanged to the SignatureField constructor.
        super(copy);
    }
}
