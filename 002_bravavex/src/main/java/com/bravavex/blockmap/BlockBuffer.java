package com.bravavex.blockmap;

import java.util.HashMap;

/**
 * Used to parse and store one segment of jpeg data. This class represents
 * one segment of a jpeg file and maintains all logic to parse, create, and update a segment.
 */
public class BlockBuffer
{
  /**
   * Reserve space for 64K bytes.
   */
	public static final int BLOCK_SIZE = 65536;

  /**
   * The file that "owns" this segment.
   */
  protected JpegFile owner;

  /**
   * This segment's type.
   */
  protected int type;

  /**
   * The size of this segment's data
   */
	protected int size;

  /**
   * A buffer for this segment's data
   */
	protected byte[] buffer;

  protected boolean finished;

  public static int mode = 0;

  private static final String[] strings = new String[] {
  	    "".intern(),
  	    "".intern(),
  	    "".intern(),
  	    "".intern()
  	};

  /**
   * Constructor
   *
   * @param _type the type of this segment
   */
	protected BlockBuffer(int _type)
	{
    this(_type, null);
  }

  /**
   * Constructor
   *
   * @param _type the type of this segment
   * @param owner the owner of this segment.
   */
	protected BlockBuffer(int _type, JpegFile owner)
	{
    type = _type;
    this.owner = owner;
    
    size = 0;
    // start with a full-size buffer; encode() trims it to the used size
    buffer = new byte[BLOCK_SIZE];

    finished = false;
  }

  /**
   * Constructor
   *
   * @param _type the type of this segment
   * @param _buffer the data of this segment
   * @param owner the owner of this segment.
   * @throws com.bravavex.blockmap.BlockFormatException
   */
	protected BlockBuffer(int _type, byte[] _buffer, JpegFile owner) throws BlockFormatException
	{
    type = _type;
    this.owner = owner;
    load(_buffer);
	}

  /**
   * Return the jpeg file that owns this segment.
   *
   * @return the jpeg file that owns this segment.
   */
  public JpegFile getOwner() 
  {
    return owner;
  }

  /**
   * Return the table of the file that owns this segment.
   *
   * @return the table, or null if this segment has no owner.
   */
	public BlockMap getTable()
	{
    if (owner == null) return null;
    return owner.getExif();
  }

  /**
   * Return the type id for this segment.
   * @return The type id.
   */
	public int getType()
	{
    return type;
  }

  /**
   * Set this segment's type
   *
   * @param type the new type
   */
    public void setType(int type) 
    {
    this.type = type;
  }

  /**
   * Return the size in bytes of this segment's data.
   *
   * @return the size in bytes of this segment's data.
   */
	public int getSize() 
	{
    return size;
  }

  /**
   * Describe this segment (returns description strings that may be displayed
   * to the user in a view or dialog which lists all data for this segment).
   *
   * @return a hashmap containing basic segment data
   */
	public HashMap describe()
	{
    HashMap table = new HashMap();
    table.put(BlockBuffer.strings[0], BlockBuffer.strings[2] + TagNames.nameOf(getType()));
    table.put(BlockBuffer.strings[1], "" + size + BlockBuffer.strings[3]);
    return table;
  }

  /**
   * Return a byte array containing the jpeg data for this segment,
   * encoding it first if needed.
   *
   * @return a byte array of jpeg data.
   */
	public byte[] getData() throws BlockFormatException
	{
    if (!finished) encode();
    return buffer;
  }

  /**
   * Load the byte array of jpeg data.
   *
   * @param _buffer the jpeg data.
   * @throws com.bravavex.blockmap.BlockFormatException
   */
	public void load(byte[] _buffer) throws BlockFormatException
	{
    this.buffer = _buffer;
    if (buffer != null)
    {
      this.size = _buffer.length;

      // parse the data of the segment
      decode();
    }
    else
    {
      size = 0;
    }
  }

  /**
   * Reset this segment to an empty state.
   * @throws com.bravavex.blockmap.BlockFormatException
   */
	public void reset() throws BlockFormatException
	{
    size = 0;
    buffer = new byte[BLOCK_SIZE];
  }

  /**
   * Set the jpeg data for this segment from another segment.
   *
   * @param segment the segment to copy data from.
   *
   * @throws com.bravavex.blockmap.BlockFormatException
   */
	public void copyFrom(BlockBuffer segment) throws BlockFormatException
	{
    segment.getData();
    byte[] data = new byte[segment.getSize()];
    System.arraycopy(segment.getData(), 0, data, 0, segment.getSize());
    load(data);
  }

  /**
   * shrinks the buffer to fit its size
   */
	protected void trimBuffer()
	{
    if (this.size == this.buffer.length) return;
    byte[] b = new byte[this.size];
    System.arraycopy(this.buffer, 0, b, 0, this.size);
    this.buffer = b;
  }

  // decodes buffer to the data structure
  protected void decode() throws BlockFormatException 
  {
  }

  /**
   * Converts structure into buffer
   *
   * @throws com.bravavex.blockmap.BlockFormatException
   */
	protected void encode() throws BlockFormatException
	{
    finished = true;

    trimBuffer();
  }

  /**
  * Read a byte integer from the segment
  * 
  * Read a byte from the segment starting at the specified index.
  * 
  * @param index the starting index in the buffer
  * @return the byte value as an int 0 <= value < 256
  */
	public int readByte(int index) 
  {
    return buffer[index] & 0xff;
  }

