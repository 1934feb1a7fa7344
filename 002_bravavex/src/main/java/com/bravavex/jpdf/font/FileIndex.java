package com.bravavex.jpdf.font;

import com.bravavex.io.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * An index mapping names and indices to files.
 */
final class FileIndex extends HashMap
{
  /**
   * The separator for the file index files.
   */
  private static final char SEPARATOR = ';';

  public FileIndex()
  {
    super();
  }

  /**
   * Creates a file index from the specified index file.
   */
  public FileIndex(File indexFile) throws IOException
  {
    super();

    if (!indexFile.exists())
    {
      return;
    }

    BufferedReader reader = new BufferedReader(new FileReader(indexFile));
    try
    {
      for (String line = reader.readLine(); line != null; line =
        reader.readLine())
      {
        StringTokenizer tokenizer =
          new StringTokenizer(line, String.valueOf(SEPARATOR));

        String name = tokenizer.nextToken();
        int index = Integer.parseInt(tokenizer.nextToken());
        String fname = tokenizer.nextToken();

        File file = new File(fname);
        if (file.isFile())
        {
          putFile(name, index, file);
        }
      }
      reader.close();
    }
    catch (IOException e)
    {
      reader.close();
      Logger.logMessage(messages[1], messages[0]);
    }
  }

  /**
   * Clears the file index.
   */
  public void clear()
  {
    super.clear();
  }

  /**
   * Gets the file stored under the specified name and index.
   */
  File getFile(String name, int index)
  {
    return(File)get(new FileIndexKey(this, name.toLowerCase(), index));
  }

  /**
   * Puts the file under the specified name and index.
   */
  void putFile(String name, int index, File file)
  {
    //lower case the key to avoid case sensitivity
    put(new FileIndexKey(this, name.toLowerCase(), index), file);
  }

  /**
   * Saves the file index.
   */
  public void save(File indexFile) throws IOException
  {
    FileWriter writer = new FileWriter(indexFile);
    for (Iterator i = keySet().iterator(); i.hasNext(); )
    {
      FileIndexKey key = (FileIndexKey)i.next();
      File f = getFile(FileIndexKey.getName(key),
        FileIndexKey.getIndex(key));
      writer.write(FileIndexKey.getName(key) + SEPARATOR + "" + 
        FileIndexKey.getIndex(key) + SEPARATOR +
        f.getAbsolutePath() + "\n");
    }

    writer.close();
  }

  /**
   * The key the messages are encoded with.
   */
  private static final int[] KEYS = { 32, 1, 50, 3, 102 };

  /**
   * Messages used for logging.
   */
  private static final String[] messages =
  {
    decrypt("".toCharArray(), KEYS),
    decrypt("".toCharArray(), KEYS)
  };

  private static String decrypt(char[] encrypted, int[] keys)
  {
    int keyLength = keys.length;
    for (int i = 0, len = encrypted.length; i < len; ++i)
    {
      encrypted[i] = (char)(encrypted[i] ^ keys[i % keyLength]);
    }

    return new String(encrypted)
      .intern();
  }
}
