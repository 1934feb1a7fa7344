package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.io.IOException;

/**
 * Base class of the color spaces.
 */
public abstract class ColorSpace2 extends ColorMapping
{
    /** Public static flag shared by the color spaces. */
    public static boolean skipChecks;

    /**
     * Gets some color information about this space.
     * @return General information about this color space.
     */
    public int getType()
    {
        return 131328;
    }
  
    /**
     * Gets whether this color space is calibrated.
     * @param obj The object which represents this color space.
     * @return Whether or not this color space is calibrated.
     */
    public static boolean isCalibrated(PdfObject obj)
    {
        if ((obj.getType() & 0x20000) != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Converts a float array in this space's format to Color.
     * @param comp The components of this Color.
     * @return The java.awt.Color.
     */
    public abstract Color toRgb(float[] comp) throws PdfException, IOException;

    /**
     * Gets the number of components represented in this space.
     * @return The number of components.
     */
    public abstract int getNumComponents();

    /**
     * Ensures that a start value is within the range [0, 1].
     * If it is not, it picks the nearest boundary.
     *
     * @param n The value to ensure is in the range [0, 1].
     */
    protected static void clampComponents(float[] n)
    {
        for (int i = n.length - 1; i >= 0; --i)
        {
            if (n[i] < 0.0f)
            {
                n[i] = 0.0f;
            }
            else if (n[i] > 1.0f)
            {
                n[i] = 1.0f;
            }
        }
    }
    
    /**
     * Gets the name of this color space.
     * @return The name of this color space.
     */
    public abstract String getName();

    /**
     * Ensures that a start value is within the range [0, 1].
     * If it is not, it picks the nearest boundary.
     *
     * @param n The value to ensure is in the range [0, 1].
     */
    protected void normalizeComponents(final float[] n)
    {
        for (int i = n.length - 1; i >= 0; --i)
        {
            if (n[i] < 0.0f)
            {
                n[i] = 0.0f;
            }
            else if (n[i] > 1.0f)
            {
                n[i] = 1.0f;
            }
        }
    }
    
    /**
     * Ensures that the passed in value is within the range[0,1].  If it is not, type swaps to the nearest limit.
     *
     * @param comp The value to clamp.
     * @return A value in the range [0,1];
     */
    protected static float clamp01(float comp)
    {
        if (comp < 0)
        {
            return 0;
        }
        else if (comp > 1)
        {
            return 1;
        }
        else
        {
            return comp;
        }
    }
    
    /**
     * Converts a float to a byte in the range [0,255].
     * <p>
     * Note that the byte is still represented in an int but with the range [0,255].
     *
     * @param f The float to convert.
     * @return A byte rep as an int;
     */
    protected static int toByte(float f)
    {
        int b = (int)(255 * f + 0.5f);
        if (b < 0)
        {
            return 0;
        }
        if (b > 255)
        {
            return 255;
        }
        return b;
    }
}
