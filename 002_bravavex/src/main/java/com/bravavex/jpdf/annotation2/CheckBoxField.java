/*
 * Wraps a check-box appearance as a field of the ListField family, so value, option and checked
 * handling come from ListField. Both create overloads pass the class to FieldWrapper.create along
 * with the document, field name, placement argument and box, then cast the result back. That class
 * is resolved by name once and then cached in the static loadedClass. When FieldWrapper.swapped is
 * set, the cached value is passed on as it is, so it stays null until an earlier call has loaded
 * it.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Form field built through the static {@code create} methods.
 */
public class CheckBoxField extends ListField {
    /**
     * Shared by both create overloads; filled on the first create call made while
     * FieldWrapper.swapped is false, and reused after that.
     */
    static Class loadedClass;
    private static final String className;

    // the class name is stored XOR-masked with a five-value key
    static {
        char[] chars = "".toCharArray();
        // Each char is XORed with the key picked by its index modulo 5; for example, index 7 uses
        // the key for case 2, which is 123.
        for (int i = 0, j = chars.length; i < j; ++i) {
            int key;
            switch (i % 5) {
            case 0: key = 44; break;
            case 1: key = 32; break;
            case 2: key = 123; break;
            case 3: key = 55; break;
            default: key = 61; break;
            }
            chars[i] ^= key;
        }

        className = new String(chars).intern();
    }

    public static CheckBoxField create(Document doc, String fieldName,
        int page, Rectangle2D bbox)
        throws JpdfException, IOException {
        // Unwraps the underlying PdfDocument; the page is boxed as an Integer because
        // FieldWrapper.create takes the placement as an Object.
        PdfDocument pd = doc.document;
        Class tp = CheckBoxField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = CheckBoxField.loadedClass;
            if (tp == null) {
                tp = loadClass6(CheckBoxField.className);
                CheckBoxField.loadedClass = tp;
            }
        }
        return (CheckBoxField)FieldWrapper.create(pd, tp, fieldName, new Integer(page), bbox);
    }

    public static CheckBoxField create(Object doc, String fieldName,
        Object boxes, Rectangle2D bbox)
        throws JpdfException, IOException {
        // For callers that already hold a PdfDocument: any other object makes the cast throw
        // ClassCastException, and boxes is passed through untouched.
        PdfDocument pd = (PdfDocument)doc;
        Class tp = CheckBoxField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = CheckBoxField.loadedClass;
            if (tp == null) {
                tp = loadClass6(CheckBoxField.className);
                CheckBoxField.loadedClass = tp;
            }
        }
        return (CheckBoxField)FieldWrapper.create(pd, tp, fieldName, boxes, bbox);
    }

    CheckBoxField(CheckBoxAppearance button) {
        super(button);
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the original message, so callers need
     * no checked exception handling.
     */
    static Class loadClass6(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
