/*
 * Combines whole source documents into a target document. Each source's numbered objects are
 * copied into the target at their number plus an offset, the source's page tree is grafted into
 * the target's page root, and catalog-level entries are carried over. Each public entry point
 * turns off object streams and streaming on the target, runs the four-argument mergeDocuments for
 * one source, and records pageOffset from the target session's count. It then calls copyPages,
 * appendPages, copyOutlines, copyViewerPreferences and copyAcroFormFields in that order, finishes
 * the target and restores the object-stream setting. Every helper translates source references
 * through offsetReference, so copyPages must run first and keep each target number equal to its
 * source number plus the offset.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.io.DebugLog;
import com.bravavex.io.ObjectList;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.ObjectRemapper;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.xobject.XObject;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Merges the objects, pages and document-level structures of source documents into a target document.
 * Source objects are copied into the target with their object numbers shifted by the current offset.
 */
public final class PdfMerger extends ResourceMerger {
    /**
     * Distance added to every source object number to get its target number. It is set from the
     * target session's count just before copyPages and is kept between calls, so it also feeds the
     * final addPages(false, ...) after the loop. Example: a count of 10 gives 9, so source object
     * 5 becomes target object 14.
     */
    private int pageOffset;

    public PdfMerger() {
        super();
        pageOffset = 0;
    }

    /**
     * Opens each file as its own source, merges it and disposes it before the next one. A negative
     * position appends every source at the end of the target's page root. Otherwise the first
     * source goes at that position and each later one right after the pages just inserted.
     * Example: position 2 with a 3-page first file gives position 5 for the second.
     */
    public void mergeFiles(PdfDocument2 target, File[] files, int position) throws IOException, PdfException {
        // Object streams stay off for the whole merge; the saved setting is put back only after
        // target.finish(), so an exception in between leaves them off.
        boolean useObjectStreams = target.getConfig().isUseObjectStreams();
        target.getConfig().setUseObjectStreams(false);
        boolean streaming = target.getSession().isFinished();
        target.getSession().setStreaming(false);
        for (int i = 0; i < files.length; i++) {
            PdfDocument2 source = new PdfDocument2(files[i]);
            this.mergeDocuments(target, source, false, true);
            // Computed after the four-argument mergeDocuments call and before copyPages, because
            // copyPages places objects at target numbers derived from this value.
            this.pageOffset = target.getSession().getPageCount() - 1;
            this.copyPages(target, source);
            this.appendPages(target, source, position);
            // Moves the insertion point past this source's pages so the next file lands after
            // them; a negative position stays negative and keeps appending.
            if (position >= 0) position += source.getNumberOfPages();
            this.copyOutlines(target, source);
            this.copyViewerPreferences(target, source);
            this.copyAcroFormFields(target, source);
            // The source is disposed once its objects and catalog entries are in the target,
            // before the per-source addPages call.
            source.dispose();
            this.addPages(true, target, this.pageOffset);
        }
        // Runs once after the loop with the offset of the last source, or with the previous offset
        // when files is empty.
        this.addPages(false, target, this.pageOffset);
        target.getSession().setStreaming(streaming);
        target.finish();
        target.getConfig().setUseObjectStreams(useObjectStreams);
    }

    /**
     * Same sequence as mergeFiles, but the caller supplies open documents and keeps ownership of
     * them: sources are not disposed here.
     */
    public void mergeDocuments(PdfDocument2 target, PdfDocument2[] sources, int position) throws IOException, PdfException {
        boolean useObjectStreams = target.getConfig().isUseObjectStreams();
        target.getConfig().setUseObjectStreams(false);
        boolean streaming = target.getSession().isFinished();
        target.getSession().setStreaming(false);
        for (int i = 0; i < sources.length; i++) {
            this.mergeDocuments(target, sources[i], false, true);
            this.pageOffset = target.getSession().getPageCount() - 1;
            this.copyPages(target, sources[i]);
            this.appendPages(target, sources[i], position);
            if (position >= 0) position += sources[i].getNumberOfPages();
            this.copyOutlines(target, sources[i]);
            this.copyViewerPreferences(target, sources[i]);
            this.copyAcroFormFields(target, sources[i]);
            this.addPages(true, target, this.pageOffset);
        }
        this.addPages(false, target, this.pageOffset);
        target.getSession().setStreaming(streaming);
        target.finish();
        target.getConfig().setUseObjectStreams(useObjectStreams);
    }

