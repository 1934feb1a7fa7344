package com.bravavex.jpdf.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * Lays the page views of a {@link PageContainer} out in a grid of a number of columns, one page
 * after the other from top to bottom; a view shows columns x rows pages (1x1, 2x1, 2x2).
 */
class PageLayout implements LayoutManager
{
  /** The space around and between pages. */
  static final int GAP = 8;

  private int columns = 1;

  private int rows = 1;

  void setGrid(int columns, int rows)
  {
    // At least one column and row, so the divisions by columns below cannot be by zero.
    this.columns = Math.max(1, columns);
    this.rows = Math.max(1, rows);
  }

  int getColumns()
  {
    return columns;
  }

  int getRows()
  {
    return rows;
  }

  /** @return the number of pages one view shows */
  int getPagesPerView()
  {
    return columns * rows;
  }

  /** @return the first page (1-based) of the view after the one holding the page */
  int getNextPage(int page)
  {
    // For example, in a 2x2 grid page 1 gives 5.
    return page + getPagesPerView();
  }

  /** @return the widest page width and the tallest page height among the container's pages */
  static Dimension largestPage(Container container)
  {
    Dimension max = new Dimension();
    for (int i = 0; i < container.getComponentCount(); i++)
    {
      Dimension size = container.getComponent(i).getPreferredSize();
      max.width = Math.max(max.width, size.width);
      max.height = Math.max(max.height, size.height);
    }
    return max;
  }

  public void layoutContainer(Container container)
  {
    // Every cell is as large as the largest page, so rows and columns line up.
    Dimension cell = largestPage(container);
    Insets insets = container.getInsets();
    int total = columns * (cell.width + GAP) + GAP;
    // The grid is centred when the container is wider; otherwise it starts at the left inset.
    int left = insets.left + Math.max(0, (container.getWidth() - insets.left - insets.right - total) / 2);
    for (int i = 0; i < container.getComponentCount(); i++)
    {
      Component c = container.getComponent(i);
      Dimension size = c.getPreferredSize();
      // Pages fill rows left to right, and a narrower page is centred in its cell: the third page
      // of a 2-column grid goes to column 0, row 1.
      int x = left + GAP + (i % columns) * (cell.width + GAP) + (cell.width - size.width) / 2;
      int y = insets.top + GAP + (i / columns) * (cell.height + GAP);
      c.setBounds(x, y, size.width, size.height);
    }
  }

  public Dimension preferredLayoutSize(Container container)
  {
    Dimension cell = largestPage(container);
    Insets insets = container.getInsets();
    // An empty container counts as one page, so the size still holds one row.
    int count = Math.max(1, container.getComponentCount());
    // Rows are rounded up: 5 pages in 2 columns need 3.
    int lines = (count + columns - 1) / columns;
    // The width counts every column, even when there are fewer pages than columns.
    return new Dimension(insets.left + insets.right + GAP + columns * (cell.width + GAP),
        insets.top + insets.bottom + GAP + lines * (cell.height + GAP));
  }

  public Dimension minimumLayoutSize(Container container)
  {
    // The minimum is reported as the preferred size, so the container asks for its full room.
    return preferredLayoutSize(container);
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }
}
