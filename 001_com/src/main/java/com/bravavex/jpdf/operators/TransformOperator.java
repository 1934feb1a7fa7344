/*
 * Holds the six matrix entries, from an AffineTransform or from six numbers on the stack.
 * finish(GlyphStyle) concatenates them onto a copy of the state's text transform and flips the Y
 * axis. It then installs the result on the painter, records the matrix alone in state.matrix and
 * clears the offset.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Transform operator, which modifies the current
 * transformation matrix.
 */
public final class TransformOperator extends StateCheckOperator {
    /**
     * Named after the AffineTransform getters; entries are written and popped in the order scaleX,
     * shearY, shearX, scaleY, translateX, translateY.
     */
    private double scaleX, shearY, shearX, scaleY, translateX, translateY;

    public TransformOperator() {
    }

    public TransformOperator(AffineTransform transform) {
        scaleX = transform.getScaleX();
        shearY = transform.getShearY();

        shearX = transform.getShearX();
        scaleY = transform.getScaleY();

        translateX = transform.getTranslateX();
        translateY = transform.getTranslateY();
    }

    public String toPdfString() {
        return operatorName;
    }

    public void write(OutputStream os) throws IOException {
        writeDouble(os, scaleX);
        os.write(' ');

        writeDouble(os, shearY);
        os.write(' ');

        writeDouble(os, shearX);
        os.write(' ');

        writeDouble(os, scaleY);
        os.write(' ');

        writeDouble(os, translateX);
        os.write(' ');

        writeDouble(os, translateY);
        os.write(' ');
        writeString(os, toPdfString());
    }

    public void finish(MarkerStack stack) throws PdfException {
        // Popped from last to first, since translateY was written last and sits on top of the
        // stack.
        this.translateY = getNumberOperand(stack);
        this.translateX = getNumberOperand(stack);
        this.scaleY = getNumberOperand(stack);
        this.shearX = getNumberOperand(stack);
        this.shearY = getNumberOperand(stack);
        this.scaleX = getNumberOperand(stack);
    }

    public AffineTransform toAffineTransform() {
        // The argument order matches the AffineTransform (m00, m10, m01, m11, m02, m12)
        // constructor, so this rebuilds the transform that the constructor above took apart.
        return new AffineTransform(scaleX, shearY, shearX, scaleY, translateX, translateY);
    }

    public void finish(GlyphStyle painter) {
        // Copies textTransform so that concatenate does not change the state's own transform.
        AffineTransform cmtx = new AffineTransform(painter.state.textTransform);
        AffineTransform tx = toAffineTransform();
        // cmtx maps a point through the Y flip, then tx, then textTransform. With textTransform a
        // translation by (0, 100) and tx a scale by 2, the point (1, 1) becomes (1, -1), then (2,
        // -2), then (2, 98).
        cmtx.concatenate(tx);
        cmtx.scale(1, -1); /* turn the Y axis of the matrix upside down */
        painter.setTransform(cmtx);
        // Stores tx alone, without the text transform or the flip.
        painter.state.matrix = tx;
        painter.state.offset = 0.0f;
    }

    private static final String operatorName;

    static {
        String s = "".intern();  //$NON-NLS-1$
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] ^= i % 5 == 0 ? 77 : i % 5 == 1 ? 89 : i % 5 == 2 ? 125 : i % 5 == 3 ? 21 : 50;
        }
        operatorName = new String(chars).intern();
    }
}
