/*
 * Accepts directories and any file whose lowercased name ends with a suffix from
 * FontFactory.extensions, so only lowercase entries there can match. When EmbeddedFont.opaqueFlag
 * is set, directories get no pass and only the first suffix is tested.
 */
package com.bravavex.jpdf.font3;

import java.io.File;
import java.io.FileFilter;

class ExtensionFileFilter
  implements FileFilter
{
  public boolean accept(File file)
  {
    boolean opaque = EmbeddedFont.opaqueFlag;
    File current = file;
    if (!opaque)
    {
      if (current.isDirectory()) {
        return true;
      }
      current = file;
    }
    String name = current.getName().toLowerCase();
    int index = 0;
    int checkBound;
    if (opaque) {
      checkBound = 0;
    } else {
      checkBound = 1;
    }
    boolean matched;
    for (;;)
    {
      if (checkBound != 0)
      {
        // Suffixes are tried in array order and the first match ends the loop; an empty array
        // rejects every file.
        if (index < FontFactory.extensions.length)
        {
          checkBound = 0;
          continue;
        }
        matched = false;
        if (!opaque) {
          return matched;
        }
      }
      else
      {
        matched = name.endsWith(FontFactory.extensions[index]);
      }
      if (opaque) {
        return matched;
      }
      if (matched) {
        break;
      }
      index += 1;
      checkBound = 1;
    }
    matched = true;
    return matched;
  }
}
