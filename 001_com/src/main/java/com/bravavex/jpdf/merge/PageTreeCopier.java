package com.bravavex.jpdf.merge;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.OutlineItem;
import com.bravavex.jpdf.objects.Page;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfObjectBase;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.util.ClassMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides core support both for efficient copying in page merging
 * and for finding page sub-nodes.
 */
public abstract class PageTreeCopier {
    private static final String [] lookupStrings = {"", ""};

    /**
     * Controls how often we flush the document.
     * The document is flushed whenever the copy counter
     * is a multiple of 1024.
     */
    private static final int FLUSH_MASK = 0x3ff;

    /** Local copy of the page tree info from the trailer. */
    protected PdfPageTree catalog = null;
    /** Local copy of the info object from the trailer. */
    protected ContentStream info = null;
    /** Object copy counter. */
    private int counter = 0;
    private ArrayList visited = null;
    private boolean trackObjects = false;
    private ArrayList pending = null;
    /** Mapping from source object references to copied object references. */
    private ClassMap remap = null;

    /**
     * Constructor for derived classes.
     *
     * @param trackObjects Indicates whether or not we
     * keep track of object references as they are copied.
     */
    public PageTreeCopier(boolean trackObjects) {
        this.trackObjects = trackObjects;
    }
    
    /**
     * Completes the copy of a single object.
     * Derived classes must implement this method.
     *
     * @param fromObject Object that was copied.
     * @param toObject The new copy.
     * @param doc Document the copy was added to.
     *
     * @throws PdfException
     * @throws IOException
     */    
    protected abstract void writeCopy(PdfObject fromObject, PdfObject toObject, PdfDocument2 doc) throws PdfException, IOException;
    protected abstract void prepareCopy(PdfObject object, PdfDocument2 doc);    
    protected PdfObject copyObject(PdfObject fromObject, PdfDocument2 fromDoc) throws PdfException, IOException {
        prepareCopy(fromObject, fromDoc);
        PdfObject toObject = fromObject.copy(); 
        toObject.setExtraData((PdfReference) null);
        fromDoc.addObject(toObject);
        flushIfNeeded(fromDoc);
        if (trackObjects && toObject instanceof FontBase)
            visited.add(toObject);
        writeCopy(fromObject, toObject, fromDoc);
        return toObject;
    }

    protected ArrayList collectPages(ArrayList list, int num, boolean exclude, List excluded) throws IOException, PdfException {
        int size = list.size();
        if (num <= 0)
            num = 10;
        ArrayList array = new ArrayList(num);
        for (int i = size - 1; i >=0; i--) {
            PdfObject obj = (PdfObject)list.get(i);
            ArrayList newArray = collectRefs(obj, num, exclude, excluded);
            array.addAll(newArray);
        }

        return array;
    }
    
    protected ArrayList collectRefs(PdfObject parentDict, int num, boolean exclude, List excluded) throws IOException, PdfException {
        if (num <= 0)
            num = 10;
        ArrayList array = new ArrayList(num);
        if (exclude) {
            PdfReference rf = parentDict.getReference();
            array.add(rf);
        }
        collectNested(array, parentDict, excluded);
        return array;
    }
    
    /**
     * Remaps a reference in this tree to a reference in another one.
     *
     * @param ref Reference in this tree.
     *
     * @return Mapped reference in the other tree.
     */
    protected PdfReference lookupMapping(PdfReference ref) {
        PdfReference mappedRef = null;
        if (!trackObjects)
            return mappedRef;
        mappedRef = (PdfReference)remap.get(ref);
        return mappedRef;
    }

    /**
     * Remaps a single reference in this tree.
     * Derived classes must implement this method.
     *
     * @param ref Reference to remap.
     *
     * @return If the reference can be mapped, a mapped
     * reference.  Otherwise {@code null}.
     */
    protected abstract PdfReference remapReference(PdfReference ref);
    
    /**
     * Flush the document every once in awhile to conserve memory.
     *
     * @param doc Document to flush.
     *
     * @throws IOException
     * @throws PdfException
     */
    protected void flushIfNeeded(PdfDocument2 doc) throws IOException, PdfException {
        ++counter;
        if ((counter & FLUSH_MASK) == 0)
            doc.flush();
    }
    
