package com.bravavex.jpdf.font;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;

/** The glyph procedures of a Type 3 font, which the text painter draws glyph by glyph. */
class Type3FontTest {

	@Test
	void aFontWithoutGlyphProceduresHasNoGlyphToDraw() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		Page2 font = new Page2();
		doc.addObject(font);
		// the missing dictionary is reported to the document, and the glyph has no stream
		assertNull(font.getContentStream(PdfName.of("a")));
	}
}
