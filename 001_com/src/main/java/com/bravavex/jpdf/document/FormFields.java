/*
 * Provides form-field, text, page and image operations on one PDF document, which is passed to the
 * constructor and reached through the inherited document field or getDocument(). Field lookups go
 * through a name tree held in a soft reference (cache). Every method that changes a field
 * registers or marks the changed objects with the document and then sets cache to null, so the
 * next lookup rebuilds the tree from the edited document. Most public operations first check a
 * permission from document.getPermissions() and throw PdfException before touching anything.
 * Flattening (fillField) copies each visible widget's appearance content into its page's content
 * stream and then calls removeField. Text extraction walks each page's content operators and
 * resolves the current font's encoding for every text-showing operator.
 */
package com.bravavex.jpdf.document;

import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.PdfEntityNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.creator.JPdfGraphics2D;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.filter.ContentParser;
import com.bravavex.jpdf.filter.PdfStreamWriter;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.objects.OutlineItem;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.annotation.AnnotationUtil;
import com.bravavex.jpdf.annotation.ButtonField;
import com.bravavex.jpdf.annotation.FieldFactory;
import com.bravavex.jpdf.objects.annotation.HiddenField;
import com.bravavex.jpdf.annotation.PdfEntryFilter;
import com.bravavex.jpdf.annotation.PdfTypeFilter;
import com.bravavex.jpdf.objects.annotation.TextField;
import com.bravavex.jpdf.f.encoding.DoubleByteEncoding;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.annotation.widget.PdfAcroFormField;
import com.bravavex.jpdf.annotation.widget.PdfFieldOptions;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.model.xobject.OutlineLoader;
import com.bravavex.jpdf.operators.BeginTextOperator;
import com.bravavex.jpdf.operators.EndTextOperator;
import com.bravavex.jpdf.operators.LineCapOperator;
import com.bravavex.jpdf.operators.LineJoinOperator;
import com.bravavex.jpdf.operators.MiterLimitOperator;
import com.bravavex.jpdf.operators.NextLineShowText;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.operators.ResourceOperator3;
import com.bravavex.jpdf.operators.SetMatrix;
import com.bravavex.jpdf.operators.TextArrayOperator;
import com.bravavex.jpdf.operators.TextFontOperator;
import com.bravavex.jpdf.operators.WordSpacingShowText;
import com.bravavex.jpdf.operators.XObjectOperator;
import com.bravavex.jpdf.outline.Outline;
import com.bravavex.jpdf.render.ConversionParams;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The only per-instance state is the soft-referenced name tree in cache. Messages and a class name
 * come from the static strings table, and label is a static string built once for all instances.
 */
public class FormFields extends DocumentSection
{
	public FormFields(PdfDocument2 document)
	{
		super(document);
	}

	/**
	 Get an index over the fields of the whole document.
	 */
	public ObjectIndex getFieldsAccessor() throws IOException, PdfException
	{
		// A new index is built on every call and nothing is kept, unlike the field name tree
		// returned by getFormCache.
		return new ObjectIndex(document);
	}

	/**
	 Get an index over the fields of a specific page.
	 */
	public ObjectIndex getPageFields(int pgno) throws IOException, PdfException
	{
		// The page number is passed straight to getPage on the page tree. getAllText starts its
		// walk at getPage(1), so this uses the same numbering.
		Page node = getDocument().getPageTree(true).getPage(pgno);
		return new ObjectIndex(node);
	}

	/**
	 * Gets the name attribute of the FormFields object
	 *
	 * @return The name value
	 */
	public String getName()
	{
		// label is static and built in the static initializer, so every instance returns the same
		// interned string.
		return label;
	}

	/**
	 Get the document outlines.
	 */
	public Outline getOutline() throws IOException, PdfException
	{
		// When the catalog reports no outlines this returns null and the loader is not touched.
		// Otherwise the outline root is cast to the loader's tree type, so a root of another type
		// raises ClassCastException.
		PdfCatalog doc = getDocument().getCatalog();
		return doc.hasOutlines()
				? OutlineLoader.getInstance().
				toOutline((com.bravavex.jpdf.model.xobject.OutlineTree) doc.getOutlineRoot()) : null;
	}

	/**
	 * Gets the adapter attribute of the FormFields object
	 *
	 * @param class1 The class to adapt to
	 * @return The adapter value
	 */
	public ObjectFactory getAdapter(Class class1)
	{
		// The class named by strings[20] is loaded on the first call and stored in the static
		// field, so later calls on any instance reuse it. A missing class surfaces as
		// NoClassDefFoundError through loadClass.
		if (cachedClass == null)
		{
			cachedClass = loadClass(strings[20]);
		}
		// The field factory singleton is returned only when class1 is that loaded class or a
		// subtype of it; for any other class the result is null.
		if (cachedClass.isAssignableFrom(class1))
		{
			return FieldFactory.getInstance();
		}
		else
		{
			return null;
		}
	}

