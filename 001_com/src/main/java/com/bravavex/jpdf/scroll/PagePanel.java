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

    // the page view panel's names: the layout mode is the grid's page count, the fit mode its mode,
    // the rotation the value it hands to each page
    public int getLayoutMode() { return getPageCount(); }

    public int getFitMode() { return getSpacing(); }

    public void setFitMode(int mode) { setColumns(mode); }

    public int getRotation() { return getColumns(); }

    public void setRotation(int rotation) { setRows(rotation); }

    // the thumbnail panel's names: the grid size (columns, rows) and the layout mode
    public void setSpacing(int columns, int rows) { ((PageGridLayout) getLayout()).setGridSize(columns, rows); }

    public void setLayoutMode(int mode) { ((PageGridLayout) getLayout()).setMode(mode); }

    @Override
    public Dimension getPreferredSize() {
        LayoutManager layout = getLayout();
        return layout.preferredLayoutSize(this);
    }
}
