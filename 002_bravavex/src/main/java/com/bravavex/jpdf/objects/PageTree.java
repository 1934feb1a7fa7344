package com.bravavex.jpdf.objects;

import com.bravavex.io.AsciiCodec;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.j.glyph.FontDictionary;
import com.bravavex.jpdf.j.glyph.FontObject;
import com.bravavex.jpdf.types.ObjectTypes;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

/** <CODE>PageTree</CODE> holds a tree of named {@link AnnotationDictionary} nodes
	together with its kids, title, flags and hidden state. */
public final class PageTree extends PdfDictionary2
{
	public static final int KIND_LEAF = 1;

	public static final int KIND_NODE = 2;

	/***********************************************************************/
	public static boolean isPageTree(PdfObject object) { return isDictionary(object); }
	public static final boolean isDictionary(PdfObject object)
	{
		return object.getTypeCode()==257;
	}

	/** Constructor
		@exclude */
	public PageTree()
	{
	}

	/** Copy constructor
		@exclude */
    private PageTree (PageTree o)
	{
		super(o);
  	}

	/** Copy implementation
		@exclude */
	public PdfObject copy()
	{
		return new PageTree(this);
	}

	//-----------------------------------------------------------------------
	/** Add page; a dotted name places it below the nodes named by its path. */
	public void addPage(AnnotationDictionary p)
		throws JpdfException, IOException
	{
		if (!p.isIndirect())
			throw new JpdfException(strings[2]);

		PdfArray array=getChildren(); // Initialize if null
		setChildren(array);

		PdfString m=p.getTitle();
		String s=(m==null)?null:m.toString();
		if (s==null)
		{
			array.add(p);
			return;
		}

		if (AsciiCodec.split(s,"").length>1)
		{
			AnnotationDictionary parent=createPath(s.substring(0,s.lastIndexOf('.')));
			parent.addKid(p);
			p.setName(new PdfString(s.substring(s.lastIndexOf('.')+1)));
			p.setParent(parent);
			return;
		}

		array.add(p);
	}

	//-----------------------------------------------------------------------
	/** Sub-method of createPath: maps the full names of this node and
		all nodes below it.
		@see #createPath
		@exclude */
	private void collectNames(AnnotationDictionary page,String parent,ParameterMap result)
		throws JpdfException, IOException
	{
		if (page.getTypeCode()!=17152) return;

		String me=new String(parent); // Path part equal to this directory path

		PdfString m=page.getTitle();
		if (m!=null)
		{
			me=me+((me.length()>0)?"":"")+m.toString();
			result.put(me,page);
		}

		PdfArray array=page.getChildNodes();
		if (array==null) return;
		if (array.size()<=0) return;
		for (int i=0;i<array.size();i++)
			collectNames((AnnotationDictionary)array.getTyped(i,ObjectTypes.ANNOTATION_DICTIONARY),me,result);
	}

	/***********************************************************************/
	/** Sub-method addPage(page)
		@see #addPage
		@exclude */
	private AnnotationDictionary createPath(String path)
		throws JpdfException, IOException
	{
		String[] set=AsciiCodec.split(path,"");

		//
		// First of all construct the cumulative path steps
		//

		String[] steps=new String[set.length];
		steps[0]=new String(set[0]);
		for (int i=1;i<set.length;i++)
			steps[i]=new String(steps[i-1]+""+set[i]);

		//
		// Create joint map of all names so far existing in the tree
		//

		ParameterMap map=new ParameterMap(20);
		PdfArray array=getChildren();
		for (int i=0;i<array.size();i++)
			collectNames((AnnotationDictionary)array.getTyped(i,ObjectTypes.ANNOTATION_DICTIONARY),"",map);

		//
		// Now try to find deepest path step that does exist already
		//

		int find=-1;
		for (int i=steps.length-1;i>=0&&find==-1;i--)
			if (map.containsKey(steps[i]))
				find=i;

		//
		// Create intermediate steps and finally add new child
		//

		AnnotationDictionary p=null;
		if (find==-1)
		{
			//
			// We found no possible part: add one new root node
			//

			p=new AnnotationDictionary(); // Setup parent
			getDocument().addObject(p);
			array.add(p); // From this level on create nodes
			p.setName(new PdfString(set[0]));

			find=0;
		}
		else
			p=(AnnotationDictionary)map.get(steps[find]);

		//
		// Now step by step complete path until page name
		// is reached
		//

		for (int i=find+1;i<set.length;i++)
		{
			AnnotationDictionary pp=new AnnotationDictionary();
			getDocument().addObject(pp);
			p.addKid(pp);
			pp.setParent(p);
			pp.setName(new PdfString(set[i]));
			p=pp; // Use as parent for next level
		}

		return p;
	}

