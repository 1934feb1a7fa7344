package com.bravavex.jpdf.annot;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.dictionary.ShadingResources;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.parse.ParseConstants;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Iterator;

/**
 * The dictionary of a form field together with its widget annotation (type code 0x4300),
 * base of the field widgets. It reads and writes the field entries (FT, Ff, V, DV, T,
 * Parent, Kids, DA, Q, TI) and the widget entries (Rect, F, AP, AS, MK, BS, P, A).
 */
public class AnnotationDictionary extends Annotation
{
	/** Type code of a field dictionary of no known kind; the field widgets use 0x43xx. */
	public static final int TYPE_CODE = 0x4300;

	// annotation flags (F)
	private static final int FLAG_HIDDEN = 2;
	/**
	 * Bit masks of F: 2 is bit 2 (hidden), 4 bit 3 (print), 32 bit 6 (no view), 64 bit 7
	 * (read-only).
	 */
	private static final int FLAG_PRINT = 4;
	private static final int FLAG_NO_VIEW = 32;
	private static final int FLAG_READ_ONLY = 64;

	// field flag (Ff) shared by all field kinds
	private static final int FIELD_READ_ONLY = 1;

	// keys without a constant
	private static final PdfName TOP_INDEX = PdfName.of("TI");
	/**
	 * CA is read and written on this dictionary only, never through the parents.
	 */
	private static final PdfName OPACITY = PdfName.of("CA");

	/**
	 * Tells whether an object is a field dictionary of any kind.
	 */
	public static boolean isAnnotationDictionary(final PdfObject in)
	{
		// Only the high byte is compared, so every 0x43xx code counts: 0x4301 passes, 0x4400 does
		// not.
		return ((in.getTypeCode() & 0xFF00) == TYPE_CODE);
	}

	/** Other name of {@link #isAnnotationDictionary(PdfObject)}. */
	public static boolean isAnnotation(final PdfObject in)
	{
		return (isAnnotationDictionary(in));
	}

	public AnnotationDictionary()
	{
	}

	protected AnnotationDictionary(AnnotationDictionary in)
	{
		super(in);
	}

	@Override
	public PdfObject copy()
	{
		// A subclass that does not override this gets a plain AnnotationDictionary from copy().
		return (new AnnotationDictionary(this));
	}

	@Override
	public int getTypeCode()
	{
		// Subclasses report their own 0x43xx code only by overriding this.
		return (TYPE_CODE);
	}

	// ---------------------------------------------------------------- flags

	/** Returns the annotation flags (F), zero when there are none. */
	public int getFlagBits() throws JpdfException, IOException
	{
		// An F entry that is not a number throws ClassCastException rather than reading as zero.
		PdfNumber flags = (PdfNumber) get(PdfKeys.F);
		return ((flags == null) ? 0 : flags.intValue());
	}

	/** Sets the annotation flags (F). */
	public void setFlagsValue(int flags) throws JpdfException, IOException
	{
		put(PdfKeys.F, new PdfNumber(flags));
	}

	/** Sets the given bits in the annotation flags (F). */
	public void addFlags(int bits) throws JpdfException, IOException
	{
		setFlagsValue(getFlagBits() | bits);
	}

	private void setFlagBit(int bit, boolean state) throws JpdfException, IOException
	{
		int flags = getFlagBits();
		// Read-modify-write keeps the other bits: flags 6 with bit 4 cleared give 2.
		setFlagsValue(state ? (flags | bit) : (flags & ~bit));
	}

	/** Returns the dictionary whose flags describe this field. */
	public AnnotationDictionary getFlagObject()
	{
		return (this);
	}

	public boolean isHiddenValue() throws JpdfException, IOException
	{
		return ((getFlagBits() & FLAG_HIDDEN) != 0);
	}

	public void setHiddenValue(boolean state) throws JpdfException, IOException
	{
		setFlagBit(FLAG_HIDDEN, state);
	}

	public boolean isNoViewValue() throws JpdfException, IOException
	{
		return ((getFlagBits() & FLAG_NO_VIEW) != 0);
	}

	/** Tells whether the annotation is read-only; false when the flags cannot be read. */
	public boolean isReadOnlyValue()
	{
		// Only JpdfException and IOException turn into false; other exceptions, such as a failed
		// cast, still propagate.
		try
		{
			return ((getFlagBits() & FLAG_READ_ONLY) != 0);
		}
		catch (JpdfException e)
		{
			return (false);
		}
		catch (IOException e)
		{
			return (false);
		}
	}

