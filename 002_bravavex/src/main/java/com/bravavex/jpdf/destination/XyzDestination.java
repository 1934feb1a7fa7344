/*
 * Destination with a left position, a top position measured down from the top of the imageable
 * area, and a zoom factor. Any of the three may be null, and DestinationFactory writes a null as
 * PdfNull. It is written as operator type 12, and zoom alone keeps a fractional value.
 */
package com.bravavex.jpdf.destination;

public class XyzDestination extends Destination
{
    private Integer left;
    private Integer top;
    private Float zoom;
    
    public XyzDestination(final Integer left1, final Integer top1, final Float zoom1) {
        this.setLeft(left1);
        this.setTop(top1);
        this.setZoom(zoom1);
    }
    
    public Integer getLeft() {
        return this.left;
    }
    
    public Integer getTop() {
        return this.top;
    }
    
    public Float getZoom() {
        return this.zoom;
    }
    
    public void setLeft(final Integer left1) {
        this.left = left1;
    }
    
    public void setTop(final Integer top1) {
        this.top = top1;
    }
    
    public void setZoom(final Float zoom1) {
        this.zoom = zoom1;
    }
}
