/*
 * Destination holding only a left position, written as operator type 7; a null position is written
 * as PdfNull.
 */
package com.bravavex.jpdf.destination;

public class FitLeft extends Destination
{
    private Integer position;
    
    public FitLeft(final Integer position) {
        super();
        this.setPosition(position);
    }
    
    public Integer getPosition() {
        return this.position;
    }
    
    public void setPosition(final Integer position) {
        this.position = position;
    }
}
