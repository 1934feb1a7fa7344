/*
 * PageNode wraps a page-tree node dictionary and reads and writes its COUNT, KIDS and PARENT
 * entries. getParentNode, getFirstPage and adjustCount each climb the tree through PARENT links,
 * so they rely on every non-root node having a parent entry. Most branches are guarded by
 * PdfBaseObject.mode being 0, and the behaviour described here is for that mode.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

public final class PageNode extends OutlineItem {

  public PageNode() throws IOException, JpdfException  {
    isPagesNode(PdfKeys.PAGES);
  }

  private PageNode(PageNode object) {
    super(object);
  }

  public PdfObject copy() {
    return new PageNode(this);
  }

  /**
   * Casts the COUNT entry straight to a number, so the entry must be present and numeric.
   */
  public int getCount()
    throws PdfException, IOException {
    PdfNumber num = (PdfNumber)get(PdfKeys.COUNT);
    return num.intValue();
  }

  public PdfArray getKids()
    throws PdfException, IOException {
    return (PdfArray)get(PdfKeys.KIDS);
  }

  /**
   * A PDF null object stored as the parent is reported as a Java null, so callers treat it like a
   * missing parent.
   */
  public PageNode getParentNode() throws PdfException, IOException {
    PdfObject node = resolve(PdfKeys.PARENT, ParseConstants.PAGE_NODE);
    if (PdfBaseObject.mode == 0) {
      if (node != null && PdfNull.isNullObject(node)) {
        return null;
      }
    }
    return (PageNode) node;

  }

  /**
   * If this node has no PAGE_INFO entry, the lookup is retried on each ancestor in turn. It
   * returns null only when the root is reached without finding one.
   */
  public PdfContentList getFirstPage() throws IOException, JpdfException {
    PdfContentList pro = (PdfContentList)resolve(
        PdfKeys.PAGE_INFO, ParseConstants.CONTENT_LIST);
    if (PdfBaseObject.mode == 0) {
      if (pro == null) {
        PageNode parent = getParentNode();
        if (PdfBaseObject.mode == 0) {
          if (parent == null) {
            return null;
          }
        }
        return parent.getFirstPage();
      }
    }
    return pro;
  }

  public final int getTypeCode() {
    return 0x010D;
  }


  public boolean hasParent() {
    return containsKey(PdfKeys.PARENT);
  }


  /**
   * Adds level to this node's COUNT and then to each ancestor's, stopping after the node that has
   * no PARENT. For example, with this COUNT at 3, its parent's at 10 and level 2, they become 5
   * and 12.
   */
  public void adjustCount(int level) throws JpdfException, IOException  {
    int count = getCount();
    setCount(count + level);
    PageNode node = this;
    if (PdfBaseObject.mode == 0) {
      if (!node.hasParent()) {
        return;
      }
      node = getParentNode();
    }
    node.adjustCount(level);
  }


  public void setCount(int level) throws PdfException, IOException  {
    put(PdfKeys.COUNT, new PdfNumber(level));
  }


  public void setKids(PdfArray array) throws PdfException, IOException  {
    put(PdfKeys.KIDS, array);
  }


  public void setParent(PageNode n) throws PdfException, IOException  {
    put(PdfKeys.PARENT, n);
  }

  /**
   * Both names run the same test, which is true only for the type code that getTypeCode returns.
   */
  public static boolean isPageNode(PdfObject object) { return isPagesNode(object); }
  public static final boolean isPagesNode(PdfObject document) {
    int sample = document.getTypeCode();
    if (PdfBaseObject.mode == 0) {
      sample = (sample == 0x010D) ? 1 : 0;
    }
    return (sample & 0x01) != 0;
  }


}