	public void setPrintableValue(boolean state) throws JpdfException, IOException
	{
		setFlagBit(FLAG_PRINT, state);
	}

	/** Shows (true) or hides (false) the annotation. */
	public void setVisibility(boolean state) throws JpdfException, IOException
	{
		// Visibility is the inverse of the hidden bit; the no-view bit is left unchanged.
		setFlagBit(FLAG_HIDDEN, !state);
	}

	/** Returns the field flags (Ff), looked up through the parents. */
	public int getFieldFlags() throws JpdfException, IOException
	{
		// Ff is inherited from the parents, unlike F, which getFlagBits reads from this dictionary
		// only.
		PdfNumber flags = (PdfNumber) getInherited(PdfKeys.FIELD_FLAGS);
		return ((flags == null) ? 0 : flags.intValue());
	}

	/** Tells whether the field value may not be changed (field flag 1). */
	public boolean isReadOnly() throws JpdfException, IOException
	{
		// Field flag 1 in Ff, not annotation flag 64 in F: the two read-only tests look at
		// different entries.
		return ((getFieldFlags() & FIELD_READ_ONLY) != 0);
	}

	// ---------------------------------------------------------------- change marks

	/** Marks the dictionary as changed. */
	public void markChanged(boolean changed)
	{
		setModified(changed);
	}

	/** Other name of {@link #markChanged(boolean)}. */
	public void markDirty(boolean changed)
	{
		setModified(changed);
	}

	// ---------------------------------------------------------------- generic access

	/** Other name of the typed get. */
	public PdfObject getValue(PdfName key, ParseConstants type) throws JpdfException, IOException
	{
		return (get(key, type));
	}

	/** Sets an entry; null removes it. */
	public void putValue(PdfName key, PdfObject value) throws JpdfException, IOException
	{
		// A null value removes the key, so put is never called with null.
		if (value == null)
		{
			remove(key);
			return;
		}
		put(key, value);
	}

	// returns an entry of this field or of the nearest parent that has it
	protected PdfObject getInherited(PdfName key) throws JpdfException, IOException
	{
		AnnotationDictionary field = this;
		// The depth cap of 32 stops a Parent cycle from looping forever; a key found only beyond
		// 32 levels reads as missing.
		for (int depth = 0; field != null && depth < 32; depth++)
		{
			// The nearest field that has the key wins; its parents are not looked at.
			if (field.containsKey(key))
			{
				return (field.get(key));
			}
			field = field.getParentField();
		}
		return (null);
	}

	// ---------------------------------------------------------------- rectangle and page

	/** Returns the annotation rectangle (Rect). */
	@Override
	public PdfRectangle getRect() throws JpdfException, IOException
	{
		PdfObject rect = get(PdfKeys.RECT);
		if (rect == null)
		{
			return (null);
		}
		if (rect instanceof PdfRectangle)
		{
			return ((PdfRectangle) rect);
		}
		// Anything that is not a rectangle is cast as an array of four numbers; any other shape
		// throws.
		PdfArray array = (PdfArray) rect;
		return (new PdfRectangle(((PdfNumber) array.get(0)).doubleValue(),
				((PdfNumber) array.get(1)).doubleValue(),
				((PdfNumber) array.get(2)).doubleValue(),
				((PdfNumber) array.get(3)).doubleValue()));
	}

	/** Other name of {@link #getRect()}. */
	public PdfRectangle getRectangle() throws JpdfException, IOException
	{
		return (getRect());
	}

	/** Other name of {@link #getRect()}. */
	public PdfRectangle getBounds() throws JpdfException, IOException
	{
		return (getRect());
	}

	/** Returns the annotation rectangle as a shape, or null. */
	public Rectangle2D getBounds2D() throws JpdfException, IOException
	{
		PdfRectangle rect = getRect();
		if (rect == null)
		{
			return (null);
		}
		// Keeps PDF's bottom-left origin: y is the bottom edge, not the top.
		return (new Rectangle2D.Double(rect.getLeft(), rect.getBottom(),
				rect.getWidth(), rect.getHeight()));
	}

	/** Sets the annotation rectangle (Rect). */
	public void setRectangle(PdfRectangle rect) throws JpdfException, IOException
	{
		put(PdfKeys.RECT, rect);
	}

