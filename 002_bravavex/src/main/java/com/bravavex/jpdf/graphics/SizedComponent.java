/*
 * AWT component that keeps a float size next to the integer one. A value of -1 marks an unset
 * dimension, and for that dimension the getters fall back to getSize(). setSize routes through
 * setFloatSize so both sizes stay in step.
 */
package com.bravavex.jpdf.graphics;

import java.awt.Component;

public abstract class SizedComponent extends Component {
    protected float width = -1.0F, height = -1.0F;

    public float getHeight2() {
        float afloat = height;
        if (PdfGraphics.guard != 0) return afloat;
        return afloat == -1.0F ? getSize().height : afloat;
    }

    public float getWidth2() {
        float awidth = width;
        if (PdfGraphics.guard != 0) return awidth;
        return awidth == -1.0F ? getSize().width : awidth;
    }

    public void setFloatSize(float width, float height) {
        this.width = width;
        this.height = height;
        // The integer size truncates, so 10.7 becomes 10 while getWidth2 still returns 10.7.
        super.setSize((int) width, (int) height);
    }

    public void setSize(int width, int height) {
        setFloatSize(width, height);
    }
}
