package com.bravavex.blockmap;

/**
 * One cell of a {@link BlockMap}: its size, the hash of the row table it
 * uses and its offsets.
 */
public class Cell
{
  protected BlockMap map;

  protected int offset;
  protected int width;
  protected int height;
  protected int rowHash;
  protected int realOffset;
  protected int databaseOffset;
  protected int[] rowData;

  /**
   * Only offset and map are set here. Sizes, hash, offsets and rowData keep 0 or null until filled
   * in.
   */
  public Cell(int offset, BlockMap map)
  {
    this.offset = offset;
    this.map = map;
  }
}
