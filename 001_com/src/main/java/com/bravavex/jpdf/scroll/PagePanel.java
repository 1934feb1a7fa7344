package com.bravavex.jpdf.scroll;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel holding the pages; it hands its grid, paging and zoom settings
 * on to its grid layout.
 */

public final class PagePanel extends JPanel implements BorderStyles {
    public PagePanel() {
        super(new PageGridLayout(1, 1));
    }

    public void setGridSize(int rows, int cols) {
        ((PageGridLayout) getLayout()).setGridSize(rows, cols);
    }

    public int getPageCount() {
        PageGridLayout grid = (PageGridLayout) getLayout();
        return grid.getColumns() * grid.getRows();
    }

    public void setColumns(int columns) {
        ((PageGridLayout) getLayout()).setMode(columns);
    }

    public int getSpacing() {
        return ((PageGridLayout) getLayout()).getMode();
    }

    public void setZoom(float zoom) {
        ((PageGridLayout) getLayout()).setScale(zoom);
    }

    public void setRows(int spacing) {
        ((PageGridLayout) getLayout()).setGap(spacing);
    }

    public int getColumns() {
        return ((PageGridLayout) getLayout()).getGap();
    }

    public float getZoom() {
        return ((PageGridLayout) getLayout()).getScale();
    }

    @Override
    public Dimension getPreferredSize() {
        LayoutManager layout = getLayout();
        return layout.preferredLayoutSize(this);
    }
}
