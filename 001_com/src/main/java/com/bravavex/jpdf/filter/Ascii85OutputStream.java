package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ASCII85 encoding stream.
 *
 */
final class Ascii85OutputStream extends FilterOutputStream implements FilterConstants, Finishable {

    private int count;
    private int[] buffer2 = new int[4];
    private int[] digits = new int[5];
    /**
     * Characters left on the current line; when it reaches 0, a newline is emitted before the next
     * character.
     */
    private int column = 80;
    private boolean finished;

    /**
     * Create a new {@code Ascii85OutputStream}.
     *
     * @param out the output stream to write the encoded data to
     */
    public Ascii85OutputStream(final OutputStream out) {
        super(out);
        this.finished = false;
        this.count = 0;
    }

    /**
     * Close this stream.
     *
     * @throws IOException if an I/O error occurs
     */
    public void close() throws IOException {
        finish();
        super.close();
    }

    /**
     * Write the End Of Data marker characters indicating the end of ASCII85 data.
     *
     * @throws IOException if an I/O error occurs
     */
    public void finish() throws IOException {
        // Guard makes finish idempotent, so close after an explicit finish does not write a second
        // end-of-data marker.
        if (!this.finished) {
            this.finished = true;
            if (this.count > 0) {
                flushRun();
            }
            // write End Of Data marker "~>"
            writeWrapped(126);
            writeWrapped(62);
            flush();
            // Propagate finish down the chain so wrapped encoders also write their trailers.
            if (this.out instanceof Finishable) {
                ((Finishable) this.out).finish();
            }
        }
    }

    /**
     * Write a single byte.
     *
     * @param b the byte to write
     * @throws IOException if an I/O error occurs
     */
    public void write(final int b) throws IOException {
        this.buffer2[this.count++] = b & 0xFF;
        if (this.count >= this.buffer2.length) {
            flushRun();
            // Reset only after a full group; a partial group stays buffered until finish.
            this.count = 0;
        }
    }

    // writes ascii character with line wrapping
    private void writeWrapped(final int b) throws IOException {
        if (this.column == 0) {
            this.column = 80;
            super.write(10);
        }
        --this.column;
        super.write(b);
    }

    // write buffered run via ASCII85 encoding
    private void flushRun() throws IOException {
        // Pad a short final group with zeros so the value is computed as if four bytes were
        // present.
        for (int i = this.count; i < this.buffer2.length; i++) {
            this.buffer2[i] = 0;
        }
        long l1 = this.buffer2[0];
        l1 = l1 << 8 | this.buffer2[1];
        l1 = l1 << 8 | this.buffer2[2];
        l1 = l1 << 8 | this.buffer2[3];
        l1 &= 0xFFFFFFFFL;
        // Divisors are powers of 85 (85^4 = 52200625, 85^3 = 614125, 85^2 = 7225), and adding 33
        // maps each base-85 digit onto '!'..'u'.
        this.digits[0] = (int) (l1 / 52200625L + 33L);
        l1 %= 52200625L;
        this.digits[1] = (int) (l1 / 614125L + 33L);
        l1 %= 614125L;
        this.digits[2] = (int) (l1 / 7225L + 33L);
        l1 %= 7225L;
        this.digits[3] = (int) (l1 / 85L + 33L);
        this.digits[4] = (int) (l1 % 85L + 33L);
        // a full group of zero bytes is written as 'z'
        if (this.count >= this.buffer2.length && this.digits[0] == 33 && this.digits[1] == 33 && this.digits[2] == 33 && this.digits[3] == 33 && this.digits[4] == 33) {
            writeWrapped(122);
            return;
        }
        // A group of n input bytes needs n+1 digits; for example, 2 trailing bytes write 3
        // characters, and the zero padding in the remaining digits is dropped.
        for (int idx = 0; idx < this.count + 1; ++idx) {
            writeWrapped(this.digits[idx]);
        }
    }
}
