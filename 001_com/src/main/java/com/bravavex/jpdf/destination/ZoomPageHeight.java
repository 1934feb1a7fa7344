/*
 * Zoom holding only a left coordinate, mapped to fit type 10; a null left is written as a PDF
 * null.
 */
package com.bravavex.jpdf.destination;

public class ZoomPageHeight extends AbstractZoom {
    private Integer left;

    public ZoomPageHeight(Integer left) {
        setLeft(left);
    }

    public Integer getLeft() {
        return left;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

}
