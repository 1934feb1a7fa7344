/*
 * Static helpers that render one document page into a raster image through the document's Forms
 * object. drawTranslated turns integer offsets into a pure translation transform and hands it to
 * draw, which passes the page, image and transform on unchanged.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.Forms;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.image.RasterImage;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public class PageRenderer {

	public static void draw(Document doc, int page, RasterImage image, AffineTransform at)
		throws IOException, JpdfException {
		Forms forms = doc.getForms();

		forms.render(page, image, at);
	}

	public static void drawTranslated(
		Document doc,
		int page,
		RasterImage image,
		int tx,
		int ty)
		throws IOException, JpdfException {
		AffineTransform at = AffineTransform.getTranslateInstance(tx, ty);

		draw(doc, page, image, at);
	}
}
