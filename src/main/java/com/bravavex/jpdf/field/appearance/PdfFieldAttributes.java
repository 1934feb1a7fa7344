package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * The text field dictionary (field type Tx, type code 0x4304) as annotation2.FormField
 * reads it: the field flags of Ff (required, no export, multiline, password, spell check,
 * scrolling, rich text), the maximum length (MaxLen) and the default value (DV). Part 001
 * has the same concept as objects.annotation.TextAnnotation.
 */
public class PdfFieldAttributes extends AnnotationDictionary {

    /** Field flags (Ff). */
    public static final int REQUIRED = 1 << 1;
    public static final int NO_EXPORT = 1 << 2;
    public static final int MULTILINE = 1 << 12;
    public static final int PASSWORD = 1 << 13;
    public static final int DO_NOT_SPELL_CHECK = 1 << 22;
    public static final int DO_NOT_SCROLL = 1 << 23;
    public static final int RICH_TEXT = 1 << 25;

    /** @return true if the object is a text field dictionary */
    public static boolean matchesType(PdfObject object) {
        // Compared by the numeric type code, so any object reporting 0x4304 counts as a text
        // field.
        return object != null && object.getType() == 0x4304;
    }

    public PdfFieldAttributes() {
    }

    private PdfFieldAttributes(PdfFieldAttributes other) {
        super(other);
    }

    public PdfObject copy() {
        return new PdfFieldAttributes(this);
    }

    public int getType() {
        return 0x4304;
    }

    /**
     * Read errors count as unset, so the getters never throw. Ff 4098 (4096 + 2) reads as
     * multiline and required.
     */
    private boolean isSet(int bit) {
        try {
            return (getFieldFlags() & bit) != 0;
        } catch (JpdfException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Read-modify-write keeps the other bits: flags 2 with PASSWORD set become 8194 (2 + 8192).
     * Unlike the getters, errors propagate.
     */
    private void setBit(int bit, boolean state) throws JpdfException, IOException {
        int flags = getFieldFlags();
        put(PdfKeys.FIELD_FLAGS_KEY, new PdfNumber(state ? (flags | bit) : (flags & ~bit)));
    }

    /** @return the maximum length of the text (MaxLen, inherited), 0 when there is none */
    public int countValues() throws JpdfException, IOException {
        // Looked up through the parent fields as well; a value that is not a number counts as
        // none.
        PdfObject max = getInherited(PdfKeys.MAX_LEN);
        return (max instanceof PdfNumber) ? ((PdfNumber) max).intValue() : 0;
    }

    /** Sets the maximum length of the text (MaxLen); 0 or less removes it. */
    public void setRotationValue(int max) throws JpdfException, IOException {
        putValue(PdfKeys.MAX_LEN, (max <= 0) ? null : new PdfNumber(max));
    }

    /** @return true unless the field asks not to be spell-checked */
    public boolean isEnabledFlag() {
        // The stored bit has the opposite sense: true here means the bit is clear, and
        // setEnabledFlag(true) clears it.
        return !isSet(DO_NOT_SPELL_CHECK);
    }

    public void setEnabledFlag(boolean state) throws JpdfException, IOException {
        setBit(DO_NOT_SPELL_CHECK, !state);
    }

    /** @return true if long text is not scrolled (the field shows only what fits) */
    public boolean isHiddenFlag() {
        return isSet(DO_NOT_SCROLL);
    }

    public boolean isRequiredFlag() {
        return isSet(REQUIRED);
    }

    public void setRequiredFlag(boolean state) throws JpdfException, IOException {
        setBit(REQUIRED, state);
    }

    public boolean isNoExportFlag() {
        return isSet(NO_EXPORT);
    }

    public void setNoExportFlag(boolean state) throws JpdfException, IOException {
        setBit(NO_EXPORT, state);
    }

    public boolean isPasswordFlag() {
        return isSet(PASSWORD);
    }

    public void setMultilineFlag(boolean state) throws JpdfException, IOException {
        setBit(MULTILINE, state);
    }

    /** Sets the rich text flag; the caller then clears the values. */
    public void setResetFlag(boolean state) throws JpdfException, IOException {
        setBit(RICH_TEXT, state);
    }

    /** Sets the default value (DV); null removes it. */
    public void setDefaultValue(PdfString value) throws JpdfException, IOException {
        putValue(PdfKeys.DEFAULT_VALUE, value);
    }
}
