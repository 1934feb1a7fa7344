package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lempel-Ziv-Welch (LZW) codec.
 *
 */
final class LzwCodec {

    private static final int TABLE_SIZE = 4096;
    private static final int MAX_BITS = 12;
    private static final int HASH_MASK = 8191;
    private long bytesWritten;
    private int endCode;
    private int clearCode;
    private int prevCode;
    private int nextCode;
    private int earlyChange;
    private int minCodeSize;
    private int codeWidth;
    private int codeMask;
    private int tableLimit;
    private short[] hashTable;
    private int[] codeTable;
    private int bitBuffer;
    private int bitCount;
    private int pendingCode;
    private int pendingLength;
    private OutputStream output;
    private PredictorInputStream input;
    private boolean decoding;

    /**
     * Creates a new Decoder-mode LzwCodec.
     *
     * @param in the PredictorInputStream from which to read input data
     */
    public LzwCodec(final InputStream in) {
        this(true);
        // The cast fails with ClassCastException unless the stream is a PredictorInputStream.
        this.input = (PredictorInputStream) in;
    }

    /**
     * Creates a new Encoder-mode LzwCodec.
     *
     * @param out the OutputStream to which to write output data
     */
    public LzwCodec(final OutputStream out) {
        this(false);
        this.output = out;
    }

    private LzwCodec(final boolean decoding) {
        this.decoding = decoding;
        this.earlyChange = 1;
        this.bitCount = 0;
        this.bitBuffer = 0;
        this.codeTable = new int[TABLE_SIZE + 1];
        this.hashTable = new short[HASH_MASK + 1];
        resetTable(8);
    }

    /**
     * Set early chaging flag to value.
     *
     * @param flag the early change flag value
     */
    protected void setEarlyChange(final int flag) {
        this.earlyChange = flag;
        this.tableLimit = this.codeMask + 1 - this.earlyChange;
    }

    /**
     * Returns the number of bytes written during encoding.
     *
     * @return long value representing the number of bytes written during encoding
     */
    protected long getBytesWritten() {
        return this.bytesWritten;
    }

