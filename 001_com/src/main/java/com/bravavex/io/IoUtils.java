/*
 * Static helpers for copying streams, scanning PDF byte input for a delimiter, and handling
 * temporary files and a base directory. The copy methods share a chunked read/write loop and leave
 * the caller's streams open; copyToFile, copyToTempFile and copyFile close the streams they open
 * themselves. readUntil and skipUntil move a match position through the delimiter array, and
 * readUntil also keeps every byte it reads in a ByteArrayBuilder. Message text, a system property
 * name, a directory name and temp-file affixes come from the strings table, which the static
 * initializer fills when the class loads.
 */
package com.bravavex.io;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils
{
  // Don't let anyone instantiate this class.
  private IoUtils()
  {
  }
  
  /**
   * Null is ignored, and a failure to close is printed to standard error instead of thrown, so the
   * method can sit in a finally block without hiding an earlier exception.
   */
  public static void closeQuietly(InputStream is)
  {
    if(is == null)
    {
      return;
    }
    try
    {
      is.close();
    }
    catch(IOException ioe)
    {
      ioe.printStackTrace();
    }
  }

  /**
   * Same contract as the InputStream overload, for output streams.
   */
  public static void closeQuietly(OutputStream is)
  {
    if(is == null)
    {
      return;
    }
    try
    {
      is.close();
    }
    catch(IOException ioe)
    {
      ioe.printStackTrace();
    }
  }

  /**
   * Copies in 2048-byte chunks until read reports end of stream with -1, then flushes. Neither
   * stream is closed, so the caller keeps ownership of both.
   */
  public static void copy(InputStream is, OutputStream os) throws IOException
  {
    byte b[] = new byte[2048];
    
    int uiBytesRead=0;
    
    while((uiBytesRead=is.read(b)) != -1)
    {
      os.write(b, 0, uiBytesRead);
    }

    os.flush();
  }
  
  /**
   * FileOutputStream creates or truncates the file, and the finally block closes it even if
   * copying fails. The input stream is left open.
   */
  public static void copyToFile(InputStream is, File file)
                                throws IOException
  {
    FileOutputStream fos = new FileOutputStream(file);
    try
    {
      IoUtils.copy(is, fos);
    }
    finally
    {
      fos.close();
    }
  }
  
  /**
   * Copies the stream into a new temporary file that is deleted on exit.
   */
  public static File copyToTempFile(InputStream is) throws IOException
  {
    // The target comes from createTempFile. The output is closed before the File is returned, so
    // its contents are flushed by then.
    File file = IoUtils.createTempFile();
    
    FileOutputStream fos = new FileOutputStream(file);
    try
    {
      IoUtils.copy(is, fos);
    }
    finally
    {
      fos.close();
    }
    
    return file;
  }
  
  public static File createTempFile() throws IOException
  {
    // A null directory makes File.createTempFile use the system default temporary directory. The
    // prefix and suffix come from the strings table.
    File f = File.createTempFile(strings[4], strings[5], null);
    f.deleteOnExit();
    return f;
  }
  
  /**
   * Both streams are opened inside the try, so if opening dest fails, the source that is already
   * open is still closed by closeQuietly.
   */
  public static void copyFile(File src, File dest) throws IOException
  {
    InputStream in = null;
    OutputStream out = null;

    try
    {
      in = new FileInputStream(src);
      out = new FileOutputStream(dest);
      
      byte[] buf = new byte[1024];
      int len;
      while((len=in.read(buf))>0)
      {
        out.write(buf, 0, len);
      }
    }
    finally
    {
      closeQuietly(in);
      closeQuietly(out);
    }
  }

  /**
   * Returns every byte read, including the delimiter bytes. With delims "end" and input "xendy", x
   * keeps dpos at 0, matching e and n raises it to 2, and the d read after n ends the loop, so the
   * result is "xend" and y stays unread. An IOException becomes a PdfException whose message
   * includes the delimiter text and the bytes collected so far, formatted by ByteFormatter.
   */
  public static ByteArrayBuilder readUntil(ByteReader br, byte[] delims)
                                    throws PdfException
  {
    ByteArrayBuilder bab = new ByteArrayBuilder();
    
    try
    {
      // The first byte is consumed and kept before any comparison, so a one-byte delimiter makes
      // the method read and return exactly one byte.
      int nextVal = br.readUnsignedByte();
      bab.appendByte((byte)nextVal);
      
      int dpos = 0;
      // The last delimiter byte is read but not compared
      while(dpos < delims.length-1)
      {
        if(nextVal == delims[dpos])
        {
          dpos++;
        }
        else
        {
          dpos = 0;
        }
        
        nextVal = br.readUnsignedByte();
        bab.appendByte((byte)nextVal);
      }
      return bab;
    }
    catch(IOException ioe)
    {
      // Reading failed before the delimiter was found
      throw new PdfException(strings[3] +
                             new String(delims) +
                             strings[2] +
                             ByteFormatter.format(bab.toByteArray()));
    }
  }
  
  /**
   * Same matching and error handling as the ByteReader overload. It reads single bytes with
   * ReadAheadInputStream.read and builds its message from a different strings entry.
   */
  public static ByteArrayBuilder readUntil(ReadAheadInputStream ris,
                                           byte[] delims)
                                    throws PdfException
  {
    ByteArrayBuilder bab = new ByteArrayBuilder();
    
    try
    {
      int nextVal = ris.read();
      bab.appendByte((byte)nextVal);

      int dpos = 0;
      // The last delimiter byte is read but not compared
      while(dpos < delims.length-1)
      {
        if(nextVal == delims[dpos])
        {
          dpos++;
        }
        else
        {
          dpos = 0;
        }
        
        nextVal = ris.read();
        bab.appendByte((byte)nextVal);
      }
      return bab;
    }
    catch(IOException ioe)
    {
      // Reading failed before the delimiter was found
      throw new PdfException(strings[6] +
                             new String(delims) +
                             strings[2] +
                             ByteFormatter.format(bab.toByteArray()));
    }
  }
  
  /**
   * Skips bytes in the ByteReader until a certain byte array delimiter
   * is found.
   */
  public static void skipUntil(ByteReader br, byte[] delims)
                               throws IOException
  {
    // The cast to byte puts nextVal in the same signed range as the delimiter bytes it is compared
    // with. Unlike readUntil, nothing is kept, and an IOException propagates unchanged.
    byte nextVal = (byte)br.readUnsignedByte();
    
    int dlen = delims.length;
    int dpos = 0;
    // The last delimiter byte is read but not compared
    while(dpos < (dlen-1))
    {
      if(nextVal == delims[dpos])
      {
        dpos++;
      }
      else
      {
        dpos = 0;
      }
      
      nextVal = (byte)br.readUnsignedByte();
    }
  }
  
  public static void copyToBuffer(ByteArrayBuilder bab,
                                  ReadAheadInputStream ris)
                                  throws IOException
  {
    // Reads in 2048-byte chunks until -1 and passes each chunk, with the count read in that pass,
    // to appendBytesN. The stream is not closed.
    byte[] b = new byte[2048];
    
    int uiBytesRead=0;
    
    while((uiBytesRead=ris.read(b)) != -1)
    {
      bab.appendBytesN(b, uiBytesRead);
    }
  }
  
  /**
   * Resolves name under the base directory. A plain file occupying that name is deleted and
   * replaced by a new directory.
   */
  public static File getSubdirectory(String name)
  {
    File basedir = getBaseDirectory();
    File dir = new File(basedir, name);
    
    if( !dir.isDirectory() )
    {
      if( dir.exists() )
      {
        dir.delete();
      }
      
      dir.mkdir();
    }
    
    return dir;
  }
  
  public static File getBaseDirectory()
  {
    // The parent path is the value of a system property named in the strings table. If that
    // property is unset, File resolves the path from the child name alone.
    File dir = new File(System.getProperty(strings[0]), strings[1]);
    if( !dir.isDirectory() )
    {
      if( dir.exists() )
      {
        dir.delete();
      }
      
      dir.mkdir();
    }
    return dir;
  }

  /**
   * Declared after the methods, but the static initializer below fills it when the class loads,
   * before any static method can read it.
   */
  private static final String[] strings;
  static
  {
    String[] tmp = {"",
"",
"",
"",
"",
"",
""};
    // Each character is XORed with one of five keys chosen by its index modulo 5, and the result
    // is interned.
    for(int i=0; i<7; i++)
    {
           char[] c = tmp[i].toCharArray();
           for(int j=0, k=c.length; j<k; j++)
           {
             switch(j % 5)
             {
               case 0:
                c[j] = (char) (((int) c[j]) ^ 4);
                break;
               case 1:
                c[j] = (char) (((int) c[j]) ^ 53);
                break;
               case 2:
                c[j] = (char) (((int) c[j]) ^ 17);
                break;
               case 3:
                c[j] = (char) (((int) c[j]) ^ 119);
                break;
               default:
                c[j] = (char) (((int) c[j]) ^ 126);
                break;
             }
           }
           tmp[i] = new String(c).intern();
    }
    strings = tmp;
  }

}