	public String getAllText() throws PdfException, IOException
	{
		// The permission is checked before any page is read, so nothing is parsed when text
		// extraction is not allowed.
		if (!document.getPermissions().canExtractText())
			throw new PdfException(strings[11]);

		StringBuffer sb = new StringBuffer();
		// Pages are walked as a linked list from page 1 through next() until it returns null. Each
		// page's text is appended directly, with no separator between pages.
		Page node = document.getPageTree(true).getPage(1);
		while (node != null)
		{
			sb.append(getPageText(node));
			node = node.next();
		}
		return sb.toString();
	}

	/**
	 Get all the text in a specific page.
	 @param pn To be processed.
	 */
	public String getPageText(int pn) throws PdfException, IOException
	{
		return getPageText(document.getPageTree(true).getPage(pn));
	}

	/**
	 Get all the text in a specific page node.
	 @param contentNode To be processed.
	 */
	public String getPageText(Page contentNode)
			throws PdfException, IOException
	{
		// This check repeats the one in getAllText because the method is also public and is
		// reached from getPageText(int).
		if (!document.getPermissions().canExtractText())
			throw new PdfException(strings[11]);

		// An identity transform and ConversionParams(false) give a fresh text state for each page.
		// renderText then updates that state in place whenever a font operator appears.
		AffineTransform tm = new AffineTransform();
		ConversionParams hints = new ConversionParams(false);
		GlyphStyle tfont = new GlyphStyle(contentNode, null, tm, hints);
		return renderText(contentNode.getContentParser(), tfont);
	}

	public void setFieldValues(String fieldName, String onMarker, String offMarker) throws IOException, PdfException
	{
		// Editing requires the edit-fields permission. A missing permission throws before any
		// lookup, so the document is left unchanged.
		if (!document.getPermissions().canEditFields())
			throw new PdfException(strings[10]);

		// When the document has no fields this is a silent no-op. The check goes through
		// getFormCache, which builds the name tree if it is not cached.
		if (!hasFields())
			return;
		// When both markers are null there is nothing to write, so the method returns without a
		// lookup.
		if (onMarker == null && offMarker == null)
			return;

		PdfPage field = getField(fieldName);

		// For text fields each non-null marker goes through toPdfString and is set as the value.
		// When both are given, offMarker is written second and is the value that remains.
		if (TextField.isTextField(field))
		{
			TextField textField = (TextField) field;
			if (onMarker != null)
			{
				textField.setValue((PdfObject) toPdfString(onMarker));
			}
			if (offMarker != null)
			{
				textField.setValue(toPdfString(offMarker));
			}
		}
		else if (onMarker != null && (PdfTypeFilter.accepts(field) || PdfEntryFilter.accepts(field)))
		{
			ButtonField buttonField = (ButtonField) field;
			if (onMarker.equalsIgnoreCase(strings[7]))
				buttonField.setValue(new PdfBoolean(true));
			else
			if (onMarker.equalsIgnoreCase(strings[6]))
				buttonField.setValue(new PdfBoolean(false));
			else
				buttonField.setValue((PdfObject) PdfName.of(onMarker, true));
		}
		else
		{
			// Every other field kind throws. Hidden fields get their own message and the rest get
			// strings[9] followed by the field's string form.
			if (HiddenField.isHidden(field))
				throw new PdfException(strings[8]);
			throw new PdfException(strings[9] + field);
		}

		// The changed field is registered with the document, and the cache is dropped so the next
		// getField sees the new value.
		document.register(field);
		cache = null;
	}

