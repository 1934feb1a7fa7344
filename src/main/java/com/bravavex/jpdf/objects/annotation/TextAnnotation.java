package com.bravavex.jpdf.objects.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.field.FormFieldObject;

import java.io.IOException;

/**
 * A text field dictionary (field type Tx, type code 0x4304): the text field flags of Ff
 * and the maximum length (MaxLen), as {@link com.bravavex.jpdf.forms.TextField} uses them.
 */
public class TextAnnotation extends FormFieldObject {

    /** Field flags (Ff) of a text field. */
    public static final long MULTILINE = 1L << 12;
    /**
     * Shifts count from bit 0, while the PDF standard numbers field flags from 1. MULTILINE (1 <<
     * 12 = 4096) is flag bit 13 and PASSWORD (8192) is bit 14.
     */
    public static final long PASSWORD = 1L << 13;
    public static final long DO_NOT_SPELL_CHECK = 1L << 22;
    public static final long DO_NOT_SCROLL = 1L << 23;
    public static final long RICH_TEXT = 1L << 25;

    public TextAnnotation() {
    }

    public TextAnnotation(PdfPage other) {
        super(other);
    }

    public PdfObject copy() {
        return new TextAnnotation(this);
    }

    public int getTypeCode() {
        return 0x4304;
    }

    private boolean isFlagSet(long bit) {
        // A flag is set when its bit is 1 in getFlags2.
        return (getFlags2() & bit) != 0;
    }

    private void setFlag(long bit, boolean state) throws PdfException, IOException {
        // The other bits are kept. Setting PASSWORD on flags 4096 writes 12288 through hasFlag.
        long flags = getFlags2();
        hasFlag(state ? (flags | bit) : (flags & ~bit));
    }

    public boolean isMultiline() {
        return isFlagSet(MULTILINE);
    }

    public void setMultiline(boolean state) throws PdfException, IOException {
        setFlag(MULTILINE, state);
    }

    public boolean isPassword() {
        return isFlagSet(PASSWORD);
    }

    public void setPassword(boolean state) throws PdfException, IOException {
        setFlag(PASSWORD, state);
    }

    public boolean isRichText() {
        return isFlagSet(RICH_TEXT);
    }

    public void setRichText(boolean state) throws PdfException, IOException {
        setFlag(RICH_TEXT, state);
    }

    /** @return true unless the field asks not to be spell-checked */
    public boolean isCheckSpelled() {
        // The stored bit means "do not", so the result is inverted.
        return !isFlagSet(DO_NOT_SPELL_CHECK);
    }

    public void setCheckSpelled(boolean state) throws PdfException, IOException {
        // true clears the bit and false sets it.
        setFlag(DO_NOT_SPELL_CHECK, !state);
    }

    /** @return true unless the field asks not to scroll long text */
    public boolean isScrollingLongText() {
        return !isFlagSet(DO_NOT_SCROLL);
    }

    public void setScrollLongText(boolean state) throws PdfException, IOException {
        setFlag(DO_NOT_SCROLL, !state);
    }

    /** @return the maximum length of the text (MaxLen, inherited), 0 when there is none */
    public int getMaxChars() throws PdfException, IOException {
        // A parent field may supply the value. A missing or non-number entry gives 0.
        PdfObject max = getInherited(PdfNames.MAX_LEN);
        return (max instanceof PdfNumber) ? ((PdfNumber) max).intValue() : 0;
    }

    /** Sets the maximum length of the text (MaxLen); 0 or less removes it. */
    public void setMaxChars(int max) throws PdfException, IOException {
        // Removal only affects this dictionary, so a MaxLen inherited from a parent may still be
        // read by getMaxChars.
        if (max <= 0) {
            remove(PdfNames.MAX_LEN);
        } else {
            put(PdfNames.MAX_LEN, new PdfNumber(max));
        }
    }
}
