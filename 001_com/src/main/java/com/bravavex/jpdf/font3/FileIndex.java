/*
 * Maps a font name and an integer index to the file holding that font, and stores the map as text
 * lines of name;index;path. The reading constructor and save use the same line format, so a saved
 * index can be reloaded. Both add and lookup lowercase the name, so lookups ignore case.
 */
package com.bravavex.jpdf.font3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

final class FileIndex
  extends HashMap
{
  private static final char SEPARATOR = ';';
  
  public FileIndex(File file)
    throws IOException
  {
    super();
    boolean opaque = EmbeddedFont.opaqueFlag;
    BufferedReader reader = new BufferedReader(new FileReader(file));
    try
    {
      String line = reader.readLine();
      int checkEnd;
      if (opaque) {
        checkEnd = 0;
      } else {
        checkEnd = 1;
      }
      for (;;)
      {
        if (checkEnd != 0)
        {
          if (line == null)
          {
            reader.close();
            return;
          }
          checkEnd = 0;
        }
        else
        {
          // Each line holds name;index;path
          StringTokenizer tokenizer = new StringTokenizer(line, ";");
          // A line with fewer than three fields or a non-numeric index throws an unchecked
          // exception that is not caught here. A path containing ';' is cut at the first one.
          String name = tokenizer.nextToken();
          int index = Integer.parseInt(tokenizer.nextToken());
          String path = tokenizer.nextToken();
          File fontFile = new File(path);
          // Lines whose path is not an existing regular file are dropped, e.g.
          // "serif;1;/fonts/a.ttf" is kept only while /fonts/a.ttf exists.
          if (fontFile.isFile()) {
            add(name, index, fontFile);
          }
          line = reader.readLine();
          checkEnd = 1;
        }
      }
    }
    catch (IOException e)
    {
      // A read failure closes the reader and keeps the entries read so far, without rethrowing.
      BufferedReader toClose = reader;
      if (!opaque)
      {
        if (toClose == null) {
          return;
        }
        toClose = reader;
      }
      toClose.close();
    }
  }
  
  public FileIndex() {}
  
  File lookup(String name, int index)
  {
    return (File)get(new IndexKey(this, name.toLowerCase(), index));
  }
  
  void add(String name, int index, File file)
  {
    put(new IndexKey(this, name.toLowerCase(), index), file);
  }
  
  public void clear()
  {
    super.clear();
  }
  
  public void save(File file)
    throws IOException
  {
    boolean opaque = EmbeddedFont.opaqueFlag;
    FileWriter writer = new FileWriter(file);
    Iterator iterator = keySet().iterator();
    int checkNext;
    if (opaque) {
      checkNext = 0;
    } else {
      checkNext = 1;
    }
    for (;;)
    {
      Object entry;
      if (checkNext != 0)
      {
        if (iterator.hasNext())
        {
          checkNext = 0;
          continue;
        }
        entry = writer;
        if (!opaque)
        {
          ((OutputStreamWriter)entry).close();
          return;
        }
      }
      else
      {
        entry = iterator.next();
      }
      IndexKey key = (IndexKey)entry;
      // key.name is already lowercase, so lookup rebuilds an equal key and finds this entry's
      // file.
      File fontFile = lookup(key.name, key.index);
      // Absolute paths let the file be reloaded from any working directory.
      writer.write(key.name + ';' + key.index + ';' + fontFile.getAbsolutePath() + "\n");
      checkNext = 1;
    }
  }
}
