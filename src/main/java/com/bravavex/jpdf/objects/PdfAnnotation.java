package com.bravavex.jpdf.objects;

/**
 * Base of the part 002 annotation dictionaries ({@code annot.Annotation}) as the page editor sees them when it
 * walks a page's /Annots array: it tells whether an entry is a given widget.
 */
public class PdfAnnotation extends PdfDictionary2 {

    public PdfAnnotation() {
    }

    protected PdfAnnotation(PdfDictionary original) {
        super(original);
    }

    /**
     * Tells whether this annotation is the given dictionary: the same object, or the same indirect object.
     */
    public boolean matches(PdfDictionary other) {
        if (other == this) return true;
        if (other == null) return false;
        // Distinct objects match only when this one is indirect and both references are equal; two
        // direct dictionaries match only when identical.
        PdfReference reference = getReference();
        return reference != null && reference.equals(other.getReference());
    }
}
