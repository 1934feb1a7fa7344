package com.bravavex.jpdf.document;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.creator.LayerProperty;
import com.bravavex.jpdf.drawing.PdfPage;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.FontEntry;
import com.bravavex.jpdf.objects.FontTable;
import com.bravavex.jpdf.objects.OutlineItem;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PageLabels;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPageRoot;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.model.function.BoundedCollection;
import com.bravavex.jpdf.model.function.IndexedSet;
import com.bravavex.jpdf.model.function.MinMaxNode;
import com.bravavex.jpdf.objects.pagedest.PageDestination;
import com.bravavex.jpdf.objects.pagedest.PageLabel;
import com.bravavex.jpdf.objects.pagedest.PageLabelNumbers;
import com.bravavex.jpdf.model.xobject.OutlineItemFactory;
import com.bravavex.jpdf.model.xobject.OutlineLoader;
import com.bravavex.jpdf.outline.Outline;

import java.awt.print.PageFormat;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Page tree access is represented by this class. Pages of a PDF document are stored
 * in hierarchical structure. This structure is queried by this class. 
 * Currently contained pages can be fetched, new pages can be created or inserted,
 * existing pages can be replaced; outlines, bookmarks, layers and page labels can
 * be retrieved.
 */
public class PageTree extends DocumentSection {
	private static final String[] messages = new String[] {
		decode(""), 
		decode(""), 
		decode(""), 
		decode(""), 
		decode(""), 
		decode(""), 
		decode("")};
	
		
	public static final String typeName = decode("");
	
	/** element type served by the outline item factory, loaded lazily */
	static Class entryClass;
	
	/** element type served by the object creator, loaded lazily */
	static Class listClass;
	
	/**
	 * initializing constructor.
	 * @param context document
	 */
	PageTree(PdfDocument2 context) {
		super(context);
	}
	
