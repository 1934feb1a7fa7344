package com.bravavex.buffer;

import java.util.HashMap;

/**
 * Buffer of kind 0xC4, decoded into column tables of its context block.
 */
public class SparseBuffer extends DataBuffer
{
  /**
   * SparseBuffer constructor
   */
  public SparseBuffer ()
    throws FormatException
  {
    super(0xC4);
    throw new FormatException(strings[0]);
  }

  /**
   * SparseBuffer constructor
   * 
   * @param  byte[] data        
   * @param  JpegFile context
   */
  public SparseBuffer ( byte[] data,
                        JpegFile context )
    throws FormatException
  {
    super(0xC4,
          data,
          context);
  }

  /**
   * Get the info property of this object
   * 
   * @return HashMap.<String, Object>
   */
  public HashMap getInfo ()
  {
    HashMap buffer = super.getInfo();

    buffer.put(strings[2], strings[1]);
    return buffer;
  }

  /**
   * Decode the data into column tables: a header byte, 16 counts and
   * the items those counts add up to.
   */
  public void decode ()
    throws FormatException
  {
    int mode = DataBuffer.mode;
    int pos = 0;
    GlyphBitmap block = getBlock();
    if (block == null) return;

    while (true)
    {
      if (pos >= this.size) break;

      int index = readByte(pos);
      pos++;
      int kind = index;
      if (mode == 0)
      {
        if ((kind >= 16)      )
        {
          kind = 0;
          if (mode != 0) kind = (kind & 0) | 1;
        }
        else
        {
          kind = 1;
        }

      }
      index = index & 0x0F;
      int[] bits = new int[16];
      int total = 0;
      require(pos, 16);
      for (int loop = 0; loop < 16; loop++)
      {
        bits[loop] = readByte(pos);
        total += bits[loop];
        pos++;
      }
      require(pos, total);
      int[] items = new int[total];
      for (int loop = 0; loop < total; loop++)
      {
        items[loop] = readByte(pos);
        pos++;
      }

      block.putColumns(kind,
                       index,
                       bits,
                       items);
    }
  }

  /**
   * Ensure that length bytes are available at pos.
   */
  private void require ( int pos,
                         int length )
    throws FormatException
  {
    if (pos < 0 || length < 0 || length > this.size - pos)
      throw new FormatException(strings[0]);
  }

  /**
   * Rebuild the data from the row tables of the context block.
   */
  public void load ()
    throws FormatException
  {
    int mode = DataBuffer.mode;
    GlyphBitmap block = getBlock();
    if (mode == 0)
    {
      if (block != null)
      {
        reset();
        int pos = 0;
        for (int loop = 0; loop < 4; loop++)
        {
          int[] glyphs = block.getRows(loop);
          if (glyphs == null) continue;

          // one byte per entry unless some value needs two
          boolean found = true;
          for (int index = 0; index < glyphs.length; index++)
          {
            if (glyphs[index] > 0xFF) found = false;
          }
          if (found)
          {
            writeByte(pos, loop);
            if (mode != 0) writeByte(pos, loop + 16);
          }
          else
          {
            writeByte(pos, loop + 16);
          }
          pos++;
          for (int entry = 0; entry < 64; entry++)
          {
            if (found)
            {
              writeByte(pos, glyphs[GlyphBitmap.EMPTY_DATA[entry]]);
              pos++;
              if (mode != 0)
              {
                writeShort(pos, glyphs[GlyphBitmap.EMPTY_DATA[entry]]);
                pos += 2;
              }
            }
            else
            {
              writeShort(pos, glyphs[GlyphBitmap.EMPTY_DATA[entry]]);
              pos += 2;
            }
          }
        }
        trim();
      }

      this.loaded = true;
    }
  }
  
  //
  // Strings
  //
  
  private static final String[] strings = { "", "", "" };
  
}
