/*
 * Zoom holding only a top, measured down from the imageable top and mapped to fit type 11; it must
 * be non-null when written.
 */
package com.bravavex.jpdf.destination;

public class ZoomPageWidth extends AbstractZoom {
    private Integer top;

    public ZoomPageWidth(Integer top) {
        setTop(top);
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

}
