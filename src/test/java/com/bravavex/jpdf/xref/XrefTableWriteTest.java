package com.bravavex.jpdf.xref;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfReference;

/** The entries of a cross-reference table written by XrefTable: in use 'n' with the generation, free 'f' with the next one. */
class XrefTableWriteTest {

	// The entry lines of the last table in the saved document, in object number order from 1.
	private static List<String> entries(PdfDocument2 doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveCopy(out);
		String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
		// Only the last cross-reference section is searched. Each entry is a 10-digit offset, then
		// a 5-digit generation and n or f, and the group keeps the last two.
		Matcher m = Pattern.compile("(?m)^\\d{10} (\\d{5} [nf])\\s*$").matcher(text.substring(text.lastIndexOf("\nxref")));
		List<String> lines = new ArrayList<String>();
		while (m.find())
			lines.add(m.group(1));
		return lines;
	}

	@Test
	void entriesInUseKeepTheirGenerationAndFreedOnesGetTheNext() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		assertTrue(doc.getObjectTable() instanceof XrefTable);
		PdfReference kept = doc.addObject(new PdfDictionary2());
		PdfReference freed = doc.addObject(new PdfDictionary2());
		// Freed after it was added, so it still has an entry.
		doc.getObjectTable().markFree(freed);

		List<String> lines = entries(doc);

		// The freed object has the highest number, so the entry count equals it.
		assertEquals(freed.getObjectNumber(), lines.size());
		assertEquals("00000 n", lines.get(kept.getObjectNumber() - 1));
		// A freed entry gets the generation after 0, which is 1.
		assertEquals("00001 f", lines.get(freed.getObjectNumber() - 1));
		// Every object up to the kept one, including those the new document starts with, is in use
		// at generation 0.
		for (int i = 0; i < kept.getObjectNumber(); i++)
			assertEquals("00000 n", lines.get(i));
	}
}
