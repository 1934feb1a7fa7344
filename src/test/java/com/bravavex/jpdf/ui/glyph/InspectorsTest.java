/*
 * Checks, without a window, the node model that expands PDF objects into a tree one level at a
 * time and the table model that lists a font's glyphs. The first two tests build small documents
 * through PdfDocument2 and GlyphTreeNode and then read back node labels, child counts and the
 * objects behind the nodes. The last test loads a font by name, reads glyph rows from
 * GlyphTableModel and sizes a ShapeIcon from one glyph's outline.
 */
package com.bravavex.jpdf.ui.glyph;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.bravavex.jpdf.font.FontLoader;
import com.bravavex.jpdf.font.PdfFont;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;

/** The models behind the object tree and glyph table inspectors, headless. */
class InspectorsTest {

	@Test
	void objectTreeLoadsChildrenOnDemand() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		PdfDictionary2 target = new PdfDictionary2();
		target.put(PdfName.of("N"), new PdfNumber(7));
		// The array holds this reference rather than the dictionary itself, so the array node's
		// second child must resolve it back to target.
		PdfReference ref = doc.addObject(target);
		PdfArray array = new PdfArray();
		array.add(new PdfNumber(1));
		array.add(ref);
		PdfDictionary2 dict = new PdfDictionary2();
		// Adding dict to the document gives it a reference, which the root label shows as "[number
		// 0".
		doc.addObject(dict);
		dict.put(PdfName.of("A"), array);
		dict.put(PdfName.of("S"), new PdfString("x"));

		GlyphTreeNode root = new GlyphTreeNode(dict);
		// A dictionary node reports children before any are loaded; loadChildren returns true when
		// it fills them and false on a repeat call.
		assertFalse(root.isLeaf());
		assertEquals(0, root.getChildCount());
		assertTrue(root.loadChildren());
		assertFalse(root.loadChildren());
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < root.getChildCount(); i++) labels.add(root.getChildAt(i).toString());
		assertEquals(2, root.getChildCount());
		// key, then the array's size / the string's text (the joining words are hidden, blank)
		assertTrue(labels.contains("A2") && labels.contains("Sx"), labels.toString());
		// an indirect object shows its reference first
		assertTrue(root.toString().startsWith("[" + dict.getReference().getNumber() + " 0"), root.toString());
		// The array node is found by the type of its object because the test does not assert the
		// order of the children.
		GlyphTreeNode arrayNode = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (((GlyphTreeNode) root.getChildAt(i)).getPdfObject() instanceof PdfArray) arrayNode = (GlyphTreeNode) root.getChildAt(i);
		assertNotNull(arrayNode);
		arrayNode.loadChildren();
		assertEquals(2, arrayNode.getChildCount());
		GlyphTreeNode resolved = (GlyphTreeNode) arrayNode.getChildAt(1);
		// The reference is shown as the object it points to, not as the reference itself.
		assertSame(target, resolved.getPdfObject());
		assertTrue(((GlyphTreeNode) arrayNode.getChildAt(0)).isLeaf());
	}

	@Test
	void objectTreeOfDocumentStartsAtCatalog() throws Exception {
		PdfDocument2 doc = new PdfDocument2();
		// For a new document, the object table has one child, the catalog.
		GlyphTreeNode root = new GlyphTreeNode(doc.getObjectTable());
		assertFalse(root.isLeaf());
		root.loadChildren();
		assertEquals(1, root.getChildCount());
		assertSame(doc.getCatalog(), ((GlyphTreeNode) root.getChildAt(0)).getPdfObject());
	}

	@Test
	void glyphTableListsSystemFontGlyphs() throws Exception {
		PdfFont font = (PdfFont) FontLoader.createByName("Helvetica");
		GlyphTableModel model = new GlyphTableModel(font.getFontSource());
		assertEquals(3, model.getColumnCount());
		// There is one row for each 16-bit code, and the row index is the code: column 0 gives
		// 0x41, column 1 its outline and column 2 the hex text "41".
		assertEquals(0x10000, model.getRowCount());
		assertEquals("41", model.getValueAt(0x41, 2));
		assertEquals(0x41, model.getValueAt(0x41, 0));
		Shape a = (Shape) model.getValueAt(0x41, 1);
		Rectangle2D b = a.getBounds2D();
		assertFalse(b.isEmpty());
		// The icon takes its size from the integer bounds of its shape.
		ShapeIcon icon = new ShapeIcon();
		icon.setShape(a);
		assertEquals(a.getBounds().width, icon.getIconWidth());
		assertEquals(a.getBounds().height, icon.getIconHeight());
	}
}
