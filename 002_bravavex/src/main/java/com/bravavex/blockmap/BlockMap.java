/*
 * Collects the layout of a grid of 8x8 blocks and dumps it as a flat key/value map for inspection.
 * Callers register cells by offset through setCellBounds and setCellOffset, store 64-entry row
 * arrays under a row hash with setRowData, and attach front or back data with putData. Rows and
 * cells share state: setRowData points every cell that already has a matching row hash at the
 * stored array, and the transpose and flip methods rebuild a row and pass it back through
 * setRowData. toMap only reads these maps and fields, using labels from a static string table that
 * is filled once when the class loads.
 */
package com.bravavex.blockmap;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Not synchronized; every map is a raw HashMap mutated in place, so concurrent writers need
 * outside locking.
 */
public class BlockMap {

    public static final int STATE_UNSET = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_ABORT = -2;

    /**
     * Edge length of a block; row arrays are indexed as x + y * BLOCK_SIZE, so index 9 is x=1,
     * y=1.
     */
    public static final int BLOCK_SIZE = 8;
    /**
     * 64, the entry count the transpose and flip loops read from and write to in each row array.
     */
    public static final int BLOCK_AREA = BLOCK_SIZE * BLOCK_SIZE;

    public static final int ROTATE_0 = 0;
    public static final int ROTATE_90 = 1;

    public static final int MASK_4 = 0x4;
    /**
     * Shared zero-length array; with no elements there is nothing in it that a holder could
     * change.
     */
    public static final int[] EMPTY_INTS = new int[0];

    /**
     * Starts at STATE_UNSET, which toMap reports through its default branch, like any value
     * outside -2, 0, 1 and 2.
     */
    protected int mode = STATE_UNSET;
    protected int offsetX = 0;
    protected int offsetY = 0;
    /**
     * Defaults to 0 until setScale is called.
     */
    protected int scale;
    protected int padding = 0;

    /** key=Integer(offset), value=Cell */
    protected HashMap cells;
    /** key=Integer(rowHash), value=int[8*8] */
    protected HashMap rows;
    /** key=Integer(offset), value=int[] */
    protected HashMap backData;
    /**
     * Paired with backData by offset; putData always writes the two maps together under the same
     * key.
     */
    protected HashMap backAlt;
    /**
     * Filled by putData when side is 0; any other side value goes to backData instead.
     */
    protected HashMap frontData;
    protected HashMap frontAlt;

    /**
     * Running maxima from setCellBounds; they start at 0, so a negative width or height never
     * changes them.
     */
    protected int maxWidth;
    protected int maxHeight;
    /**
     * Set only through setCrop and read only by toMap.
     */
    protected int cropLeft;
    protected int cropTop;
    protected int cropRight;
    protected int cropBottom;

    /**
     * All six maps are created up front, so no method has to handle a null map.
     */
    public BlockMap() {
        cells = new HashMap();
        rows = new HashMap();
        backData = new HashMap();
        backAlt = new HashMap();
        frontData = new HashMap();
        frontAlt = new HashMap();
    }

