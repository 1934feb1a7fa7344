package com.bravavex.blockmap;

import java.util.HashMap;

/**
 * Trivial dqt block.  Extends Jpeg Block to allow reading and writing jpeg data.
 *
 */
public class BlockCodecB extends BlockBuffer
{
  private static final String[] strings = new String[] {
      "".intern(),
      "".intern(),
      "".intern()
  };

  public BlockCodecB() throws BlockFormatException {
    super(219);

    throw new BlockFormatException(strings[0]);
  }

  public BlockCodecB(byte[] buffer, JpegFile theFile) throws BlockFormatException {
    super(219, buffer, theFile);
  }

  public HashMap describe() 
  {
    HashMap table = super.describe();
    table.put(strings[2], strings[1]);
    return table;
  }

  public void decode() throws BlockFormatException
  {
    int o = 0;
    BlockMap table = getTable();
    if (table == null) return;

    while (o < size)
    {
      int qi = readByte(o++);

      // ids of 16 and above mark 16-bit values
      boolean word = qi >= 16;
      int index = qi & 0x0F;

      int[] rawData = new int[64];

      for (int t = 0; t < 64; t++)
      {
        if (word)
        {
          rawData[BlockMap.EMPTY_INTS[t]] = readShort(o);
          o += 2;
        }
        else
        {
          rawData[BlockMap.EMPTY_INTS[t]] = readByte(o++);
        }
      }

      table.setRowData(index, rawData);
    }
  }

  /**
   * Convert data structure into jpeg data
   *
   * @throws com.bravavex.blockmap.BlockFormatException
   */
  public void encode() throws BlockFormatException
  {
    BlockMap table = getTable();

    if (table != null)
    {
      reset();
      int c = 0;

      for (int i = 0; i < 4; i++)
      {
        int[] data = table.getRow(i);
        if (data != null)
        {
          // true while every value fits in a byte; otherwise 16-bit words are written
          boolean valid = true;
          for (int t = 0; t < data.length; t++)
          {
            int value = data[t];
            if (value > 0xFF)
            {
              valid = false;
            }
          }

          // store the dqt ID (+16 when the values are words)
          if (valid) writeByte(c++, i);
          else writeByte(c++, i + 16);

          // store the 64 values in EMPTY_INTS order
          for (int v = 0; v < 64; v++)
          {
            // store the value (byte or word)
            if (valid)
            {
              writeByte(c++, data[BlockMap.EMPTY_INTS[v]]);
            }
            else
            {
              writeShort(c, data[BlockMap.EMPTY_INTS[v]]);
              c += 2;
            }
          }
        }
      }

      trimBuffer();
    }

    finished = true;
  }
}