	/** Read this node's title.
		@exclude */
	public PdfString getTitle()
		throws JpdfException, IOException
	{
		return (PdfString)get(PdfNames.TITLE);
	}

	/** Get kids.
		@return Content list.
		@exclude */
	public PdfContentList getKids()
		throws com.bravavex.jpdf.PdfException, IOException
	{
		return (PdfContentList)getTyped(PdfNames.KIDS,ObjectTypes.CONTENT_LIST);
	}

	/** Resolve the child at the given index.
		@exclude */
	public AnnotationDictionary getPage(int index)
		throws JpdfException, IOException
	{
		return (AnnotationDictionary)getChildren().getTyped(index,ObjectTypes.ANNOTATION_DICTIONARY);
	}

	/** Accessor for property <I>children</I> containing child elements of type
		{@link AnnotationDictionary}; an empty array when missing.
		@exclude */
	public PdfArray getChildren()
		throws JpdfException, IOException
	{
		PdfArray array=(PdfArray)get(PdfNames.CHILDREN);

		if (array==null)
			array=new PdfArray();
		return array;
	}

	/** Number of entries in the children array.
		@return Count */
	public int getChildCount()
		throws JpdfException, IOException
	{
		PdfArray array=getChildren();
		return (array==null) ? 0 : array.size();
	}

	/** Accessor for property <I>hidden</I>.
		@return Hidden flag, false when missing */
	public boolean isHidden()
		throws JpdfException, IOException
	{
		PdfBoolean b=(PdfBoolean)get(PdfNames.HIDDEN);

		return (b==null) ? false : (b.booleanValue());
	}

	//-----------------------------------------------------------------------
	/** Accessor for property <I>rotate</I>.
		@return Rotate, 0 when missing */
	public PdfNumber getRotate()
		throws JpdfException, IOException
	{
		PdfNumber valueOf=(PdfNumber)get(PdfNames.ROTATE);

		return (valueOf==null) ? new PdfNumber(0) : (valueOf);
	}

	//-----------------------------------------------------------------------
	/** Returns the flags bitmap.
		@return Bitmap, 0 when missing */
	public int getFlagBits()
		throws JpdfException, IOException
	{
		PdfObject n=get(PdfNames.FLAGS);
		if (n==null)
			return 0;
		return ((PdfNumber)n).intValue();
	}

	//-----------------------------------------------------------------------
	public final int getTypeCode()
	{
		return 257;
	}

	//-----------------------------------------------------------------------
	public PdfObject getParentEntry()
		throws JpdfException, IOException
	{
		return get(PdfNames.PARENT);
	}

	//-----------------------------------------------------------------------
	/** Concatenates the decoded stream data held by the parent entry, which
		is either a single stream or an array containing streams.
		@return Text or null when there is no parent entry */
	public String getParentText()
		throws JpdfException, IOException
	{
		PdfObject p=getParentEntry();
		if (p==null) return null;

		if (PdfArray.isArray(p))
		{
			PdfArray f=(PdfArray)p;
			StringBuffer s=new StringBuffer();
			for (int i=0;i<f.size();i++)
			{
				PdfObject item=f.get(i);
				if (PdfStream.isStreamObject(item))
				{
					PdfStream xo=(PdfStream)item;
					s.append(AsciiCodec.decode(xo.getData()));
				}
			}

			return s.toString();
		}

		if (!PdfStream.isStreamObject(p))
			throw new JpdfException(strings[1]);
		return AsciiCodec.decode(((PdfStream)p).getData());
	}