    /**
     * Single-source variant. It passes true as the third argument of the four-argument
     * mergeDocuments and calls only addPages(false, ...). The position is not advanced, since no
     * further source follows.
     */
    public void appendDocument(PdfDocument2 target, PdfDocument2 source, int position) throws IOException, PdfException {
        // Value of MergeFlags.state on entry. When PdfConfig.configFlag is nonzero, the method
        // ends by setting the state to the opposite of this saved value.
        boolean flag = MergeFlags.state;
        boolean useObjectStreams = target.getConfig().isUseObjectStreams();
        target.getConfig().setUseObjectStreams(false);
        boolean streaming = target.getSession().isFinished();
        target.getSession().setStreaming(false);
        this.mergeDocuments(target, source, true, true);
        this.pageOffset = target.getSession().getPageCount() - 1;
        this.copyPages(target, source);
        this.appendPages(target, source, position);
        this.copyOutlines(target, source);
        this.copyViewerPreferences(target, source);
        this.copyAcroFormFields(target, source);
        this.addPages(false, target, this.pageOffset);
        target.getSession().setStreaming(streaming);
        target.finish();
        target.getConfig().setUseObjectStreams(useObjectStreams);
        if (PdfConfig.configFlag != 0)
            MergeFlags.state = !flag;
    }

    /**
     * Deep-copies, through copy(), each source entry whose key is not in excluded and not already
     * in target, so existing target entries always win. A null excluded list excludes nothing.
     */
    private void copyObjects(PdfDictionary2 target, PdfDictionary2 source, List<PdfName> excluded) throws PdfException, IOException {
        Iterator keys = source.keys();
        while (keys.hasNext()) {
            PdfName key = (PdfName) keys.next();
            if (excluded != null && excluded.contains(key))
                continue;
            if (!target.getMap().containsKey(key)) {
                PdfObject copy = ((PdfObject) source.getMap().get(key)).copy();
                target.put(key, copy);
            }
        }
    }

    /**
     * Adds the source entries whose keys the target lacks, putting the same object instances into
     * target rather than copies. Existing target entries are kept.
     */
    private void copyMissingEntries(PdfDictionary2 target, PdfDictionary2 source) throws PdfException, IOException {
        Iterator keys = source.keys();
        while (keys.hasNext()) {
            PdfName key = (PdfName) keys.next();
            if (!target.hasKey(key))
                target.put(key, (PdfObject) source.getMap().get(key));
        }
    }

    /**
     * Reads the target object numbered as the source reference plus pageOffset; this is only
     * meaningful after copyPages has placed the source's objects.
     */
    private PdfObject importObject(PdfDocument2 target, PdfReference reference, Constants type) throws IOException, PdfException {
        return target.getObject(this.offsetReference(reference), type);
    }

    /**
     * Generation is always 0 whatever the source generation; for example, reference 7 with
     * pageOffset 9 becomes 16 0.
     */
    private PdfReference offsetReference(PdfReference reference) {
        return PdfReference.create(reference.getNumber() + this.pageOffset, 0);
    }

