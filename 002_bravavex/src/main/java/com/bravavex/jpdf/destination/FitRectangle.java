/*
 * Rectangle destination in top-down coordinates, given by left, top, width and height. It is
 * written as operator type 5, and DestinationFactory turns it into bottom-up edges.
 */
package com.bravavex.jpdf.destination;

public class FitRectangle extends Destination
{
    /**
     * All four values are unboxed when written, so each must be non-null before applyDestination.
     * When the rectangle is read back, only left can come back null.
     */
    private Integer height;
    private Integer left;
    private Integer top;
    private Integer width;
    
    public FitRectangle(final Integer left1, final Integer top1, final Integer width1, final Integer height1) {
        this.setLeft(left1);
        this.setTop(top1);
        this.setWidth(width1);
        this.setHeight(height1);
    }
    
    public Integer getHeight() {
        return this.height;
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
    
    public void setHeight(final Integer height1) {
        this.height = height1;
    }
    
    public void setLeft(final Integer left1) {
        this.left = left1;
    }
    
    public void setTop(final Integer top1) {
        this.top = top1;
    }
    
    public void setWidth(final Integer width1) {
        this.width = width1;
    }
}
