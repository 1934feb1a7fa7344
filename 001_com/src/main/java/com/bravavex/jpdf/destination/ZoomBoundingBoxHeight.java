/*
 * Zoom holding only a left coordinate, mapped to fit type 7; a null left is written as a PDF null.
 */
package com.bravavex.jpdf.destination;

public class ZoomBoundingBoxHeight extends AbstractZoom {
    private Integer left;

    public ZoomBoundingBoxHeight(Integer left) {
        setLeft(left);
    }

    public Integer getLeft() {
        return left;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

}
