package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.io.IOException;

/**
 * This class represents a CalGray color space.
 */
public final class CalGrayColorSpace extends TristimulusColorSpace
{
    private static final String strings = "".intern();
    
    /** The white point for this space */
    private float[] whitePoint;
    
    /** The black point for this space */
    private float[] blackPoint = { 0, 0, 0 };
    
    /** The gamma value for this space */
    private float[] gamma2;
    
    /**
     * Creates a new CalGray colorspace.
     * @param doc The doc that holds this colorspace.
     * @param array The array that defines this color space.
     * @exception PdfException If the PDF is corrupt.
     * @exception IOException If the PDF could not be read.
     */
    CalGrayColorSpace(PdfDocument2 doc, PdfArray array) throws IOException, PdfException
    {
        PdfDictionary2 dict = (PdfDictionary2)(array.getItem(1));
        whitePoint = ((PdfArray)dict.get(PdfNames.WHITE_POINT)).toFloatArray();
        
        PdfArray tmp = (PdfArray)dict.get(PdfNames.BLACK_POINT);
        if (tmp != null)
        {
            blackPoint = tmp.toFloatArray();
        }
        tmp = (PdfArray)dict.get(PdfNames.GAMMA);
        if (tmp != null)
        {
            gamma2 = tmp.toFloatArray();
        }
        
        initCache();
    }
  
    /**
     * Gets whether this is a CalGray color space.
     * @param obj The object which represents this color space.
     * @return Whether or not this is a CalGray color space.
     */
    public static boolean isCalGray(PdfObject obj)
    {
        return ((obj.getType() == 131336) ? true : false);
    }

    /**
     * Gets the type for this colorspace
     * @return The type code of this color space.
     */
    public final int getType()
    {
        return 131336;
    }
    
    /**
     * Gets the name of this class
     * @return The name of this color space.
     */
    public String getName()
    {
        return strings;
    }

    /**
     * Converts a float array representing this space to a color.
     * @param comp The components of this color.
     * @return The java.awt.Color.
     */
    public Color toRgb(float[] comp)
    {
        clampComponents(comp);
        
        Color col = getCachedColor(comp);
        if (col == null)
        {
            float g = comp[0];
            
            if (gamma2 != null)
                g = (float)Math.pow(g, gamma2[0]);
            
            float x = blackPoint[0] + g * whitePoint[0];
            float y = blackPoint[1] + g * whitePoint[1];
            float z = blackPoint[2] + g * whitePoint[2];
            
            col = this.xyzToRgb(x, y, z);
            
            cacheColor(comp, col);
        }
        
        return col;
    }

    /**
     * Gets the number of components in this colors space.
     * @return The number of components.
     */
    public int getNumComponents()
    {
        return 1;
    }
}