	/** Other name of {@link #setRectangle(PdfRectangle)}. */
	public void setBox(PdfRectangle rect) throws JpdfException, IOException
	{
		setRectangle(rect);
	}

	/** Returns the page the annotation is on (P), or null. */
	public PdfPage getPageObject() throws JpdfException, IOException
	{
		return ((PdfPage) get(PdfKeys.PAGE));
	}

	/** Sets the page the annotation is on (P). */
	public void setPage(PdfPage page) throws JpdfException, IOException
	{
		put(PdfKeys.PAGE, page);
	}

	/** Tells whether the annotation is placed on a page. */
	public boolean isAttached()
	{
		// Only the presence of P is checked, not whether the page lists the annotation.
		return (containsKey(PdfKeys.PAGE));
	}

	/** Places the annotation on a page: adds it to the page's annotations and sets P. */
	public void addToPage(PdfPage page) throws JpdfException, IOException
	{
		// Every call adds the annotation to the page again; setLocation calls this only when P is
		// a different page.
		getDocument().addObject(this);
		page.addAnnotation(this);
		setPage(page);
	}

	/**
	 * Moves the annotation to a page, with its top-left corner at the given point
	 * (top-left origin); the size is kept.
	 */
	public void setLocation(int pageNumber, Point location) throws JpdfException, IOException
	{
		// pageNumber is passed to getPage as it is; the page tree decides its base.
		PdfPage page = getDocument().getPageTreeNode(true).getPage(pageNumber);
		PdfRectangle rect = getRect();
		// Without a Rect the size is 0 by 0, so the annotation shrinks to a point at the location.
		double width = (rect == null) ? 0 : rect.getWidth();
		double height = (rect == null) ? 0 : rect.getHeight();
		double x = location.getX();
		// Flips the top-left origin to PDF's bottom-left one: on a page 792 high, a field 20 high
		// at y 100 gets bottom 672 and top 692.
		double y = page.getMediaBox().getHeight() - location.getY() - height;
		setRectangle(new PdfRectangle(x, y, x + width, y + height));
		// Identity comparison: the annotation is added only when P is not this very page object.
		if (getPageObject() != page)
		{
			addToPage(page);
		}
	}

	/** Returns the index of this widget among the kids of its parent, or 0 without a parent. */
	public int getDictIndex() throws JpdfException, IOException
	{
		AnnotationDictionary parent = getParentField();
		if (parent == null)
		{
			return (0);
		}
		PdfArray kids = parent.getChildNodes();
		for (int i = 0; kids != null && i < kids.size(); i++)
		{
			// Identity match; a widget not found among the kids also returns 0, the same as the
			// first kid.
			if (kids.get(i) == this)
			{
				return (i);
			}
		}
		return (0);
	}

	// ---------------------------------------------------------------- appearance

	/** Returns the appearance dictionary (AP), or null. */
	public PdfResourceDictionary getAppearanceDict() throws JpdfException, IOException
	{
		return (getAppearance());
	}

	/** Other name of {@link #getAppearanceDict()}. */
	public PdfResourceDictionary getResources() throws JpdfException, IOException
	{
		return (getAppearance());
	}

	/** Other name of setAppearance. */
	public void setResources(PdfResourceDictionary appearance) throws JpdfException, IOException
	{
		setAppearance(appearance);
	}

	/** Returns the appearance dictionary (AP) as a resource dictionary, or null. */
	public ShadingResources getAppearanceDictionary() throws JpdfException, IOException
	{
		return ((ShadingResources) get(PdfKeys.APPEARANCE, ParseConstants.SHADING_RESOURCES));
	}

	/** Returns the appearance characteristics (MK) as a resource dictionary, or null. */
	public ShadingResources getAppearanceCharacteristics() throws JpdfException, IOException
	{
		return ((ShadingResources) get(PdfKeys.APPEARANCE_CHARACTERISTICS, ParseConstants.SHADING_RESOURCES));
	}

	/** Returns the appearance state (AS), or null. */
	public PdfObject getAppearanceState() throws JpdfException, IOException
	{
		return (get(PdfKeys.APPEARANCE_STATE));
	}

	/** Returns the appearance characteristics (MK) dictionary, or null. */
	public com.bravavex.jpdf.annot.PdfPage getPageDict() throws JpdfException, IOException
	{
		// Returns the annot package's PdfPage type, not the objects PdfPage that getPageObject
		// returns.
		return ((com.bravavex.jpdf.annot.PdfPage) get(PdfKeys.APPEARANCE_CHARACTERISTICS));
	}

