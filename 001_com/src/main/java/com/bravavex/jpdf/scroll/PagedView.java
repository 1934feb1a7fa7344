package com.bravavex.jpdf.scroll;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * An interface for querying and setting basic parameters of a PDF
 * viewing component.
 */
public interface PagedView {

    public float getZoom();

    public int getPage();

    public Dimension getPageSize();

    public Dimension getViewSize();

    public void setPage(int page);

    public void setZoom(float zoom);

    public void setBounds(int x, int y, int w, int h);

    public Insets getInsets();
}
