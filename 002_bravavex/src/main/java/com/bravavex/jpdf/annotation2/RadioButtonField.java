/*
 * Button-group field whose target is a ListBoxAppearance, with buttons handled by
 * ButtonGroupField. Creation goes through FieldWrapper.create after resolving the class once and
 * caching it in loadedClass. The checked state is the appearance's multi-select flag, and
 * isChecked and setChecked both reach it through getDictionary. The export value setter is final
 * and does nothing.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.field.appearance.ListBoxAppearance;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Form field built through the static {@code create} methods.
 */
public class RadioButtonField extends ButtonGroupField {
    /**
     * Shared by both create overloads; filled on the first call made while FieldWrapper.swapped is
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
            case 0: key = 36; break;
            case 1: key = 71; break;
            case 2: key = 26; break;
            case 3: key = 81; break;
            default: key = 76; break;
            }
            chars[i] ^= key;
        }

        className = new String(chars).intern();
    }

    public static RadioButtonField create(Document doc, String fieldName,
        int page, Rectangle2D bbox)
        throws JpdfException, IOException {
        // Boxes the page into an Integer for FieldWrapper.create's Object placement argument and
        // casts the created wrapper back.
        PdfDocument pd = doc.document;
        Class tp = RadioButtonField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = RadioButtonField.loadedClass;
            if (tp == null) {
                tp = loadClass7(RadioButtonField.className);
                RadioButtonField.loadedClass = tp;
            }
        }
        return (RadioButtonField)FieldWrapper.create(pd, tp, fieldName, new Integer(page), bbox);
    }

    public static RadioButtonField create(Object doc, String fieldName,
        Object boxes, Rectangle2D bbox)
        throws JpdfException, IOException {
        // The cast throws ClassCastException unless doc is a PdfDocument; boxes is forwarded
        // unchanged.
        PdfDocument pd = (PdfDocument)doc;
        Class tp = RadioButtonField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = RadioButtonField.loadedClass;
            if (tp == null) {
                tp = loadClass7(RadioButtonField.className);
                RadioButtonField.loadedClass = tp;
            }
        }
        return (RadioButtonField)FieldWrapper.create(pd, tp, fieldName, boxes, bbox);
    }

    RadioButtonField(ListBoxAppearance button) {
        super(button);
    }

    public boolean isChecked() throws JpdfException, IOException {
        // Unlike PushButtonField, this reads through getDictionary, the same object setChecked
        // writes to.
        return ((ListBoxAppearance)getDictionary()).isMultiSelect();
    }

    public void setChecked(boolean checked) throws IOException, JpdfException {
        ((ListBoxAppearance)getDictionary()).setMultiSelect(checked);
    }

    /**
     * Final no-op, so calls leave the stored export value as it is and subclasses cannot change
     * that.
     */
    public final void setExportValue(String value) { }

    /**
     * Turns a missing class into NoClassDefFoundError with the original message.
     */
    static Class loadClass7(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