    /**
     * Walks source object numbers 1 to count-1 and adds exactly one target object per number: a
     * copy of the source object or a PdfNull placeholder. Afterwards each source number n maps to
     * target number n plus pageOffset. Copies get a cleared reference and the target as their
     * document before addObject, then their destinations and embedded references are rewritten.
     * Throws if a copy lands at any other number.
     */
    private void copyPages(PdfDocument2 target, PdfDocument2 source) throws IOException, PdfException {
        String prefix = PdfMerger.decodedStrings[7];
        String text = "";
        PdfReference sourceRef = null;
        PdfReference targetRef = null;
        PdfObject sourceObject = null;
        if (DebugLog.traceEnabled)
            System.out.println(prefix + PdfMerger.decodedStrings[3]);
        int count = source.getSession().getPageCount();
        // When present, the remapper resolves string destinations inside copied dictionaries.
        ObjectRemapper remapper = source.getSession().getPage().getRemapper();
        for (int number = 1; number < count; number++) {
            boolean copied = false;
            // An object is copied only when shouldSkipObject reports true and the object fetched
            // for this number carries that same number in its reference; otherwise the placeholder
            // branch runs.
            if (shouldSkipObject(source, number)) {
                sourceObject = source.getObject(number);
                sourceRef = sourceObject.getReference();
                if (sourceRef.getNumber() == number) {
                    PdfObject copy = sourceObject.copy();
                    // With the reference cleared, target.addObject assigns the next target number,
                    // and the check below compares that number with the shifted source number.
                    copy.setReference(null);
                    copy.setDocument(target);
                    targetRef = target.addObject(copy);
                    if (remapper != null)
                        remapPageReferences(copy, source, remapper);
                    // No exclusions are passed, so every reference inside the copy is translated.
                    copyReferencedObjects(copy, null, target, source);
                    if (DebugLog.traceEnabled)
                        text = text + sourceObject.getTypeCode() + " " + sourceRef.toRefString() + PdfMerger.decodedStrings[2]
                                + copy.getTypeCode() + " " + targetRef.toRefString();
                    copied = true;
                }
            }
            if (!copied) {
                // a placeholder keeps the target's object numbers aligned with the source
                sourceRef = null;
                targetRef = target.addObject(new PdfNull());
                if (DebugLog.traceEnabled) {
                    String entry;
                    // Trace text only, but on the else path sourceRef is set, so the consistency
                    // check below then also applies to the placeholder.
                    if (source.getSession().hasObject(number)) {
                        entry = text + PdfMerger.decodedStrings[6] + number + PdfMerger.decodedStrings[4];
                    } else {
                        sourceObject = source.getObject(number);
                        sourceRef = sourceObject.getReference();
                        entry = text + sourceObject.getTypeCode() + " " + sourceRef.toRefString();
                    }
                    text = entry + PdfMerger.decodedStrings[2] + PdfMerger.decodedStrings[1] + targetRef.toRefString();
                }
            }
            if (DebugLog.traceEnabled) {
                System.out.println(prefix + text);
                text = "";
            }
            // Enforces target number = source number + pageOffset; with pageOffset 9, source
            // object 5 must have landed at 14.
            if (sourceRef != null && this.offsetReference(sourceRef).getNumber() != targetRef.getNumber())
                throw new PdfException(PdfMerger.decodedStrings[5]);
            countOperation(target);
        }
        if (DebugLog.traceEnabled)
            System.out.println(prefix + PdfMerger.decodedStrings[0]);
    }

