package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * Part 002 name of the action dictionary base {@link Annotation}.
 */
public class AbstractField extends Annotation {

    public AbstractField() {
    }

    protected AbstractField(AbstractField other) {
        super(other);
    }

    /**
     * The override makes a copy keep this class rather than becoming a plain Annotation.
     */
    public PdfObject copy() {
        return new AbstractField(this);
    }
}