	/** Sets the appearance characteristics (MK) dictionary. */
	public void setPageDict(com.bravavex.jpdf.annot.PdfPage characteristics) throws JpdfException, IOException
	{
		put(PdfKeys.APPEARANCE_CHARACTERISTICS, characteristics);
	}

	/** Returns the border style dictionary (BS), or null. */
	public BorderStyle getBorderStyleObj() throws JpdfException, IOException
	{
		return ((BorderStyle) get(PdfKeys.BORDER_STYLE));
	}

	/** Sets the border style dictionary (BS). */
	public void setBorderStyleObj(BorderStyle style) throws JpdfException, IOException
	{
		put(PdfKeys.BORDER_STYLE, style);
	}

	/** Returns the border array (Border), or null. */
	public PdfObject getBorder() throws JpdfException, IOException
	{
		return (get(PdfKeys.BORDER));
	}

	/** Returns the action (A), or null. */
	public PdfObject getAction() throws JpdfException, IOException
	{
		return (get(PdfKeys.ACTION));
	}

	/** Returns the color (C) with components from 0 to 1, or null. */
	public Color getFillColorValue() throws JpdfException, IOException
	{
		PdfArray color = (PdfArray) get(PdfKeys.COLOR);
		// An empty C array means no colour in PDF, so it reads as null, like a missing entry.
		if (color == null || color.size() == 0)
		{
			return (null);
		}
		return (color.toColor());
	}

	/** Sets the color (C) as RGB components from 0 to 1; null removes it. */
	public void setFillColorValue(Color color) throws JpdfException, IOException
	{
		if (color == null)
		{
			remove(PdfKeys.COLOR);
			return;
		}
		PdfArray array = new PdfArray(3);
		// Alpha is dropped; 255 maps to 1 and 128 to about 0.502.
		array.add(new PdfNumber(color.getRed() / 255f));
		array.add(new PdfNumber(color.getGreen() / 255f));
		array.add(new PdfNumber(color.getBlue() / 255f));
		put(PdfKeys.COLOR, array);
	}

	/** Returns the opacity (CA), 1 when it is not set. */
	public float getOpacityValue() throws JpdfException, IOException
	{
		PdfNumber opacity = (PdfNumber) get(OPACITY);
		// A missing CA reads as fully opaque, the PDF default.
		return ((opacity == null) ? 1f : opacity.floatValue());
	}

	public void setOpacityValue(float opacity) throws JpdfException, IOException
	{
		put(OPACITY, new PdfNumber(opacity));
	}

	/**
	 * Sets the font of the default appearance string (DA), keeping its size and colour.
	 */
	public void setFontResource(PdfName font) throws JpdfException, IOException
	{
		// DA is looked up through the parents but written to this field, so a kid gets its own
		// copy.
		PdfString da = (PdfString) getInherited(PdfKeys.DEFAULT_APPEARANCE);
		String text = (da == null) ? "" : da.toString();
		// Finds the first Tf operator and the last slash before it, where the font name starts.
		int tf = text.indexOf("Tf");
		int slash = (tf < 0) ? -1 : text.lastIndexOf('/', tf);
		String result;
		if (slash < 0)
		{
			// With no Tf yet, a font operator of size 0 is put in front of the existing text.
			result = "/" + font.toString() + " 0 Tf " + text;
		}
		else
		{
			int end = slash + 1;
			// The name runs to the next whitespace; the size and everything after it are kept, so
			// in "/Helv 12 Tf 0 g" only "Helv" is replaced.
			while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
			{
				end++;
			}
			result = text.substring(0, slash + 1) + font.toString() + text.substring(end);
		}
		// Trimmed, so an empty DA leaves no trailing space.
		put(PdfKeys.DEFAULT_APPEARANCE, new PdfString(result.trim()));
	}

	/** Sets the alignment of the text (Q). */
	public void setQuaddingObject(PdfNumber quadding) throws JpdfException, IOException
	{
		put(PdfKeys.QUADDING, quadding);
	}

	/** Other name of {@link #setQuaddingObject(PdfNumber)}. */
	public void setAlignmentObject(PdfNumber alignment) throws JpdfException, IOException
	{
		setQuaddingObject(alignment);
	}

	/** Draws the appearance of the field; the field kinds add their content. */
	public void paintAppearance(PdfGraphics graphics) throws IOException, JpdfException
	{
		accept(graphics);
	}

