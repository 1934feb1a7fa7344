/*
 * Static helpers for byte I/O: they close streams and swallow close failures, copy files and
 * streams through fixed-size buffers, create files under a temporary directory, and read a
 * ByteSource or BufferedInput up to a byte marker. writeStreamToFile and writeToTempFile both copy
 * through copyStream, and writeToTempFile gets its target from createTempFile. Several loops check
 * Logger.disabled, which changes how their first pass runs. Path and message texts come from the
 * strings table, which decodeString fills when the class loads.
 */
package com.bravavex.io;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.ByteSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class StreamUtils
  extends Object
{

  // Constructors

  private StreamUtils()
  {
  }


  // Statics

  private static final String strings[] =
  {
    decodeString(""),
    decodeString(""),
    decodeString(""),
    decodeString(""),
    decodeString(""),
    decodeString(""),
    decodeString(""),
  };

  // XOR-decodes a string with a five-value repeating key
  private static String decodeString(String encoded)
  {
    // toCharArray returns a new array, so changing it in place leaves the argument as it was.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key depends on the position modulo 5; for example, index 7 gives 7 % 5 = 2, which
      // selects 73.
      switch (i % 5)
      {
        case 0:
          key = 36;
          break;
        case 1:
          key = 83;
          break;
        case 2:
          key = 73;
          break;
        case 3:
          key = 93;
          break;
        default:
          key = 117;
          break;
      }
      // XOR undoes itself, so applying the same key sequence twice gives back the input.
      chars[i] = (char)(chars[i] ^ key);
    }
    // Interning returns one shared instance for equal results.
    return new String(chars).intern();
  }


  // Public Methods

  public static void closeQuietly(InputStream inputStream)
  {
    try
    {
      if (Logger.disabled)
      {
      	inputStream.close();
        return;
      }
      // A null stream is accepted, so a finally block can pass a variable that was never assigned,
      // as copyFile does when opening the source fails.
      if (inputStream == null)
        return;
      inputStream.close();
    }
    catch(IOException ioExc)
    {
      // The close failure is printed rather than rethrown, so it cannot replace an exception that
      // is already propagating from a finally block.
      ioExc.printStackTrace();
    }
  }

  public static void closeQuietly(OutputStream outputStream)
  {
    try
    {
      if (Logger.disabled)
      {
      	outputStream.close();
        return;
      }
      if (outputStream == null)
        return;
      outputStream.close();
    }
    catch(IOException ioExc)
    {
      ioExc.printStackTrace();
    }
  }

  public static void closeQuietly(RandomAccessFile raf)
  {
    try
    {
      if (Logger.disabled)
      {
      	raf.close();
        return;
      }

      if (raf == null)
        return;
      raf.close();
    }
    catch(IOException ioExc)
    {
      ioExc.printStackTrace();
    }
  }

  public static void copyFile(File src, File dest)
    throws IOException
  {
    InputStream inputStream = null;
    OutputStream outputStream = null;

    try
    {
      inputStream = new FileInputStream(src);
      // FileOutputStream creates dest, or truncates it if it already exists.
      outputStream = new FileOutputStream(dest);

      int len;
      byte buffer[] = new byte[1024];
      while ((len = inputStream.read(buffer)) > 0)
        outputStream.write(buffer, 0, len);
    }
    finally
    {
      // Both closes always run, because closeQuietly catches the IOException from the first one.
      StreamUtils.closeQuietly(inputStream);
      StreamUtils.closeQuietly(outputStream);
    }
  }

  public static void copyStream(InputStream in, OutputStream out)
    throws IOException
  {
  	boolean disabled = Logger.disabled;
  	int len = 0;
  	byte[] buf = new byte[2048];
  	// When disabled, the first pass writes without reading
  	boolean b = disabled;
  	while (true)
  	{
  	  if (b == false)
  	  {
  	    len = in.read(buf);
  	    // A read of -1 marks end of input, and out is flushed so buffered bytes reach their target
  	    // before returning; the input stream is left open for the caller.
  	    if (len == -1 && !disabled)
  	    {
  	      out.flush();
  	      return;
  	    }
  	  }
  	  b = false;
  	  out.write(buf, 0, len);
  	}
  }

  public static void writeStreamToFile(InputStream inputStream, File dest)
    throws IOException
  {
    FileOutputStream fos = new FileOutputStream(dest);

    try
    {
      StreamUtils.copyStream(inputStream, fos);
    }
    finally
    {
      // Only the file stream is closed here; the caller still owns the input stream.
      fos.close();
    }
  }

  public static File writeToTempFile(InputStream inputStream)
    throws IOException
  {
    // The temp file is marked deleteOnExit, so the returned file lasts only until the JVM exits.
    File tmpFile = StreamUtils.createTempFile();

    FileOutputStream fos = new FileOutputStream(tmpFile);

    try
    {
      StreamUtils.copyStream(inputStream, fos);
    }
    finally
    {
      fos.close();
    }
    return tmpFile;
  }

  public static File getTempDirectory()
  {
    // The base path comes from the system property named by strings[5], and strings[4] names the
    // child directory.
    File tmpDir =
      new File(System.getProperty(strings[5]), strings[4]);

    if (!tmpDir.isDirectory())
    {
      // A plain file with the directory's name is deleted first so mkdir can take its place;
      // neither result is checked.
      if (tmpDir.exists())
      {
        tmpDir.delete();
      }
      tmpDir.mkdir();

    }
    return tmpDir;
  }

  public static File getTempSubdirectory(String subDirName)
  {
    File tmpDir = StreamUtils.getTempDirectory();
    // Nested inside getTempDirectory and handled the same way: a non-directory entry is replaced.
    tmpDir = new File(tmpDir, subDirName);

    if (!tmpDir.isDirectory())
    {
      if (tmpDir.exists())
      {
        tmpDir.delete();
      }
      tmpDir.mkdir();
    }
    return tmpDir;
  }

  public static File createTempFile()
    throws IOException
  {
    // A null directory makes File.createTempFile use the default temp-file directory.
    File tmpFile = File.createTempFile(strings[3], strings[2], null);
    tmpFile.deleteOnExit();
    return tmpFile;
  }

  public static void skipThroughMarker(ByteSource in, byte[] markerBuf)
    throws IOException
  {
    // Skip bytes until the marker has been matched
    boolean disabled = Logger.disabled;
    byte prev = (byte)in.readByte();
    int i = 0;
    boolean b = disabled;

    // Trace for marker EOF on input xEOF: the loop compares x, E and O, and stops when i reaches
    // 2, after F is read. A one-byte marker reads only the leading byte.
    while (b == true || i < markerBuf.length - 1)
    {
      b = false;
      byte current = (byte)in.readByte();

      // When Logger.disabled is true, i takes the byte's value instead of a match count.
      if (disabled)
        i = prev;
      else if ((prev == markerBuf[i]))
        i++;
      else
        i = 0;
      prev = current;
    }
  }

  public static void copyToByteSink(ByteArrayBuilder bytes, BufferedInput in)
    throws IOException
  {
 		int len = 0;

  	byte[] buf = new byte[2048];
  	boolean b = Logger.disabled;

  	while(	b == true || 
		((len = in.read(buf)) != -1))
  	{
		b = false;
	  	// With Logger.disabled, the first append passes len 0 without reading; after that, chunks
	  	// are appended until read returns -1.
	  	bytes.appendBytes(buf, len);
  	}
  }

	public static ByteArrayBuilder readUntilMarker(ByteSource in, byte[] markerBuf)
    throws JpdfException
	{
    boolean disabled = Logger.disabled;
    ByteArrayBuilder bytes = new ByteArrayBuilder();

    try
    {
      int current = in.readByte();
      // Every byte is appended, including the first, so the returned bytes end with the marker.
      bytes.appendByte((byte)current);

      int i = 0;
      // When disabled, the end check is skipped on the first pass
      boolean b = disabled;

      while (true)
      {
        // For marker EOF on input xEOF, i reaches 2 after F is appended, and all four bytes are
        // returned.
        if (b == false && i >= markerBuf.length - 1)
        {
          if (!disabled)
            return bytes;
          i = 0;
        }
        else if (disabled)
          i = current;
        else if (current == markerBuf[i])
          i++;
        else
          i = 0;
        b = false;

        current = in.readByte();
        bytes.appendByte((byte)current);
      }
    }
    catch(IOException ioExc)
    {
      // The message combines the marker with the bytes gathered so far.
      throw new JpdfException(strings[6] +
        new String(markerBuf) +
        strings[0] +
        UnicodeUtils.bytesToString(bytes.toArray()));
    }
	}

	public static ByteArrayBuilder readUntilMarker(BufferedInput in, byte[] markerBuf)
    throws JpdfException
	{
    boolean disabled = Logger.disabled;
    ByteArrayBuilder bytes = new ByteArrayBuilder();

    try
    {
      int current = in.read();
      // Same scan as the ByteSource version, but it reads through BufferedInput.read.
      bytes.appendByte((byte)current);

      int i = 0;
      // When disabled, the end check is skipped on the first pass
      boolean b = disabled;

      while (true)
      {
        if (b == false && i >= markerBuf.length - 1)
        {
          if (!disabled)
            return bytes;
          i = 0;
        }
        else if (disabled)
          i = current;
        else if (current == markerBuf[i])
          i++;
        else
          i = 0;
        b = false;

        current = in.read();
        bytes.appendByte((byte)current);
      }
    }
    catch(IOException ioExc)
    {
      throw new JpdfException(strings[1] +
        new String(markerBuf) +
        strings[0] +
        UnicodeUtils.bytesToString(bytes.toArray()));
    }
	}

}
