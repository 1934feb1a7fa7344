/*
 * ListField subclass built over a RadioButtonAppearance target; option labels, value handling and
 * setChecked all come from ListField. The only additions are the two create overloads. They
 * resolve the class once, cache it in loadedClass, and pass it to FieldWrapper.create.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class TextField extends ListField {
    /**
     * Shared by both create overloads; loaded on the first call made while FieldWrapper.swapped is
     * false, then reused.
     */
    static Class loadedClass;
    private static final String className;

    // the class name is stored XOR-masked with a five-value key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0, j = chars.length; i < j; ++i) {
            int key;
            switch (i % 5) {
            case 0: key = 110; break;
            case 1: key = 61; break;
            case 2: key = 14; break;
            case 3: key = 8; break;
            default: key = 92; break;
            }
            chars[i] ^= key;
        }

        className = new String(chars).intern();
    }

    public static TextField create(Document doc, String fieldName,
        int page, Rectangle2D bbox)
        throws JpdfException, IOException {
        // Boxes the page into an Integer for FieldWrapper.create and casts the created wrapper
        // back to TextField.
        PdfDocument pd = doc.document;
        Class tp = TextField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = TextField.loadedClass;
            if (tp == null) {
                tp = loadClass5(TextField.className);
                TextField.loadedClass = tp;
            }
        }
        return (TextField)FieldWrapper.create(pd, tp, fieldName, new Integer(page), bbox);
    }

    public static TextField create(Object doc, String fieldName,
        Object boxes, Rectangle2D bbox)
        throws JpdfException, IOException {
        // The cast throws ClassCastException unless doc is a PdfDocument; boxes is forwarded
        // unchanged.
        PdfDocument pd = (PdfDocument)doc;
        Class tp = TextField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = TextField.loadedClass;
            if (tp == null) {
                tp = loadClass5(TextField.className);
                TextField.loadedClass = tp;
            }
        }
        return (TextField)FieldWrapper.create(pd, tp, fieldName, boxes, bbox);
    }

    TextField(RadioButtonAppearance boxes) {
        super(boxes);
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the original message.
     */
    static Class loadClass5(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