	/**
	 * @return a graphics drawing into the appearance form of the field
	 *         ({@code field} is the field whose appearance is drawn)
	 */
	protected PdfGraphics createGraphics(com.bravavex.jpdf.objects.PdfStream3 form, AnnotationDictionary field)
			throws IOException, JpdfException
	{
		return FormPaintSource.createGraphics(form);
	}

	/** Builds the appearance streams; a field of no known kind has none to build. */
	public void createAppearanceStreams() throws IOException, JpdfException
	{
	}

	/** Tells whether an appearance can be built for the field: it needs a rectangle. */
	public boolean isRemovable() throws JpdfException, IOException
	{
		// Only Rect is checked; the appearance need not exist yet, since prepareRemoval builds it.
		return (getRect() != null);
	}

	/** Builds the appearance of the field so that it can be flattened. */
	public void prepareRemoval() throws JpdfException, IOException
	{
		// Builds the appearance first so that flattening has streams to draw; a field of no known
		// kind builds none.
		createAppearanceStreams();
	}

	/** Checks a value about to be stored; a field of no known kind accepts any value. */
	public void checkDictionary(PdfObject entry) throws IOException, JpdfException
	{
	}

	// ---------------------------------------------------------------- texts and values

	/** Returns the text of the annotation (Contents), or null. */
	public PdfString getContents() throws JpdfException, IOException
	{
		return ((PdfString) get(PdfKeys.CONTENTS));
	}

	/** Other name of {@link #getContents()}. */
	public PdfString getTextValue() throws JpdfException, IOException
	{
		return (getContents());
	}

	/** Returns the text of the annotation (Contents) as a string, or null. */
	public String getContentsString() throws JpdfException, IOException
	{
		PdfString contents = getContents();
		return ((contents == null) ? null : contents.toString());
	}

	/** Sets the text of the annotation (Contents). */
	public void setTextValue(PdfString text) throws JpdfException, IOException
	{
		put(PdfKeys.CONTENTS, text);
	}

	/** Returns the annotation name (NM), or null. */
	public PdfString getNameValue() throws JpdfException, IOException
	{
		return ((PdfString) get(PdfKeys.NAME));
	}

	public void setNameValue(String name) throws JpdfException, IOException
	{
		put(PdfKeys.NAME, new PdfString(name));
	}

	/** Returns the partial field name (T), or null. */
	public PdfString getTitle() throws JpdfException, IOException
	{
		return ((PdfString) get(PdfKeys.FIELD_NAME));
	}

	/** Sets the partial field name (T). */
	public void setTitle(PdfString name) throws JpdfException, IOException
	{
		put(PdfKeys.FIELD_NAME, name);
	}

	/** Other name of {@link #setTitle(PdfString)}. */
	public void setName(PdfString name) throws JpdfException, IOException
	{
		setTitle(name);
	}

	/**
	 * Returns the fully qualified field name: the partial names of the field and its
	 * parents joined by periods; null when none of them has a name.
	 */
	public String getName() throws JpdfException, IOException
	{
		String name = null;
		AnnotationDictionary field = this;
		// Names are joined root-first: a kid "city" under "address" gives "address.city". Unnamed
		// levels are skipped, and the cap of 32 stops Parent cycles.
		for (int depth = 0; field != null && depth < 32; depth++)
		{
			PdfString part = field.getTitle();
			if (part != null)
			{
				name = (name == null) ? part.toString() : part.toString() + "." + name;
			}
			field = field.getParentField();
		}
		return (name);
	}

	/** Returns the fully qualified field name as a string object, or null. */
	public PdfString getSignatureName() throws JpdfException, IOException
	{
		String name = getName();
		return ((name == null) ? null : new PdfString(name));
	}

	/** Returns the field value (V), looked up through the parents. */
	public PdfObject getValueEntry() throws JpdfException, IOException
	{
		return (getInherited(PdfKeys.VALUE));
	}

	/** Sets the field value (V); null removes it. */
	public void setValue(PdfObject value) throws JpdfException, IOException
	{
		// Writes V on this dictionary even when the current value comes from a parent.
		putValue(PdfKeys.VALUE, value);
	}

	/** Returns the default field value (DV), looked up through the parents. */
	public PdfObject getDefaultEntry() throws JpdfException, IOException
	{
		return (getInherited(PdfKeys.DEFAULT_VALUE));
	}

