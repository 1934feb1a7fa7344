/*
 * Represents the PDF boolean object, written as the literal true or false. The type checks go by
 * type code 0 rather than by class, and equality and hashing depend only on the held value.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;

/**
 * The PDF boolean object, written as <code>true</code> or <code>false</code>.
 */
public class PdfBoolean extends PdfObjectBase {

    /** Type code of a boolean object. */
    public static final int TYPE_CODE = 0;

    private final boolean value;

    public PdfBoolean(boolean value) {
        this.value = value;
    }

    public static boolean isBoolean(PdfObject object) {
        // Any object that reports type code 0 counts, whatever its class, and null gives false.
        return object != null && object.getTypeCode() == TYPE_CODE;
    }

    public static boolean isBooleanObject(PdfObject object) {
        return isBoolean(object);
    }

    public static boolean isPdfBoolean(PdfObject object) {
        return isBoolean(object);
    }

    public boolean booleanValue() {
        return value;
    }

    public boolean getValue() {
        return value;
    }

    public boolean isTrue() {
        return value;
    }

    public boolean b() {
        return value;
    }

    public int getTypeCode() {
        return TYPE_CODE;
    }

    public void writeTo(ByteArrayBuilder out) {
        out.appendString(value ? "true" : "false");
    }

    public boolean equals(Object other) {
        return other instanceof PdfBoolean && ((PdfBoolean) other).value == value;
    }

    public int hashCode() {
        // These are the constants Boolean.hashCode uses, so two equal values always hash alike.
        return value ? 1231 : 1237;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