	/**
	 * Flattens a field: copies each visible widget's appearance into the content of the pages that
	 * carry it, then deletes the field. For example, a field with three kids where one is
	 * invisible reports that one, keeps two, writes both onto their pages and returns true. The
	 * result is false when no visible widget is left or when a widget has no form entry and is not
	 * a group.
	 */
	public boolean fillField(String fieldName) throws PdfEntityNotFoundException,
			PdfException, IOException
	{
		// Both the edit-forms and fill-forms permissions are required. removeField, which runs at
		// the end, checks the same pair again.
		if (!document.getPermissions().canEditForms())
			throw new PdfException(strings[5]);
		if (!document.getPermissions().canFillForms())
			throw new PdfException(strings[4]);

		// load field.
		PdfPage field = getField(fieldName);

		// A hidden field is rejected with an exception, whereas the other failure cases below only
		// report an error and return false.
		if (field instanceof HiddenField)
		{
			throw new PdfException(strings[14] + fieldName +
					strings[17]);
		}

		// reload.
		document.getCatalog().getRootPage().getPageTree().refresh();
		// A marked field is not flattened. The problem goes to the document's error reporting and
		// the caller gets false instead of an exception.
		if (field.isMarked())
		{
			document.reportError(new ErrorEvent(strings[12], strings[16] + fieldName + strings[15]));
			return false;
		}

		// The widget list is the field's kids in reverse order, or the field itself when it has no
		// kids.
		ArrayList markedFields = getFieldWidgets(field);
		Iterator iterator = markedFields.iterator();
		while (iterator.hasNext())
		{
			PdfPage page = (PdfPage) iterator.next();
			// Invisible widgets are reported and dropped through the iterator. Removing them
			// through the list while iterating would throw ConcurrentModificationException.
			if (!page.isVisible())
			{
				document.reportError(new ErrorEvent(strings[12], strings[14] + fieldName + strings[13]));
				iterator.remove();
			}
		}

		// The size is taken after filtering, so it counts only the visible widgets that will be
		// written out.
		int size = markedFields.size();
		if (size != 0)
		{
			Page page;
			// Every page is scanned from page 1, because a field's widgets can sit on different
			// pages.
			for (page = document.getPageTree(true).
					getPage(1);
					page != null;
					page = page.next())
			{
				// Pages without an annotation array have nothing to match and are skipped.
				PdfArray annots = page.getArray();
				if (annots == null)
				{
					continue;
				}

				// Annotations are read from last to first, and each one is tested against every
				// remaining widget. A match writes that widget's appearance onto this page.
				for (int ii = annots.size() - 1; ii >= 0; ii--)
				{
					Widget widget = (Widget) annots.get(ii, Constants.ANNOTATION);
					for (int ll = size; --ll >= 0;)
					{
						PdfPage field1 = (PdfPage) markedFields.get(ll);
						if (!widget.appliesTo(field1))
						{
							continue;
						}

						PdfAcroFormField pdffield = field1.getAcroFormField();
						PrintablePage apStream = pdffield != null ? pdffield.getAppearanceStream(PdfAcroFormField.MediaBoxKey, null) : null;

						// A widget without a form entry gets one more chance only if it is a
						// group: onLoad runs and the lookup is repeated. Otherwise the method
						// returns false, and content already written for earlier widgets stays on
						// their pages.
						if (pdffield == null)
							if (field1.isGroup())
							{
								field1.onLoad();
								pdffield = field1.getAcroFormField();
								apStream = pdffield != null ? pdffield.getAppearanceStream(PdfAcroFormField.MediaBoxKey, null) : null;
							}
							else
							{
								document.reportError(new ErrorEvent(strings[12], strings[16] + fieldName + strings[15]));
								return false;
							}

						// keys is null when the appearance stream has no resource map. Otherwise
						// it pairs the stream's resource names (keys[0]) with the names they have
						// in the page's resources (keys[1]); the loop below uses them as
						// old-to-new pairs.
						PdfName keys[][] = apStream.getResourceMap() == null ? null : page.getResourceMap().getResourcePairs(apStream.getResourceMap());

						// A content writer is taken per matching widget and closed after that
						// widget's content is written.
						PdfStreamWriter pdfstreamwriter = page.getContentWriter();

						PdfRectangle rect = field1.getRect();

						// The copied content is preceded by a begin-text operator, line cap 0,
						// line join 0 and miter limit 0, then a matrix that translates to the
						// widget rectangle's corner. For example, a rectangle at x 100, y 700
						// yields a translation of (100, 700), so the appearance content lands at
						// the widget's position.
						pdfstreamwriter.writeObject(new BeginTextOperator());
						pdfstreamwriter.writeObject(new LineCapOperator(0));
						pdfstreamwriter.writeObject(new LineJoinOperator(0));
						pdfstreamwriter.writeObject(new MiterLimitOperator(0.0F));
						pdfstreamwriter.writeObject(new SetMatrix(AffineTransform.getTranslateInstance(rect.getX(), rect.getY())));

						ContentParser contentparser = apStream.getContents();

						// With no renaming needed, the parsed operators are copied to the page one
						// by one.
						if (keys == null)
						{
							PdfElement obj;
							while ((obj = contentparser.nextObject()) != null)
							{
								pdfstreamwriter.writeObject(obj);
							}
						}
						else
						{
							String pdfcontent;

							// When resources must be renamed, the whole appearance is turned into
							// text with a space after each operator. Each old name is then
							// replaced by its page name, going from the last pair to the first,
							// and the result is written as a single line.
							StringBuffer buf = new StringBuffer(200);

							PdfElement obj;
							while ((obj = contentparser.nextObject()) != null)
							{
								buf.append(obj.toString()).append(' ');
							}

							pdfcontent = buf.toString();
							for (int jj = keys[0].length - 1; jj >= 0; jj--)
							{
								pdfcontent = ByteFormatter.replace(pdfcontent, keys[0][jj].toString(), keys[1][jj].toString());
							}

							pdfstreamwriter.writeLine(pdfcontent);
						}

						// The appearance parser is closed before the end-text operator is written
						// and the writer is closed.
						contentparser.close();

						pdfstreamwriter.writeObject(new EndTextOperator());
						pdfstreamwriter.close();
					}

				}
			}

			// The field is deleted only after all pages are processed. removeField also clears the
			// cache.
			removeField(fieldName);
			return true;
		}
		else
		{
			// With no visible widget left, nothing is written and the field stays in the document.
			return false;
		}
	}

	/**
	 * Sets the field's hidden flag to the given value, under the same permission and no-field
	 * rules as setFieldValues.
	 */
	public void setFieldFlag(String fieldName, boolean flag) throws PdfException, IOException
	{
		if (!document.getPermissions().canEditFields())
			throw new PdfException(strings[10]);

		if (!hasFields())
		{
			return;
		}

		PdfPage field = getField(fieldName);
		field.setHidden(flag);
		// The field is registered and the cache dropped, as in every other edit.
		document.register(field);
		cache = null;
	}

