package com.bravavex.buffer;

import java.util.HashMap;

import com.bravavex.blockmap.BlockMap;

/**
 * The tables of a JPEG file (the name this copy of the image library uses
 * for {@link BlockMap}): 8x8 row tables read from 0xDB segments and column
 * tables read from 0xC4 segments, under the names its buffers call.
 */
public class GlyphBitmap extends BlockMap
{
  /**
   * For each of the 64 entries in the order they are stored in a segment,
   * its index in the 8x8 row table (zig-zag order).
   */
  public static final int[] EMPTY_DATA = {
     0,  1,  8, 16,  9,  2,  3, 10,
    17, 24, 32, 25, 18, 11,  4,  5,
    12, 19, 26, 33, 40, 48, 41, 34,
    27, 20, 13,  6,  7, 14, 21, 28,
    35, 42, 49, 56, 57, 50, 43, 36,
    29, 22, 15, 23, 30, 37, 44, 51,
    58, 59, 52, 45, 38, 31, 39, 46,
    53, 60, 61, 54, 47, 55, 62, 63
  };

  /**
   * Describe the tables.
   *
   * @return HashMap.<String, Object>
   */
  public HashMap describe ()
  {
    // Returns what BlockMap's toMap builds for the stored tables.
    return toMap();
  }

  /**
   * Store the row table of the given index.
   *
   * @param  int index
   * @param  int[] values
   */
  public void putRows ( int index,
                        int[] values )
  {
    // EMPTY_DATA maps stored order to this 8x8 order; the third stored entry lands at index 8,
    // which is row 1, column 0.
    setRowData(index, values);
  }

  /**
   * Get the row table of the given index.
   *
   * @param  int index
   * @return int[] (or <code>null</code>)
   */
  public int[] getRows ( int index )
  {
    // Returns null when no row table is stored under the index.
    return getRow(index);
  }

  /**
   * Store a column table: its 16 counts and the items they add up to.
   *
   * @param  int kind
   * @param  int index
   * @param  int[] bits
   * @param  int[] items
   */
  public void putColumns ( int kind,
                           int index,
                           int[] bits,
                           int[] items )
  {
    // The items must number the sum of the 16 counts; counts 0,1,5,1,1,1,1,1,1 and then zeros call
    // for 12 items.
    putData(kind, index, bits, items);
  }
}
