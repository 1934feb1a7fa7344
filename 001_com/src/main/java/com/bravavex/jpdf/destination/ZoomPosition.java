/*
 * Mutable position zoom for fit type 12, holding a left coordinate, a top measured down from the
 * imageable top, and a zoom factor.
 */
package com.bravavex.jpdf.destination;

public class ZoomPosition extends AbstractZoom {
    private Integer left;
    private Integer top;
    /**
     * A null in any field is written as a PDF null, and an absent entry reads back as null.
     */
    private Float zoomFactor;

    public ZoomPosition(Integer left, Integer top, Float zoomFactor) {
        this.setLeft(left);
        this.setTop(top);
        this.setZoomFactor(zoomFactor);
    }

    public Integer getLeft() {
        return this.left;
    }

    public Integer getTop() {
        return this.top;
    }

    public Float getZoomFactor() {
        return this.zoomFactor;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public void setZoomFactor(Float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }
}
