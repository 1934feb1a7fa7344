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
 * This class represents a CalRgb color space.
 */
public final class CalRgbColorSpace extends TristimulusColorSpace
{
    private static final String strings = "".intern();
    
    private float[] gamma3;
    
    private float[] matrix;
    
    /**
     * Creates a new CalRgb colorspace.
     * @param doc The doc that holds this colorspace.
     * @param array The array that defines this color space.
     * @exception PdfException If the PDF is corrupt.
     * @exception IOException If the PDF could not be read.
     */
    CalRgbColorSpace(PdfDocument2 doc, PdfArray array) throws IOException, PdfException
    {
        PdfDictionary2 dict = (PdfDictionary2)(array.getItem(1));
        
        PdfArray tmp = (PdfArray)dict.get(PdfNames.GAMMA);
        if (tmp != null)
        {
            gamma3 = tmp.toFloatArray();
        }
   
        tmp = (PdfArray)dict.get(PdfNames.MATRIX);   
        if (tmp != null)
        {
            matrix = tmp.toFloatArray();
        }
        
        initCache();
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
        
        Color col = this.getCachedColor(comp);
        if (col == null)
        {
            float a = comp[0];
            float b = comp[1];
            float c = comp[2];
            
            if (gamma3 != null)
            {
                a = (float)Math.pow(a, gamma3[0]);
                b = (float)Math.pow(b, gamma3[1]);
                c = (float)Math.pow(c, gamma3[2]);
            }
             
             if (matrix != null)
             {                    
                // convert using Matrix
                // 0 3 6
                // 1 4 7
                // 2 5 8
                float ta = a * matrix[0] + b * matrix[3] + c * matrix[6];
                float tb = a * matrix[1] + b * matrix[4] + c * matrix[7];
                float tc = a * matrix[2] + b * matrix[5] + c * matrix[8];
                a = ta;
                b = tb;
                c = tc;
             }
   
             col = xyzToRgb(a, b, c);
   
             cacheColor(comp, col);
         }
   
         return col;
     }

     /**
      * Gets the number of components in this colors space.
      * @return The number of components.
      */
     public final int getNumComponents()
     {
         return 3;
     }
   
     public static boolean isCalRgb(PdfObject obj)
     {
         return ((obj.getType() == 131337) ? true : false);
     }
   
     /**
     * Gets the type for this colorspace
     * @return The type code of this color space.
     */
     public final int getType()
     {
         return 131337;
     }
   
}
