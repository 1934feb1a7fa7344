package com.bravavex.jpdf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The bytes of a PDF file as a {@link ByteSource}: part 002's name for part 001's {@link FileByteReader},
 * with the ByteSource members mapped onto it.
 */
public class FileSource extends FileByteReader implements ByteSource
{
  /**
   * Leaves the file unset; a subclass calls load before reading.
   */
  protected FileSource()
  {
  }

  /**
   * @param file  the file to read
   * @param check true to require that the file exists
   */
  public FileSource(File file, boolean check) throws IOException
  {
    super(file, check);
  }

  public FileSource(File file) throws IOException
  {
    super(file);
  }

  /** Sets the file to read; see {@link #FileSource(File, boolean)}. */
  protected void load(File file, boolean check) throws IOException
  {
    checkFile(file, check);
  }

  public void appendChunks(ArrayList byteArrays) throws IOException
  {
    append(byteArrays);
  }

  /** Releases the open file; the next {@link #rewind()} opens it again. */
  public void resetPosition() throws IOException
  {
    // Closing is the whole reset; reading starts again only after rewind().
    close();
  }

  public String describe()
  {
    return getID();
  }

  public InputStream toInputStream() throws IOException
  {
    return getInputStream();
  }

  public int getLength()
  {
    return length();
  }

  /** Opens the file for reading from its start. */
  public void rewind() throws IOException
  {
    // Closes first so that reopening always starts at the first byte, even when the file is
    // already open.
    close();
    open();
  }

  public int readByte() throws IOException
  {
    return readUnsignedByte();
  }

  public void readBytes(byte[] dst, int count) throws IOException
  {
    readUnsignedBytes(dst, count);
  }
}