    /**
     * Decodes LZW data.
     *
     * @param buff byte array in which to write the decoded output data
     * @param off offset into <code>buff</code> at which to begin to write
     * @param len length of data to decode
     * @return the actual number of bytes decoded
     */
    protected int decode(final byte[] buff, int off, int len) {
        int result = 0;
        while (len > 0) {
            if (this.pendingCode < 0) {
                // fill the bit buffer until a whole code is available
                while (this.bitCount < this.codeWidth) {
                    int bits;
                    // Read 24 bits only while at most 8 are held, so the 32-bit buffer never loses
                    // bits it still needs.
                    if (this.bitCount <= 8 && (bits = this.input.read24Bits()) >= 0) {
                        this.bitBuffer = (this.bitBuffer << 24) + bits;
                        this.bitCount += 24;
                    } else if ((bits = this.input.read16Bits()) >= 0) {
                        this.bitBuffer = (this.bitBuffer << 16) + bits;
                        this.bitCount += 16;
                    } else if ((bits = this.input.read8Bits()) >= 0) {
                        this.bitBuffer = (this.bitBuffer << 8) + bits;
                        this.bitCount += 8;
                    } else {
                        // end of input acts as an end code
                        this.bitBuffer = this.endCode;
                        this.bitCount = this.codeWidth;
                    }
                }
                this.bitCount -= this.codeWidth;
                final int j = (this.bitBuffer >> this.bitCount) & this.codeMask;
                if (j == this.endCode) {
                    this.pendingCode = this.endCode;
                    return result;
                }
                if (j == this.clearCode) {
                    resetTable(this.minCodeSize);
                    continue;
                }
                int idx;
                // Code equal to nextCode is the KwKwK case: its string is the previous string plus
                // its own first character. A larger code, or such a code with no previous string,
                // is corrupt and ends decoding.
                if (j >= this.nextCode) {
                    idx = this.prevCode;
                    if (j > this.nextCode || this.prevCode < 0) {
                        this.pendingCode = this.endCode;
                        return result;
                    }
                } else {
                    idx = j;
                }
                if (this.nextCode < TABLE_SIZE && this.prevCode >= 0) {
                    // add the previous string followed by the first character of this one
                    int entry = this.codeTable[idx];
                    // Walk parents to the root to find the first character of the string at idx.
                    while ((entry >>> 20) != 4095) {
                        entry = this.codeTable[entry >>> 20];
                    }
                    addEntry(entry & 0xFF);
                }
                int u = (this.codeTable[j] >> 8) & 0xFFF;
                this.prevCode = j;
                // If the whole string does not fit in the caller's buffer, it is kept as pending
                // and emitted over later calls.
                if (u <= len) {
                    len -= u;
                    result += u;
                    this.pendingCode = -1;
                    off += u;
                    int pos = off;
                    // strings are stored last character first
                    for (idx = this.codeTable[j]; ; idx = this.codeTable[idx >>> 20]) {
                        pos--;
                        buff[pos] = (byte) (idx & 0xFF);
                        if (--u <= 0) {
                            break;
                        }
                    }
                } else {
                    this.pendingCode = j;
                    this.pendingLength = u;
                }
            }
            if (this.pendingCode == this.endCode) {
                return result;
            }
            if (this.pendingCode >= 0) {
                int u = this.pendingLength;
                if (u > len) {
                    u = len;
                }
                this.pendingLength -= u;
                len -= u;
                result += u;
                int entry = this.codeTable[this.pendingCode];
                // skip the characters that follow the part written now
                for (int skip = this.pendingLength; skip > 0; skip--) {
                    entry = this.codeTable[entry >>> 20];
                }
                off += u;
                int pos = off;
                for (; ; entry = this.codeTable[entry >>> 20]) {
                    pos--;
                    buff[pos] = (byte) (entry & 0xFF);
                    if (--u <= 0) {
                        break;
                    }
                }
                if (this.pendingLength == 0) {
                    this.pendingCode = -1;
                }
            }
        }
        return result;
    }

    /**
     * Encodes one input byte. A value of -1 writes the remaining code and
     * the end code.
     *
     * @param suffix <code>int</code> The suffix to be written.
     * @throws IOException on error
     */
    protected void writeCode(final int suffix) throws IOException {
        int next;
        if (suffix == -1) {
            flushCodes();
            return;
        }
        // The first byte only starts the current string; nothing is written yet.
        if (this.prevCode == -1) {
            this.prevCode = suffix;
            return;
        }

        next = findCode(suffix);
        if (next != -1) {
            this.prevCode = next;
            return;
        }
        this.bitBuffer = (this.bitBuffer << this.codeWidth) + this.prevCode;
        this.bitCount += this.codeWidth;
        while (this.bitCount >= 8) {
            this.bitCount -= 8;
            this.output.write((byte) (this.bitBuffer >> this.bitCount));
            this.bytesWritten++;
        }

        // Adds code to table, or writes a clear code when the table is full
          if (this.nextCode >= TABLE_SIZE - 3) {
              this.bitBuffer = (this.bitBuffer << this.codeWidth) + this.clearCode;
              this.bitCount += this.codeWidth;

              while (this.bitCount >= 8) {
                  this.bitCount -= 8;
                  this.output.write((byte) (this.bitBuffer >> this.bitCount));
                  this.bytesWritten++;
              }

              resetTable(this.minCodeSize);
          } else {
              addEntry(suffix);
          }
        this.prevCode = suffix;
    }

