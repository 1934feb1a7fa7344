package com.bravavex.jpdf.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The panel holding the page views of the page view, laid out by a {@link PageLayout}. It keeps the
 * zoom, rotation and fit mode of the view and hands them to every page view it holds. Fit mode: -1
 * none (the zoom is set), 0 fit page, 1 fit width; while fitting, the zoom follows the viewport.
 */
class PageContainer extends JPanel
{
  private final PageLayout layout = new PageLayout();

  private float scale = 1f;

  private int rotation;

  private int fitMode = -1;

  PageContainer()
  {
    setLayout(layout);
    setBackground(Color.gray);
  }

  /** @return the pages a view shows: 1 (1x1), 2 (2x1) or 4 (2x2) */
  int getPageMode()
  {
    return layout.getPagesPerView();
  }

  void setGrid(int columns, int rows)
  {
    layout.setGrid(columns, rows);
  }

  int getFitMode()
  {
    return fitMode;
  }

  void setFitMode(int mode)
  {
    fitMode = mode;
    fit();
  }

  float getScale()
  {
    return scale;
  }

  /** Sets the zoom (1 = 100 %); this ends any fit mode. */
  void setScale(float scale)
  {
    fitMode = -1;
    applyScale(scale);
  }

  int getRotation()
  {
    return rotation;
  }

  void setRotation(int rotation)
  {
    // Stored first so that pages added later get the same rotation (see addImpl).
    this.rotation = rotation;
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof PageView)
        ((PageView) getComponent(i)).setRotation(rotation);
    // A rotation may change the page sizes, so the fit zoom is computed again.
    fit();
  }

  private void applyScale(float scale)
  {
    // A zero or negative zoom is ignored and the previous one kept.
    if (scale <= 0)
      return;
    this.scale = scale;
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof PageView)
        ((PageView) getComponent(i)).setZoom(scale);
  }

  /** Sets the zoom that fits the pages of one view into the viewport, in fit mode. */
  private void fit()
  {
    Container parent = getParent();
    // Nothing to fit before the container sits in a parent with a width, or when there are no
    // pages.
    if (fitMode < 0 || parent == null || parent.getWidth() <= 0 || getComponentCount() == 0)
      return;
    Dimension page = PageLayout.largestPage(this);
    if (page.width <= 0 || page.height <= 0)
      return;
    // The page sizes are at the current zoom; dividing by it gives the size at zoom 1.
    float unscaledWidth = page.width / scale;
    float unscaledHeight = page.height / scale;
    int gap = PageLayout.GAP;
    // For example, width 800, one column, gap 8 and a page 600 wide at zoom 1 give (800 - 16) /
    // 600 = 1.31.
    float byWidth = (parent.getWidth() - gap * (layout.getColumns() + 1)) / (layout.getColumns() * unscaledWidth);
    float byHeight = (parent.getHeight() - gap * (layout.getRows() + 1)) / (layout.getRows() * unscaledHeight);
    // Fit width uses the width alone; fit page takes the smaller zoom so the whole page shows.
    applyScale(fitMode == 1 ? byWidth : Math.min(byWidth, byHeight));
  }

  public void doLayout()
  {
    // The zoom is fitted before the pages are placed, so they are laid out at the new size.
    fit();
    super.doLayout();
  }

  protected void addImpl(Component comp, Object constraints, int index)
  {
    // New page views take the current zoom and rotation before they are added.
    if (comp instanceof PageView)
    {
      ((PageView) comp).setRotation(rotation);
      ((PageView) comp).setZoom(scale);
    }
    super.addImpl(comp, constraints, index);
  }
}
