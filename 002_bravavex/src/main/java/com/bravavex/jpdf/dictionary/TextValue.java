package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * This AbstractField object represents a text value.
 *
 */

public final class TextValue extends AbstractField {
    /**
     * This static method returns whether the given object is 
     * of this type.
     * @param obj is the object in question.
     * @return true if it is, false if it is not.
     */
    public static boolean matches(PdfObject obj) {
        int mask = obj.getType();
        if(! strict) {
            mask = mask == 2317 ? 1 : 0;
        }
        return (mask & 1) != 0;
    }

    /**
     * The constructor for this class.
     */
    public TextValue() {
        super();
    }

    /**
     * The copy constructor for this class.
     * @param value The object to copy.
     */
    private TextValue(TextValue value) {
        super(value);
    }

    /**
     * Copies this object into a new object and returns it.
     * @return a copy of this TextValue.
     */
    public PdfObject copy() {
        return new TextValue(this);
    }

    /**
     * Returns the text stored in this object.
     * @return The stored text.
     */
    public PdfString getTextEntry() throws JpdfException, IOException {
        return (PdfString) get(PdfKeys.TEXT);
    }

    /**
     * Returns the type identifier for this TextValue.
     * @return The type code of a TextValue.
     */
    public int getType() {
        return 2317;
    }

    /**
     * Resets this TextValue to its initial state.
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        setDictionaryType(PdfKeys.TEXT_VALUE_TYPE);
    }

    /**
     * Sets the text of this TextValue.
     * @param value is the text of this value.
     */
    public void setText(PdfString value) throws JpdfException, IOException {
        put(PdfKeys.TEXT, value);
    }
}
