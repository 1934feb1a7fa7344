/*
 * Wraps the document catalog dictionary and reads or writes its entries through getObject,
 * getOrDefault and setObject, resolving each entry to a typed object by a Constants type code.
 * Some setters register their object with the owning document through getDocument().addObject
 * before storing it, while others store only a reference. Many results depend on the static
 * PdfObjectBase.strictMode flag read at call time, so changing that flag between calls changes
 * which branch runs. Short forwarding methods near the end expose the same behaviour under the
 * names other callers use.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.objects.annotation2.AnnotationList;
import com.bravavex.jpdf.annotation2.LinkAnnotation;
import com.bravavex.jpdf.objects.destination.PageDestinationRef;
import com.bravavex.jpdf.objects.xobject.XObject;

import java.io.IOException;

public final class PdfCatalog extends PdfAcroForm
{
	public PdfCatalog()
	{
		super();
	}

	/**
	 * Removes the page-defaults entry; nothing else in the catalog is reset.
	 */
	public void setDefaults()
			throws PdfException, IOException
	{
		clearEntry(PdfNames.pageDefaults);
	}

	public PdfCatalog(PdfCatalog copyFrom)
	{
		super(copyFrom);
	}

	/**
	 * Outside strict mode, adds first_content to the chain under OPEN_ACTION: it becomes the entry
	 * itself when none exists, and otherwise it is linked after the last annotation reached
	 * through getNext. On both paths first_content is registered with the document before it is
	 * stored or linked.
	 */
	public void writeContents(Annotation first_content)
			throws IOException, PdfException
	{
		boolean strict = PdfObjectBase.strictMode;
		boolean hasContents = hasEntry(PdfNames.OPEN_ACTION);
		// With no entry yet there is no chain to walk, so the annotation is stored directly and
		// the method returns.
		if (!strict && !hasContents)
			{
				getDocument().addObject(first_content);
				setObject(PdfNames.OPEN_ACTION, first_content);
				return;
			}
		// An existing array is not an annotation, so outside strict mode it is wrapped: a newly
		// registered AnnotationList gets a PageDestinationRef built from the array and replaces
		// the entry, which gives the walk below a chain to follow.
		if (strict ? hasContents : PdfArray.isArray(getObject(PdfNames.OPEN_ACTION)))
			{
				AnnotationList contents = new AnnotationList();
				getDocument().addObject(contents);
				contents.add(new PageDestinationRef((PdfArray) getObject(PdfNames.OPEN_ACTION)));
				setObject(PdfNames.OPEN_ACTION, contents);
			}
		// Resolves the entry as an annotation so the walk can follow getNext links.
		Annotation p = (Annotation) getOrDefault(PdfNames.OPEN_ACTION, Constants.annotationType);
		if (strict) p = p.getNext();
		while (true)
			{
				// Advances to the tail of the chain; the annotation is appended only when p has no
				// successor.
				if (p.hasNext())
					{
						p = p.getNext();
						continue;
					}
				getDocument().addObject(first_content);
				if (!strict)
					{
						p.setNext(first_content);
						break;
					}
			}
	}

	/**
	 * Outside strict mode, returns null when there is no OPEN_ACTION entry, the raw array when the
	 * entry is an array, and otherwise the entry resolved as an annotation, matching the shapes
	 * writeContents leaves behind.
	 */
	public PdfObject getContentsObject()
			throws PdfException, IOException
	{
		boolean strict = PdfObjectBase.strictMode;
		boolean hasContents = hasEntry(PdfNames.OPEN_ACTION);
		if (!strict && !hasContents) return null;
		if (strict ? hasContents : PdfArray.isArray(getObject(PdfNames.OPEN_ACTION))) return getObject(PdfNames.OPEN_ACTION);
		return getOrDefault(PdfNames.OPEN_ACTION, Constants.annotationType);
	}

	public void removeContents()
			throws IOException, PdfException
	{
		// Drops the whole entry, including any chain built by writeContents.
		removeEntry(PdfNames.OPEN_ACTION);
	}

	public LinkAnnotation getLinkAnnotation()
			throws IOException, PdfException
	{
		// Resolves the ADDITIONAL_ACTIONS entry with the link annotation type code; the cast fails
		// with ClassCastException when the resolved object is of another class.
		return (LinkAnnotation) getOrDefault(PdfNames.ADDITIONAL_ACTIONS, Constants.linkAnnotationType);
	}

	/** The catalog, which holds the outlines and the form's field tree ({@link #getPageTree()}). */
	public PdfCatalog getRootPage()
	{
		return this;
	}

	public PdfPageTree getPageTree()
			throws IOException, PdfException
	{
		// Reads the entry under PdfNames.ACRO_FORM, resolved as Constants.PDF_PAGE_TREE;
		// setPageTree writes the same key.
		return (PdfPageTree) getOrDefault(PdfNames.ACRO_FORM, Constants.PDF_PAGE_TREE);
	}

	public PdfDictionary2 getParentNode()
			throws IOException, PdfException
	{
		return (PdfDictionary2) getObject(PdfNames.parentNode);
	}

	public PdfResources getResources()
			throws PdfException, IOException
	{
		// Outside strict mode, a resources entry of the catalog itself is returned as is, and only
		// when it is missing is the inherited node looked up. A found inherited node is reported
		// through DebugLog.error and the method still returns null, so callers get resources only
		// from the catalog's own entry.
		PdfResources resources = (PdfResources) getOrDefault(PdfNames.resources, Constants.resourcesType);
		PdfDictionary2 node = resources;
		if (!PdfObjectBase.strictMode)
			{
				if (node != null) return resources;
				node = getInheritedNode();
			}
		if (node != null)
			{
				DebugLog.error(strings[0], strings[1]);
			}
		return null;
	}

	public PdfGroup getGroup()
			throws PdfException, IOException
	{
		return (PdfGroup) getObject(PdfNames.group);
	}

	public void setGroup(PdfGroup value)
			throws PdfException, IOException
	{
		setObject(PdfNames.group, value);
	}

	public XObject getXObject()
			throws IOException, PdfException
	{
		return (XObject) getOrDefault(PdfNames.OUTLINES, Constants.xObjectType);
	}

	public OutlineItem getOutline()
			throws IOException, PdfException
	{
		return (OutlineItem) getObject(PdfNames.PAGES);
	}

	public PdfDictionary2 getPreviousNode()
			throws IOException, PdfException
	{
		return (PdfDictionary2) getObject(PdfNames.previousNode);
	}

	public PdfDictionary2 getNextNode()
			throws IOException, PdfException
	{
		return (PdfDictionary2) getObject(PdfNames.nextNode);
	}

	public PdfDictionary2 getInheritedNode()
			throws IOException, PdfException
	{
		return (PdfDictionary2) getObject(PdfNames.inheritedNode);
	}

	public void setPreviousNode(PdfDictionary2 previous)
			throws IOException, PdfException
	{
		setObject(PdfNames.previousNode, previous);
	}

	public PdfDictionary2 getAncestorNode()
			throws IOException, PdfException
	{
		return (PdfDictionary2) getObject(PdfNames.ancestorNode);
	}

	public void setFontSizeIfLarger(float size)
			throws NumberFormatException, IOException, PdfException
	{
		// Only raises the stored value: a smaller or equal size leaves the entry untouched, e.g. a
		// stored 1.7 stays when 1.5 is offered.
		if (size > getFontSize()) setFontSize(size);
	}

	public FontTable getFontTable()
			throws PdfException, IOException
	{
		return (FontTable) getOrDefault(PdfNames.OC_PROPERTIES, Constants.fontTableType);
	}

	public void setFontTable(FontTable fontTable)
			throws PdfException, IOException
	{
		// The table is stored first, then the stored number is raised to at least 1.5 through
		// setFontSizeIfLarger.
		setObject(PdfNames.OC_PROPERTIES, fontTable);
		setFontSizeIfLarger(1.5F);
	}

	public float getFontSize()
			throws IOException, PdfException
	{
		// The number is kept as a name under VERSION. Outside strict mode a missing entry falls
		// back to the configured default, and otherwise the name's text is parsed as a float, so
		// text written by setFontSize such as 1.5 reads back as 1.5F; text that is not a number
		// throws NumberFormatException.
		PdfName value = (PdfName) getObject(PdfNames.VERSION);
		if (PdfObjectBase.strictMode ? false : (value == null)) return getDocument().getConfig().getDefaultPDFVersion();
		String text = value.toString();
		return PdfObjectBase.strictMode ? getDocument().getConfig().getDefaultPDFVersion() : Float.parseFloat(text);
	}

	public boolean hasResources()
	{
		// Non-short-circuit OR: both entries are checked, and either one makes the result true.
		return hasEntry(PdfNames.resources) | hasEntry(PdfNames.inheritedNode);
	}

	public boolean hasXObject()
			throws PdfException, IOException
	{
		XObject xobj = getXObject();
		// Outside strict mode, a missing object gives false and any nonzero type code gives true.
		if (PdfObjectBase.strictMode ? false : (xobj == null)) return false;
		int xobjType = xobj.getTypeCode();
		return PdfObjectBase.strictMode ? ((xobjType & 1) != 0) : (xobjType != 0);
	}

	public void setPageTree(PdfPageTree documentPagesTree)
			throws IOException, PdfException
	{
		// An empty tree is not registered with the document, but its reference is stored either
		// way.
		if (!documentPagesTree.isEmpty()) getDocument().addObject(documentPagesTree);
		setObject(PdfNames.ACRO_FORM, documentPagesTree.getReference());
	}

	public void setResources(PdfResources resources)
			throws IOException, PdfException
	{
		// Stores resources.getReference() rather than the dictionary, and unlike setOutline makes
		// no addObject call.
		setObject(PdfNames.resources, resources.getReference());
	}

	public void setXObject(XObject xobject)
			throws IOException, PdfException
	{
		setObject(PdfNames.OUTLINES, xobject.getReference());
	}

	public void setOutline(OutlineItem outline)
			throws IOException, PdfException
	{
		// Registered with the document, then stored as the object itself under PAGES, which
		// getOutline reads back.
		getDocument().addObject(outline);
		setObject(PdfNames.PAGES, outline);
	}

	public void setFontSize(float size)
			throws IOException, PdfException
	{
		// Writes the float as a name through String.valueOf, e.g. 1.5F becomes the text 1.5, which
		// getFontSize parses back.
		setObject(PdfNames.VERSION, PdfName.fromString(String.valueOf(size), true));
	}

	public static final boolean isPage(PdfObject obj)
	{
		int type = obj.getType();
		// Outside strict mode, matches the type code 266 that getType returns for catalogs.
		return PdfObjectBase.strictMode ? ((type & 1) != 0) : (type == 266);
	}


	public PdfObject copy()
	{
		// The copy constructor hands this catalog to the superclass copy constructor.
		return new PdfCatalog(this);
	}

	// Names the merger uses for the members above.
	public boolean hasViewerPreferences() throws PdfException, IOException { return hasXObject(); }
	/**
	 * Casts the result of getXObject to OutlineNode, so a resolved object of another class raises
	 * ClassCastException.
	 */
	public com.bravavex.jpdf.objects.xobject.OutlineNode getViewerPreferences() throws IOException, PdfException { return (com.bravavex.jpdf.objects.xobject.OutlineNode) getXObject(); }
	public void setViewerPreferences(XObject xobject) throws IOException, PdfException { setXObject(xobject); }

	/** @return the name dictionary (/Names) for name lookups, or null when there is neither /Names nor /Dests */
	public NameDictionary getNameDictionary() throws PdfException, IOException
	{
		// Three cases: an entry already resolved as a NameDictionary is returned, a plain
		// dictionary is wrapped together with this catalog, and with no usable /Names a /Dests
		// entry alone gets a wrapper around a new empty dictionary.
		PdfObject names = get(PdfNames.NAMES);
		if (names instanceof NameDictionary) return (NameDictionary) names;
		if (names instanceof PdfDictionary) return new NameDictionary(this, (PdfDictionary) names);
		return hasEntry(PdfNames.DESTS) ? new NameDictionary(this, new PdfDictionary2()) : null;
	}

	/** @return the lookup of the named destinations of the document, or null when it has none */
	public ObjectRemapper getRemapper()
	{
		// A new ObjectRemapper is built on each call whenever either entry exists.
		return (hasEntry(PdfNames.NAMES) || hasEntry(PdfNames.DESTS)) ? new ObjectRemapper(this) : null;
	}

	// Names the facades use for the members above.
	public float getPdfVersion() throws IOException, PdfException { return getFontSize(); }
	/**
	 * The open-action names forward to the OPEN_ACTION methods above, so they share the chaining
	 * done by writeContents.
	 */
	public PdfObject getOpenAction() throws PdfException, IOException { return getContentsObject(); }
	public void setOpenAction(Annotation action) throws IOException, PdfException { writeContents(action); }
	public void clearOpenAction() throws IOException, PdfException { removeContents(); }
	public LinkAnnotation getBeforeCloseAction() throws IOException, PdfException { return getLinkAnnotation(); }
	/** Object digest names (part 001) of the permissions (/Perms) and legal attestation (/Legal) dictionaries. */
	public PdfDictionary2 getXObjects() throws PdfException, IOException { return (PdfDictionary2) getPermissionsDictionary(); }
	public PdfDictionary2 getOCProperties() throws PdfException, IOException { return (PdfDictionary2) getLegalDictionary(); }

	public final int getType()
	{
		// The same code that isPage tests for outside strict mode.
		return 266;
	}

	/**
	 * Filled by the static block below; getResources passes its two entries to DebugLog.error.
	 */
	private static final String strings[];
	static
	{
		String decoded[] = { "", "" };
		for (int i = 0; i < decoded.length; i++)
			{
				// each literal is stored XOR-masked with a five-value cycle
				char chars[] = decoded[i].toCharArray();
				for (int j = 0; j < chars.length; j++)
					{
						int mask;
						switch (j % 5)
							{
								case 0:
									mask = 56;
									break;
								case 1:
									mask = 2;
									break;
								case 2:
									mask = 47;
									break;
								case 3:
									mask = 22;
									break;
								default:
									mask = 92;
									break;
							}
						chars[j] = (char) (chars[j] ^ mask);
					}
				decoded[i] = new String(chars).intern();
			}
		strings = decoded;
	}
}
