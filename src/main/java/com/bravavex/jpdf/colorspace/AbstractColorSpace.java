package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of part 002's device and ICC colour spaces: keeps a cache of the colours already
 * converted and bridges part 001's {@link #toRgb(float[])} to {@link #toColor(float[])}.
 */
public abstract class AbstractColorSpace extends ColorSpace2 {

    /** Colours already converted, keyed by their components. */
    private Map cache;

    protected AbstractColorSpace() {
    }

    protected AbstractColorSpace(AbstractColorSpace other) {
        // The copy shares the same map, so colours cached through either object are seen by both.
        this.cache = other.cache;
    }

    /** Sets up an empty colour cache. */
    protected void initialize() {
        // Replaces any existing map, which drops the colours cached so far, including for copies
        // sharing it.
        cache = new HashMap();
    }

    /** Returns the colour converted earlier for these components, or null. */
    protected Color getCachedColor(float[] components) {
        // With no map yet, the lookup counts as a miss.
        if (cache == null) {
            return null;
        }
        return (Color) cache.get(key(components));
    }

    /** Remembers the colour converted for these components. */
    protected void cacheColor(float[] components, Color color) {
        if (cache == null) {
            // The map is created on the first store.
            initialize();
        }
        cache.put(key(components), color);
    }

    /** Clamps every component into the range [0, 1]. */
    protected void adjustComponents(float[] components) {
        clampComponents(components);
    }

    /** The ICC colour space behind this space, or null. */
    public ColorSpace getIccSpace() {
        return null;
    }

    /** Reads an entry of this colour space. */
    protected PdfObject getProperty(PdfName key) throws PdfException, IOException {
        return get(key);
    }

    public abstract Color toColor(float[] components) throws JpdfException, IOException;

    /**
     * toColor is abstract here, so this does not loop back through ColorMapping.toColor. A
     * PdfException passes through unchanged, and any other JpdfException is wrapped in one.
     */
    public Color toRgb(float[] components) throws PdfException, IOException {
        try {
            return toColor(components);
        } catch (PdfException e) {
            throw e;
        } catch (JpdfException e) {
            throw new PdfException(e);
        }
    }

    private static String key(float[] components) {
        // The key is each component's text plus a space: {0.5, 1.0} gives "0.5 1.0 ". Arrays of
        // different lengths never share a key, and -0.0 and 0.0 give different keys.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < components.length; i++) {
            sb.append(components[i]).append(' ');
        }
        return sb.toString();
    }
}
