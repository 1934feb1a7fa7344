package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Base of the action dictionaries (type codes 0x903 to 0x910): an action names its
 * kind in its subtype entry and may chain a further action under its Next entry.
 * Part 002 knows this class as {@link com.bravavex.jpdf.dictionary.AbstractField}.
 */
public class Annotation extends PdfDictionary2 {

    /** Type code of an action of no known kind; the subclasses use 0x903 to 0x910. */
    public static final int TYPE_CODE = 0x900;

    // key of the action that follows this one
    private static final PdfName NEXT = PdfName.of("Next");

    /** Switches of the part 001 subclasses; zero in normal operation. */
    public static int mode;
    public static int branchFlag;

    /** Switch of the part 002 subclasses; false in normal operation. */
    public static boolean strict;

    /**
     * Tells whether an object is an action dictionary of any kind.
     */
    public static boolean isAnnotation(PdfObject obj) {
        return (obj.getTypeCode() & 0xFF00) == TYPE_CODE;
    }

    /** Part 002 name of {@link #isAnnotation(PdfObject)}. */
    public static boolean isField(PdfObject obj) {
        return isAnnotation(obj);
    }

    public Annotation() {
    }

    /** Copies the entries of another dictionary. */
    protected Annotation(PdfDictionary2 dict) {
        super(dict);
    }

    public PdfObject copy() {
        return new Annotation(this);
    }

    public int getTypeCode() {
        return TYPE_CODE;
    }

    /**
     * Fills in the entries of a new action; the subclasses add their subtype.
     */
    public void initialize() throws PdfException, IOException {
        reset();
    }

    /**
     * Brings the entries of the action back to their defaults. An action of no known kind
     * has no defaults; the subclasses store their subtype here.
     */
    public void reset() throws PdfException, IOException {
    }

    /**
     * Stores the kind of this action in its subtype entry.
     */
    protected void putDefault(PdfName subtype) throws PdfException, IOException {
        put(PdfNames.ANNOTATION_TYPE, subtype);
    }

    /** Part 002 name of {@link #putDefault(PdfName)}. */
    protected void setDictionaryType(PdfName subtype) throws PdfException, IOException {
        putDefault(subtype);
    }

    /** Part 002 name of {@link #putDefault(PdfName)}. */
    protected void registerKey(PdfName subtype) throws PdfException, IOException {
        putDefault(subtype);
    }

    /** Part 002 name of {@link #putDefault(PdfName)}. */
    protected void setValidFlags(PdfName subtype) throws PdfException, IOException {
        putDefault(subtype);
    }

    /** The document this action belongs to. */
    public PdfDocument2 getWidget() {
        return getDocument();
    }

    /** Tells whether a further action follows this one. */
    public boolean hasNext() {
        return containsKey(NEXT);
    }

    /** The action that follows this one, or null. */
    public Annotation getNext() throws PdfException, IOException {
        PdfObject next = get(NEXT);
        if (next == null || !isAnnotation(next)) {
            return null;
        }
        return (Annotation) next;
    }

    /** Sets the action that follows this one; null removes it. */
    public void setNext(Annotation next) throws PdfException, IOException {
        if (next == null) {
            remove(NEXT);
        } else {
            put(NEXT, next);
        }
    }

    /** Part 002 name of {@link #hasNext()}. */
    public boolean hasValue() {
        return hasNext();
    }

    /** Part 002 name of {@link #getNext()}. */
    public Annotation getReferenced() throws PdfException, IOException {
        return getNext();
    }

    /** Part 002 name of {@link #setNext(Annotation)}. */
    public void assign(Annotation next) throws PdfException, IOException {
        setNext(next);
    }

    /** The value of an entry, a reference resolved through the document; null if absent. */
    public PdfObject getResolved(PdfName key) throws PdfException, IOException {
        return get(key);
    }
}