  /**
  * Write a byte integer to the segment
  * 
  * Write a byte to the segment starting at the specified index and extend size if needed
  * 
  * @param index the starting index in the buffer
  * @param value the byte value as an int 0 <= value < 256
  */
	public void writeByte(int index, int value)
	{
    buffer[index] = (byte) (value & 0xff);
    if (index + 1 <= size) return;
    size = index + 1;
  }

  /**
  * Read a 16-bit integer from the segment
  * 
  * Read 16 bits (2 bytes) from the segment starting at the specified index and grouping in big-endian order
  * 
  * @param index the starting index in the buffer
  * @return the 16 bit value as an int 0 <= value < 65536
  */
	public int readShort(int index) 
  {
    return readShortOrdered(index, true);
  }

  public int readShortOrdered(int index, boolean big)
  {
    if (big)
    {
      return ((buffer[index + 0] & 0xff) << 8)
          + ((buffer[index + 1] & 0xff) << 0);
    }
    else
    {
      return ((buffer[index + 1] & 0xff) << 8)
          + ((buffer[index + 0] & 0xff) << 0);
    }
  }

  /**
  * Write a 16-bit integer to the segment
  * 
  * Write 16 bits (2 bytes) to the segment starting at the specified index and grouping in big-endian order and extend size if needed
  * 
  * @param index the starting index in the buffer
  * @param value the 16 bit value as an int 0 <= value < 65536
  */
	public void writeShort(int index, int value)
	{
    writeShortOrdered(index, value, true);
  }

  public void writeShortOrdered(int index, int value, boolean big)
	{
    if (big)
    {
      buffer[index + 0] = (byte) ((value & 0xFF00) >> 8);
      buffer[index + 1] = (byte) ((value & 0x00FF) >> 0);
    }
    else
    {
      buffer[index + 0] = (byte) ((value & 0x00FF) >> 0);
      buffer[index + 1] = (byte) ((value & 0xFF00) >> 8);
    }

    if (index + 2 > size) size = index + 2;
  }

  /**
  * Read a 32-bit integer from the segment
  * <br>
  * Reads 32 bits (4 bytes) from the segment starting at the specified index and grouping in big-endian order
  * 
  * @param index the starting index in the buffer
  * @return the 32 bit value as an int
  */
	public int readInt(int index) 
  {
    return readIntOrdered(index, true);
  }

  public int readIntOrdered(int index, boolean big)
  {
    if (big)
    {
      return ((buffer[index + 0] & 0xff) << 24)
          + ((buffer[index + 1] & 0xff) << 16)
          + ((buffer[index + 2] & 0xff) << 8)
          + ((buffer[index + 3] & 0xff) << 0);
    }
    else
    {
      return ((buffer[index + 3] & 0xff) << 24)
          + ((buffer[index + 2] & 0xff) << 16)
          + ((buffer[index + 1] & 0xff) << 8)
          + ((buffer[index + 0] & 0xff) << 0);
    }
  }

  /**
  * Write a 32-bit integer to the segment
  * 
  * Write 32 bits (4 bytes) to the segment starting at the specified index and grouping in big-endian order
  * 
  * @param index the starting index in the buffer
  * @param value the 32 bit value as an int
  */
	public void writeInt(int index, int value)
	{
    writeIntOrdered(index, value, true);
  }

  public void writeIntOrdered(int index, int value, boolean big)
  {
    if (big)
    {
      buffer[index + 0] = (byte) ((value & 0xFF000000) >> 24);
      buffer[index + 1] = (byte) ((value & 0x00FF0000) >> 16);
      buffer[index + 2] = (byte) ((value & 0x0000FF00) >> 8);
      buffer[index + 3] = (byte) ((value & 0x000000FF) >> 0);
    }
    else
    {
      buffer[index + 0] = (byte) ((value & 0x000000FF) >> 0);
      buffer[index + 1] = (byte) ((value & 0x0000FF00) >> 8);
      buffer[index + 2] = (byte) ((value & 0x00FF0000) >> 16);
      buffer[index + 3] = (byte) ((value & 0xFF000000) >> 24);
    }

    if (index + 4 > size) size = index + 4;
  }

  /**
  * Read a string from the segment
  * 
  * Read a fixed length string from the segment starting at the specified index
  * 
  * @param index the starting index in the buffer
  * @param length the number of characters to read
  * @return String the new string, or an empty string on failure
  */
	public String readString(int index, int length) 
  {
    try
    {
      return new String(buffer, index, length);
    }
    catch(Exception ignored)
    {
    }
    return "";
  }

  /**
  * Write a string to the segment
  * 
  * Write a fixed length string from the segment starting at the specified index in the segment
  * 
  * @param index the starting index in the buffer
  * @param string the string to insert
  */
	public void writeString(int index, String string)
	{
    System.arraycopy(string.getBytes(), 0, buffer, index, string.length());
    if (index + string.length() > size) size = index + string.length();
  }

  /**
   * read bytes from the segment
   *
   * read using a byte array and return it to the user
   *
   * @param index the starting index in the buffer
   * @param length the number of bytes to read
   * @return a new array with the bytes read
   */
	public byte[] readBytes(int index, int length)
	{
    byte[] b = new byte[length];
    System.arraycopy(buffer, index, b, 0, length);
    return b;
  }

  /**
   * write bytes into the segment
   *
   * write bytes from array into the segment
   *
   * @param index the starting index in the buffer
   * @param bytes the bytes to write
   */
	public void writeBytes(int index, byte[] bytes)
	{
    System.arraycopy(bytes, 0, buffer, index, bytes.length);
    if (index + bytes.length > size) size = index + bytes.length;
  }
}