    /**
     * Reset the auxiliary data structures used to make sure
     * we copy only objects that we haven't copied already.
     *
     * @param toDoc Handle for the document we're working with.
     *
     * @throws IOException
     * @throws PdfException
     */
    protected void resetTracking(PdfDocument2 toDoc) throws IOException, PdfException {
        if (visited == null)
            visited = new ArrayList(10);
        if (!trackObjects)
            return;
        visited.clear();
        collectDocRefs(visited, toDoc);
    }

    /**
     * Set up internal data structures that are allocated per page,
     * but reused across successive pages to conserve memory.
     *
     * @param pages Source of the pages.
     *
     * @throws IOException
     * @throws PdfException
     */
    protected void copyPages(PageSource pages) throws IOException, PdfException {
        PdfDocument2 fromDoc = pages.getDocument();
        info = fromDoc.getTrailer().getInfo();
        catalog = fromDoc.getTrailer().getCatalog().getPageTree();
        if (remap == null)
            remap = new ClassMap(50);
        else
            remap.clear();
        if (pending == null)
            pending = new ArrayList(50);
        else
            pending.clear();
        if (trackObjects) {
            ArrayList pageRefs = new ArrayList(10);
            collectPageRefs(pageRefs, pages);
            ArrayList pageRefs2 = new ArrayList(pageRefs.size());
            for (int i = pageRefs.size() - 1; i >= 0; --i) {
                PdfObjectBase origPage = (FontBase)pageRefs.get(i);
                if (visited.contains(origPage)) {
                    PdfObjectBase newPage = (FontBase)visited.get(visited.indexOf(origPage));
                    remap.put(origPage.getExtraData(), newPage.getExtraData());
                    pageRefs2.add(pageRefs.remove(i));
                }
            }
            ArrayList existingSubTrees = collectPages(pageRefs, 3 * pageRefs.size(), true, null);
            ArrayList copiedSubTrees = collectPages(pageRefs2, 3 * pageRefs2.size(), true, null);
            int n = copiedSubTrees.size();
            for (int i = n - 1; i >= 0; --i) {
                PdfReference ref = (PdfReference)copiedSubTrees.get(i);
                if (!existingSubTrees.contains(ref))
                    pending.add(ref);
            }
            pageRefs.clear();
            pageRefs2.clear();
            existingSubTrees.clear();
            copiedSubTrees.clear();
        }
    }
    
