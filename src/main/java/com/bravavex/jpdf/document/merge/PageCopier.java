package com.bravavex.jpdf.document.merge;

import com.bravavex.io.ObjectList;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies pages of one document into another. Each page dictionary and every object it references
 * (contents, resources, fonts, images, annotations...) is deep-copied into the target document
 * under new object numbers; the copies are then inserted in the target's page tree. Attributes a
 * page inherits from its page tree nodes are written into the copy. References to pages that are
 * not copied (link destinations) become null. Part 002 uses it as pages.copy.PageCopier and
 * pages.edit.PageCopier.
 */
public class PageCopier
{
  // Attributes a page may inherit from the page tree nodes above it.
  private static final PdfName[] INHERITED =
    {PdfNames.RESOURCES, PdfNames.MEDIA_BOX, PdfNames.CROP_BOX, PdfNames.ROTATE};

  // Reference in the source -> reference of its copy in the target, for one copy operation.
  private Map copied;

  /**
   * Copies pages of the source document into the target document.
   *
   * @param target      the document receiving the pages
   * @param source      the document the pages are taken from
   * @param pages       the numbers (from 1) of the source pages, in the order they are inserted
   * @param position    the page number (from 1) the first copy gets in the target; the number after
   *                    the last page appends
   * @param checkTarget true when the target is an existing document whose permissions must allow
   *                    page changes; false for a document just created to receive the pages
   */
  public void copyPages(PdfDocument target, PdfDocument source, int[] pages, int position, boolean checkTarget)
    throws IOException, PdfException
  {
    // The target's permissions are checked before anything is copied.
    if (checkTarget)
      target.checkModifiable();
    // Lives for one call only and is cleared in finally. Because of this field, one instance must
    // not run two copies at the same time.
    copied = new HashMap();
    try
    {
      PdfPage[] copies = new PdfPage[pages.length];
      // Every page is copied and recorded before any reference is followed. A reference matching a
      // copied page's flags therefore resolves to its copy instead of becoming null.
      for (int i = 0; i < pages.length; i++)
        copies[i] = copyPage(target, source, source.getPageTreeNode(true).getPage(pages[i]));
      for (int i = 0; i < copies.length; i++)
        copyReferences(copies[i], target, source);
      // Inserted only after every reference is rewritten. A failure before this point leaves the
      // target's page tree unchanged.
      target.getPageTreeNode(true).insertPages(copies, position);
    }
    catch (PdfException e)
    {
      throw e;
    }
    catch (JpdfException e)
    {
      throw new PdfException(e);
    }
    finally
    {
      copied = null;
    }
  }

  // Copies one page dictionary; what it references is copied afterwards; the copy has no parent yet.
  private PdfPage copyPage(PdfDocument target, PdfDocument source, PdfPage page) throws IOException, JpdfException
  {
    PdfPage copy = (PdfPage) page.copy();
    // Drops the source's flags and binds the copy to the target before it gets a reference there.
    copy.setFlags(null);
    copy.setDictionary(target);
    // insertPages gives the copy its place in the target tree.
    copy.remove(PdfNames.PARENT);
    for (int i = 0; i < INHERITED.length; i++)
    {
      // A value set on the page itself wins; only missing attributes come from the nearest
      // ancestor.
      if (copy.getRaw(INHERITED[i]) == null)
      {
        PdfObject value = getInheritedRaw(page, INHERITED[i]);
        if (value != null)
          copy.put(INHERITED[i], value instanceof IndirectReference ? value : value.copy());
      }
    }
    IndirectReference ref = target.addObjectReference(copy);
    // Only pages with flags and a new reference are recorded. Pages without them are not found by
    // copyReference, so references to them become null.
    if (page.getFlags() != null && ref != null)
      copied.put(page.getFlags(), ref);
    return copy;
  }

  // The stored value of an attribute of the page or of the nearest page tree node that has it.
  private static PdfObject getInheritedRaw(PdfPage page, PdfName key) throws IOException, JpdfException
  {
    // Starts at the parent, because the caller has already checked the page. The stored value is
    // returned unresolved and may be a reference.
    PageNode node = page.getParentNode();
    while (node != null)
    {
      PdfObject value = node.getRaw(key);
      if (value != null)
        return value;
      node = node.getParentNode();
    }
    return null;
  }

  // Replaces every reference held (directly or in nested dictionaries and arrays) by the object by
  // the reference of a copy in the target.
  private void copyReferences(PdfObject object, PdfDocument target, PdfDocument source) throws IOException, JpdfException
  {
    if (object instanceof PdfDictionary)
    {
      // Values are replaced through setValue. No key is added or removed, so the iterator stays
      // valid.
      Iterator entries = ((PdfDictionary) object).getMap().entrySet().iterator();
      while (entries.hasNext())
      {
        Map.Entry entry = (Map.Entry) entries.next();
        PdfObject value = (PdfObject) entry.getValue();
        if (value instanceof IndirectReference)
          entry.setValue(copyReference((IndirectReference) value, target, source));
        else if (value != null)
          copyReferences(value, target, source);
      }
    }
    else if (object instanceof PdfArray)
    {
      ObjectList items = ((PdfArray) object).getRoot();
      for (int i = 0; i < items.size(); i++)
      {
        PdfObject item = items.get(i);
        if (item instanceof IndirectReference)
          items.set(i, copyReference((IndirectReference) item, target, source));
        else if (item != null)
          copyReferences(item, target, source);
      }
    }
  }

  // The reference of the target's copy of the source object, copied on first use.
  private PdfObject copyReference(IndirectReference ref, PdfDocument target, PdfDocument source) throws IOException, JpdfException
  {
    IndirectReference done = (IndirectReference) copied.get(ref);
    // A source object referenced several times gets a single copy.
    if (done != null)
      return done;
    PdfObject original = source.getObject(ref);
    // a page or page tree node that is not copied would pull in the whole tree
    if (original == null || PdfPage.isPage(original) || PageNode.isPagesNode(original))
      return new PdfNull();
    PdfObject copy = original.copy();
    copy.setFlags(null);
    copy.setDictionary(target);
    IndirectReference newRef = target.addObjectReference(copy);
    // Recorded before the copy's own references are followed, so a cycle back to this object
    // reuses newRef and ends.
    copied.put(ref, newRef);
    copyReferences(copy, target, source);
    return newRef;
  }
}
