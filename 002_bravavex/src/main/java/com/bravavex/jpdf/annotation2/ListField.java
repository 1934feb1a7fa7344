/*
 * Base for list-like fields whose target is a FieldAppearance: it reads option labels, the value
 * and the default value, and writes values through the document's forms object. getOptionLabels
 * copies the options into a new list of strings. On a multi-select field it leaves out any option
 * that equals, ignoring case, the third entry of strings. setChecked maps a boolean to the first
 * or second entry of strings and hands it to setValue, which marks the dictionary modified before
 * writing. The name and export value setters are final and do nothing.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.objects.appearance.FieldAppearance;

import java.io.IOException;
import java.util.ArrayList;

public abstract class ListField extends FieldWrapper {
    /**
     * Fixed strings: entries 0 and 1 are the values setChecked writes for false and true, and
     * entry 2 is the label dropped from multi-select option lists.
     */
    private static final String[] strings;

    // each string is stored XOR-masked with a five-value key
    static {
        // All three entries are built with the same five-key cycle, applied to each char by its
        // index modulo 5.
        char[] chars = "".toCharArray();
        for (int i = 0, j = chars.length; i < j; ++i) {
            int key;
            switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 33; break;
            case 2: key = 40; break;
            case 3: key = 40; break;
            default: key = 47; break;
            }
            chars[i] ^= key;
        }

        String first = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, j = chars.length; i < j; ++i) {
            int key;
            switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 33; break;
            case 2: key = 40; break;
            case 3: key = 40; break;
            default: key = 47; break;
            }
            chars[i] ^= key;
        }

        String second = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, j = chars.length; i < j; ++i) {
            int key;
            switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 33; break;
            case 2: key = 40; break;
            case 3: key = 40; break;
            default: key = 47; break;
            }
            chars[i] ^= key;
        }

        String third = new String(chars).intern();
        strings = new String[] { first, second, third, };
    }

    ListField(AnnotationDictionary dict) {
        super(dict);
    }

    /**
     * Returns null when the target has no options; otherwise it returns a new list of labels, and
     * the options list itself is not altered.
     */
    public ArrayList getOptionLabels() throws IOException, JpdfException {
        // When swapped is set, the null check and the copy are skipped and the loop skips every
        // element, so the options list itself is returned.
        boolean swapped = FieldWrapper.swapped;
        ArrayList options = ((FieldAppearance)getTarget()).getOptions();
        ArrayList labels = options;
        if (!swapped) {
            if (labels == null) {
                return null;
            }
            labels = new ArrayList(options.size());
        }
        // On a single-select field every option is kept in order; for example, options [A, B] give
        // the labels ["A", "B"].
        boolean multi = isMultiSelect();
        for (int i = 0; i < options.size(); ++i) {
            if (swapped) {
                continue;
            }
            if (!multi) {
                labels.add(options.get(i).toString());
                continue;
            }
            // compareToIgnoreCase returns 0 only on a case-insensitive match, so only matching
            // options are left out and the rest keep their order.
            int res = options.get(i)
                .toString().compareToIgnoreCase(strings[2]);
            if (res != 0) {
                labels.add(options.get(i).toString());
            }
        }
        return labels;
    }

    public String getValue() throws IOException, JpdfException {
        // A missing value entry reads as the empty string, not null.
        PdfObject po = ((AnnotationDictionary)getTarget()).getValueEntry();
        if (!FieldWrapper.swapped) {
            if (po == null) {
                return "";
            }
        }
        return po.toString();
    }

    public String getDefaultValue() throws IOException, JpdfException {
        PdfObject po = ((AnnotationDictionary)getTarget()).getDefaultEntry();
        if (!FieldWrapper.swapped) {
            if (po == null) {
                return "";
            }
        }
        return po.toString();
    }

    public boolean isEditable() throws IOException, JpdfException {
        return ((FieldAppearance)getTarget()).isEditable();
    }

    public boolean isMultiSelect() throws IOException, JpdfException {
        return ((FieldAppearance)getTarget()).isMultiSelect();
    }

    /**
     * Declared final, so subclasses cannot override them; calls leave the stored name and export
     * value as they are.
     */
    public final void setName(String name) { }

    public final void setExportValue(String value) { }


    public void setChecked(boolean value) throws JpdfException, IOException {
        setValue(value? strings[1] : strings[0]);
    }

    /**
     * Marks the dictionary modified first, then asks the forms object to set the value, keyed by
     * getContents() with null as the third argument.
     */
    public void setValue(String value) throws JpdfException, IOException {
        AnnotationDictionary ad = (AnnotationDictionary)getDictionary();
        ad.setModified(true);
        ad.getDocument().getForms().setFieldValue(getContents(), value, null);
    }
}