	/**
	 * Calling this builds the name tree when it is not cached, so it can parse the document's
	 * form.
	 */
	public boolean hasFields() throws PdfException, IOException
	{
		return getFormCache().size() != 0;
	}

	/**
	 * Turns several fields into one group with distinct export values. value must have at least as
	 * many entries as group, because value[ii] is read for every field. The title, subject and
	 * keywords parameters are not read, and the loop at the end exits only through its return
	 * null.
	 */
	public PdfPage createFieldGroup(String group[], String value[],
			String title, String subject, String keywords)
			throws PdfEntityNotFoundException, PdfException, IOException
	{
		PdfPage fields[] = new PdfPage[group.length];

		// Load fields.
		for (int ii = group.length - 1; ii >= 0; ii--)
		{
			// Fields are loaded from last to first. A button with multiple states rejects the
			// whole call before anything is changed.
			fields[ii] = getField(group[ii]);
			if (fields[ii] instanceof ButtonField && ((ButtonField)
					fields[ii]).hasMultipleStates())
			{
				throw new PdfException(strings[25]);
			}
		}

		// The first field must be of a groupable kind.
		if (!PdfTypeFilter.accepts(fields[0]) && !PdfEntryFilter.accepts(fields[0]))
		{
			throw new PdfException(strings[24] + group[0]);
		}

		// Their parents and flags should be the same.
		for (int ii = fields.length - 1; ii > 0; ii--)
		{
			if (!sameValue(fields[0].getParent(), fields[ii].getParent()))
			{
				throw new PdfException(strings[27] + group[0] + strings[26] + group[1]);
			}
			if (fields[0].getFlags() != fields[ii].getFlags())
			{
				throw new PdfException(strings[21] + group[0] + strings[26] + group[1]);
			}
		}

		// Values should be different.
		for (int ii = value.length - 1; ii >= 0; ii--)
		{
			if (value[ii] == null || value[ii].trim().length() == 0)
			{
				throw new PdfException(strings[23] + ii);
			}

			for (int jj = ii - 1; jj >= 0; jj--)
			{
				if (value[jj].equalsIgnoreCase(value[ii]))
				{
					throw new PdfException(strings[22] + value[ii] + strings[29] + ii + strings[28] + jj);
				}
			}
		}

		// All checks run before this loop, so a failing check leaves every field unchanged.
		int ii = 0;
		while (true)
		{
			if (ii >= fields.length)
			{
				return null;
			}

			PdfAcroFormField field = fields[ii].getAcroFormField();
			// For each field, the appearance entries stored under the three keys are moved to the
			// name value[ii]. The field value and its additional actions are then cleared.
			replaceValue(field, PdfAcroFormField.MediaBoxKey, PdfName.of("" + value[ii]));
			replaceValue(field, PdfAcroFormField.RotateKey, PdfName.of("" + value[ii]));
			replaceValue(field, PdfAcroFormField.ResourcesKey, PdfName.of("" + value[ii]));
			fields[ii].setValue((PdfObject) null);
			fields[ii].setAdditionalActions(null);

			ii++;
		}
	}

	/**
	 * Sets one of three text properties on a field's options: ZERO selects keywords, ONE subject
	 * and TWO title. Any other type throws. An options object is created and attached first when
	 * the field has none.
	 */
	public void setFieldProperty(PdfPage field, String value, int type)
			throws PdfException, IOException
	{
		if (!document.getPermissions().canEditFields())
			throw new PdfException(strings[10]);

		// A null argument or an object that AnnotationUtil does not treat as a field is rejected
		// with strings[31].
		if (field != null && AnnotationUtil.isField(field))
		{
			PdfFieldOptions pdfFieldOption = field.getFieldOptions();
			if (pdfFieldOption == null)
			{
				pdfFieldOption = new PdfFieldOptions();
				field.setFieldOptions(pdfFieldOption);
			}

			switch (type)
			{
				case FormFields.ZERO:
					pdfFieldOption.setKeywords(value);
					return;
				case FormFields.ONE:
					pdfFieldOption.setSubject(value);
					return;
				case FormFields.TWO:
					pdfFieldOption.setTitle(value);
					return;
				default:
					throw new PdfException(strings[30]);
			}
		}
		else
		{
			throw new PdfException(strings[31]);
		}
	}

	public void setFieldProperty(String fieldName, String value, int type) throws PdfEntityNotFoundException, PdfException, IOException
	{
		setFieldProperty(getField(fieldName), value, type);
	}
	/**
	 * Reads the property chosen by type, using the same ZERO, ONE and TWO mapping as
	 * setFieldProperty.
	 */
	public String getFieldValue(PdfPage field, int type)
			throws PdfException, IOException
	{
		if (field == null || !AnnotationUtil.isField(field))
		{
			throw new PdfException(strings[31]);
		}

		PdfFieldOptions fieldOption = field.getFieldOptions();
		// When there are no options the result is null before type is checked. For example, type 5
		// returns null on a field without options but throws on a field that has them.
		if (fieldOption == null)
		{
			return null;
		}

		switch (type)
		{
			case FormFields.ZERO:
				return fieldOption.getKeywords();
			case FormFields.ONE:
				return fieldOption.getSubject();
			case FormFields.TWO:
				return fieldOption.getTitle();
			default:
				throw new PdfException(strings[30]);
		}
	}

