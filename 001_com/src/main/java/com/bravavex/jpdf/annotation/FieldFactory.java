/*
 * Creates and wraps PDF form fields through one shared instance. The create method checks that a
 * name is not already in the document's field tree, then builds the field by reflection, registers
 * it and adds it to the catalog's tree. It can also attach the field to a page and convert a
 * rectangle into PDF coordinates. The static FormFieldBase.mode selects the path: only mode 0
 * checks edit permission, creates objects, sets the rectangle and initializes the field. The wrap,
 * unwrap, asField and toRef methods convert between PdfObject and StreamProcessor views.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfEntityNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.forms.AbstractField;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.crypto.AccessPermissions;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.util.ClassMap;

import java.awt.Rectangle;
import java.io.IOException;

public class FieldFactory extends AbstractField implements ObjectFactory {
	/**
	 * Assigned in the static block after strings, so both are set before getInstance can run.
	 */
	private static final FieldFactory instance;
	
	static {
		// Entries 0, 3 and 4 are keys looked up in props by create (name, page index, rectangle);
		// entries 1 and 2 are exception message text.
		String[] array = new String[5];
		String s1 = unmask("").intern();
		array[0] = s1;
		String s2 = unmask("").intern();
		array[1] = s2;
		String s3 = unmask("").intern();
		array[2] = s3;
		String s4 = unmask("").intern();
		array[3] = s4;
		String s5 = unmask("").intern();
		array[4] = s5;
		strings = array;
		instance = new FieldFactory();
	}

	// XORs each character with a repeating five-value key
	private static String unmask(String text) {
		// XOR is self-inverse, so unmasking twice restores the input; character 7 uses key 5
		// because 7 % 5 is 2.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
	
	private FieldFactory() {
		// Private so the instance from getInstance is the only one; no source field is passed to
		// the superclass.
		super(null);
	}
	
	public static FieldFactory getInstance() {
		return instance;
	}

	public StreamProcessor asField(PdfObject obj) {
		// Null maps to null; any object that is not a PdfPage fails the cast with
		// ClassCastException.
		return obj == null ? null : wrapField((PdfPage) obj);
	}

	public StreamProcessor create(PdfDocument2 doc, Class cls, ClassMap props) throws PdfException, IOException {
		// Read once into a local, so one call follows one mode throughout.
		int mode = FormFieldBase.mode;
		PdfPage ftopt = null;
		try {
			String name;
			if (mode == 0) {
				// In mode 0 the document must allow editing, otherwise nothing is looked up or
				// created.
				if (!((AccessPermissions) doc.getPermissions()).canEditDocument())
					throw new PdfException(strings[2]);
				name = (String) props.get(strings[0]);
			}
			else
				name = (String) (Object) doc.getPermissions();
			try {
				// an existing field with this name is an error
				ftopt = doc.getFieldTree(true).findField(name);
				throw new PdfException(strings[1] + name + "");
			}
			catch (PdfEntityNotFoundException ex) {
				PdfPageTree acrofields = doc.getCatalog().getPageTree();
				PdfPageTree fields = acrofields;
				if (mode == 0) {
					// A document without a tree gets a new one, registered, marked changed and
					// stored in the catalog before the field is added.
					if (fields == null) {
						acrofields = new PdfPageTree();
						doc.register(acrofields);
						acrofields.markChanged();
						doc.getCatalog().setPageTree(acrofields);
					}
					// Needs cls to have an accessible no-argument constructor; failures are
					// rethrown below as PdfException.
					ftopt = (PdfPage) cls.newInstance();
					doc.register(ftopt);
					ftopt.setLabel(new PdfString(name));
					fields = acrofields;
				}
				fields.addPage(ftopt);
				Page page = null;
				// The page index is optional; without it the field joins no page and the rectangle
				// below uses height 0.
				Integer pageIndex = (Integer) props.get(strings[3]);
				if (pageIndex != null) {
					page = doc.getPageTree(true).getPage(pageIndex.intValue());
					page.addAnnotation(ftopt);
					ftopt.setPage(page);
				}
				Rectangle rect = (Rectangle) props.get(strings[4]);
				if (mode == 0 && rect != null) {
					double l = rect.getX();
					double r = l + rect.getWidth();
					double h = (page == null) ? 0.0 : page.getMediaBox().getHeight();
					// Flips y from a top-down origin to PDF's bottom-up one: media box height 800
					// with x 10, y 20, width 100, height 30 gives l 10, b 750, r 110, t 780.
					double b = h - rect.getY() - rect.getHeight();
					double t = b + rect.getHeight();
					ftopt.setContents(new PdfRectangle(l, b, r, t));
				}
				if (mode == 0)
					ftopt.initialize(true);
			}
		}
		catch (InstantiationException ex) {
			throw new PdfException(ex.getMessage());
		}
		catch (IllegalAccessException ex) {
			throw new PdfException(ex.getMessage());
		}
		// Null when no field object was produced.
		return ftopt != null ? asField(ftopt) : null;
	}

	public PdfObject toRef(StreamProcessor ann) {
		return sourceOf(ann);
	}

	public StreamProcessor wrap(PdfObject obj) {
		return asField(obj);
	}

	public PdfObject unwrap(StreamProcessor ann) {
		// Goes through toRef, which hands the object to the inherited sourceOf.
		return toRef(ann);
	}
	
	private static final String[] strings;
}
