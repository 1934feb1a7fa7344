package com.bravavex.jpdf.objects;

/**
 * The name AnnotationBorder reads the strict-mode switch of every object under: the static
 * {@code strictMode} flag is the one of {@link PdfObjectBase}.
 */
public abstract class PdfOptions extends PdfObjectBase {

    /**
     * The private constructor means the class is never instantiated; only its static members are
     * reached.
     */
    private PdfOptions() {
    }
}
