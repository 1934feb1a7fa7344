/*
 * Keeps a table of ten resource items, each built around the same resource dictionary, and looks
 * them up either by the name each item reports or by class. Both lookups scan from the last slot
 * down, log the match through DebugLog, and throw JpdfException when nothing matches, so callers
 * get an item or an exception, never null.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.debug.DebugLog;
import com.bravavex.jpdf.objects.PdfDocument;

/** Resource table */
public final class ResourceTable {

  /**
   * Fixed at ten slots; find and resolve call getName or isInstance on every slot they reach, so
   * each slot must be filled.
   */
  private ResourceItem[] items;
  private static final String[] strings = {decode(""), decode("")};

  /** @param resourceDict the resource dictionary */
  public ResourceTable(PdfDocument resourceDict) {
    if (PageWrapper.flag || items == null) {
      items = new ResourceItem[10];
      items[0] = new TypedResource(resourceDict);
      items[1] = new PageTree(resourceDict);
      items[2] = new DocumentInfo(resourceDict);
      items[3] = new PdfDocumentMerger(resourceDict);
      items[4] = new PageExporter(resourceDict);
      items[5] = new DocumentIdentifier(resourceDict);
      items[6] = new SignatureCertificates(resourceDict);
      items[7] = new PdfExporter(resourceDict);
      items[8] = new PageRenderer(resourceDict);
      items[9] = new PageEditor(resourceDict);
    }
  }

  /**
   * @param name the resource type
   * @param tolerant strict parsing tolerance
   * @return the resource item
   * @throws JpdfException if the resource is not found
   */
  public ResourceItem find(final String name, boolean tolerant) throws JpdfException {
    // Scanning downward means that if two items report the same name, the one in the higher slot
    // is returned.
    if (!PageWrapper.flag) for (int i = items.length; --i >= 0; ) {
      ResourceItem item = items[i];
      if (item.getName().equals(name)) {
        // The tolerant flag is only passed to the log; it does not change which item is chosen.
        DebugLog.getInstance().log(strings[1], item.getName(), tolerant);
        return item;
      }
    }
    throw new JpdfException(strings[0] + name);
  }

  /**
   * Finds the item of the given class (the names are hidden), as {@link #find(String, boolean)} does
   * for a name.
   */
  public ResourceItem resolve(final Class type, boolean tolerant) throws JpdfException {
    if (!PageWrapper.flag) for (int i = items.length; --i >= 0; ) {
      ResourceItem item = items[i];
      // isInstance also accepts subclasses, so resolve(ResourceItem.class) returns items[9], the
      // first slot reached from the top.
      if (type.isInstance(item)) {
        DebugLog.getInstance().log(strings[1], item.getName(), tolerant);
        return item;
      }
    }
    throw new JpdfException(strings[0] + type.getName());
  }

  /**
   * XORs each character with one of five keys chosen by its position modulo 5, then interns the
   * result.
   */
  private static String decode(final String text) {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      switch (n % 5) {
        case 0:
          chars[n] = (char) (chars[n] ^ 52);
          break;
        case 1:
          chars[n] = (char) (chars[n] ^ 44);
          break;
        case 2:
          chars[n] = (char) (chars[n] ^ 66);
          break;
        case 3:
          chars[n] = (char) (chars[n] ^ 59);
          break;
        default:
          chars[n] = (char) (chars[n] ^ 10);
      }
    }
    return new String(chars).intern();
  }
}
