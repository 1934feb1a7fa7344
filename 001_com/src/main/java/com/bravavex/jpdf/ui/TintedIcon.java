/*
 * Makes a bluish copy of another icon for use as a highlight. The source is painted once into an
 * ARGB buffer at construction, and each visible pixel is recolored. paintIcon only draws that
 * buffer, so later changes to the source icon do not show.
 */
package com.bravavex.jpdf.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.Icon;

public final class TintedIcon implements Icon
{
   private BufferedImage image;
   private int width;
   private int height;
      
   public TintedIcon(Icon icon)
   {
      width = icon.getIconWidth();
      height = icon.getIconHeight();
      image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      Graphics g = image.getGraphics();      
      icon.paintIcon(null, g, 0, 0);
      g.dispose();
      final WritableRaster raster = image.getRaster();
      for (int x=0; x < width; x++)
      {
         for (int y=0; y < height; y++)
         {
            int[] pixel = new int[4];      
            raster.getPixel(x, y, pixel);               
            // only visible pixels: halve red and green, shift blue up
            if (pixel[3] != 0)
            {
               pixel[0] = pixel[0] / 2;
               pixel[1] = pixel[1] / 2;
               // Blue is halved then raised by 0x44, so a pixel (200, 100, 40) becomes (100, 50,
               // 88). The largest result, 127 plus 68, stays within 255.
               pixel[2] = (pixel[2] / 2) + 0x44;
               raster.setPixel(x, y, pixel);
            }
         }
      }
   }

   public int getIconHeight()
   {
      return height;
   }

   public int getIconWidth()
   {
      return width;
   }

   public void paintIcon(Component c, Graphics g, int x, int y)
   {
      Graphics2D g2 = (Graphics2D) g;
      g2.drawImage(image, x, y, null);
   }
}
