/*
 * Places a spinner's parts: the first child spans the inner width minus a 16-pixel strip on the
 * right, where the second and third children take the upper and lower halves. The preferred size
 * is the first child's preferred size widened by that strip plus the insets, and the minimum size
 * is the same.
 */
package com.bravavex.jpdf.gui.field;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a spinner: its text field (first component) fills the width, the two arrow buttons
 * (second: up, third: down) are stacked on the right.
 */
public class SpinnerLayout implements LayoutManager
{
  private static final int BUTTON_WIDTH = 16;

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    Insets in = parent.getInsets();
    Dimension d = parent.getComponentCount() > 0 ? parent.getComponent(0).getPreferredSize() : new Dimension(0, 0);
    return new Dimension(d.width + BUTTON_WIDTH + in.left + in.right, d.height + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    int w = parent.getWidth() - in.left - in.right;
    int h = parent.getHeight() - in.top - in.bottom;
    int n = parent.getComponentCount();
    // The strip is reserved only when a button exists, and is never wider than the inner width;
    // e.g. an inner width of 10 gives a 10-pixel strip and a zero-width text field.
    int buttons = n > 1 ? Math.min(BUTTON_WIDTH, w) : 0;
    if (n > 0)
      parent.getComponent(0).setBounds(in.left, in.top, w - buttons, h);
    if (n > 1)
      parent.getComponent(1).setBounds(in.left + w - buttons, in.top, buttons, h / 2);
    // The lower button gets h - h / 2, so an odd height is not lost: h = 21 gives 10 above and 11
    // below.
    if (n > 2)
      parent.getComponent(2).setBounds(in.left + w - buttons, in.top + h / 2, buttons, h - h / 2);
  }
}
