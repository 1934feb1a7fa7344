package com.bravavex.blockmap;

import java.util.HashMap;

/**
 * Trivial dht block.  Extends Jpeg Block to allow reading and writing jpeg data.
 *
 */
public class BlockCodecA extends BlockBuffer
{
  private static final String[] strings = new String[] {
      "".intern(),
      "".intern(),
      "".intern()
  };

  public BlockCodecA() throws BlockFormatException {
    super(196);

    throw new BlockFormatException(strings[2]);
  }

  public BlockCodecA(byte[] buffer,
      JpegFile theFile) throws BlockFormatException {
    super(196, buffer, theFile);
  }

  public HashMap describe()
  {
    HashMap table = super.describe();
    table.put(strings[1], strings[0]);
    return table;
  }

  public void decode() throws BlockFormatException
  {
    int i = 0;

    BlockMap cb = getTable();
    if (cb == null) return;

    while (i < size)
    {
      int info = readByte(i++);

      int descNumber = info >= 16 ? 0 : 1;
      int descType = info & 0x0F;

      // read the 16 length codes
      int[] symbolLengthCounts = new int[16];
      int totalSymbols = 0;
      for (int v = 0; v < 16; v++)
      {
        symbolLengthCounts[v] = readByte(i++);
        totalSymbols += symbolLengthCounts[v];
      }

      int[] symbols = new int[totalSymbols];
      for (int v = 0; v < totalSymbols; v++)
      {
        symbols[v] = readByte(i++);
      }

      cb.putData(descNumber, descType, symbolLengthCounts, symbols);
    }
  }

  /**
   * Convert data structure into jpeg data
   *
   * @throws com.bravavex.blockmap.BlockFormatException
   */
  public void encode() throws BlockFormatException
  {
    BlockMap cb = getTable();

    if (cb != null)
    {
      reset();

      int c = 0;

      for (int i = 0; i < 4; i++)
      {
        int[] data = cb.getRow(i);
        if (data != null)
        {
          // true while every value fits in a byte; otherwise 16-bit words are written
          boolean valid = true;
          for (int t = 0; t < data.length; t++)
          {
            int value = data[t];
            if (value > 255)
            {
              valid = false;
            }
          }

          // store the dht ID (+16 when the values are words)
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
