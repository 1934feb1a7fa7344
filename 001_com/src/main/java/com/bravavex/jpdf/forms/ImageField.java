/*
 * Places an image on a page through the document's template module. The integer overload turns x
 * and y into a translation transform and delegates to the AffineTransform overload. Neither
 * overload returns a field object.
 */
package com.bravavex.jpdf.forms;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphic.AbstractImage;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class ImageField {
   public static void createInstance(PdfDocument document, int pageNumber, AbstractImage image, int x, int y) throws IOException, PdfException {
      createInstance(document, pageNumber, image, AffineTransform.getTranslateInstance(x, y));
   }

   public static void createInstance(PdfDocument document, int pageNumber, AbstractImage image, AffineTransform at) throws IOException, PdfException {
      document.getTemplateModule().createImage(pageNumber, image, at);
   }
}
