package com.bravavex.jpdf.element;

import java.awt.Color;
import java.awt.Point;

/**
 * 线条
 */
public final class LineShape extends PolylineShape {

    public LineShape() {
        super();
        setFillColor((Color) null); // 无填充颜色
    }

    /**
     * The <code>createInteraction()</code> method.
     *
     * @param pt a <code>Point</code> value
     * @param index an <code>int</code> value
     * @return a <code>PointListener</code> value
     */
    protected PointListener createInteraction(final Point pt, final int index) {
        return new PolylineTool(this, false, index);
    }

    public boolean isMovable() { // 不可移动
        return false;
    }

    public boolean isResizable() { // 不可改变大小
        return false;
    }
}
