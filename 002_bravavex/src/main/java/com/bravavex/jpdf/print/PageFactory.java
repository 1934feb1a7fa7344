/*
 * Base of Page that wraps a PdfObject; wrapPage yields a new Page only for a PdfPage and null for
 * anything else.
 */
package com.bravavex.jpdf.print;

import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.pages.PageWrapper;

public class PageFactory
             extends PageWrapper
{

  protected PageFactory(final PdfObject target)
  {
    super(target);
  }

  protected PageFactory wrapPage(final PdfObject page)
  {
    if (page instanceof PdfPage){
      return new Page((PdfPage)page);
    }
    else {
      return null;
    }
  }

}
