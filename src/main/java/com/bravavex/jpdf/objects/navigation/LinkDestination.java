package com.bravavex.jpdf.objects.navigation;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;

/**
 * A place to go to in the document, as a link or bookmark names it: a page, a kind of view
 * ({@link #FIT_RECT} ... {@link #XYZ}) and the coordinates the kind uses (page units; null when
 * not given). The page view goes there when it is handed one.
 */
public class LinkDestination
{
  public static final int FIT_RECT = 5;
  public static final int FIT = 6;
  public static final int FIT_H = 7;
  public static final int FIT_V = 8;
  public static final int FIT_B = 9;
  public static final int FIT_BH = 10;
  public static final int FIT_BV = 11;
  public static final int XYZ = 12;

  private final PdfPage page;

  private final int type;

  private final PdfObject left;

  private final PdfObject top;

  private final PdfObject right;

  private final PdfObject bottom;

  private final PdfObject zoom;

  public LinkDestination(PdfPage page, int type, PdfObject left, PdfObject top, PdfObject right,
      PdfObject bottom, PdfObject zoom)
  {
    this.page = page;
    this.type = type;
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.zoom = zoom;
  }

  public PdfPage getPage()
  {
    return page;
  }

  public int getType()
  {
    return type;
  }

  public PdfObject getLeft()
  {
    return left;
  }

  public PdfObject getTop()
  {
    return top;
  }

  public PdfObject getRight()
  {
    return right;
  }

  public PdfObject getBottom()
  {
    return bottom;
  }

  public PdfObject getZoom()
  {
    return zoom;
  }
}