	/**
	 * Replaces the image data of the named image canvas after the edit-forms check. When the
	 * lookup gives null, a new canvas is created and registered first.
	 */
	public void setImage(String fieldName, AbstractImage image)
			throws IOException, PdfException
	{
		if (!document.getPermissions().canEditForms())
			throw new PdfException(strings[19]);

		PdfCanvas canvas = getImageObject(fieldName);
		if (canvas == null)
		{
			canvas = new PdfCanvas();
			getDocument().register(canvas);
		}

		// The canvas is registered again after its data changes, so the document records the new
		// image.
		canvas.setImageData(image);
		document.register(canvas);
	}

	/**
	 * Adds the image as a separate overlay canvas on top of an existing named canvas. The append
	 * flag is passed to addCanvas unchanged.
	 */
	public void setImage(String fieldName, AbstractImage image, boolean append)
			throws IOException, PdfException
	{
		if (!document.getPermissions().canEditForms())
			throw new PdfException(strings[19]);

		PdfCanvas canvas = getImageObject(fieldName);
		if (canvas == null)
		{
			throw new PdfException(strings[18]);
		}

		// The overlay is registered with the document before it is reset and filled, and only then
		// attached to the target canvas.
		PdfCanvas overlay = new PdfCanvas();
		document.register(overlay);
		overlay.reset();
		overlay.setImageData(image);
		canvas.addCanvas(overlay, append);
	}

	/**
	 * Name lookup goes through the cached name tree, so edits become visible only after the cache
	 * has been cleared.
	 */
	public PdfPage getField(String fieldName) throws PdfEntityNotFoundException, PdfException, IOException
	{
		return getFormCache().getField(fieldName);
	}

	/** The form fields of the document (the cached list of {@link #getFormCache()}). */
	public ObjectList getFieldWidgets() throws PdfException, IOException
	{
		return getFormCache();
	}

	public NameTree getFormCache() throws PdfException, IOException
	{
		// The garbage collector may clear the soft reference under memory pressure, and setting
		// cache to null has the same effect. Either way the tree is rebuilt below.
		NameTree cached = cache == null ? null : (NameTree) cache.get();
		if (cached != null)
		{
			return cached;
		}

		// The new tree is built from the current document, and only a soft reference to it is
		// kept.
		NameTree dictionary = new NameTree(document);
		cache = new SoftReference(dictionary);
		return dictionary;
	}

	/**
	 Writes image files into the named images of the document - each file replaces the image named
	 like the file without its extension - and saves the document to the output file.
	 */
	public void writeFiles(java.io.File output, java.io.File[] images) throws IOException, PdfException
	{
		// Each file name loses everything from its last dot onward, but only when the dot is not
		// the first character. For example, "logo.v2.png" becomes "logo.v2" and ".hidden" stays
		// whole. Every image is set before the document is saved once at the end.
		for (int i = 0; i < images.length; i++)
		{
			String name = images[i].getName();
			int dot = name.lastIndexOf('.');
			if (dot > 0)
				name = name.substring(0, dot);
			setImage(name, com.bravavex.jpdf.graphic.ImageConvertor.getInstance().loadImage(images[i]));
		}
		getDocument().saveAsNew(output);
	}

	/**
	 * Looks the name up in a freshly built document-wide index. When no canvas is found it throws,
	 * with the name appended to strings[3].
	 */
	public PdfCanvas getImageObject(String fieldName) throws IOException, PdfException
	{
		PdfCanvas canvas = getFieldsAccessor().getImageCanvas(fieldName);
		if (canvas != null)
		{
			return canvas;
		}

		throw new PdfException(strings[3] + fieldName);
	}

	/**
	 Move the pages back and forth in the document.
	 */
	public void movePages(int startPgno, int endPgno, int targetPgno)
			throws IOException, PdfException
	{
		// Page edits require the modify-pages permission, which deletePage checks again for each
		// page.
		if (!document.getPermissions().canModifyPages())
			throw new PdfException(strings[0]);

		// Pages are read from the end of the range back to its start, so deleting page ii never
		// shifts the numbers of pages still to be read. For example, start 2 and end 4 fill slots
		// 2, 1 and 0 from pages 4, 3 and 2, which keeps the original order. When end is one less
		// than start, the array is empty.
		Page nodes[] = new Page[endPgno - startPgno + 1];
		for (int ii = endPgno; ii >= startPgno; ii--)
		{
			nodes[ii - startPgno] = getDocument().
					getPageTree(true).getPage(ii);
			deletePage(ii);
		}

		// The insertion happens after the range has been taken out, so targetPgno is read against
		// the shortened page tree.
		getDocument().getPageTree(true).insertPages(nodes, targetPgno);
	}

