/*
 * Packs numbered objects into one stream and reads them back by position, falling back to a chain
 * of earlier writers. A write session starts with applyFilters, which opens two buffers; each
 * writeEntry call appends a " number offset" pair to one buffer and the encoded object to the
 * other, and flush writes pairs then objects as the stream data and closes the session. Reading
 * parses the pairs to find an object's offset, adds the length of the pair area stored at flush,
 * and parses the object found there.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.parse.ObjectReader;
import com.bravavex.io.BufferedInput;

import java.io.IOException;
import java.io.OutputStream;

public final class PdfIncrementalWriter extends PdfStream {

    /**
     * Recognises a writer by the type code 1284 that getTypeCode returns, not by its class.
     */
    public static final boolean isXref(PdfObject object) {
        return object.getTypeCode() == 1284;
    }

    // --------------------------------------------------------
    // instance members.
    // --------------------------------------------------------
    private transient ByteArrayBuilder xrefBuffer;

    /**
     * Holds the " number offset" pairs, one per entry; each offset points into xrefBuffer, which
     * holds the encoded objects.
     */
    private transient ByteArrayBuilder contentBuffer;

    /**
     * Counted up by writeEntry, reset by applyFilters and stored by flush through writeSize.
     */
    private transient int objectCount;

    // --------------------------------------------------------
    // constructors.
    // --------------------------------------------------------

    public PdfIncrementalWriter() {
        // Null buffers mean no session is open: flush then does nothing and writeEntry throws.
        xrefBuffer = null;
        contentBuffer = null;
    }

    // used by copy().
    public PdfIncrementalWriter(PdfIncrementalWriter original) {
        // Buffers and the object count are not carried over, so the copy starts with no open
        // session.
        super(original);
    }

    // --------------------------------------------------------
    // class methods.
    // --------------------------------------------------------
    public PdfObject copy() {
        try {
            // Flushing first puts pending entries into the stream data the copy is built from; a
            // failure is only printed and the copy is made anyway.
            flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PdfIncrementalWriter(this);
    }

    /**
     * Writes its data into the connected dest.
     * 
     * @throws JpdfException
     *             if something wrong.
     * @throws IOException
     *             if something wrong occurs while writing.
     */
    public void flush() throws JpdfException, IOException {
        if (xrefBuffer == null) {
            return;
        }

        OutputStream stream = openOutputStream();
        // Example: entries 5 and 7 with objects of 10 and 20 bytes leave contentBuffer as " 5 0 7
        // 11", so 9 is stored here as the start of the object area.
        writeStartOffset(contentBuffer.getLength());
        writeSize(objectCount);
        stream.write(contentBuffer.toArray());
        stream.write(xrefBuffer.toArray());
        stream.close();
        // Clearing the buffers ends the session, so a second flush writes nothing.
        xrefBuffer = null;
        contentBuffer = null;
    }

    public boolean equals(Object other) {
        if (!(other instanceof PdfIncrementalWriter)) {
            return false;
        }
        return hashCode() == other.hashCode();
    }

    private PdfIncrementalWriter getPrevious() throws JpdfException, IOException {
        return (PdfIncrementalWriter) getEntry(PdfKeys.PREVIOUS);
    }

    private int getStartOffset() throws JpdfException, IOException {
        return ((PdfNumber) getEntry(PdfKeys.START_OFFSET)).intValue();
    }

    /**
     * Retrieves the size.
     * 
     * @return the value stored under {@link PdfKeys#SIZE}.
     * @throws JpdfException
     *             If something wrong.
     * @throws IOException
     *             If something wrong.
     */
    public int getSize() throws JpdfException, IOException {
        return ((PdfNumber) getEntry(PdfKeys.SIZE)).intValue();
    }

    public int getObjectCount() {
        return objectCount;
    }

    // Reads the object at the index here, or asks the previous writer when the index is out of range.
    public PdfObject getObject(int index) throws JpdfException, IOException {
        // Positions 0 to size-1 are read here; any other index, negative included, is passed
        // unchanged down the PREVIOUS chain, and the end of the chain throws.
        int size = getSize();
        if (0 <= index && index < size) {
            return readObjectAt(index - 0);
        }
        PdfIncrementalWriter previous = getPrevious();
        if (previous == null) {
            throw new JpdfException(strings[0]);
        }
        return previous.getObject(index);
    }

    public final int getTypeCode() {
        return 1284;
    }

    public void applyFilters() throws JpdfException, IOException {
        super.applyFilters();
        setType(PdfKeys.INCREMENTAL_TYPE);
        objectCount = 0;

        // Creating the buffers opens a session; writeEntry works only after this call.
        xrefBuffer = new ByteArrayBuilder(1024);
        contentBuffer = new ByteArrayBuilder(1024);
    }

    // --------------------------------------------------------
    // implementation methods.
    // --------------------------------------------------------
    private PdfObject readObjectAt(int index) throws JpdfException, IOException {
        if (index >= getSize()) {
            throw new JpdfException(strings[1]);
        }

        PdfObject object;
        BufferedInput input = new BufferedInput(openInputStream());
        ObjectReader reader = new ObjectReader(input);

        // skip the number/offset pairs in front of the wanted one
        while (index-- > 0) {
            reader.execute();
            reader.execute();
        }
        // With the example above, index 1 skips the pair (5, 0), then reads number 7 and offset 11
        // + 9 = 20.
        int objectNumber = ((PdfNumber) reader.execute()).intValue();
        int offset = ((PdfNumber) reader.execute()).intValue() + getStartOffset();

        input.close();

        // The first reader has already consumed input past the pairs, so a fresh stream is opened
        // to skip to the object from the start of the data.
        input = new BufferedInput(openInputStream());
        input.skip(offset);

        reader = new ObjectReader(input);
        object = reader.execute();

        // A name is replaced by a new PdfName2 built from it, so the reference set below lands on
        // that new instance, not on the one the reader returned.
        if (PdfName2.isName2(object)) {
            object = new PdfName2((PdfName2) object);
        }
        object.setFlags(IndirectReference.getInstance(objectNumber, 0));
        return object;
    }

    private void writeStartOffset(int offset) throws JpdfException, IOException {
        put(PdfKeys.START_OFFSET, new PdfNumber(offset));
    }

    public void writeSize(int size) throws JpdfException, IOException {
        put(PdfKeys.N, new PdfNumber(size));
    }

    public void writeEntry(int number, PdfObject object) throws JpdfException, IOException {
        if (xrefBuffer == null) {
            throw new JpdfException(strings[2]);
        }
        // The offset is taken before the object is written, so it marks where that object starts
        // in xrefBuffer; the space after it separates objects.
        contentBuffer.appendChar(' ').appendInt(number).appendChar(' ').appendInt(xrefBuffer.getLength());
        object.writeTo(xrefBuffer);
        xrefBuffer.appendChar(' ');
        objectCount++;
        markChanged();
    }

    // --------------------------------------------------------
    // static initializer.
    // --------------------------------------------------------

    private static final String[] strings;

    /**
     * Static string initializer
     */
    static {

        strings = new String[3];

        strings[0] = "".intern();

        strings[1] = "".intern();

        strings[2] = "".intern();
    }

}
