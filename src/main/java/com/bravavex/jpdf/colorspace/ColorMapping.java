package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;

import java.awt.Color;
import java.awt.Paint;
import java.io.IOException;

/**
 * Root of the colour spaces under the name part 002 uses: turns colour components into AWT
 * colours and paints. Part 001's {@link ColorSpace2} extends it, so the spaces made by
 * {@link ColorSpaceFactory} serve both parts.
 */
public abstract class ColorMapping extends PdfDictionary2 {

    /** Static switch the colour spaces check; stays 0. */
    public static int mode;

    /**
     * Converts components of this space to an RGB colour.
     */
    public abstract Color toRgb(float[] components) throws PdfException, IOException;

    /**
     * Gets the number of colour components of this space.
     */
    public abstract int getNumComponents();

    /**
     * Converts components of this space to a colour (same as {@link #toRgb(float[])}).
     */
    public Color toColor(float[] components) throws JpdfException, IOException {
        // toRgb is abstract here. AbstractColorSpace turns this around, so a subclass there
        // implements toColor instead.
        return toRgb(components);
    }

    /**
     * Converts components of this space to a paint; a plain colour unless a pattern space overrides it.
     */
    public Paint toPaint(float[] components) throws JpdfException, IOException {
        // Only a space that overrides this returns a paint other than the plain colour.
        return toColor(components);
    }

    /**
     * Gets the number of colour components of this space.
     */
    public int getComponentCount() {
        return getNumComponents();
    }

    /**
     * Clamps every component into the range [0, 1].
     */
    protected static void clampComponents(float[] components) {
        // Clamps in place, so the caller's array is changed. NaN is left as it is, because both
        // comparisons are false for it.
        for (int i = components.length - 1; i >= 0; --i) {
            if (components[i] < 0.0f) {
                components[i] = 0.0f;
            } else if (components[i] > 1.0f) {
                components[i] = 1.0f;
            }
        }
    }
}
