/*
 * Button-group field whose target is a ListBoxField; button listing and editing come from
 * ButtonGroupField. Creation goes through FieldWrapper.create after a one-time class lookup cached
 * in loadedClass. There is no separate checked flag: isChecked reads the multi-select flag from
 * the target, and setChecked writes that flag on the dictionary.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.ListBoxField;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class PushButtonField extends ButtonGroupField {
    /**
     * Shared by both create overloads; loaded on the first call made while FieldWrapper.swapped is
     * false.
     */
    static Class loadedClass;
    private static final String className;

    // the class name is stored XOR-masked with a five-value key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0, j = chars.length; i < j; ++i) {
            int key;
            switch (i % 5) {
            case 0: key = 21; break;
            case 1: key = 31; break;
            case 2: key = 121; break;
            case 3: key = 56; break;
            default: key = 80; break;
            }
            chars[i] ^= key;
        }

        className = new String(chars).intern();
    }

    public static PushButtonField create(Document doc, String fieldName,
        int page, Rectangle2D bbox)
        throws JpdfException, IOException {
        // Boxes the page into an Integer for FieldWrapper.create and casts the created wrapper
        // back to PushButtonField.
        PdfDocument pd = doc.document;
        Class tp = PushButtonField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = PushButtonField.loadedClass;
            if (tp == null) {
                tp = loadClass8(PushButtonField.className);
                PushButtonField.loadedClass = tp;
            }
        }
        return (PushButtonField)FieldWrapper.create(pd, tp, fieldName, new Integer(page), bbox);
    }

    public static PushButtonField create(Object doc, String fieldName,
        Object boxes, Rectangle2D bbox)
        throws JpdfException, IOException {
        // The cast throws ClassCastException unless doc is a PdfDocument; boxes is forwarded
        // unchanged.
        PdfDocument pd = (PdfDocument)doc;
        Class tp = PushButtonField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = PushButtonField.loadedClass;
            if (tp == null) {
                tp = loadClass8(PushButtonField.className);
                PushButtonField.loadedClass = tp;
            }
        }
        return (PushButtonField)FieldWrapper.create(pd, tp, fieldName, boxes, bbox);
    }

    PushButtonField(ListBoxField button) {
        super(button);
    }

    public boolean isChecked() {
        // Reads the flag through getTarget, while setChecked writes it through getDictionary.
        return ((ListBoxField)getTarget()).isMultiSelect();
    }

    public void setChecked(boolean checked) throws JpdfException, IOException {
        ((ListBoxField)getDictionary()).setMultiSelect(checked);
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the original message.
     */
    static Class loadClass8(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
