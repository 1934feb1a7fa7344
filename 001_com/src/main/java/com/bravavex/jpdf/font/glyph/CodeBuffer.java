/*
 * Holds int codes in a growable array with a separate logical length, filled from strings, chars,
 * unsigned bytes or int ranges and read back as an array or a StringBuffer. Appends that exceed
 * the capacity go through ensureCapacity, which reallocates and copies only the used prefix.
 * charAt and setAt accept only indices below the length. Each append returns the buffer itself, so
 * calls can be chained.
 */
package com.bravavex.jpdf.font.glyph;

public class CodeBuffer {

    /**
     * Slots from length up to codes.length are spare capacity and may still hold values after
     * setLength shrinks the buffer.
     */
    private int[] codes;
    private int length;
    // Control-flow switch read throughout this package; the regular paths run while it is zero.
    public static int mode;

    public CodeBuffer() {
        this(16);
    }

    public CodeBuffer(final int n) {
        this.codes = new int[n];
        this.length = 0;
    }

    /**
     * Copies each UTF-16 char as one code, so a surrogate pair becomes two codes, and sets length
     * to the char count.
     */
    public CodeBuffer(final StringBuffer sb) {
        final int mode = CodeBuffer.mode;
        final int count = sb.length();
        this.codes = new int[count];
        int i = 0;
        boolean check = mode == 0;
        while (true) {
            if (check) {
                if (i < count) {
                    check = false;
                    continue;
                }
                this.length = sb.length();
                if (mode == 0) {
                    return;
                }
            } else {
                this.codes[i] = sb.charAt(i);
            }
            ++i;
            check = true;
        }
    }

    /**
     * Same copy as the StringBuffer form; an empty string gives capacity 0, which the first append
     * grows to 2.
     */
    public CodeBuffer(final String str) {
        final int mode = CodeBuffer.mode;
        final int count = str.length();
        this.codes = new int[count];
        int i = 0;
        boolean check = mode == 0;
        while (true) {
            if (check) {
                if (i < count) {
                    check = false;
                    continue;
                }
                this.length = str.length();
                if (mode == 0) {
                    return;
                }
            } else {
                this.codes[i] = str.charAt(i);
            }
            ++i;
            check = true;
        }
    }

    public int getLength() {
        return this.length;
    }

    public int capacity() {
        return this.codes.length;
    }

    /**
     * When the backing array is larger than length, trims it to exactly length entries and keeps
     * the trimmed array. Returns that array itself rather than a copy, so writes through the
     * result change the buffer until the next append reallocates.
     */
    public int[] toArray() {
        int[] result = this.codes;
        if (mode == 0) {
            if (result.length != this.length) {
                final int[] trimmed = new int[this.length];
                System.arraycopy(this.codes, 0, trimmed, 0, this.length);
                this.codes = trimmed;
            }
            result = this.codes;
        }
        return result;
    }

    /**
     * Each code is narrowed to a char, keeping only its low 16 bits: 0x1F600 comes back as U+F600.
     */
    public StringBuffer toStringBuffer() {
        final int mode = CodeBuffer.mode;
        final StringBuffer sb = new StringBuffer(this.length);
        int i = 0;
        boolean check = mode == 0;
        while (true) {
            if (check) {
                if (i < this.length) {
                    check = false;
                    continue;
                }
                if (mode == 0) {
                    return sb;
                }
            } else {
                sb.append((char)this.codes[i]);
            }
            ++i;
            check = true;
        }
    }

    private void ensureCapacity(final int n) {
        final int mode = CodeBuffer.mode;
        // Shift binds looser than addition, so this is (capacity + 1) * 2: 16 becomes 34.
        int newCapacity = this.codes.length + 1 << 1;
        int size = newCapacity;
        if (mode == 0) {
            // A negative value means the doubling overflowed int, so the largest int size is
            // taken.
            if (size < 0) {
                newCapacity = Integer.MAX_VALUE;
                if (mode == 0) {
                    size = newCapacity;
                    final int[] grown = new int[size];
                    System.arraycopy(this.codes, 0, grown, 0, this.length);
                    this.codes = grown;
                    return;
                }
            }
            size = n;
        }
        if (mode == 0) {
            // The request wins when doubling falls short: capacity 16 asked for 40 grows to 40,
            // not 34. The new tail after the copied prefix starts zeroed.
            if (size > newCapacity) {
                newCapacity = n;
            }
            size = newCapacity;
        }
        final int[] grown = new int[size];
        System.arraycopy(this.codes, 0, grown, 0, this.length);
        this.codes = grown;
    }