	//-----------------------------------------------------------------------
	/** Sets up new kids holding a font, a title naming that font and
		empty children. */
	public void addDestination()
		throws JpdfException, IOException
	{
		PdfContentList kids=new PdfContentList();
		setKids(kids);

		FontObject destination=new FontObject();
		getDocument().addObject(destination);
		destination.init(PdfNames.DEFAULT_FONT);

		PdfName2 name=(PdfName2)kids.addFont((FontDictionary)destination);
		setTitle(new PdfString("/"+name.toString()+strings[0]));
		setChildren(new PdfArray());
	}

	//-----------------------------------------------------------------------
	/** Merges the kids of nodes below and of the given node where possible,
		deepest nodes first. */
	private void prune(AnnotationDictionary p)
		throws JpdfException, IOException
	{
		for (int i=p.getChildCount()-1;i>=0;i--)
		{
			AnnotationDictionary kid=p.getChild(i);
			if (kid.getChildNodes()!=null)
				prune(kid);
			if (kid.hasKids()&&kid.canMergeKids())
			{
				kid.mergeKids();
				kid.setHasKids(false);
			}
		}

		if (p.hasKids()&&p.canMergeKids())
		{
			p.mergeKids();
			p.setHasKids(false);
		}
	}

	//-----------------------------------------------------------------------
	/** Add one further child to this node
		@exclude */
	public void addChild(AnnotationDictionary child)
		throws JpdfException, IOException
	{
		getChildren().append(child);
	}

	//-----------------------------------------------------------------------
	/** Prunes all top level children having kids. */
	public void pruneAll()
		throws JpdfException, IOException
	{
		AnnotationDictionary kid;
		int count=getChildren().size();
		for (int i=0;i<count;i++)
		{
			kid=getPage(i);
			if (kid.hasKids())
				prune(kid);
		}
	}

	//-----------------------------------------------------------------------
	/** Collects references of all named nodes, descending through unnamed ones. */
	public PdfArray getLeaves()
		throws JpdfException, IOException
	{
		PdfArray result=new PdfArray(20);
		collectLeaves(getChildren(),result);
		result.setDocument(getDocument());
		return result;
	}

	/** Internal sub-method for getLeaves()
		@exclude */
	private void collectLeaves(final PdfArray kids,PdfArray result)
		throws JpdfException, IOException
	{
		AnnotationDictionary page=null;
		IndirectReference ref;

		for (int i=0;i<kids.size();i++)
		{
			ref=(IndirectReference)kids.getUnresolved().get(i);
			page=(AnnotationDictionary)getDocument().resolve(ref,ObjectTypes.ANNOTATION_DICTIONARY);

			if (page.getName()!=null)
			{
				result.add(ref);
				continue;
			}

			if (page.containsKey(PdfNames.CHILD_NODES))
				collectLeaves(page.getChildNodes(),result);
		}
	}

	//-----------------------------------------------------------------------
	/** Set title.
		@exclude */
	public void setTitle(PdfString name)
		throws JpdfException, IOException
	{
		put(PdfNames.TITLE,name);
	}

	/** Kids copy.
		@param c Content list.
		@exclude */
	public void setKidsCopy(PdfContentList c)
		throws JpdfException, IOException
	{
		put(PdfNames.KIDS,c);
	}

	/** Kids.
		@param c Content list.
		@exclude */
	public void setKids(PdfContentList c)
		throws JpdfException, IOException
	{
		put(PdfNames.KIDS,c);
	}

	/** Set children.
		@exclude */
	public void setChildren(PdfArray children)
		throws JpdfException, IOException
	{
		put(PdfNames.CHILDREN,children);
	}

	/** Accessor for property <I>hidden</I>; the parent entry is removed in any case.
		@param h Hidden flag */
	public void setHidden(boolean h)
		throws JpdfException, IOException
	{
		if (isHidden()!=h)
			if (h)
				put(PdfNames.HIDDEN,new PdfBoolean(true));
			else
				remove(PdfNames.HIDDEN);
		remove(PdfNames.PARENT);
	}

	//-----------------------------------------------------------------------
	/** Add flags.
		@param f Bitwise flags to combine with the current ones. */
	public void addFlags(int f)
		throws JpdfException, IOException
	{
		put(PdfNames.FLAGS,new PdfNumber(getFlagBits()|f));
	}

	private static final String[] strings=new String[]{
		/*0*/"".intern(),
		/*1*/"".intern(),
		/*2*/"".intern(),
	};
}
