package com.bravavex.buffer;

import java.util.HashMap;

/**
 * Byte buffer holding the raw data of a segment, with byte, short, int,
 * string and byte array accessors in either byte order.
 */
public class DataBuffer
{
  //
  // Public Constants
  //
  
  /** Default data buffer size */
  public static final int DEFAULT_SIZE = 0x010000;
  
  //
  // Protected Members
  //
  
  protected int kind;

  protected int size;
  
  protected byte[] data;
  
  protected JpegFile context;
  
  protected boolean loaded;

  //
  // Constructors
  //
  
  /**
   * DataBuffer constructor
   * 
   * @param  int kind           
   */
  protected DataBuffer ( int kind )
  {
    this(kind,
         null);
  }
  
  /**
   * DataBuffer constructor
   * 
   * @param  int kind           
   * @param  JpegFile context
   */
  protected DataBuffer ( int kind,
                         JpegFile context )
  {
    this.kind = kind;
    this.context = context;
    this.size = 0;
    this.data = new byte[DEFAULT_SIZE];
    this.loaded = false;
  }
  
  /**
   * DataBuffer constructor
   * 
   * @param  int kind           
   * @param  byte[] data        
   * @param  JpegFile context
   */
  protected DataBuffer ( int kind,
                         byte[] data,
                         JpegFile context )
    throws FormatException
  { 
    this.kind = kind;
    this.context = context;
    setData(data);
  }
  
  /**
   * Get the context property of this object
   * 
   * @return JpegFile
   */
  public JpegFile getContext ()
  {
    return context;
  }

  /**
   * Get the block property of this object
   * 
   * @return GlyphBitmap
   */
  public GlyphBitmap getBlock ()
  {
    JpegFile local = this.context;
    if (mode != 0) local = this.context;
    else
    {
      if (local == null) return null;

      local = this.context;
    }
    return local.getProperties();
  }

  /**
   * Get the kind property of this object
   * 
   * @return int
   */
  public int getKind ()
  {
    return kind;
  }

  /**
   * Set the kind property of this object
   * 
   * @param  int kind
   */
  public void setKind ( int kind )
  {
    this.kind = kind;
  }

  /**
   * Get the size property of this object
   * 
   * @return int
   */
  public int getSize ()
  {
    return size;
  }
  
  /**
   * Get the info property of this object
   * 
   * @return HashMap.<String, Object>
   */
  public HashMap getInfo ()
  {
    HashMap buffer = new HashMap();
    
    buffer.put(strings[0], strings[3] + Hex.toHex(getKind()));
    buffer.put(strings[2], size + strings[1]);
    
    return buffer;
  }

  /**
   * Get the data property of this object
   * 
   * @return byte[]
   */
  public byte[] getData ()
    throws FormatException
  {
    DataBuffer local = this;
    if (mode != 0) local = this;
    else
    {
      if (!local.loaded) load();

      local = this;
    }
    return local.data;
  }

  /**
   * Set the data property of this object
   * 
   * @param  byte[] data
   */
  public void setData ( byte[] data )
    throws FormatException
  {
    int mode = DataBuffer.mode;
    this.data = data;
    
    DataBuffer local = this;
    if (mode != 0) local = this;
    else
    {
      if (local.data == null)
      {
        size = 0;
        return;
      }

      size = data.length;
      decode();
      if (mode == 0) return;

      local = this;
    }
    ((local)).size = 0;
  }

  /**
   * Decode the current data; does nothing by default.
   */
  protected void decode ()
    throws FormatException
  {
  }

  /**
   * Mark the data as loaded and trim the buffer to its size.
   */
  protected void load ()
    throws FormatException
  {
    loaded = true;
    trim();
  }

  /**
   * Empty the buffer and allocate a new one of the default size.
   */
  public void reset ()
    throws FormatException
  {
    this.size = 0;
    this.data = new byte[DEFAULT_SIZE];
  }
  
  /**
   * Copy from buffer
   * 
   * @param  DataBuffer buffer
   */
  public void copyFrom ( DataBuffer buffer )
    throws FormatException
  {
    buffer.getData();
    byte[] data = new byte[buffer.getSize()];
    java.lang.System.arraycopy(buffer.getData(), 0, data, 0, buffer.getSize());
    setData(data);
  }

  /**
   * Shrink the data array to the used size.
   */
  protected void trim ()
  {
    int size = this.size;
    if (mode == 0)
    {
      if (size == data.length) return;

      size = this.size;
    }
    byte[] data = new byte[size];
    java.lang.System.arraycopy(this.data, 0, data, 0, this.size);
    this.data = data;
  }
  
  /**
   * Read a byte.
   */
  public int readByte(int pos)
  {
    return (0x000000FF & (int)data[pos]);
  }
  
  /**
   * Write a byte.
   */
  public void writeByte(int pos, int value)
  {
    DataBuffer local = this;
    if (mode != 0) local = this;
    else
    {
      local.data[pos] = (byte)(0x000000FF & value);
      if (pos + 1 <= this.size) return;

      local = this;
    }
    ((local)).size = pos + 1;
  }
  
