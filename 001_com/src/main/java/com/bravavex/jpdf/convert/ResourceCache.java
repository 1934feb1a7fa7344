package com.bravavex.jpdf.convert;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.util.IconStore;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;

/**
 * Class used for caching objects defined as indirect object, keyed by their reference.
 * The backing store is created with a size of 20.
 *
 */
public final class ResourceCache
{
  private IconStore entries;

  // messages are stored masked and unmasked when the class is loaded
  private static final String[] messages = new String[] { decode(""), decode("") };


  public ResourceCache()
  {
    entries = new IconStore(20);
  }

  public PdfObject get(PdfReference ref)
  {
    return (PdfObject)entries.get(ref);
  }

  public void clearAll()
  {
    entries.clear();
  }

  public void clear()
  {
    entries.clear();
  }

  public void add(PdfObject obj)
  {
    boolean stay = Constants.guard;
    if (!stay)
    {
      if (!obj.isCacheable()) {
        DebugLog.info(messages[0], messages[1]);
        if (!stay) {
          return;
        }
        
      }
      entries.put(obj.getReference(), obj);
    }
  }

  public void remove(PdfReference ref)
  {
    entries.remove(ref);
  }

  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 35;
          break;
        case 1:
          mask = 2;
          break;
        case 2:
          mask = 119;
          break;
        case 3:
          mask = 99;
          break;
        default:
          mask = 24;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