    /**
     * Recursively walks nested dictionaries and replaces string values under Dest and D keys with
     * the destination the remapper resolves. Dest strings are looked up under the Dests key, D
     * strings under D itself. Arrays are not descended into, and a string that resolves to null is
     * left unchanged.
     */
    private void remapPageReferences(PdfObject object, PdfDocument2 source, ObjectRemapper remapper) throws PdfException, IOException {
        if (!PdfDictionary2.isDictionary(object))
            return;
        PdfDictionary2 dictionary = (PdfDictionary2) object;
        Iterator entries = dictionary.entries();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            PdfName key = (PdfName) entry.getKey();
            PdfObject value = (PdfObject) dictionary.getMap().get(key);
            PdfName lookupKey;
            if (key.matches(PdfNames.DEST))
                lookupKey = PdfNames.DESTS;
            else if (key.matches(PdfNames.D))
                lookupKey = key;
            else
                lookupKey = null;
            if (lookupKey != null && PdfString.isString(value)) {
                PdfObject resolved = remapper.resolve(lookupKey, value);
                if (resolved == null)
                    continue;
                // When the lookup yields a dictionary, its D entry is used as the destination.
                if (PdfDictionary2.isDictionary(resolved))
                    resolved = ((PdfDictionary2) resolved).get(PdfNames.D);
                // A copy with a cleared reference replaces the string in place through the entry,
                // leaving the resolved object itself untouched.
                PdfObject copy = resolved.copy();
                copy.setReference(null);
                entry.setValue(copy);
                continue;
            }
            if (PdfDictionary2.isDictionary(value))
                remapPageReferences(value, source, remapper);
        }
    }

    /**
     * Rewrites every reference reachable through nested dictionaries and arrays of object so it
     * points into the target. References found in renamedMap take the mapped number and
     * generation; all others are shifted by pageOffset with generation 0. Keys in excluded are
     * skipped at every dictionary level. Referenced objects are not followed, except those pulled
     * in through nameList.
     */
    private void copyReferencedObjects(PdfObject object, List<PdfName> excluded, PdfDocument2 target, PdfDocument2 source) throws IOException, PdfException {
        if (PdfDictionary2.isDictionary(object)) {
            PdfDictionary2 dictionary = (PdfDictionary2) object;
            Iterator entries = dictionary.entries();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                PdfName key = (PdfName) entry.getKey();
                if (excluded != null && excluded.contains(key))
                    continue;
                PdfObject value = (PdfObject) dictionary.getMap().get(key);
                if (PdfReference.isReference(value)) {
                    PdfReference reference = (PdfReference) value;
                    PdfReference newRef;
                    // A fresh reference is built from the mapped one, so the map's own instance is
                    // never placed in the tree.
                    if (renamedMap.containsKey(reference)) {
                        PdfReference mapped = (PdfReference) renamedMap.get(reference);
                        newRef = PdfReference.create(mapped.getNumber(), mapped.getGeneration());
                    } else {
                        // A reference listed in nameList is consumed: all its occurrences are
                        // removed, so later encounters skip this step. If the target already holds
                        // an object at the shifted number, the source object is fetched, given the
                        // shifted reference, added to the target and walked recursively.
                        if (nameList.contains(reference)) {
                            if (DebugLog.traceEnabled)
                                System.out.println(PdfMerger.decodedStrings[11] + reference);
                            while (nameList.contains(reference))
                                nameList.remove(reference);
                            PdfObject existing = target.getObject(this.offsetReference(reference));
                            if (existing != null) {
                                PdfObject imported = source.getObject(reference);
                                imported.setReference(this.offsetReference(reference));
                                imported.setDocument(target);
                                target.addObject(imported);
                                copyReferencedObjects(imported, excluded, target, source);
                                if (DebugLog.traceEnabled)
                                    System.out.println(PdfMerger.decodedStrings[9] + reference + PdfMerger.decodedStrings[10]);
                            }
                        }
                        newRef = this.offsetReference(reference);
                    }
                    // Setting through the entry updates the dictionary in place while iteration
                    // continues.
                    entry.setValue(newRef);
                    continue;
                }
                copyReferencedObjects(value, excluded, target, source);
            }
            return;
        }
        // Values that are neither dictionaries nor arrays hold no nested references and are left
        // as they are.
        if (!PdfArray.isArray(object))
            return;
        ObjectList items = ((PdfArray) object).getRoot();
        // Items are visited from last to first and replaced in place by index.
        int index = items.size();
        while (--index >= 0) {
            PdfObject item = items.get(index);
            if (PdfReference.isReference(item)) {
                PdfReference reference = (PdfReference) item;
                PdfReference newRef;
                if (renamedMap.containsKey(reference)) {
                    PdfReference mapped = (PdfReference) renamedMap.get(reference);
                    newRef = PdfReference.create(mapped.getNumber(), mapped.getGeneration());
                } else {
                    // Mirrors the dictionary branch: the list entry is consumed and the source
                    // object is re-added under its shifted number.
                    if (nameList.contains(reference)) {
                        if (DebugLog.traceEnabled)
                            System.out.println(PdfMerger.decodedStrings[11] + reference);
                        while (nameList.contains(reference))
                            nameList.remove(reference);
                        PdfObject existing = target.getObject(this.offsetReference(reference));
                        if (existing != null) {
                            PdfObject imported = source.getObject(reference);
                            imported.setReference(this.offsetReference(reference));
                            target.addObject(imported);
                            copyReferencedObjects(imported, excluded, target, source);
                            if (DebugLog.traceEnabled)
                                System.out.println(PdfMerger.decodedStrings[9] + reference + PdfMerger.decodedStrings[10]);
                        }
                    }
                    newRef = this.offsetReference(reference);
                }
                items.set(index, newRef);
                continue;
            }
            copyReferencedObjects(item, excluded, target, source);
        }
    }

    /**
     * Resolves the source's page root in the target through its shifted reference, so copyPages
     * must already have run. A negative position adds that node as the root's last kid and adds
     * its count to the root. Otherwise insertPageNode is called on the root, starting at page 0
     * with index position - 1.
     */
    private void appendPages(PdfDocument2 target, PdfDocument2 source, int position) throws IOException, PdfException {
        PageNode root = target.getSession().getPage().getPageRoot();
        PageNode sourceRoot = (PageNode) target.resolve(this.offsetReference(source.getSession().getPage().getPageRoot().getReference()), ParseConstants.PAGE_NODE);
        if (position < 0) {
            root.getKids().add(sourceRoot);
            root.setCount(root.getCount() + sourceRoot.getCount());
            sourceRoot.setParent(root);
        } else {
            this.insertPageNode(root, 0, sourceRoot, position - 1);
        }
        countOperation(target);
    }

    /**
     * Treats node as covering page indexes first through first + count - 1 and returns false when
     * index lies outside first through first + count. An index at either end is placed directly in
     * this node's kids. Otherwise the kids are scanned, a PageNode kid counting as its count and
     * any other kid as one page. The call descends into the kid that covers index, or sets
     * inserted at the leaf whose index matches. Each node on the path gains inserted's count.
     * Example: first 0, count 5, kids [node of 2, p, q, r], index 3: the node covers 0-1, p is 2,
     * q is 3, so inserted goes to slot 2.
     */
    private boolean insertPageNode(PageNode node, int first, PageNode inserted, int index) throws PdfException, IOException {
        int start = first;
        int last = start + node.getCount() - 1;
        if (index < start || index > last + 1)
            return false;
        PdfArray kids = node.getKids();
        if (index != start && index != last + 1) {
            for (int kidIndex = 0; ; kidIndex++) {
                // Running out of kids before reaching index throws; this happens when the kids'
                // counts sum to less than the node's count.
                if (kidIndex >= kids.size())
                    throw new PdfException(PdfMerger.decodedStrings[8]);
                PdfObject kid = kids.get(kidIndex);
                if (PageNode.isPageNode(kid)) {
                    int kidCount = ((PageNode) kid).getCount();
                    if (index <= start + kidCount - 1) {
                        this.insertPageNode((PageNode) kid, start, inserted, index);
                        node.setCount(node.getCount() + inserted.getCount());
                        return true;
                    }
                    start += kidCount;
                } else {
                    if (start == index) {
                        kids.setItem(kidIndex, inserted);
                        inserted.setParent(node);
                        node.setCount(node.getCount() + inserted.getCount());
                        return true;
                    }
                    start += 1;
                }
            }
        }
        // Reached only when index equals first (slot 0) or first + count (added after the last
        // kid).
        if (index == start) {
            kids.setItem(0, inserted);
        } else {
            kids.add(inserted);
        }
        inserted.setParent(node);
        node.setCount(node.getCount() + inserted.getCount());
        return true;
    }

    /**
     * Does nothing unless namesRef is set, and that field is overwritten with its shifted value.
     * Without fontsRef, the page tree is read from the object at namesRef, through a catalog and
     * re-added to the target when fontReplaced is set. With fontsRef, mergeCatalog combines both.
     * The result becomes the target catalog's page tree.
     */
    private void copyOutlines(PdfDocument2 target, PdfDocument2 source) throws IOException, PdfException {
        if (this.namesRef == null)
            return;
        this.namesRef = this.offsetReference(this.namesRef);
        PdfPageTree form;
        if (this.fontsRef == null) {
            if (fontReplaced) {
                form = ((PdfCatalog) target.getObject(this.namesRef, Constants.PAGE)).getPageTree();
                // The value returned by copy() is not kept; the tree read from the catalog is the
                // instance added to the target.
                form.copy();
                target.addObject(form);
            } else {
                form = (PdfPageTree) target.getObject(this.namesRef, Constants.PDF_PAGE_TREE);
            }
        } else {
            form = mergeCatalog(target);
        }
        target.getSession().getPage().setPageTree(form);
        countOperation(target);
    }

    /**
     * Takes fontsRef, unshifted here, as the base tree and namesRef, already shifted by
     * copyOutlines, as the other. Kids are combined by mergeDictionaries, the other's remaining
     * entries except Kids are copied where base lacks them, and missing AcroForm entries from the
     * other's resources are added to base's AcroForm. Returns base.
     */
    private PdfPageTree mergeCatalog(PdfDocument2 target) throws IOException, PdfException {
        PdfPageTree base;
        // With fontsMerged, base comes from a catalog's page tree, is added to the target and is
        // installed at once; copyOutlines installs the returned tree again.
        if (fontsMerged) {
            base = ((PdfCatalog) target.getObject(fontsRef, Constants.PAGE)).getPageTree();
            base.copy();
            target.addObject(base);
            target.getSession().getPage().setPageTree(base);
        } else {
            base = (PdfPageTree) target.getObject(fontsRef, Constants.PDF_PAGE_TREE);
        }
        PdfPageTree other;
        if (fontReplaced)
            other = ((PdfCatalog) target.getObject(namesRef, Constants.PAGE)).getPageTree();
        else
            other = (PdfPageTree) target.getObject(namesRef, Constants.PDF_PAGE_TREE);
        mergeDictionaries(base.getKids(), other.getKids(), target);
        List<PdfName> excluded = new ArrayList<PdfName>();
        excluded.add(PdfNames.KIDS);
        copyObjects(base, other, excluded);
        PdfDictionary2 baseResources = base.getResources();
        PdfDictionary2 otherResources = other.getResources();
        // Skipped when the other tree has no resources.
        if (otherResources != null)
            copyMissingEntries((PdfDictionary2) baseResources.get(PdfNames.ACRO_FORM), (PdfDictionary2) otherResources.get(PdfNames.ACRO_FORM));
        return base;
    }

    /**
     * Does nothing unless resourcesRef is set; that field is replaced with its shifted value and
     * the object there is read as an XObject. If the target catalog already has viewer
     * preferences, the object is passed to them; otherwise it becomes the catalog's viewer
     * preferences.
     */
    private void copyViewerPreferences(PdfDocument2 target, PdfDocument2 source) throws IOException, PdfException {
        if (this.resourcesRef == null)
            return;
        this.resourcesRef = this.offsetReference(this.resourcesRef);
        XObject viewerPreferences = (XObject) target.getObject(this.resourcesRef, Constants.XOBJECT);
        if (target.getSession().getPage().hasViewerPreferences()) {
            target.getSession().getPage().getViewerPreferences().setViewerPreferences(viewerPreferences);
            return;
        }
        target.getSession().getPage().setViewerPreferences(viewerPreferences);
    }

    /**
     * Reads the source catalog at its shifted number in the target and deep-copies its entries
     * into the target catalog wherever the target lacks them. The FIELDS and NAMES keys are left
     * out, and target entries are never overwritten.
     */
    private void copyAcroFormFields(PdfDocument2 target, PdfDocument2 source) throws IOException, PdfException {
        PdfCatalog sourcePage = (PdfCatalog) this.importObject(target, source.getSession().getPage().getReference(), Constants.PAGE);
        PdfCatalog targetPage = target.getSession().getPage();
        List<PdfName> excluded = new ArrayList<PdfName>();
        excluded.add(PdfNames.FIELDS);
        excluded.add(PdfNames.NAMES);
        copyObjects(targetPage, sourcePage, excluded);
    }

    /**
     * Five values applied cyclically: character i of each literal is XORed with entry i mod 5.
     */
    private static final int[] STRING_KEY = {118, 13, 81, 11, 21};

    /**
     * Twelve messages built once at class load and indexed 0 to 11. They supply the trace output
     * and the two PdfException messages, indexes 5 and 8.
     */
    private static final String[] decodedStrings;

    static {
        // Each of the twelve blocks XORs its literal with the key, interns the result and stores
        // it at the next index, so block order fixes each message's index.
        String[] strings = new String[12];
        int strIdx = 0;
        char[] ca0 = "".toCharArray();
        String s0;
        for (int i0 = 0, len0 = ca0.length; i0 < len0; i0++) {
            ca0[i0] ^= (char) STRING_KEY[i0 % 5];
        }
        s0 = new String(ca0).intern();
        strings[strIdx++] = s0;
        char[] ca1 = "".toCharArray();
        String s1;
        for (int i1 = 0, len1 = ca1.length; i1 < len1; i1++) {
            ca1[i1] ^= (char) STRING_KEY[i1 % 5];
        }
        s1 = new String(ca1).intern();
        strings[strIdx++] = s1;
        char[] ca2 = "".toCharArray();
        String s2;
        for (int i2 = 0, len2 = ca2.length; i2 < len2; i2++) {
            ca2[i2] ^= (char) STRING_KEY[i2 % 5];
        }
        s2 = new String(ca2).intern();
        strings[strIdx++] = s2;
        char[] ca3 = "".toCharArray();
        String s3;
        for (int i3 = 0, len3 = ca3.length; i3 < len3; i3++) {
            ca3[i3] ^= (char) STRING_KEY[i3 % 5];
        }
        s3 = new String(ca3).intern();
        strings[strIdx++] = s3;
        char[] ca4 = "".toCharArray();
        String s4;
        for (int i4 = 0, len4 = ca4.length; i4 < len4; i4++) {
            ca4[i4] ^= (char) STRING_KEY[i4 % 5];
        }
        s4 = new String(ca4).intern();
        strings[strIdx++] = s4;
        char[] ca5 = "".toCharArray();
        String s5;
        for (int i5 = 0, len5 = ca5.length; i5 < len5; i5++) {
            ca5[i5] ^= (char) STRING_KEY[i5 % 5];
        }
        s5 = new String(ca5).intern();
        strings[strIdx++] = s5;
        char[] ca6 = "".toCharArray();
        String s6;
        for (int i6 = 0, len6 = ca6.length; i6 < len6; i6++) {
            ca6[i6] ^= (char) STRING_KEY[i6 % 5];
        }
        s6 = new String(ca6).intern();
        strings[strIdx++] = s6;
        char[] ca7 = "".toCharArray();
        String s7;
        for (int i7 = 0, len7 = ca7.length; i7 < len7; i7++) {
            ca7[i7] ^= (char) STRING_KEY[i7 % 5];
        }
        s7 = new String(ca7).intern();
        strings[strIdx++] = s7;
        char[] ca8 = "".toCharArray();
        String s8;
        for (int i8 = 0, len8 = ca8.length; i8 < len8; i8++) {
            ca8[i8] ^= (char) STRING_KEY[i8 % 5];
        }
        s8 = new String(ca8).intern();
        strings[strIdx++] = s8;
        char[] ca9 = "".toCharArray();
        String s9;
        for (int i9 = 0, len9 = ca9.length; i9 < len9; i9++) {
            ca9[i9] ^= (char) STRING_KEY[i9 % 5];
        }
        s9 = new String(ca9).intern();
        strings[strIdx++] = s9;
        char[] ca10 = "".toCharArray();
        String s10;
        for (int i10 = 0, len10 = ca10.length; i10 < len10; i10++) {
            ca10[i10] ^= (char) STRING_KEY[i10 % 5];
        }
        s10 = new String(ca10).intern();
        strings[strIdx++] = s10;
        char[] ca11 = "".toCharArray();
        String s11;
        for (int i11 = 0, len11 = ca11.length; i11 < len11; i11++) {
            ca11[i11] ^= (char) STRING_KEY[i11 % 5];
        }
        s11 = new String(ca11).intern();
        strings[strIdx++] = s11;
        decodedStrings = strings;
    }
}