    /**
     * Builds a new map on each call; the object's own maps are only read.
     */
    public HashMap toMap() {
        HashMap result = new HashMap();

        // The literals match STATE_ABORT, STATE_IDLE, STATE_FIRST and STATE_SECOND; STATE_UNSET
        // (-1) and any other value fall to default.
        switch (mode) {
            case -2: result.put(strings[2], strings[7]); break;
            case 0: result.put(strings[2], strings[13]); break;
            case 1: result.put(strings[2], strings[3]); break;
            case 2: result.put(strings[2], strings[22]); break;
            default: result.put(strings[2], strings[9]); break;
        }

        // Numeric settings are boxed as Integer values, not formatted into strings.
        result.put(strings[17], new Integer(offsetX));
        result.put(strings[19], new Integer(offsetY));
        result.put(strings[10], new Integer(scale));
        result.put(strings[8], new Integer(padding));

        // One entry per cell, keyed by a label plus the cell offset, with width, height and row
        // hash joined into one string.
        Iterator i = cells.values().iterator();
        Cell c;
        while (i.hasNext()) {
            c = (Cell)i.next();
            result.put(strings[23]+c.offset, strings[5]+c.width+strings[11]+c.height+strings[12]+c.rowHash);
        }

        StringBuffer val;
        int[] arr;
        Object key;
        i = rows.keySet().iterator();
        while (i.hasNext()) {
            key = i.next();
            arr = (int[])rows.get(key);

            val = new StringBuffer();
            val.append("\n");
            // The outer loop is y and the read index is x * BLOCK_SIZE + y, so printed line y
            // lists entries y, y+8, ..., y+56: the array is shown column by column, not in x + y *
            // BLOCK_SIZE order.
            for (int y = 0; y < BLOCK_SIZE; ++y) {
                for (int x = 0; x < BLOCK_SIZE; ++x) {
                    int d = arr[x * BLOCK_SIZE + y];
                    // Left-pads to width 3 for values 0 to 999: 5 becomes "  5", 42 becomes " 42",
                    // and 123 gets no padding.
                    if (d < 100) val.append(" ");
                    if (d < 10) val.append(" ");
                    val.append(d);
                }
                val.append("\n");
            }

            result.put(strings[1] + ((Integer)key).intValue(), val.toString());
        }
        // Each back entry lists the data values with a space after each, then their int sum: {3,
        // 4} gives "3 4 7" after the leading label. The sum can wrap on large values.
        i = backData.keySet().iterator();
        while (i.hasNext()) {
            key = i.next();
            arr = (int[])backData.get(key);

            val = new StringBuffer();
            val.append(strings[0]);
            int t = 0;
            for (int s=0; s < arr.length; ++s) {
                val.append(arr[s]).append(" ");
                t += arr[s];
            }
            val.append(t);

            // Looked up with the same key as the data array, because putData stores both under one
            // offset.
            arr = (int[])backAlt.get(key);

            val.append(strings[16]);
            // For each index s the index is appended directly followed by the value, with the
            // empty string adding nothing between them.
            for (int s=0; s < arr.length; ++s) {
                val.append(s).append("").append(arr[s]).append(" ");
            }
            result.put(strings[15]+ ((Integer)key).intValue(), val.toString());
        }
        // Same layout as the back loop above, but read from frontData and frontAlt and stored
        // under a different label.
        i = frontData.keySet().iterator();
        while (i.hasNext()) {
            key = i.next();
            arr = (int[])frontData.get(key);

            val = new StringBuffer();
            val.append(strings[0]);
            int t = 0;
            for (int s=0; s < arr.length; ++s) {
                val.append(arr[s]).append(" ");
                t += arr[s];
            }
            val.append(t);

            arr = (int[])frontAlt.get(key);

            val.append(strings[16]);
            for (int s=0; s < arr.length; ++s) {
                val.append(s).append("").append(arr[s]).append(" ");
            }
            result.put(strings[6] + ((Integer)key).intValue(), val.toString());
        }

        // All four crop edges are packed into a single string entry rather than four numeric ones.
        result.put(strings[14], new StringBuffer().append(strings[20]).append(cropLeft).append(strings[21]).append(cropTop).append(strings[18]).append(cropRight).append(strings[4]).append(cropBottom).toString());

        return result;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Clearing cells drops every cell's bounds and offsets, so setCellBounds and setCellOffset
     * must be called again after a scale change. maxWidth and maxHeight are not reset here.
     */
    public void setScale(int scale) {
        this.scale = scale;
        this.cells.clear();
    }

    public void setPadding(int margin) {
        this.padding = margin;
    }

    /**
     * Creates the cell on first use and otherwise overwrites its bounds. It does not set rowData,
     * so setRowData must run after this call for the cell to get the row.
     */
    public void setCellBounds(int offset, int w, int h, int rowHash) {
        Cell c = (Cell)cells.get(new Integer(offset));
        if (c == null) {
            c = new Cell(offset, this);
            cells.put(new Integer(offset), c);
        }
        c.width = w;
        c.height = h;
        c.rowHash = rowHash;
        if (w > maxWidth) maxWidth = w;
        if (h > maxHeight) maxHeight = h;
    }

    /**
     * Shares the create-if-absent lookup with setCellBounds, so either may be called first for a
     * new offset.
     */
    public void setCellOffset(int offset, int realOffset, int databaseOffset) {
        Cell c = (Cell)cells.get(new Integer(offset));
        if (c == null) {
            c = new Cell(offset, this);
            cells.put(new Integer(offset), c);
        }
        c.realOffset = realOffset;
        c.databaseOffset = databaseOffset;
    }

    /**
     * Stores the caller's array itself, so later changes to it show up through getRow and in every
     * linked cell.
     */
    public void setRowData(int rowHash, int[] data) {
        rows.put(new Integer(rowHash), data);

        // Only cells that exist now and already have this row hash are linked; cells added later
        // keep whatever rowData they had.
        Iterator i = cells.values().iterator();
        while (i.hasNext()) {
            Cell c = (Cell)i.next();
            if (c.rowHash == rowHash) {
                c.rowData = data;
            }
        }
    }

    /**
     * Returns null when no row was stored under this hash.
     */
    public int[] getRow(int rowHash) {
        return (int[])rows.get(new Integer(rowHash));
    }

    /**
     * Returns the live map, so changes made through it affect toMap and the transform methods.
     */
    public HashMap getRows() {
        return rows;
    }

    /**
     * Side 0 selects front; every other value, negative ones included, selects back. A later call
     * with the same side and offset replaces both arrays.
     */
    public void putData(int side, int offset, int[] data, int[] alt) {
        if (side == 0) {
            frontData.put(new Integer(offset), data);
            frontAlt.put(new Integer(offset), alt);
        }
        else {
            backData.put(new Integer(offset), data);
            backAlt.put(new Integer(offset), alt);
        }
    }

    public void setCrop(int left, int top, int right, int bottom) {
        cropLeft = left;
        cropTop = top;
        cropRight = right;
        cropBottom = bottom;
    }

    /**
     * Does nothing for an unknown hash. Builds a new array and stores it through setRowData, so
     * the old array stays unchanged and linked cells are re-pointed to the new one.
     */
    public void transpose(int hash) {
        int[] src = getRow(hash);
        if (src == null) return;

        // Same length as the source, but only the first 64 slots are written; a shorter source
        // throws ArrayIndexOutOfBoundsException, and in a longer one the slots past 63 stay zero.
        int[] dst = new int[src.length];

        for (int y = 0; y < BLOCK_SIZE; ++y) {
            for (int x = 0; x < BLOCK_SIZE; ++x) {
                // The entry at column x, row y moves to column y, row x: source index 1 (x=1, y=0)
                // lands at index 8, and the diagonal indices 0, 9, ..., 63 stay in place.
                dst[x * BLOCK_SIZE + y] = src[x + y * BLOCK_SIZE];
            }
        }
        setRowData(hash, dst);
    }

    /**
     * Follows the same null check, copy and re-store pattern as transpose, mirroring each row left
     * to right.
     */
    public void flipHorizontal(int hash) {
        int[] src = getRow(hash);
        if (src == null) return;

        int[] dst = new int[src.length];

        for (int y = 0; y < BLOCK_SIZE; ++y) {
            for (int x = 0; x < BLOCK_SIZE; ++x) {
                // Column x moves to column 7 - x in the same row: index 0 goes to 7, and index 9
                // (x=1, y=1) goes to 14.
                dst[y * BLOCK_SIZE + (BLOCK_SIZE - x - 1)] = src[x + y * BLOCK_SIZE];
            }
        }
        setRowData(hash, dst);
    }

    /**
     * Same pattern as flipHorizontal, but mirrors top to bottom.
     */
    public void flipVertical(int hash) {
        int[] src = getRow(hash);
        if (src == null) return;

        int[] dst = new int[src.length];

        for (int y = 0; y < BLOCK_SIZE; ++y) {
            for (int x = 0; x < BLOCK_SIZE; ++x) {
                // Row y moves to row 7 - y in the same column: index 0 goes to 56, and index 9
                // (x=1, y=1) goes to 49.
                dst[(BLOCK_SIZE - y - 1) * BLOCK_SIZE + x] = src[x + y * BLOCK_SIZE];
            }
        }
        setRowData(hash, dst);
    }

    /**
     * Rounds a quotient up when the remainder is positive: ceilDiv(17, 8) = 2 + 1 = 3, and
     * ceilDiv(16, 8) = 2. A y of 0 throws ArithmeticException.
     */
    public static int ceilDiv(int x, int y) {
        int res = x / y;
        return x % y > 0 ? res + 1 : res;
    }

    /**
     * Holds the labels toMap uses at indices 0 to 23; it is assigned once, at the end of the
     * static block.
     */
    private static final String[] strings;

    // each entry is decoded by XOR with a repeating five-value key
    static {
        // Sized to exactly the 24 indices toMap reads.
        String[] strs = new String[24];
        
        String s = "";
        char[] chars = s.toCharArray();
        int count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            // XOR is its own inverse, so running the same key cycle over the result would give
            // back the stored text.
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern() returns the JVM's canonical copy, so equal entries here and elsewhere are the
        // same String object.
        strs[0] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Each block below repeats the same loop with the same key cycle and writes the next index
        // in order.
        strs[1] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // This index supplies the key under which toMap stores the mode.
        strs[2] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[3] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[4] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[5] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[6] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[7] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[8] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[9] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // This index supplies the key under which toMap stores scale.
        strs[10] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[11] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[12] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[13] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // This index supplies the key of the single crop entry.
        strs[14] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[15] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[16] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // This index supplies the key under which toMap stores offsetX.
        strs[17] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[18] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // This index supplies the key under which toMap stores offsetY.
        strs[19] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[20] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[21] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        strs[22] = (new String(chars)).intern();
        
        s = "";
        chars = s.toCharArray();
        count = chars.length;
        for (int i = 0; i < count; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: { key = 0x75 ; break; }
                case 1: { key = 0x3 ; break; }
                case 2: { key = 0x1b ; break; }
                case 3: { key = 0x7b ; break; }
                default: { key = 0x7f ; break; }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // This index is the prefix placed before each cell offset in the keys of the cell entries.
        strs[23] = (new String(chars)).intern();

        // Assigned only after all 24 slots are filled, so any code that runs after class loading
        // sees the complete table.
        strings = strs;
    }

}
