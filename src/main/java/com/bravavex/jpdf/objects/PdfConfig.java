package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Root of every PDF object of both parts (part 002 calls it {@link Constants}).
 * <p>
 * Holds the state every object shares (owning document, modified flag) and the
 * static switches and counters the code checks as {@code PdfConfig.x}; they stay 0.
 * The parent and the indirect reference are kept by {@link PdfBaseObject}.
 */
public abstract class PdfConfig implements PdfObject {

    /**
     * Static, so one value is shared by every object, document and thread. Nothing in this class
     * assigns them.
     */
    public static int accessCount;
    public static int activeCount;
    public static int antialiasCount;
    public static int checkLevel;
    public static int configFlag;
    public static int configValue;
    public static int count;
    public static int countEnabled;
    public static int counter;
    public static int debugFlag;
    public static int debugMode;
    public static int enabled;
    public static int errorCount;
    public static int fallbackCount;
    public static int flag;
    public static int guardCount;
    public static int hitCount;
    public static int jobCount;
    public static int mode;
    public static int recentTracking;
    public static int state;
    public static int swapCount;
    public static int tamperCounter;
    public static int toggleCount;
    public static int trackCounts;

    // names used as Constants.x
    public static int FLAG;
    public static int flags;
    public static int instance;
    public static int parseCount;
    public static int sequence;
    public static int singleThreadedParse;
    public static int toggle;
    public static int usageCount;

    /** The owning document, null if none. */
    private PdfDocument document;

    /**
     * False until setModified(true). The copy constructor leaves a copy false.
     */
    private boolean modified;

    public PdfConfig() {
    }

    /** Copy constructor: the copy belongs to no document and is unmodified. */
    public PdfConfig(PdfConfig original) {
    }

    /**
     * Casts: a plain PdfDocument stored through setDictionary makes this throw ClassCastException.
     * getDictionary returns the same document uncast.
     */
    public PdfDocument2 getDocument() {
        return (PdfDocument2) document;
    }

    public void setDocument(PdfDocument2 document) throws PdfException, IOException {
        this.document = document;
    }

    public PdfDocument getDictionary() {
        return document;
    }

    /**
     * A PdfDocument2 goes through setDocument, so a subclass overriding it sees the change. Any
     * other document is stored directly.
     */
    public void setDictionary(PdfDocument document) throws PdfException, IOException {
        if (document instanceof PdfDocument2)
            setDocument((PdfDocument2) document);
        else
            this.document = document;
    }

    /** Objects that are no container entry (references, xref tables) have no parent. */
    public PdfObject getParent() {
        return null;
    }

    public void setParent(PdfObject parent) {
    }

    /** Objects that cannot be indirect (references, xref tables) have no reference. */
    public PdfReference getReference() {
        return null;
    }

    public void setReference(PdfReference reference) {
    }

    /** Shares the instance; mutable objects override this with a real copy. */
    public PdfObject copy() {
        return this;
    }

    /** True for an indirect object that is no container's entry. */
    public boolean isEmpty() {
        return getReference() != null && getParent() == null;
    }

    public String getDescription() {
        return getClass().getName();
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    // The type code goes by several names; each class overrides one of them
    // and these pass the call round until it reaches the overridden one.
    // An object that overrides none of them has the type code -1.

    /** The object whose type code is being looked up on this thread. */
    private static final ThreadLocal typeLookup = new ThreadLocal();

    /**
     * The thread-local marks the object whose lookup is running. When the ring comes back here for
     * that same object, no name was overridden, and the answer is -1 instead of endless recursion.
     * Example with no override: getTypeCode, getType, getTypeId, typeCode, typeId, getObjectType,
     * then getTypeCode again, which returns -1.
     */
    public int getTypeCode() {
        Object outer = typeLookup.get();
        if (outer == this)
            return -1;
        typeLookup.set(this);
        try {
            return getType();
        } finally {
            // The outer value is restored rather than cleared. This keeps a lookup of another
            // object made inside this one working, and leaves the thread as it was after an
            // exception.
            typeLookup.set(outer);
        }
    }

    public int getType() {
        return getTypeId();
    }

    public int getTypeId() {
        return typeCode();
    }

    public int typeCode() {
        return typeId();
    }

    public int typeId() {
        return getObjectType();
    }

    public int getObjectType() {
        return getTypeCode();
    }
}
