package com.bravavex.jpdf.colorspace;

import com.bravavex.io.ColorArrays;
import com.bravavex.jpdf.util.GlyphCache;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;

/**
 * An abstract class which represents any tristimulus value color space.
 */
public abstract class TristimulusColorSpace extends ColorSpace2
{
    private static final float[] xyzToRgbMatrix = new float[] { 3.241F, -0.9692F, 0.0556F, -1.5374F, 1.876F, -0.204F, -0.4986F, 0.0416F, 1.057F };
    
    private static final double gamma = 0.45454545454545453D;
    
    private GlyphCache colorCache;
    
    /** Message of the exception thrown by isSupported */
    private static final String unsupportedMessage = "".intern();
    
    /**
     * Sets up the color cache for this color space.
     * Must be called in the constructor of any class extending this class.
     */
    protected void initCache()
    {
        this.colorCache = new GlyphCache();
    }

    /**
     * @param comps The color components which hash to this color;
     * @return The converted color.
     */
    protected Color getCachedColor(float[] comps)
    {
        return (Color)this.colorCache.get(ColorArrays.toKey(comps));
    }
    
    /**
     * Caches a color.
     * @param comps The color components which hash to this color;
     * @param toCache The converted color.
     */
    protected void cacheColor(float[] comps, Color toCache)
    {
        this.colorCache.put(ColorArrays.toKey(comps), toCache);
    }
  
    /**
     * Converts an X, Y, Z color to an RGB color.
     * @param x The X.
     * @param y The Y.
     * @param z The Z.
     * @return The java.awt.Color.
     */
    public Color xyzToRgb(float x, float y, float z)
    {
        float r = clamp01(xyzToRgbMatrix[0] * x + xyzToRgbMatrix[3] * y + xyzToRgbMatrix[6] * z);
        float g = clamp01(xyzToRgbMatrix[1] * x + xyzToRgbMatrix[4] * y + xyzToRgbMatrix[7] * z);
        float b = clamp01(xyzToRgbMatrix[2] * x + xyzToRgbMatrix[5] * y + xyzToRgbMatrix[8] * z);
        
        int ri = Math.round(255.0F * (float)Math.pow(r, gamma));
        int gi = Math.round(255.0F * (float)Math.pow(g, gamma));
        int bi = Math.round(255.0F * (float)Math.pow(b, gamma));
        
        return new Color((ri << 16) + (gi << 8) + bi);
    }
    
    /**
     * Always throws a RuntimeException.
     * @param obj The object which represents a color space.
     * @return Never returns normally.
     */
    public static boolean isSupported(PdfObject obj)
    {
        throw new RuntimeException(unsupportedMessage);
    }       
}