    /**
     * Negative lengths throw. Growing past capacity reallocates with zeroed new slots, while
     * growing within capacity can expose values left in the spare slots.
     */
    public void setLength(final int length) {
        if (mode == 0 && length < 0) {
            throw new StringIndexOutOfBoundsException(length);
        }
        if (length > this.codes.length) {
            this.ensureCapacity(length);
        }
        this.length = length;
    }

    /**
     * Valid indices run from 0 to length - 1; others throw StringIndexOutOfBoundsException
     * carrying the index.
     */
    public int charAt(final int n) {
        final int mode = CodeBuffer.mode;
        if (mode == 0 && n < 0) {
            throw new StringIndexOutOfBoundsException(n);
        }
        if (mode != 0) {
            return n;
        }
        if (n < this.length) {
            return this.codes[n];
        }
        throw new StringIndexOutOfBoundsException(n);
    }

    /**
     * Overwrites an existing slot only, so an index equal to length throws instead of appending.
     */
    public void setAt(final int n, final int n2) {
        if (mode == 0 && n < 0) {
            throw new StringIndexOutOfBoundsException(n);
        }
        if (n < this.length) {
            this.codes[n] = n2;
            return;
        }
        throw new StringIndexOutOfBoundsException(n);
    }

    public CodeBuffer appendInts(final int[] array) {
        final int count = array.length;
        final int n = this.length + count;
        if (mode == 0) {
            if (n > this.codes.length) {
                this.ensureCapacity(n);
            }
            System.arraycopy(array, 0, this.codes, this.length, count);
            this.length = n;
        }
        return this;
    }

    /**
     * Chars widen without sign, so (char)0xFFFF appends 65535.
     */
    public CodeBuffer appendChars(final char[] array) {
        final int mode = CodeBuffer.mode;
        final int count = array.length;
        final int n = this.length + count;
        int i = n;
        if (mode == 0) {
            if (i > this.codes.length) {
                this.ensureCapacity(n);
            }
            i = 0;
        }
        boolean check = mode == 0;
        while (true) {
            if (check) {
                if (i < count) {
                    check = false;
                    continue;
                }
                if (mode == 0) {
                    return this;
                }
            }
            this.codes[this.length++] = array[i];
            ++i;
            check = true;
        }
    }

    public CodeBuffer appendBytes(final byte[] array) {
        final int count = array.length;
        final int n = this.length + count;
        if (mode == 0) {
            if (n > this.codes.length) {
                this.ensureCapacity(n);
            }
            for (int k = 0; k < count; k++) {
                // Masking keeps bytes unsigned: the byte 0xE9, which Java reads as -23, appends
                // 233.
                this.codes[this.length + k] = array[k] & 0xFF;
            }
            this.length = n;
        }
        return this;
    }

    /**
     * Copies n2 entries starting at index n of the array; System.arraycopy throws
     * IndexOutOfBoundsException when that range leaves the source.
     */
    public CodeBuffer appendRange(final int[] array, final int n, final int n2) {
        final int n3 = this.length + n2;
        if (mode == 0) {
            if (n3 > this.codes.length) {
                this.ensureCapacity(n3);
            }
            System.arraycopy(array, n, this.codes, this.length, n2);
            this.length = n3;
        }
        return this;
    }

    public CodeBuffer append(final int n) {
        final int required = this.length + 1;
        if (mode == 0) {
            if (required > this.codes.length) {
                this.ensureCapacity(required);
            }
            this.codes[this.length++] = n;
        }
        return this;
    }
}
