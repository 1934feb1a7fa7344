package com.bravavex.buffer;

import java.util.HashMap;

/**
 * Buffer of kind 0xDB, decoded into row tables of 64 entries.
 */
public class DenseBuffer extends DataBuffer
{
  /**
   * DenseBuffer constructor
   */
  public DenseBuffer ()
    throws FormatException
  {
    super(0xDB);
    throw new FormatException(strings[0]);
  }

  /**
   * DenseBuffer constructor
   * 
   * @param  byte[] data        
   * @param  JpegFile context
   */
  public DenseBuffer ( byte[] data,
                       JpegFile context )
    throws FormatException
  {
    super(0xDB,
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
   * Decode the data into row tables: a header byte followed by 64
   * entries of one or two bytes each.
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
      int[] values = new int[64];
      for (int loop = 0; loop < 64; loop++)
      {
        if (kind != 0)
        {
          require(pos, 1);
          values[GlyphBitmap.EMPTY_DATA[loop]] = readByte(pos);
          pos++;
          if (mode != 0)
          {
            require(pos, 2);
            values[GlyphBitmap.EMPTY_DATA[loop]] = readShort(pos);
            pos += 2;
          }
        }
        else
        {
          require(pos, 2);
          values[GlyphBitmap.EMPTY_DATA[loop]] = readShort(pos);
          pos += 2;
        }
      }

      block.putRows(index,
                    values);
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
