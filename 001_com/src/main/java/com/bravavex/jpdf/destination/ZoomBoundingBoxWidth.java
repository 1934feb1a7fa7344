/*
 * Zoom holding only a top, measured down from the imageable top and mapped to fit type 8; it must
 * be non-null when written.
 */
package com.bravavex.jpdf.destination;

public class ZoomBoundingBoxWidth extends AbstractZoom {
    private Integer top;

    public ZoomBoundingBoxWidth(Integer top) {
        setTop(top);
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

}