	/**
	 Move a page to another position in the document.
	 */
	public void movePage(int from, int toPgno) throws IOException, PdfException
	{
		if (!document.getPermissions().canModifyPages())
			throw new PdfException(strings[0]);

		// Moving a page onto its own position is a no-op and avoids a delete followed by an
		// insert.
		if (from == toPgno)
			return;

		// The page is fetched before deletion, then inserted at toPgno in the tree that no longer
		// contains it.
		Page page = getDocument().getPageTree(true).getPage(from);
		deletePage(from);
		getDocument().getPageTree(true).insertPage(page, toPgno);
	}

	/**
	 Delete the page associated with the page number.
	 */
	public void deletePage(int pg) throws PdfException, IOException
	{
		// Removes the page's reference from the kids of the outline item returned by
		// page.getOutline(), and lowers that item's count by one.
		if (!document.getPermissions().canModifyPages())
			throw new PdfException(strings[0]);

		Page page = getDocument().getPageTree(true).getPage(pg);
		OutlineItem item = page.getOutline();

		PdfArray array = item.getKids();
		array.removeAt(array.indexOf(page.getReference()));
		item.addToCount(-1);
	}

	/**
	 Deletes one form fields from the PDF.
	 */
	public void removeField(String fieldName) throws PdfEntityNotFoundException,
			PdfException, IOException
	{
		if (!document.getPermissions().canEditForms())
			throw new PdfException(strings[5]);
		if (!document.getPermissions().canFillForms())
			throw new PdfException(strings[4]);

		// load field.
		PdfPage field = getField(fieldName);
		// The widgets are collected before anything is removed: the field's kids, or the field
		// itself when it has none.
		ArrayList markedFields = getFieldWidgets(field);

		// Remove the widgets of the field from every page.
		for (Page page = field.getDocument().getPageTree(true).getPage(1);
				page != null; page = page.next())
		{
			PdfArray annots = page.getArray();
			if (annots == null)
			{
				continue;
			}

			// When an annotation matches a widget, it is removed and ii steps back, so the
			// annotation that moved into its slot is tested next.
			for (int ii = 0; ii < annots.size(); ii++)
			{
				Widget widget = (Widget) annots.get(ii, Constants.ANNOTATION);
				for (int ll = markedFields.size(); --ll >= 0;)
				{
					PdfPage markedField = (PdfPage) markedFields.get(ll);
					if (widget.appliesTo(markedField))
					{
						annots.removeAt(ii);
						ii--;
					}
				}
			}

			// A page whose annotation list ends up empty gets its array removed instead of keeping
			// an empty one.
			if (annots.size() == 0)
			{
				page.setArray((PdfArray) null);
			}
		}

		// The walk goes up from the field through its parent fields. Every reference to the
		// current node is removed from its parent's kids, and the walk continues only while that
		// parent is left empty. For example, if field A is the only kid of parent P and P has no
		// parent, then P's kids become empty, P becomes the node, and P is removed from the
		// top-level kids.
		PdfPage fieldNode = field;
		PdfPage parentNode = field.getParentField();

		PdfCatalog root = document.getCatalog();
		PdfPageTree tree = root.getPageTree();

		// Detach the field from its parents, walking up while they become empty.
		boolean isRequired = true;
		while (isRequired && parentNode != null)
		{
			PdfArray array = parentNode.getKids();
			int index;
			// All references are removed, not just the first, so duplicate entries in a kids array
			// do not keep the node attached.
			while ((index = array.indexOf(fieldNode.getReference())) >= 0)
			{
				array.removeAt(index);
				document.markModified(fieldNode);
			}

			if (array.size() != 0)
			{
				isRequired = false;
			}
			else
			{
				fieldNode = parentNode;
				parentNode = fieldNode.getParentField();
				if (parentNode == null)
				{
					tree.removeKid(fieldNode);
				}
			}
		}

		// The field is also removed from the top-level kids directly. When that list becomes
		// empty, the form entry is removed from the catalog.
		PdfArray array = tree.getKids();
		array.remove(field);
		if (array.size() == 0)
		{
			root.removeEntry(PdfNames.ACRO_FORM);
		}

		// Every widget and the field itself are marked modified, and the cache is dropped so later
		// lookups no longer find the field.
		for (int ii = markedFields.size(); --ii >= 0;)
		{
			document.markModified((PdfPage) markedFields.get(ii));
		}

		document.markModified(field);
		cache = null;
	}

	/**
	 * Forces the next field lookup to rebuild the name tree from the document.
	 */
	public void clearCache()
	{
		cache = null;
	}

	// Check if two objects refer to the same thing.
	private boolean sameValue(PdfObject first, PdfObject second)
	{
		return (first != null && second != null) ?
				first.getReference().equals(second.getReference()) : first == second;
	}

	// Get PdfName key associate with key under acroField and replace the key.
	private void replaceValue(PdfAcroFormField acroField,
			PdfName key, PdfName replaceKey)
			throws PdfException, IOException
	{
		PdfName keys[] = acroField.getKeysOf(key);
		if (keys != null)
		{
			if (keys.length != 2)
				throw new PdfException(strings[1] + keys.length);

			int jj = PdfNames.OFF.accepts(keys[0]) ? 1 : 0;
			PrintablePage item = acroField.getAppearanceStream(key, keys[jj]);
			acroField.setInheritedBox(key, keys[jj], null);
			acroField.setInheritedBox(key, replaceKey, item);
		}
	}