	/** Other name of {@link #getDefaultEntry()}. */
	public PdfObject getDefaultObject() throws JpdfException, IOException
	{
		return (getDefaultEntry());
	}

	/** Returns the top index of a list (TI), zero when it is not set. */
	public int getIndexValue() throws JpdfException, IOException
	{
		// TI is read from this field only, not through the parents.
		PdfNumber index = (PdfNumber) get(TOP_INDEX);
		return ((index == null) ? 0 : index.intValue());
	}

	public void setIndexValue(int index) throws JpdfException, IOException
	{
		put(TOP_INDEX, new PdfNumber(index));
	}

	// ---------------------------------------------------------------- field tree

	// the parent field (Parent), or null
	public AnnotationDictionary getParentField() throws JpdfException, IOException
	{
		// A Parent that is not a field dictionary reads as no parent, which ends the walks in
		// getInherited and getName.
		PdfObject parent = get(PdfKeys.PARENT, ParseConstants.ANNOTATION_DICTIONARY);
		return ((parent instanceof AnnotationDictionary) ? (AnnotationDictionary) parent : null);
	}

	/** Sets the parent field (Parent); null removes it. */
	public void setParent(AnnotationDictionary parent) throws JpdfException, IOException
	{
		putValue(PdfKeys.PARENT, parent);
	}

	/** Returns the kids (Kids), or null. */
	public PdfArray getChildNodes() throws JpdfException, IOException
	{
		return ((PdfArray) get(PdfKeys.KIDS));
	}

	/** Other name of {@link #getChildNodes()}. */
	public PdfArray getChildren() throws JpdfException, IOException
	{
		return (getChildNodes());
	}

	/** Other name of {@link #getChildNodes()}. */
	public PdfArray getRefs() throws JpdfException, IOException
	{
		return (getChildNodes());
	}

	public int getChildCount() throws JpdfException, IOException
	{
		PdfArray kids = getChildNodes();
		return ((kids == null) ? 0 : kids.size());
	}

	/** Returns the kid at an index. */
	public AnnotationDictionary getChild(int index) throws JpdfException, IOException
	{
		// Throws when there is no Kids array; check getChildCount first.
		return ((AnnotationDictionary) getChildNodes().getTyped(index, ParseConstants.ANNOTATION_DICTIONARY));
	}

	/** Adds a kid, creating the Kids array when needed. */
	public void addKid(AnnotationDictionary kid) throws JpdfException, IOException
	{
		PdfArray kids = getChildNodes();
		if (kids == null)
		{
			kids = new PdfArray();
			put(PdfKeys.KIDS, kids);
		}
		// Duplicates are not checked and the kid's Parent is not set here; setParent does that.
		kids.add(kid);
	}

	/** Tells whether the field has kids. */
	public boolean hasKids() throws JpdfException, IOException
	{
		return (getChildCount() > 0);
	}

	/** Creates (true) an empty Kids array when there is none, or removes (false) it. */
	public void setHasKids(boolean state) throws JpdfException, IOException
	{
		// true keeps an existing Kids array with its entries; false drops all kids.
		if (!state)
		{
			remove(PdfKeys.KIDS);
		}
		else if (getChildNodes() == null)
		{
			put(PdfKeys.KIDS, new PdfArray());
		}
	}

	/**
	 * Tells whether the kids can be merged into this field: there is a single kid and it
	 * is a widget only, with no name of its own.
	 */
	public boolean canMergeKids() throws JpdfException, IOException
	{
		if (getChildCount() != 1)
		{
			return (false);
		}
		AnnotationDictionary kid = getChild(0);
		// A named kid is a field of its own, and a kid with kids is not a plain widget, so neither
		// can be merged.
		return (kid.getTitle() == null && kid.getChildCount() == 0);
	}

	/**
	 * Merges the single widget kid into this field: its entries, apart from Parent,
	 * are copied over; the caller then removes the kids.
	 */
	public void mergeKids() throws JpdfException, IOException
	{
		// Relies on canMergeKids having held; with no kids this throws.
		AnnotationDictionary kid = getChild(0);
		for (Iterator keys = kid.keyIterator(); keys.hasNext(); )
		{
			PdfName key = (PdfName) keys.next();
			// Parent is skipped because the kid's Parent is this field; copying it would make this
			// field its own parent.
			if (key.matches(PdfKeys.PARENT))
			{
				continue;
			}
			// The kid's entries overwrite entries of the same key already here.
			put(key, kid.getRaw(key));
		}
	}
}
