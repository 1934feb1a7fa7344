/*
 * The contract PDF objects here fulfil: serialising into a ByteArrayBuilder, links to a document,
 * parent and indirect reference, copying, a modified flag and an integer type code that static
 * helpers such as isFilterEncoded test. The default methods add further names for these members;
 * each forwards to one of them and keeps no state of its own.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface PdfObject {
    void writeTo(ByteArrayBuilder builder) throws PdfException, IOException;

    PdfDocument2 getDocument();

    PdfObject getParent();

    PdfReference getReference();

    PdfObject copy();

    boolean isEmpty();

    void setDocument(PdfDocument2 document) throws PdfException, IOException;

    void setParent(PdfObject parent);

    void setReference(PdfReference reference);

    String getDescription();

    /**
     * The stream classes return 1280, 1281 or 1285, values that all share bit 1024.
     */
    int getTypeCode();

    boolean isModified();

    void setModified(boolean modified);

    // Names the other part uses for the same members.

    default PdfDocument getDictionary() {
        return getDocument();
    }

    /**
     * The argument must be a PdfDocument2; anything else fails the cast with ClassCastException
     * before setDocument runs.
     */
    default void setDictionary(PdfDocument document) throws PdfException, IOException {
        setDocument((PdfDocument2) document);
    }

    default IndirectReference getFlags() {
        return getReference();
    }

    /**
     * The argument must be a PdfReference, or the cast throws ClassCastException.
     */
    default void setFlags(IndirectReference flags) {
        setReference((PdfReference) flags);
    }

    default boolean isNull() {
        return isEmpty();
    }

    default String getText() {
        return getDescription();
    }

    default boolean isBoolean() {
        return isModified();
    }

    default void setBoolean(boolean value) {
        setModified(value);
    }

    default int getType() {
        return getTypeCode();
    }

    default int getTypeId() {
        return getTypeCode();
    }

    default int typeId() {
        return getTypeCode();
    }

    default int typeCode() {
        return getTypeCode();
    }

    default int getObjectType() {
        return getTypeCode();
    }

    default void setExtraData(PdfReference reference) {
        setReference(reference);
    }

    /**
     * An object counts as indirect exactly when it has a reference; hasReference and isCacheable
     * give the same answer.
     */
    default boolean isIndirect() {
        return getReference() != null;
    }

    default boolean hasReference() {
        return isIndirect();
    }

    /** Whether the object may be kept in a cache keyed by its reference (it has one). */
    default boolean isCacheable() {
        return isIndirect();
    }

    default void setContainer(PdfObject parent) {
        setParent(parent);
    }

    default void setParentRef(PdfObject parent) {
        setParent(parent);
    }
}
