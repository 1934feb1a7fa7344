/*
 * Mutable rectangle zoom, written to and read from fit type 5, holding a left coordinate, a top
 * measured down from the imageable top, a width and a height. Fields may be null, but writeZoom
 * unboxes left, top, width and height.
 */
package com.bravavex.jpdf.destination;

public class ZoomArea extends AbstractZoom {
    private Integer left;
    private Integer top;
    private Integer width;
    private Integer height;

    public ZoomArea(Integer left, Integer top, Integer width, Integer height) {
        this.setLeft(left);
        this.setTop(top);
        this.setWidth(width);
        this.setHeight(height);
    }

    public Integer getLeft() {
        return this.left;
    }

    public Integer getTop() {
        return this.top;
    }

    public Integer getWidth() {
        return this.width;
    }

    public Integer getHeight() {
        return this.height;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
