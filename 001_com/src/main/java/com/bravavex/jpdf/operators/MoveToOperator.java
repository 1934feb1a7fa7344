/*
 * Starts a subpath at (x, y) on the painter's current path. The coordinates come from the
 * constructor or from the MarkerStack. When the painter has no path and ContentState.count is
 * zero, finish(GlyphStyle) installs this instance's own GeneralPath as the painter's path.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;

import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Move to operator, which starts a new subpath at the
 * given point.
 */
public final class MoveToOperator extends PdfElement {
    private double x, y;
    /**
     * Owned by this instance; it is reset and handed to the painter, so it becomes the painter's
     * path object.
     */
    private GeneralPath path = new GeneralPath();

    /**
     * When ContentState.count is zero, only modes 0 and 1 are accepted and the mode is then set to
     * 1; any other mode throws OperatorException.
     */
    protected void validate(GlyphStyle painter) throws OperatorException {
        int mode = painter.mode;
        if (ContentState.count == 0) {
            if (mode != 0 && mode != 1)
                throw new OperatorException(toPdfString(), mode);
            painter.mode = 1;
        }
    }

    public MoveToOperator() {
    }

    public MoveToOperator(double newX, double newY) {
        x = newX;
        y = newY;
    }

    public void write(OutputStream os) throws IOException {
        writeString(os, formatDouble(x));
        os.write(' ');
        writeString(os, formatDouble(y));
        os.write(' ');
        writeString(os, toPdfString());
    }

    public String toPdfString() {
        return "";
    }

    public void finish(GlyphStyle painter) {
        GeneralPath path = painter.path;
        // A path is created only when the painter has none; an existing path is extended rather
        // than replaced.
        if (ContentState.count == 0 && path == null) {
            GeneralPath p = this.path;
            p.reset();
            p.setWindingRule(GeneralPath.WIND_NON_ZERO);
            painter.path = p;
            path=p;
        }
        // The coordinates are narrowed to float because GeneralPath stores floats.
        path.moveTo((float) x, (float) y);
    }

    public void finish(MarkerStack stack) throws PdfException {
        // y is on top of the stack, so it is popped before x.
        y = getNumberOperand(stack);
        x = getNumberOperand(stack);
    }
}
