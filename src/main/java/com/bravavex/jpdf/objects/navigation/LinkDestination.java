package com.bravavex.jpdf.objects.navigation;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;

/**
 * A place to go to in the document, as a link or bookmark names it: a page, a kind of view
 * (5 FitR, 6 Fit, 7 FitH, 8 FitV, 9 FitB, 10 FitBH, 11 FitBV, 12 XYZ) and the coordinates the
 * kind uses (page units; null when not given). The page view goes there when it is handed one.
 */
public class LinkDestination
{
  private final PdfPage page;

  /**
   * Uses the codes of the class comment, which above 5 differ from DestinationArray's fit codes.
   */
  private final int type;

  private final PdfObject left;

  private final PdfObject top;

  private final PdfObject right;

  private final PdfObject bottom;

  private final PdfObject zoom;

  /**
   * Any coordinate and the zoom may be null. The fields never change after construction.
   */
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