    /**
     * Adds an entry to the dictionary.
     *
     * @param suffix
     */
    private void addEntry(final int suffix) {
        // Entry layout: parent code in bits 20 and up, string length in bits 8-19 (parent length
        // plus one, added as 256), last character in the low 8 bits.
        this.codeTable[this.nextCode] = ((this.prevCode << 20)
                + ((this.codeTable[this.prevCode]) & 0xFFF00) + 256 + suffix);
        // The decoder increments nextCode before the width check and the encoder after, so the
        // decoder widens one code earlier, matching the encoder's lag of one code.
        if (this.decoding) {
            this.nextCode++;
        }
        if (this.nextCode == this.tableLimit) {
            this.codeWidth++;
            // Change codeWidth to twelve (12) bits
            if (this.codeWidth > MAX_BITS) {
                this.codeWidth = MAX_BITS;
            }
            this.codeMask = (1 << this.codeWidth) - 1;
            // With earlyChange 1 the width grows one code before the table reaches the power of
            // two.
            this.tableLimit = this.codeMask + 1 - this.earlyChange;
        }
        if (!this.decoding) {
            this.nextCode++;
        }
    }

    /**
     * Initialization for code table.
     *
     * @param minCodeSizePar
     */
    private void resetTable(final int minCodeSizePar) {
        this.minCodeSize = minCodeSizePar;
        this.codeWidth = minCodeSizePar + 1;
        this.codeMask = (1 << this.codeWidth) - 1;
        this.tableLimit = this.codeMask + 1 - this.earlyChange;
        this.clearCode = 1 << minCodeSizePar;
        this.endCode = this.clearCode + 1;
        this.nextCode = this.clearCode + 2;
        this.prevCode = -1;
        this.pendingCode = -1;

        // initial entries: no parent, length 1, the character itself
        for (int u = 0; u < this.nextCode; u++) {
            // -1048320 is 4095 << 20 plus length 1 << 8 in 32-bit form, so the parent field reads
            // 4095, marking a root entry.
            this.codeTable[u] = -1048320 + u;
        }
        // Clear hash pointers to zero.
        for (int j = 0; j < this.hashTable.length; j++) {
            this.hashTable[j] = 0;
        }
    }

    /**
     * Writes remaining input byte-codes to output stream.
     *
     * @throws IOException on error
     */
    private void flushCodes() throws IOException {
        if (this.prevCode != -1) {
            this.bitBuffer = (this.bitBuffer << this.codeWidth) + this.prevCode;
            this.bitCount += this.codeWidth;
            while (this.bitCount >= 8) {
                this.bitCount -= 8;
                this.output.write((byte) (this.bitBuffer >> this.bitCount));
                this.bytesWritten++;
            }

            // Keeps the code count, and therefore the code width, in step with the decoder before
            // the end code is written.
            addEntry(0);
        }
        this.bitBuffer = (this.bitBuffer << this.codeWidth) + this.endCode;
        this.bitCount += this.codeWidth;
        while (this.bitCount >= 8) {
            this.bitCount -= 8;
            this.output.write((byte) (this.bitBuffer >> this.bitCount));
            this.bytesWritten++;
        }

        // Pad the last partial byte with zero bits on the right.
        if (this.bitCount != 0) {
            this.output.write((byte) (this.bitBuffer << (8 - this.bitCount)));
            this.bytesWritten++;
        }
    }

    /**
     * Find the code for the string prevCode followed by the given (suffix) character.
     * Uses a hash table probed from a position derived from suffix and prevCode.
     *
     * If a matching entry is found, return its code otherwise -1.
     *
     * If no match is found, the next free code is stored in the empty
     * hash slot that was reached.
     *
     * @param suffix
     * @return int code of matching entry or -1 if none
     */
    private int findCode(final int suffix) {
        int index = suffix << 5;
        while (true) {
            index += this.prevCode + 1;
            // Reduce the probe position modulo 8191 so it stays inside the hash table.
            while (index >= HASH_MASK) {
                index -= HASH_MASK;
            }
            final short temp = this.hashTable[index];
            // Slot 0 means empty, which works because code 0 is a root and is never stored as a
            // hash entry.
            if (temp == 0) {
                // Reserves the slot for the entry that addEntry will create with this nextCode.
                this.hashTable[index] = (short) this.nextCode;
                return -1;
            }
            final int entry = this.codeTable[temp];
            if ((entry & 0xFF) == suffix && (entry >>> 20) == this.prevCode) {
                return temp;
            }
        }
    }
}