  /**
   * Read a short.
   */
  public int readShort(int pos)
  {
    return readShortEndian(pos, true);
  }
  
  /**
   * Read a short with endian.
   */
  public int readShortEndian(int pos, boolean msb)
  {
    int value = msb ? 1 : 0;
    if (mode != 0) return value;

    if (!msb)
    {
      value = (0x000000FF & (int)data[pos + 1]) << 8;
      value += (0x000000FF & (int)data[pos]) << 0;
      return value;
    }

    value = (0x000000FF & (int)data[pos]) << 8;
    value += (0x000000FF & (int)data[pos + 1]) << 0;
    return value;
  }
  
  /**
   * Write a short.
   */
  public void writeShort(int pos, int value)
  {
    writeShortEndian(pos,
                     value,
                     true);
  }
  
  /**
   * Write a short with endian.
   */
  public void writeShortEndian(int pos, int value, boolean msb)
  {
    if (msb)
    {
      data[pos + 0] = (byte)((0x0000FF00 & value) >> 8);
      data[pos + 1] = (byte)((0x000000FF & value) >> 0);
      if (mode != 0)
      {
        data[pos + 0] = (byte)((0x000000FF & value) >> 0);
        data[pos + 1] = (byte)((0x0000FF00 & value) >> 8);
      }
      if (pos + 2 > this.size) this.size = pos + 2;
      return;
    }

    data[pos + 0] = (byte)((0x000000FF & value) >> 0);
    data[pos + 1] = (byte)((0x0000FF00 & value) >> 8);
    if (pos + 2 > this.size) this.size = pos + 2;
  }
  
  /**
   * Read an int.
   */
  public int readInt(int pos)
  {
    return readIntEndian(pos, true);
  }
  
  /**
   * Read an int with endian.
   */
  public int readIntEndian(int pos, boolean msb)
  {
    int value = msb ? 1 : 0;
    if (mode != 0) return value;

    if (msb)
    {
      value = (0x000000FF & (int)data[pos + 0]) << 24;
      value += (0x000000FF & (int)data[pos + 1]) << 16;
      value += (0x000000FF & (int)data[pos + 2]) << 8;
      value += (0x000000FF & (int)data[pos + 3]) << 0;
      return value;
    }

    value = (0x000000FF & (int)data[pos + 3]) << 24;
    value += (0x000000FF & (int)data[pos + 2]) << 16;
    value += (0x000000FF & (int)data[pos + 1]) << 8;
    value += (0x000000FF & (int)data[pos + 0]) << 0;
    return value;
  }
  
  /**
   * Write an int.
   */
  public void writeInt(int pos, int value)
  {
    writeIntEndian(pos,
                   value,
                   true);
  }
  
  /**
   * Write an int with endian.
   */
  public void writeIntEndian(int pos, int value, boolean msb)
  {
    if (msb)
    {
      data[pos + 0] = (byte)((0xFF000000 & value) >> 24);
      data[pos + 1] = (byte)((0x00FF0000 & value) >> 16);
      data[pos + 2] = (byte)((0x0000FF00 & value) >> 8);
      data[pos + 3] = (byte)((0x000000FF & value) >> 0);
      if (mode == 0)
      {
        if (pos + 4 > this.size) this.size = pos + 4;
        return;
      }
    }

    data[pos + 0] = (byte)((0x000000FF & value) >> 0);
    data[pos + 1] = (byte)((0x0000FF00 & value) >> 8);
    data[pos + 2] = (byte)((0x00FF0000 & value) >> 16);
    data[pos + 3] = (byte)((0xFF000000 & value) >> 24);
    if (pos + 4 > this.size) this.size = pos + 4;
  }

  /**
   * Read a string.
   */
  public String readString(int pos, int length)
  {
    try
    {
      return new String(data,
                        pos,
                        length);
    }
    catch (Exception e)
    {
    }

    return "";
  }

  /**
   * Write a string.
   */
  public void writeString(int pos, String str)
  {
    java.lang.System.arraycopy(str.getBytes(), 0, data, pos, str.length());
    if (pos + str.length() > size) this.size = pos + str.length();
  }
  
  /**
   * Read some bytes.
   */
  public byte[] readBytes(int pos, int length)
  {
    byte[] data = new byte[length];
    java.lang.System.arraycopy(this.data, pos, data, 0, length);
    return data;
  }
  
  /**
   * Write some bytes.
   */
  public void writeBytes(int pos, byte[] data)
  {
    java.lang.System.arraycopy(data, 0, this.data, pos, data.length);
    if (pos + data.length > this.size) this.size = pos + data.length;
  }
  
  /**
   * Global mode flag; the buffer logic runs its normal path while it is zero.
   */
  public static int mode;
  
  //
  // Strings
  //
  
  private static final String[] strings = { "", "", "", "" };
  
}