	/**
	 * Reverses the XOR obfuscation of a string literal.
	 */
	private static String decode(String encoded) {
		char[] chars=encoded.toCharArray();
		for(int z=0; z<chars.length; z++) {
			int key;
			switch(z%5) {
				case 0: key=117; break;
				case 1: key=17; break;
				case 2: key=110; break;
				case 3: key=19; break;
				default: key=42; break;
			}
			chars[z]=(char) (chars[z]^key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Adds a new page to this page tree.
	 * 
	 * @param page new page to be added
	 * 
	 * @throws PdfException if the document is corrupt
	 * @throws IOException if a document error occurs
	 */
	public void addPage(Page page) throws PdfException, IOException {
		OutlineItem parent=document.getAccessor().getRoot().getPages();
		parent.getKids().add(page);
		page.setParent(parent);
		parent.addToCount(1);
	}
	
	/**
	 * Adds a new page to this page tree.
	 * 
	 * @param page new page to be added
	 * @param index page enumeration position
	 * 
	 * @throws PdfException if the document is corrupt
	 * @throws IOException if a document error occurs
	 */
	public void insertPage(Page page, int index) throws PdfException, IOException {
		OutlineItem root=document.getAccessor().getRoot().getPages();
		int ps=root.getCount();
		if(index==1) {
			root.getKids().setItem(0, page);
			root.addToCount(1);
			page.setParent(root);
		} else if(index==ps+1) addPage(page);
		else if(index>1 && index<=ps) {
			Page rp=getPage(index);
			OutlineItem parent=rp.getParentNode();
			PdfArray parentKids=parent.getKids();
			int z=parentKids.indexOf(rp);
			parentKids.setItem(z, page);
			page.setParent(parent);
			parent.addToCount(1);
		} else throw new PdfException(messages[0]+index);
	}
	
	/**
	 * Adds the specified pages.<br/>
	 * The pages are added next to the already existing pages successively as if added by {@link #addPage} method.
	 * 
	 * @param pages pages to be added
	 * 
	 * @throws PdfException if the document is corrupt
	 * @throws IOException if a document error occurs
	 */
	public void addPages(Page[] pages) throws PdfException, IOException {
		OutlineItem root=document.getAccessor().getRoot().getPages();
		PdfArray a=root.getKids();
		for(int index=0; index<pages.length; index++) {
			a.add(pages[index]);
			pages[index].setParent(root);
		}
		root.addToCount(pages.length);
	}
	
	/**
	 * Inserts the specified pages at the given enumeration position, keeping their order.
	 * 
	 * @param pages pages to be added
	 * @param index page enumeration position
	 * 
	 * @throws PdfException if the document is corrupt
	 * @throws IOException if a document error occurs
	 */
	public void insertPages(Page[] pages, int index) throws PdfException, IOException {
		OutlineItem root=document.getAccessor().getRoot().getPages();
		int ps=root.getCount();
		if(index==1) {
			for(int z=pages.length-1; z>=0; z--) {
				root.getKids().setItem(0, pages[z]);
				pages[z].setParent(root);
			}
			root.addToCount(pages.length);
		} else if(index==ps+1) addPages(pages);
		else if(index>1 && index<=ps) {
			Page rp=getPage(index);
			OutlineItem parent=rp.getParentNode();
			PdfArray parentKids=parent.getKids();
			int pos=parentKids.indexOf(rp);
			for(int z=pages.length-1; z>=0; z--) {
				parentKids.setItem(pos, pages[z]);
				pages[z].setParent(parent);
			}
			parent.addToCount(pages.length);
		} else throw new PdfException(messages[0]+index);
	}
	
	public PdfName createDestination(PdfPage page, FontBase dest) throws IOException, PdfException {
		FontBase fb=findDestination(dest, getPageListOf(page));
		if(fb==null) fb=findDestination(dest, getPageList());
		if(fb!=null) dest=fb;
		BilevelImagePage i2d=page.readObject();
		if(i2d==null) {
			i2d=new BilevelImagePage();
			page.writeObject(i2d);
		}
		return i2d.addFont(dest);
	}
	
	private FontBase findDestination(FontBase def, List dests) throws IOException, PdfException {
		for(Iterator i=dests.iterator(); i.hasNext(); ) {
			FontBase top=(FontBase) document.resolveReference((PdfReference) i.next());
			if(def.equals(top)) return top;
		}
		return null;
	}
	
	/**
	 * Returns the outline tree of this document.
	 * @return outline tree
	 * @throws IOException if a document error occurs
	 */
	public Outline getOutline() throws PdfException, IOException {
		return OutlineLoader.getInstance().load(getContext());
	}
	
	/**
	 * Creates a new page at the last enumeration position.
	 * @return new page
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	public Page createPage() throws IOException, PdfException {
		return createPage(getContext().getPageSettings().getDefaultPageFormat());
	}
	
	/**
	 * Creates a new page at the specified enumeration position.
	 * @param index enumeration position
	 * @return new page
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	public Page createPage(int index) throws IOException, PdfException {
		return createPage(getContext().getPageSettings().getDefaultPageFormat(), index);
	}
	
	/**
	 * Creates a new page of the given format.
	 * Position of the created page is the last one among the current enumeration positions.
	 * @param format requested page format
	 * @return new page
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	public Page createPage(PageFormat format) throws IOException, PdfException {
		Page page=new Page();
		document.register(page);
		page.setPageFormat(format);
		addPage(page);
		return page;
	}
	
	/**
	 * Creates a new page of the given format at the specified enumeration position.
	 * @param format requested page format
	 * @param index enumeration position of the new page
	 * @return new page
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	public Page createPage(PageFormat format, int index) throws IOException, PdfException {
		Page page=new Page();
		document.register(page);
		page.setPageFormat(format);
		insertPage(page, index);
		return page;
	}
	
	/**
	 * Finds an existing page in the page tree hierarchy and retrieves the corresponding enumeration number.
	 * @param page page
	 * @return enumeration index (starting from 1) of the specified page, -1 if the page is not part of the document.
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	public int indexOfPage(Page page) throws PdfException, IOException {
		PdfPageRoot basRoot=document.getAccessor().getRoot();
		OutlineItem basPages=basRoot.getPages();
		int index=countPagesBefore(basPages, page, 0);
		return index<0? -index: -1;
	}
	
	/**
	 * Returns a list containing all the pages of this document.
	 * @return page list.
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	public List getPageList() throws IOException, PdfException {
		return new PageList(document);
	}
	
	/**
	 * Conversion of a PDF object to page. For a page node, the first page below it is returned.
	 * @param obj page, page node, or <code>null</code>
	 * @return corresponding page, <code>null</code> if not exists
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	public Page toPage(PdfObject obj) throws PdfException, IOException {
		if(obj==null) return null;
		if(Page.isPage(obj)) return (Page) obj;
		PdfArray kids=((OutlineItem) obj).getKids();
		int z=0;
		if(z<kids.size()) {
			obj=kids.getItem(z);
			if(OutlineItem.isOutlineItem(obj)) return toPage(obj);
			return (Page) obj;
		}
		return null;
	}
	
	/**
	 * Returns a simple object providing control over contents of the layer specified.
	 * @param name layer name
	 * @return layer handle
	 * @throws PdfException if the layer name is not defined
	 */
	public LayerProperty getLayer(String name) throws PdfException, IOException {
		FontTable oc=getContext().getAccessor().getRoot().getFonts();
		if(oc==null) throw new PdfException(messages[1]+name);
		FontEntry e=oc.findEntry(name);
		if(e==null) throw new PdfException(messages[1]+name);
		return new LayerProperty(oc, e);
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public Outline getBookmarks() throws IOException, PdfException {
		PdfPageRoot root=getContext().getAccessor().getRoot();
		return root.hasOutlineRoot()? OutlineLoader.getInstance().toOutline((com.bravavex.jpdf.model.xobject.OutlineTree) root.getOutlineRoot()): null;
	}
	
	/**
	 * Fetches the page specified (if exists).
	 * @param index enumeration position, starting from 1
	 * @return corresponding page
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the page is not available
	 */
	public Page getPage(int index) throws IOException, PdfException {
		OutlineItem pages=document.getAccessor().getRoot().getPages();
		int ps=pages.getCount();
		if(index<1 || index>ps) throw new PdfException(messages[0]+index);
		Page page=findPageAt(pages, index-1, 0);
		if(page==null) throw new PdfException(messages[0]+index);
		page.setIndex(index);
		return page;
	}
	
	public List getPageListOf(PdfPage root) throws IOException, PdfException {
		return new PageList(root);
	}
	
	public ObjectFactory getHandler(Class domElemType) {
		if(entryClass == null) entryClass = com.bravavex.jpdf.model.xobject.OutlineBase.class;
		if (entryClass.isAssignableFrom(domElemType))
			return OutlineItemFactory.getInstance();
		if(listClass == null) listClass = com.bravavex.jpdf.objects.PdfPage.class;
		if (listClass.isAssignableFrom(domElemType))
			return ObjectCreator.getInstance();
		return null;
	}
	
	public boolean hasOutlines() throws PdfException, IOException {
		return getContext().getAccessor().getRoot().hasOutlineRoot();
	}
	
	/**
	 * Sets the page mode and page layout to be used by a viewer application when opening this document.
	 * @param mode page mode
	 * @param layout page layout
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	public void setPageLayout(int mode, int layout) throws IOException, PdfException {
		getContext().enableLayout(true).setLayout(mode, layout);
	}
	
	/**
	 * Retrieves the first page behind or in front of the given <code>basic</code> page.
	 * @param basic base page
	 * @param forward <code>true</code> searches towards the last page
	 * @return neighbor page, <code>null</code> if there is no such page 
	 * 
	 * @throws PdfException if the document is corrupt
	 */
	public Page getNeighbourPage(Page basic, boolean forward) throws PdfException, IOException {
		OutlineItem parent=basic.getParentNode();
		int z=parent.getKids().indexOf(basic);
		z = (forward? z+1: z-1);
		Page fp=findNearestPage(parent, forward, z, true);
		if(fp!=null) {
			int index=basic.getIndex()+(forward? 1: -1);
			fp.setIndex(index);
		}
		return fp;
	}
	
	/**
	 * Replaces a page of this page tree.
	 * @param enumPosition enumeration position to be replaced.
	 * @param page new page
	 * 
	 * @throws PdfException if the document is corrupt
	 * @throws IOException if a document error occurs
	 */
	public void setPage(int enumPosition, Page page) throws PdfException, IOException {
		Page oldPage=getPage(enumPosition);
		OutlineItem parent=oldPage.getParentNode();
		PdfArray parentdict=parent.getKids();
		parentdict.putItem(parentdict.indexOf(oldPage), page);
		page.setParent(parent);
	}
	
	private Page findPageAt(OutlineItem parent, int dest, int basdest) throws PdfException, IOException {
		int ps=parent.getCount()-1+basdest;
		if(dest<basdest || dest>ps) return null;
		PdfArray kids=parent.getKids();
		// og is the zero-based enumeration position of the current kid
		int og=basdest;
		for(int z=0; z<kids.size(); z++) {
			PdfObject kid=kids.getItem(z, Constants.NODE_FILTER);
			if(OutlineItem.isOutlineItem(kid)) {
				OutlineItem subtree=(OutlineItem) kid;
				int subCount=subtree.getCount();
				if(dest<=og+subCount-1) return findPageAt(subtree, dest, og);
				og+=subCount;
			} else {
				if(og==dest) return (Page) kid;
				og++;
			}
		}
		return null;
	}
	
	/**
	 * Counts the pages below <code>parent</code>.
	 * @return page count, or the negative one-based position of <code>ip</code> if it was found
	 */
	private int countPagesBefore(OutlineItem parent, Page ip, int count) throws PdfException, IOException {
		PdfArray kids=parent.getKids();
		int found=0;
		for(int checked=0; checked<kids.size(); checked++) {
			PdfObject kid=kids.getItem(checked);
			if(Page.isPage(kid)) {
				found++;
				if(kid==ip) return -(count+found);
			} else {
				int subCount=countPagesBefore((OutlineItem) kid, ip, count+found);
				if(subCount<0) return subCount;
				found+=subCount;
			}
		}
		return found;
	}
	
	/**
	 * Finds the nearest existing page in the vicinity of <code>pages</code>.
	 * The kids of <code>pages</code> are searched from <code>start</code> towards the end
	 * if <code>forward</code> <code>==</code> <code>true</code>
	 * and towards the beginning otherwise, descending into page nodes. 
	 * If no page is found this way,
	 * the parent is recursively examined if <code>ascend</code> <code>==</code> <code>true</code>.
	 * @param pages parent page node
	 * @param forward direction: <code>true</code> = forward;
	 * <code>false</code> = backward
	 * @param start start position within the kids of <code>pages</code>
	 * @param ascend ascending flag: <code>true</code> causes recursion step to the siblings of the specified nodes if required
	 * @return the first page found; if no page can be found, <code>null</code> is returned.
	 * 
	 * @throws IOException if a document error occurs
	 * @throws PdfException if the document is corrupt
	 */
	private Page findNearestPage(OutlineItem pages, boolean forward, int start, boolean ascend) throws PdfException, IOException {
		PdfArray kids=pages.getKids();
		while(start>=0 && start<kids.size()) {
			PdfObject kid=kids.getItem(start, Constants.NODE_FILTER);
			if(Page.isPage(kid)) return (Page) kid;
			int istart=(forward? 0: ((OutlineItem) kid).getKids().size()-1);
			Page page=findNearestPage((OutlineItem) kid, forward, istart, false);
			if(page!=null) return page;
			start=(forward? start+1: start-1);
		}
		if(ascend) {
			OutlineItem parent=pages.getParentNode();
			if(parent==null) return null;
			int index=parent.getKids().indexOf(pages);
			if(index==-1) DebugLog.info(messages[6], messages[5]);
			index=(forward? index+1: index-1);
			return findNearestPage(parent, forward, index, true);
		}
		return null;
	}
	
	/**
	 * Stores the given label in the page label tree, if the document has one.
	 * @param label page label
	 * @throws PdfException if the document is corrupt
	 * @throws IOException if a document error occurs
	 */
	public void setPageLabel(String label) throws PdfException, IOException {
		PdfPageRoot root = getContext().getAccessor().getRoot();
		PageLabels lableTree=root.getPageLabels();
		if(lableTree==null) return;
		lableTree.setEntry(PdfNames.DESTS, new PdfString(label));
	}
	
	/**
	 * Adds a page label entry, creating the page label tree if needed.
	 * @param prefix page number or label prefix
	 * @param labelspec label specification
	 * @throws PdfException if the document is corrupt
	 * @throws IOException if a document error occurs
	 */
	public void addPageLabel(String prefix, PageDestination labelspec) throws PdfException, IOException {
		PdfPageRoot root = getContext().getAccessor().getRoot();
		PageLabels lableTree=root.getPageLabels();
		if(lableTree==null) {
			lableTree=new PageLabels();
			getContext().register(lableTree);
			root.setPageLabels(lableTree);
		}
		lableTree.addEntry(PdfNames.DESTS, new PdfString(prefix), labelspec);
	}
	
	/**
	 * Retrieves the page label stored under the given key.
	 * @param label number or prefix of page label
	 * @return page label or <code>null</code> if not available
	 * 
	 * @throws PdfException if the document is corrupt
	 * @throws IOException if a document error occurs
	 */
	public PageLabel getPageLabel(String label) throws PdfException, IOException {
		PdfPageRoot root = getContext().getAccessor().getRoot();
		PageLabels lableTree=root.getPageLabels();
		if(lableTree==null) return null;
		
		PdfObject labels = lableTree.getEntry(PdfNames.DESTS, new PdfString(label));
		if(labels==null) return null;
		if(PdfDictionary2.isDictionary(labels)) {
			PdfDictionary2 dict=(PdfDictionary2) labels;
			if(!dict.containsKey(PdfNames.D)) throw new PdfException(messages[2]);
			labels=dict.getValue(PdfNames.D);
		}
		if(!PdfArray.isArray(labels)) return null;
		
		return new PageLabelNumbers((PdfArray) labels);
	}

	
	public List getDestinations() throws PdfException, IOException {
		PageLabels lableTree = getContext().getAccessor().getRoot().getPageLabels();
		List dests = new ArrayList();
		if(lableTree==null) return dests;
		collectDestinations(lableTree.getNumbers(), dests);
		return dests;
	}
	
	private void collectDestinations(MinMaxNode labels, List dests) throws PdfException, IOException {
		if(labels instanceof BoundedCollection) {
			List llist = ((BoundedCollection) labels).getKeys();
			if(llist != null) {
				for(Iterator i=llist.iterator(); i.hasNext(); ) dests.add(i.next());
			}
		}
		if(!(labels instanceof IndexedSet)) return;
		IndexedSet lset = (IndexedSet) labels;
		int count = lset.getChildCount();
		for(int z=0; z<count; z++) collectDestinations(lset.getChild(z), dests);
	}
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
