/*
 * Holds three flags and a page index that Page.collectContent passes on to the PdfPage. The
 * constructor calls reset, so a new state starts with all flags true and index 0; reset restores
 * exactly those values for reuse.
 */
package com.bravavex.jpdf.print;

public class PrintState
{

  private boolean visible;
  private boolean enabled;
  private boolean active; 
  private int pageIndex;

  public PrintState()
  {
    super();
    reset();
  }

  public int getPageIndex()
  {
    return pageIndex;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean isActive()
  {
    return active;
  }

  public void reset()
  {
    visible = true;
    enabled = true;
    active = true;
    pageIndex = 0;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public void setPageIndex(int pageIndex)
  {
    this.pageIndex = pageIndex;
  }

}
