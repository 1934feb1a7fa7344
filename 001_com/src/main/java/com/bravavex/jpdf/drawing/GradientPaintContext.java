package com.bravavex.jpdf.drawing;

import java.awt.PaintContext;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint context that samples its colors from a {@link PdfPaint}.
 */
class GradientPaintContext implements PaintContext
{

   ColorModel colorModel;
   private final PdfPaint owner;
   Point2D origin, xAxis, yAxis;

   public GradientPaintContext(PdfPaint pdfPaint,
         AffineTransform deviceTransform)
   {
      owner = pdfPaint;

      colorModel = new DirectColorModel(32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000);

      // map device space back to user space
      try
      {
         deviceTransform = deviceTransform.createInverse();

         origin = deviceTransform.transform(new Point(0, 0), null);
         // unit vectors of the device axes in user space
         xAxis = deviceTransform.deltaTransform(new Point(1, 0), null);
         yAxis = deviceTransform.deltaTransform(new Point(0, 1), null);
      }
      catch (NoninvertibleTransformException e)
      {
         // fall back to the identity mapping
         origin = new Point(0, 0);
         xAxis = new Point(1, 0);
         yAxis = new Point(0, 1);
      }
   }

   /**
    * @return the 32 bit ARGB color model.
    */
   public ColorModel getColorModel()
   {
      return colorModel;
   }

   public Raster getRaster(int x, int y, int w, int h)
   {
      WritableRaster rast = colorModel.createCompatibleWritableRaster(w, h);
      float[] colorValues = new float[4]; // one value per channel

      for (int yPx = 0; yPx < h; yPx++)
      {
         int yUser = y + yPx;
         for (int xPx = 0; xPx < w; xPx++)
         {
            int xUser = x + xPx;
            double xCont = origin.getX() + xUser * xAxis.getX() + yUser
                  * yAxis.getX();
            double yCont = origin.getY() + xUser * xAxis.getY() + yUser
                  * yAxis.getY();
            owner.computeColor(xCont, yCont, colorValues);
            rast.setPixel(xPx, yPx, colorValues);
         }
      }
      return rast;
   }

   public void dispose()
   {
   }

}
