/*
 * Builds a cross-reference table in stream form and packs eligible objects into compressed object
 * streams. addEntry and bindEntry tag each entry's ContentState with a mode: 2 marks an object to
 * be packed and 1 an object written on its own. Buffer streams, objects whose EncryptDictionary
 * flag bit is set, and every object when the settings disable object streams get mode 1 in
 * bindEntry or go to the base class in addEntry. beforeWrite then walks the entries in order,
 * appending mode-2 objects to the current PdfContentStream and storing the stream number and slot
 * in each state. createXref reads existing xref streams, following the offset each one gives to an
 * earlier section.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfContentStream;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.crypto.EncryptDictionary;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class ObjectStreamXrefWriter extends BaseXrefTable {
    /**
     * Checked before each object is added: the current stream is replaced only once its object
     * count is above this value.
     */
    private static final int maxEntriesPerStream = 200;
    private static final String errorMessage;

    public ObjectStreamXrefWriter(final PdfDocument2 document, final boolean isHybridXrefFile) {
        super(document, isHybridXrefFile);
    }

    public void writeTo(final ByteArrayBuilder out) throws PdfException, IOException {
        // source must be an XrefStream or the cast throws; the entry stream is produced for the
        // position held in xrefOffset.
        out.append(this.writeEntryStream((XrefStream) this.source, this.xrefOffset));
    }

    @Override
    public PdfReference getReference() {
        return ((XrefStream) this.source).getReference();
    }

    @Override
    protected void bindEntry(final PdfObject object, final ContentState state) {

        // When BuildFlags.bypass is set, the eligibility tests below are skipped and the entry
        // always ends in mode 2.
        boolean check = BuildFlags.bypass;
        boolean allowObjectStreams = super.getDocument().getSettings().isUseObjectStreams();

        boolean invalid = false;

        // The single-pass loop lets each disqualifying test jump to the end with break; e.g.
        // settings allow object streams, the flag bit is clear and the object is a buffer stream,
        // so invalid is true and the entry gets mode 1.
        do {
            if (!check && !allowObjectStreams) {
                invalid = true;
                break;
            }

            if (!check) {
                allowObjectStreams = EncryptDictionary.checkFlagBit(object);
            }

            if (!check && allowObjectStreams) {
                invalid = true;
                break;
            }

            if (!check) {
                allowObjectStreams = PdfBufferStream.isBufferStream(object);
            }
            invalid = allowObjectStreams;
        } while (false);

        if (invalid) {
            state.setMode(1);

            if (check) {
                state.setMode(2);
            }

            state.setModified(true);
            state.setSource(object);
            // The index starts as the generation number; for packed entries beforeWrite overwrites
            // it with the slot inside the object stream.
            state.setIndex(object.getReference().getGeneration());
        } else {
            state.setMode(2);
            state.setModified(true);
            state.setSource(object);
            state.setIndex(object.getReference().getGeneration());
        }
    }

    // Packs the modified compressible objects into object streams of at most maxEntriesPerStream entries
    @Override
    protected void beforeWrite() throws PdfException, IOException {
        PdfContentStream stream = null;

        boolean check = BuildFlags.bypass;
        int i = 0;
        while (true) {
            ContentState state;
            if (i >= super.entries.size()) {
                state = null;
                if (!check) {
                    break;
                }
            } else {
                state = super.entries.get(i);
            }

            boolean modified;

            modified = state.isModified();

            if (!check && modified) {
                // Only entries that are modified, in mode 2 and holding an object are packed; all
                // others are passed over.
                modified = state.getMode() == 2;

                if (modified) {
                    PdfObject obj = state.getSource();
                    if (obj != null) {
                        // A new stream is needed when none exists or the current one holds more
                        // than maxEntriesPerStream objects; e.g. with a count of 150 the object
                        // joins the current stream and the break skips the reset.
                        modified = (stream == null);
                        do {
                            if (!check) {
                                if (!modified) {
                                    int count = stream.getObjectCount();
                                    if (count <= ObjectStreamXrefWriter.maxEntriesPerStream)
                                        break;
                                }
                                if (stream != null) {
                                    // The old stream is flushed before it is replaced, and
                                    // findEntry is called on the new stream before its reference
                                    // is read below.
                                    stream.flush();
                                }
                                stream = new PdfContentStream();
                                this.findEntry(stream);
                            }
                            stream.reset();
                        } while (false);

                        // The state stores the containing stream's object number as its count and,
                        // as its index, the stream's object count before the put; e.g. a stream
                        // already holding 3 objects gives index 3.
                        int count = stream.getReference().getObjectNumber();
                        state.setCount(count);
                        int index = stream.getObjectCount();
                        state.setIndex(index);
                        stream.putObject(i, obj);
                    }
                }
            }

            ++i;
        }

        // The final stream is flushed here, because inside the loop a stream is flushed only when
        // it is replaced.
        if (check || stream != null)
            stream.flush();
    }

    @Override
    protected PdfReference addEntry(final PdfObject object) {
        boolean check = BuildFlags.bypass;
        // With bypass off, buffer streams and objects with the flag bit take the base-class path;
        // the rest join object streams only if the settings enable them.
        boolean set = PdfBufferStream.isBufferStream(object);
        PdfReference ref = null;

        if (!check) {
            if (set) {
                return super.addEntry(object);
            }
            set = EncryptDictionary.checkFlagBit(object);
            if (set) {
                return super.addEntry(object);
            }
            set = super.getDocument().getSettings().isUseObjectStreams();
        }

        if (set) {
            final ContentState state = new ContentState();
            state.setMode(2);
            state.setModified(true);
            // The reference number is the entry's position in entries, with generation 0; e.g.
            // with 7 entries present the object becomes 7 0.
            final PdfReference indirect = PdfReference.create(super.entries.size(), 0);
            super.entries.add(state);
            object.setReference(indirect);
            state.setSource(object);
            ref = indirect;
        } else {
            ref = super.addEntry(object);
        }

        return ref;
    }

    @Override
    protected DocumentWriter createXref(final PdfDocument2 doc, int offset) throws IOException, PdfException {
        try {
            boolean check = BuildFlags.bypass;
            XrefStream xrefStream = XrefStream.parseXrefStream(doc, offset);
            // Only the first call sizes the list, using the stream's revision value as its
            // capacity; recursive calls for earlier sections reuse it.
            if (super.entries == null) {
                final int size = xrefStream.getRevision();
                super.entries = new ArrayList<ContentState>(size);
                this.ensureCapacity(size);
            }
            // offset now holds the position of the earlier section, and 0 ends the chain; the
            // recursion runs before readXrefEntries, so earlier sections are read first.
            offset = xrefStream.getLength();
            if (!check) {
                if (offset != 0) {
                    this.createXref(doc, offset);
                }
                this.readXrefEntries(xrefStream);
            }
            return xrefStream;
        } catch (EOFException e) {
            // Running out of data while parsing is reported as a PdfException built from
            // errorMessage.
            throw new PdfException(ObjectStreamXrefWriter.errorMessage);
        }
    }

    static {
        // decodes the message with a five-value XOR key
        final char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            final int key;
            // Keys cycle by position: characters 0, 5 and 10 share the first key, characters 1, 6
            // and 11 the second, and so on.
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 23;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ key);
        }
        errorMessage = new String(charArray).intern();
    }
}