	// Replace return value in fields.
	private PdfString toPdfString(String in)
	{
		// Occurrences of strings[2] are replaced first, then each line feed becomes a carriage
		// return. For example, "a\nb" ends as "a\rb".
		String str = ByteFormatter.replace(in, strings[2], "\r");
		str = str.replace('\n', '\r');
		return new PdfString(str);
	}

	/**
	 * Lists the field's kids in reverse order, so kids [w1, w2] give [w2, w1]. A field with no
	 * kids, or an empty kids array, yields a list holding just the field, so callers always get at
	 * least one entry.
	 */
	private ArrayList getFieldWidgets(PdfPage node) throws PdfException, IOException
	{
		ArrayList arrayList = new ArrayList();
		PdfArray kids = node.getKids();
		if (kids != null)
		{
			for (int i = kids.size() - 1; i >= 0; i--)
			{
				arrayList.add(kids.get(i));
			}
		}

		if (arrayList.size() == 0)
		{
			arrayList.add(node);
		}

		return arrayList;
	}

	/**
	 * Appends the text of every text-showing operator in stream order, with no separators. The
	 * same text state is shared through recursion, so a font set inside an XObject stays in effect
	 * afterwards.
	 */
	private String renderText(ContentParser parser, GlyphStyle tstate)
			throws PdfException, IOException
	{
		StringBuffer sb = new StringBuffer();
		while (true)
		{
			PdfElement op = parser.nextObject();
			if (op == null)
			{
				break;
			}

			if (op instanceof XObjectOperator)
			{
				// XObject operators without a stream are skipped. Otherwise the stream's contents
				// are read recursively, and that call closes its own parser.
				PrintablePage res = ((XObjectOperator) op).getStream();
				if (res == null)
				{
					continue;
				}

				sb.append(renderText(res.getContents(), tstate));
			}
			else if (op instanceof TextFontOperator)
			{
				((TextFontOperator) op).setStyle(tstate);
			}
			else if (op instanceof WordSpacingShowText)
			{
				WordSpacingShowText tfont = (WordSpacingShowText) op;
				Encoding code = resolveFont(tstate);
				sb.append((Object) tfont.getResource().getText(code).getValue());
			}
			else if (op instanceof TextArrayOperator)
			{
				TextArrayOperator toa = (TextArrayOperator) op;
				PdfArray array = toa.getArray();

				Encoding code = resolveFont(tstate);

				// Only even indexes of the text array are read, and only PdfString entries there
				// are decoded. Entries at odd indexes are never looked at.
				for (int ii = 0; ii < array.size(); ii += 2)
				{
					PdfObject obj = array.get(ii);
					if (obj instanceof PdfString)
					{
						sb.append((Object) ((PdfString) obj).getText(code).getValue());
					}
				}
			}
			else if (op instanceof ResourceOperator3)
			{
				ResourceOperator3 rfont = (ResourceOperator3) op;
				Encoding code = resolveFont(tstate);
				sb.append((Object) rfont.getResource().getText(code).getValue());
			}
			else if (op instanceof NextLineShowText)
			{
				NextLineShowText nlst = (NextLineShowText) op;
				Encoding code = resolveFont(tstate);
				sb.append((Object) nlst.getResource().getText(code).getValue());
			}
		}
		// The parser is closed after the last operator. If an exception occurs earlier, this line
		// is not reached.
		parser.close();
		return sb.toString();
	}

	private Encoding resolveFont(GlyphStyle tstate)
			throws PdfException, IOException
	{
		// The font's explicit encoding object is used when present. Otherwise a composite font
		// gets the double-byte encoding singleton, and any other font gets its own encoding.
		Encoding code = tstate.hints.font.getEncodingObject();
		return code == null ? (tstate.hints.font.isComposite() ?
				DoubleByteEncoding.getInstance() : tstate.hints.font.getEncoding()) : code;
	}

	/**
	 Draws the image to the given page number using the provided parameters.
	 * @param pgno The page number to draw the image on.
	 * @param image The image to be drawn.
	 * @param tm The transformation matrix to be applied before drawing the image.
	 */
	public void drawImage(int pgno, AbstractImage image, AffineTransform tm)
			throws IOException, PdfException
	{
		// Get the page.
		Page page = getDocument().getPageTree(true).getPage(pgno);

		// Get the graphics2d utility.
		java.awt.Graphics2D g = page.getGraphics2D(true);
		// The transformed image is drawn through the page's Graphics2D with tm as the transform
		// and no image observer.
		g.drawImage(image.getImageTransformed(), tm, null);
		// The graphics object is disposed right after drawing, so each call gets a new one from
		// the page.
		g.dispose();
	}

	/** Same as {@link #removeField(String)}. */
	public void deleteField(String fieldName) throws PdfEntityNotFoundException, PdfException, IOException
	{
		removeField(fieldName);
	}

	/** Same as {@link #getAllText()}. */
	public String extractStrings() throws PdfException, IOException
	{
		return getAllText();
	}

