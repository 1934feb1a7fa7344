/*
 * Exposes a choice-style field over a TypeLine target: its value, default value and alternate
 * value, an integer index, and its selected and default options. The three string properties share
 * getNameAt for reads and setValueOf for writes, and they are keyed by the int selectors declared
 * at the top. Writes go to the document's forms object rather than straight to the dictionary.
 * Options cross the API as PdfWrapper objects, converted with toWrapper on the way out and toField
 * on the way in. Creation uses the same cached class lookup as the other field classes in this
 * package.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.form.PdfWrapper;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.field.appearance.TypeLine;
import com.bravavex.jpdf.dictionary.AbstractField;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class ComboField extends FieldWrapper {
    /**
     * Selector values 0 to 3, passed as the index to getNameAt and to the forms setFieldProperty
     * call.
     */
    public static final int VALUE = 0;
    public static final int DEFAULT_VALUE = 1;
    public static final int ALTERNATE_VALUE = 2;
    public static final int NAME = 3;

    /**
     * Shared by both create overloads; loaded on first use unless FieldWrapper.swapped is set,
     * then reused.
     */
    static Class loadedClass;
    private static final String className;

    // the class name is stored XOR-masked with a five-value key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0, j = chars.length; i < j; ++i) {
            int key;
            switch (i % 5) {
            case 0: key = 41; break;
            case 1: key = 6; break;
            case 2: key = 30; break;
            case 3: key = 97; break;
            default: key = 115; break;
            }
            chars[i] ^= key;
        }

        className = new String(chars).intern();
    }

    public static ComboField create(Document doc, String fieldName,
        int page, Rectangle2D bbox)
        throws JpdfException, IOException {
        // Boxes the page into an Integer for FieldWrapper.create's Object placement argument and
        // casts the created wrapper back to ComboField.
        PdfDocument pd = doc.document;
        Class tp = ComboField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = ComboField.loadedClass;
            if (tp == null) {
                tp = loadClass9(ComboField.className);
                ComboField.loadedClass = tp;
            }
        }
        return (ComboField)FieldWrapper.create(pd, tp, fieldName, new Integer(page), bbox);
    }

    public static ComboField create(Object doc, String fieldName,
        Object boxes, Rectangle2D bbox)
        throws JpdfException, IOException {
        // The cast throws ClassCastException unless doc is a PdfDocument; boxes is forwarded
        // unchanged.
        PdfDocument pd = (PdfDocument)doc;
        Class tp = ComboField.loadedClass;
        if (!FieldWrapper.swapped) {
            tp = ComboField.loadedClass;
            if (tp == null) {
                tp = loadClass9(ComboField.className);
                ComboField.loadedClass = tp;
            }
        }
        return (ComboField)FieldWrapper.create(pd, tp, fieldName, boxes, bbox);
    }

    ComboField(TypeLine button) {
        super(button);
    }

    public String getAlternateValue() throws JpdfException, IOException {
        return getNameAt(ALTERNATE_VALUE);
    }

    /**
     * Reads the integer index from the target's annotation dictionary; setIndex is the matching
     * writer.
     */
    public int getIndex2() throws JpdfException, IOException {
        return ((AnnotationDictionary)getTarget()).getIndexValue();
    }

    public PdfWrapper getSelectedOption()
        throws JpdfException, IOException {
        // Converts the TypeLine's selected entry into a wrapper; the cast fails if toWrapper
        // returns something other than a PdfWrapper.
        return (PdfWrapper)toWrapper(((TypeLine)getTarget()).getSelectedEntry());
    }

    public PdfWrapper getDefaultOption() throws JpdfException, IOException {
        return (PdfWrapper)toWrapper(((TypeLine)getTarget()).getDefaultSelection());
    }

    public String getDefaultValue() throws JpdfException, IOException {
        return getNameAt(DEFAULT_VALUE);
    }

    public String getValue() throws JpdfException, IOException {
        return getNameAt(VALUE);
    }

    public void setAlternateValue(String value)
        throws JpdfException, IOException {
        setValueOf(value, ALTERNATE_VALUE);
    }

    /**
     * Every string property write ends here; for example, setDefaultValue(v) becomes
     * setFieldProperty(dictionary, v, 1) on the document's forms object.
     */
    private void setValueOf(String value, int idx)
        throws JpdfException, IOException {
        getDictionary().getDocument().getForms().setFieldProperty((AnnotationDictionary)getDictionary(), value, idx);
    }

    /**
     * The argument is stored as the field's index value exactly as given; no range check happens
     * here.
     */
    public void setIndex(int page) throws JpdfException, IOException {
        ((AnnotationDictionary)getDictionary()).setIndexValue(page);
    }

    /**
     * Appends rather than replaces: the wrapper is turned into an AbstractField and added through
     * TypeLine.addField.
     */
    public void setOption(PdfWrapper option) throws JpdfException, IOException {
        ((TypeLine)getTarget()).addField((AbstractField)toField(option));
    }

    public void setDefaultValue(String value) throws JpdfException, IOException {
        setValueOf(value, DEFAULT_VALUE);
    }

    public void setValue(String value) throws JpdfException, IOException {
        setValueOf(value, VALUE);
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the original message.
     */
    static Class loadClass9(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
