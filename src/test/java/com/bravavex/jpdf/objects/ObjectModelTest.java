/*
 * Tests the basic PDF object types: resolving a reference through a document, keeping the numbers
 * of cached references, equality of names and strings by value, and writing objects in PDF syntax.
 * The pdf helper writes an object into a byte builder and decodes the bytes as ISO-8859-1, which
 * maps each byte to the character with the same code, so the written text comes back unchanged.
 */
package com.bravavex.jpdf.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.bravavex.io.ByteArrayBuilder;

/** The rules the object model of both parts rests on. */
class ObjectModelTest {

	private static String pdf(PdfObject o) throws Exception {
		ByteArrayBuilder out = new ByteArrayBuilder();
		o.writeTo(out);
		return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	@Test
	void dictionaryResolvesAReferenceThroughItsDocument() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PdfDictionary2 target = new PdfDictionary2();
		target.put(PdfNames.TYPE, PdfName.of("Page"));
		PdfReference ref = doc.addObject(target);
		PdfDictionary2 dict = new PdfDictionary2();
		// The dictionary is linked to the document before the reference is stored, and get then
		// returns the target object itself rather than the reference, which is why assertSame
		// compares with target.
		dict.setDocument(doc);
		dict.put(PdfName.of("Kid"), ref);
		assertSame(target, dict.get(PdfName.of("Kid")));
		assertTrue(dict.containsKey(PdfName.of("Kid")));
		dict.remove(PdfName.of("Kid"));
		assertFalse(dict.containsKey(PdfName.of("Kid")));
	}

	@Test
	void referencesWhoseCacheKeysCollideKeepTheirNumbers() {
		// Primes the cache with 1 0, so a lookup of 1 256 that reused that entry would report
		// generation 0 and fail the checks below.
		PdfReference.of(1, 0);
		PdfReference high = PdfReference.of(1, 256);
		assertEquals(1, high.getObjectNumber());
		assertEquals(256, high.getGeneration());
		assertEquals("1 256", high.toPdfString());
	}

	@Test
	void namesAndStringsCompareByValue() {
		// The leading slash is dropped and #20 is read as the hex escape for a space, so this name
		// equals one made from "A B" and is created as a PdfName2.
		PdfName a = PdfName.of("/A#20B");
		assertEquals(PdfName.of("A B"), a);
		assertTrue(a instanceof PdfName2);
		assertTrue(a.matches(PdfName.of("A B")));
		// Names are case sensitive.
		assertNotEquals(PdfName.of("A"), PdfName.of("a"));
		// A string made from text equals one made from the same ISO-8859-1 bytes, and one
		// differing character makes them unequal.
		assertEquals(new PdfString("abc"), new PdfString("abc".getBytes(StandardCharsets.ISO_8859_1)));
		assertNotEquals(new PdfString("abc"), new PdfString("abd"));
	}

	@Test
	void objectsAreWrittenInPdfSyntax() throws Exception {
		assertEquals("/A#20B", pdf(PdfName.of("A B")));
		// Parentheses and the backslash are escaped with a backslash inside a literal string, so
		// a(b)\ is written as (a\(b\)\\).
		assertEquals("(a\\(b\\)\\\\)", pdf(new PdfString("a(b)\\")));
		assertEquals("true", pdf(new PdfBoolean(true)));
		PdfArray array = new PdfArray();
		array.add(new PdfNumber(1));
		array.add(PdfName.of("X"));
		// The whitespace between tokens is not fixed, so the output is collapsed to single spaces
		// and trimmed inside the brackets before it is compared.
		assertEquals("[1 /X]", pdf(array).replaceAll("\\s+", " ").replace("[ ", "[").replace(" ]", "]"));
		PdfDictionary2 dict = new PdfDictionary2();
		dict.put(PdfName.of("K"), new PdfNumber(2));
		// All whitespace is removed, so only the order of the delimiters, key and value is
		// checked.
		assertTrue(pdf(dict).replaceAll("\\s+", "").equals("<</K2>>"));
	}
}