	/** Same as {@link #getPageText(int)}. */
	public String extractStrings(int pn) throws PdfException, IOException
	{
		return getPageText(pn);
	}

	/** Same as {@link #fillField(String)}. */
	public boolean flattenField(String fieldName) throws PdfEntityNotFoundException, PdfException, IOException
	{
		return fillField(fieldName);
	}

	/** Same as {@link #getField(String)}. */
	public PdfPage getFieldWidget(String fieldName) throws PdfEntityNotFoundException, PdfException, IOException
	{
		return getField(fieldName);
	}

	/** Same as {@link #getField(String)}. */
	public PdfPage findField(String fieldName) throws PdfEntityNotFoundException, PdfException, IOException
	{
		return getField(fieldName);
	}

	/** Same as {@link #getField(String)}. */
	public PdfPage findWidget(String fieldName) throws PdfEntityNotFoundException, PdfException, IOException
	{
		return getField(fieldName);
	}

	/** Same as {@link #getImageObject(String)}. */
	public PdfCanvas getGraphicContent(String name) throws IOException, PdfException
	{
		return getImageObject(name);
	}

	/** @return the graphics of the whole document by name (see {@link #getFieldsAccessor()}) */
	public ObjectIndex getGraphics() throws IOException, PdfException
	{
		return getFieldsAccessor();
	}

	/** @return the graphics of a page by name (see {@link #getPageFields(int)}) */
	public ObjectIndex getPageGraphics(int pgno) throws IOException, PdfException
	{
		return getPageFields(pgno);
	}

	/** Same as {@link #deletePage(int)}. */
	public void hidePage(int pg) throws PdfException, IOException
	{
		deletePage(pg);
	}

	/** Moves count pages starting at the first to the target position, see {@link #movePages}. */
	public void movePage(int first, int count, int targetPgno) throws IOException, PdfException
	{
		// The range ends at first + count - 1. For example, first 3 and count 2 move pages 3 and
		// 4, and count 0 gives an empty range.
		movePages(first, first + count - 1, targetPgno);
	}

	/** Same as {@link #drawImage(int, AbstractImage, AffineTransform)}. */
	public void createImage(int pgno, AbstractImage image, AffineTransform tm) throws IOException, PdfException
	{
		drawImage(pgno, image, tm);
	}

	/**
	 * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, so callers do not
	 * declare it.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Static and set lazily by getAdapter, so all instances share the loaded class.
	 */
	static Class cachedClass;

	/**
	 * A null value, or a cleared reference, makes getFormCache build a new name tree. Every method
	 * that edits fields sets this back to null.
	 */
	private SoftReference cache = null;

	/**
	 * Built in the static initializer from the first encoded block, before the strings table.
	 */
	public static final String label;

	/**
	 * Indexed by position across the class for exception and error messages and for the class name
	 * in strings[20]. strings[n] holds item n from the static initializer.
	 */
	private static final String strings[];

	/**
	 * ZERO, ONE and TWO select keywords, subject and title in setFieldProperty and getFieldValue.
	 */
	public final static int ZERO = 0;

	public final static int ONE = 1;

	public final static int TWO = 2;

	/**
	 * Builds label and then item0 to item31 the same way. Each character of an encoded literal is
	 * XORed with a key chosen by its index modulo 5 from a fixed five-value cycle, and the result
	 * is interned so that equal strings share one instance.
	 */
	static
	{
		String item0, item1, item2, item3, item4,
				item5, item6, item7, item8, item9, item10, item11, item12,
				item13, item14, item15, item16, item17, item18, item19,
				item20, item21, item22, item23, item24, item25, item26,
				item27, item28, item29, item30, item31;

		char kStr[];
		int cValue;
		char mStr;

		// Decode the string table.
		kStr = "".toCharArray();
		// The key cycle restarts at index 0 for each string, so the same position in any string
		// uses the same key value.
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		label = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item0 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item1 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item2 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item3 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item4 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item5 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item6 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item7 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item8 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item9 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item10 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item11 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item12 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item13 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item14 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item15 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item16 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item17 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item18 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item19 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item20 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item21 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item22 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item23 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item24 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item25 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item26 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item27 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item28 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item29 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item30 = new String(kStr).intern();

		kStr = "".toCharArray();
		for (cValue = 0; kStr.length > cValue; cValue++)
		{
			switch (cValue % 5)
			{
				case 0:
					mStr = 67;
					break;
				case 1:
					mStr = 78;
					break;
				case 2:
					mStr = 1;
					break;
				case 3:
					mStr = 52;
					break;
				default:
					mStr = 66;
			}
			kStr[cValue] ^= mStr;
		}
		item31 = new String(kStr).intern();

		// The table is filled in order, so index n of strings corresponds to item n.
		strings = new String[]
				{
						item0, item1, item2, item3,
						item4, item5, item6, item7,
						item8, item9, item10, item11,
						item12, item13, item14, item15,
						item16, item17, item18, item19,
						item20, item21, item22, item23,
						item24, item25, item26, item27,
						item28, item29, item30, item31
				};
	}
}