     /**
     * Remap all references under a node in the tree.
     *
     * @param tree Tree to remap.
     * @param excluded Dictionary keys to skip, or {@code null}.
     *
     * @throws PdfException
     */
    protected void remapTree(PdfObject tree, List excluded) throws PdfException, IOException {
        if (PdfDictionary2.isDictionary(tree)) {
            PdfDictionary2 dict = (PdfDictionary2)tree;
            Iterator iter = dict.entries();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                PdfName key = (PdfName)entry.getKey();
                if (excluded != null && excluded.contains(key))
                    continue;
                PdfObject child = (PdfObject)dict.getMap().get(key);
                if (PdfReference.isReference(child)) {
                    PdfReference newRef = remapReference((PdfReference)child);
                    if (newRef == null)
                        throw new PdfException(lookupStrings[1] + tree.getReference().describe() + lookupStrings[0] + ((PdfReference)child).describe());
                    entry.setValue(newRef);
                } else {
                    remapTree (child, excluded);
                }
            }                
            return;
        }
        if (!PdfArray.isArray(tree))
            return;
        PdfArray array = (PdfArray)tree;
        for (int i = array.size() - 1; i >= 0; --i) {
            PdfObject child = array.getElements().getItem(i);
            if (PdfReference.isReference(child)) {
                PdfReference newRef = remapReference((PdfReference)child);
                if (newRef == null)
                    throw new PdfException(lookupStrings[1] + tree.getReference().describe() + lookupStrings[0] + ((PdfReference)child).describe());
                array.putItem(i, newRef);
            } else {
                remapTree(child, excluded);
            }
        }
    }

    /**
     * Collect object references from the pages of a source and
     * from the resources of its document's page tree.
     *
     * @param refs List to which references will be added.
     * @param pages Source of the pages.
     * 
     * @throws IOException
     * @throws PdfException
     */
    private void collectPageRefs(ArrayList refs, PageSource pages) throws IOException, PdfException {
        for (int i = 0; ; ++i) {
            Page p = pages.getPage(i);
            if (p == null)
                break;
            collectPageContents(refs, p);
        }
        PdfPageTree catalog = pages.getDocument().getTrailer().getCatalog().getPageTree();
        if (catalog == null)
            return;
        BilevelImagePage resources = catalog.getResources();
        if (resources != null)
            addDictEntries(refs, resources);
    }
    
    /**
     * Collects references from an entire document.
     *
     * @param refs List to which references will be added.
     * @param doc PdfDocument2 to be collected.
     *
     * @throws IOException
     * @throws PdfException
     */
    private void collectDocRefs(ArrayList refs, PdfDocument2 doc) throws IOException, PdfException {
        collectPageRefs(refs, new PageRangeSource(doc, 1));
    }
    
    /**
     * Collect object references under a page node.
     *
     * @param refs List to which references will be added.
     * @param node Top node of the sub-tree.
     *
     * @throws IOException
     * @throws PdfException
     */
    private void collectSubtree(ArrayList refs, PdfPage node) throws IOException, PdfException {
        PdfDictionary2 resources = node.getResources();
        if (resources != null) {
            Iterator iter = resources.entries();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                PdfName entryType = (PdfName)entry.getKey();
                PdfDictionary2 typeMap = (PdfDictionary2)resources.getValue(entryType);
                if (typeMap.containsKey(PdfNames.RESOURCES)) {
                    BilevelImagePage map = (BilevelImagePage)typeMap.getEntry(PdfNames.RESOURCES, Constants.RESOURCE_DICT);
                    addDictEntries(refs, map);
                }
            }
        }
        PdfArray array = node.getKids();
        if (array == null)
            return;
        for (int i = array.size() - 1; i >= 0; --i) {
            PdfPage child = (PdfPage)array.getResolvedItem(i, Constants.PAGE_NODE);
            collectSubtree(refs, child);
        }
    }

    /**
     * Collect object references under a page.
     *
     * @param refs List to which references will be added.
     * @param p Source page.
     *
     * @throws IOException
     * @throws PdfException
     */
    private void collectPageContents(ArrayList refs, Page p) throws IOException, PdfException {
        BilevelImagePage resources = p.getResources();
        if (resources != null)
            addDictEntries(refs, resources);
        OutlineItem outlineDict = p.getOutline();
        while (outlineDict != null) {
            resources = outlineDict.getResources();
            if (resources != null)
                addDictEntries(refs, resources);
            outlineDict = outlineDict.getParentNode();
        }
        PdfArray array = p.getAnnotations();
        for (int i = array.size() - 1; i >= 0; --i) {
            PdfObject dictObj = array.getResolvedItem(i, Constants.ANNOTATION);
            if (PdfPage.hasHiddenFlag(dictObj))
                collectSubtree(refs, (PdfPage)dictObj);
        }
    }

    /**
     * Collect object references from either a page resource dictionary or
     * an annotation dictionary.
     *
     * @param refs List to which references will be added.
     * @param dict Source dictionary.
     *
     * @throws PdfException
     * @throws IOException
     */
    private void addDictEntries(ArrayList refs, BilevelImagePage dict) throws PdfException, IOException {
        Iterator iter = dict.xObjectIterator();
        while (iter.hasNext()) {
            PdfName dictType = (PdfName)iter.next();
            FontBase obj = dict.getXObjectEntry(dictType);
            while (!refs.contains(obj))
                refs.add(obj);
        }
    }
    
    /**
     * Collect the references nested in an object, recursing only
     * into direct (non-reference) children.
     */
    private void collectNested(ArrayList refs, PdfObject dictObj, List excluded) throws IOException, PdfException {
        if (PdfDictionary2.isDictionary(dictObj)) {
            PdfDictionary2 dict = (PdfDictionary2)dictObj;
            Iterator iter = dict.keyIterator();
            while (iter.hasNext()) {
                PdfName key = (PdfName)iter.next();
                if (excluded != null && excluded.contains(key))
                    continue;
                PdfObject child = (PdfObject)dict.getMap().get(key);
                if (!PdfReference.isReference(child)) {
                    collectNested(refs, child, excluded);
                    continue;
                }
                boolean included = refs.contains(child);
                if (included)
                    continue;
                refs.add(child);
            }
            return;
        }
        if (!PdfArray.isArray(dictObj))
            return;
        PdfArray array = (PdfArray)dictObj;
        for (int i = array.size() - 1; i >= 0; --i) {
            PdfObject child = array.getElements().getItem(i);
            if (!PdfReference.isReference(child)) {
                collectNested(refs, child, excluded);
                continue;
            }
            boolean included = refs.contains(child);
            if (included)
                continue;
            refs.add(child);
        }
    }

}
