package com.bravavex.jpdf.filter;

import java.io.InputStream;
import java.util.Arrays;

/**
 * LZW decoder behind {@link DecryptingInputStream} (the second part's /LZWDecode
 * stream; counterpart of {@link LzwCodec} in decoding mode). Reads the codes from
 * the raw bytes of its stream and hands out the decoded bytes.
 */
final class Cipher2 {

    private static final int TABLE_SIZE = 4096;
    private static final int CLEAR_CODE = 256;
    private static final int END_CODE = 257;

    private final DecryptingInputStream input;
    private final byte[][] table = new byte[TABLE_SIZE][];
    private int earlyChange = 1;
    private int nextCode;
    private int codeWidth;
    private int prevCode;
    private int bitBuffer;
    private int bitCount;
    private byte[] pending;
    private int pendingPos;
    private boolean ended;

    /**
     * The argument must be a DecryptingInputStream; any other stream throws ClassCastException
     * here.
     */
    Cipher2(InputStream in) {
        // like LzwCodec, the raw codes are read from the owning filter stream
        this.input = (DecryptingInputStream) in;
        // Codes 0-255 stand for themselves; 256 and 257 stay null because they are control codes.
        for (int i = 0; i < 256; i++) {
            table[i] = new byte[] { (byte) i };
        }
        resetTable();
    }

    /** Sets the /EarlyChange value (1: the code width grows one code early). */
    void setKeyLength(int value) {
        // PDF's default is 1; with 0 the width grows only when the next code no longer fits.
        this.earlyChange = value;
    }

    private void resetTable() {
        // After a clear, new entries start again at 258 with 9-bit codes, and the next code adds
        // no entry because prevCode is -1.
        nextCode = END_CODE + 1;
        codeWidth = 9;
        prevCode = -1;
    }

    private int readCode() {
        // Codes are packed most significant bit first. With width 9, bytes 0x80 0x00 give 0x8000
        // with 16 bits; 7 bits stay buffered and the code is 0x8000 >> 7 = 256, the clear code.
        while (bitCount < codeWidth) {
            int b = input.readByte();
            if (b < 0) {
                // Bits still in the buffer are dropped; a short final code never produces output.
                return END_CODE; // end of input acts as an end code
            }
            bitBuffer = (bitBuffer << 8) | b;
            bitCount += 8;
        }
        bitCount -= codeWidth;
        return (bitBuffer >> bitCount) & ((1 << codeWidth) - 1);
    }

    /**
     * Decodes up to len bytes into buf at off.
     *
     * @return the number of bytes decoded, 0 at the end of the data
     */
    int decrypt(byte[] buf, int off, int len) {
        int n = 0;
        while (n < len) {
            // A decoded string longer than the caller's space stays pending and is handed out
            // first on the next call.
            if (pending != null && pendingPos < pending.length) {
                int k = Math.min(len - n, pending.length - pendingPos);
                System.arraycopy(pending, pendingPos, buf, off + n, k);
                pendingPos += k;
                n += k;
                continue;
            }
            if (ended) {
                break;
            }
            int code = readCode();
            if (code == END_CODE) {
                ended = true;
                break;
            }
            if (code == CLEAR_CODE) {
                resetTable();
                continue;
            }
            byte[] entry;
            // The check against nextCode keeps entries from before a clear from being used until
            // they are written again.
            if (code < nextCode && table[code] != null) {
                entry = table[code];
            } else if (code == nextCode && prevCode >= 0) {
                // the KwKwK case: the previous string plus its own first byte
                byte[] prev = table[prevCode];
                entry = Arrays.copyOf(prev, prev.length + 1);
                entry[prev.length] = prev[0];
            } else {
                // Any other code cannot be decoded. Later calls return 0 after pending bytes are
                // drained.
                ended = true; // corrupt data ends decoding
                break;
            }
            // Once 4096 entries exist the table stops growing, and codes stay at 12 bits until a
            // clear code.
            if (prevCode >= 0 && nextCode < TABLE_SIZE) {
                byte[] prev = table[prevCode];
                byte[] added = Arrays.copyOf(prev, prev.length + 1);
                added[prev.length] = entry[0];
                table[nextCode++] = added;
            }
            prevCode = code;
            // With earlyChange 1, the width goes to 10 bits when nextCode reaches 511; with 0,
            // when it reaches 512.
            if (codeWidth < 12 && nextCode + earlyChange >= (1 << codeWidth)) {
                codeWidth++;
            }
            pending = entry;
            pendingPos = 0;
        }
        // Returns 0 rather than -1 at the end; the caller has to map it.
        return n;
    }
}
