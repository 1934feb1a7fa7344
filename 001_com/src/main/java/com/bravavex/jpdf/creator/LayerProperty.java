package com.bravavex.jpdf.creator;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.FontEntry;
import com.bravavex.jpdf.objects.FontResources;
import com.bravavex.jpdf.objects.FontTable;

import java.io.IOException;

/**
 * @exclude
 */
public final class LayerProperty
{ private FontTable layer;
  private FontEntry property;

  public LayerProperty(FontTable layer, FontEntry property)
  { this.layer = layer;
    this.property = property;
  }

  public String getName()
    throws PdfException, IOException
  { return this.property.getName().toString();
  }

  /** Not supported; always throws a RuntimeException.
   *
   */
  public boolean isVisibleForViewing()
  { throw new RuntimeException(errorMessage);
  }

  /** Property should be visible for viewing of the document.
   *
   *
   * @param visible visibility
   */
  public void setVisibleForViewing(boolean visible)
    throws PdfException, IOException
  { this.property.setRequired(visible);
    FontResources resourcesDict = this.layer.getDescriptor();
    if (JPdfGraphics2D.active == false)
    { if (resourcesDict == null) return;
    }

    resourcesDict.addEntry(visible, this.property);
  }

  /** Not supported; always throws a RuntimeException.
   *
   */
  public boolean isVisibleForExporting()
  { throw new RuntimeException(errorMessage);
  }

  /** Property should be visible for exporting.
   *
   * @param visible visibility
   */
  public void setVisibleForExporting(boolean visible)
    throws PdfException, IOException
  { this.property.setReadOnly(visible);
    FontResources resourcesDict = this.layer.getDescriptor();
    if (JPdfGraphics2D.active == false)
    { if (resourcesDict == null) return;
    }

    resourcesDict.addCharEntry(visible, this.property);
  }

  /** Not supported; always throws a RuntimeException.
   *
   */
  public boolean isVisibleForPrinting()
  { throw new RuntimeException(errorMessage);
  }

  /** Property should be visible for printing.
   *
   * @param visible visibility
   */
  public void setVisibleForPrinting(boolean visible)
    throws PdfException, IOException
  { this.property.setLocked(visible);
    FontResources resourcesDict = this.layer.getDescriptor();
    if (JPdfGraphics2D.active == false)
    { if (resourcesDict == null) return;
    }

    resourcesDict.addGlyphEntry(visible, this.property);
  }

  private static final String errorMessage;

  // Decodes the obfuscated string constant.
  static
  { char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    { int key;
      switch (i % 5)
      { case 0: key = 35; break;
        case 1: key = 66; break;
        case 2: key = 101; break;
        case 3: key = 91; break;
        default: key = 88; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }

    errorMessage = new String(chars).intern();
  }
}
