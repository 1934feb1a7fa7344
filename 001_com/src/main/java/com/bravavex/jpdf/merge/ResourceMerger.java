/*
 * Merges the page resources of one PDF document into another. mergeDocuments checks the modify
 * permission and reads page counts and page-tree references from both catalogs. collectResources
 * then gathers the font objects that each document's outline and page tree can reach, sorting them
 * into ones already present in the first document (recorded in usedNames and renamedMap) and new
 * ones (queued in nameList). mergeDictionaries joins two arrays of page nodes, renumbering labels
 * until their full names stop clashing, and addPages resets the per-merge state or resolves the
 * queued references. The fields carry state between these calls, so mergeDocuments must run before
 * isKeepable, and collectResources must run before addPages is called with duplicate true.
 */
package com.bravavex.jpdf.merge;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.NameCollector;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.OutlineItem;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfContentStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfObjectBase;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.crypto.EncryptDictionary;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.xref.BuildFlags;
import com.bravavex.jpdf.xref.XrefStream;
import com.bravavex.jpdf.types.ObjectTypes;
import com.bravavex.jpdf.util.ClassMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collects shared resources and renames clashing names when one document is
 * merged into another.
 */
class ResourceMerger {
    /**
     * Set by setupFontRefs when the catalog of its second argument has a page tree with no
     * reference of its own, in which case namesRef takes the catalog's reference instead.
     */
    protected boolean fontReplaced = false;
    /**
     * Set by setupFontRefs when the catalog of its first argument has a page tree with no
     * reference of its own, in which case fontsRef takes the catalog's reference instead.
     */
    protected boolean fontsMerged = false;
    /**
     * References of second-document objects that collectResources found equal to objects already
     * in pageObjects; isKeepable rejects any object whose reference is listed here.
     */
    protected ArrayList usedNames = null;
    protected int firstPageCount = 0;
    protected int secondPageCount = 0;
    protected PdfReference namesRef = null;
    protected PdfReference resourcesRef = null;
    protected PdfReference fontsRef = null;
    /**
     * Maps the reference of a second-document object to the reference of the equal object found in
     * pageObjects.
     */
    protected ClassMap renamedMap = null;
    /**
     * Counts calls to countOperation; only addPages with duplicate false resets it.
     */
    private int opCounter = 0;
    /**
     * Objects reachable from the first document's resources, kept across merges unless
     * collectResources is asked to rebuild them or addPages drops them.
     */
    private ArrayList pageObjects = null;
    /**
     * References of second-document objects with no equal in pageObjects, held without duplicates
     * until addPages resolves them.
     */
    protected ArrayList nameList = null;
    /**
     * Masking with 1023 keeps the low ten bits, so the result is zero exactly on multiples of
     * 1024.
     */
    private static final int FLUSH_MASK = 1023;
    /**
     * Message and label strings, decoded once when the class loads and read by index throughout
     * the class.
     */
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with a mask picked by its position modulo 5 from a fixed cycle of five
     * values; for example, index 7 gives 7 % 5 = 2 and so mask 106. Applying it twice restores the
     * input. The result is interned, so equal outputs share one instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int x = 0; x < chars.length; x++) {
            int mask;
            switch (x % 5) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[x] = (char) (chars[x] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Ends a merge: clears the reference fields and flags and drops usedNames and renamedMap. When
     * duplicate is false it also drops pageObjects and nameList, so the next collectResources
     * rebuilds them, and returns early.
     */
    protected void addPages(boolean duplicate, PdfDocument2 document, int referenceNumber) throws IOException, PdfException {
        this.fontReplaced = false;
        this.fontsMerged = false;
        this.namesRef = null;
        this.resourcesRef = null;
        this.fontsRef = null;
        this.firstPageCount = 0;
        this.secondPageCount = 0;
        // Setting the lists to null after clearing them makes mergeDocuments allocate fresh ones
        // on the next merge.
        if (this.usedNames != null) {
            this.usedNames.clear();
            this.usedNames = null;
        }
        if (this.renamedMap != null) {
            this.renamedMap.clear();
            this.renamedMap = null;
        }
        if (!duplicate) {
            this.opCounter = 0;
            this.pageObjects.clear();
            this.pageObjects = null;
            this.nameList.clear();
            this.nameList = null;
            return;
        }
        // Each queued reference is shifted by referenceNumber at generation 0 and resolved in
        // document; for example, object 12 with referenceNumber 300 resolves object 312. The
        // result is added to pageObjects, so later merges treat it as already present. This needs
        // pageObjects and nameList to be non-null, which holds once collectResources has run.
        for (int x = 0; x < this.nameList.size(); x++) {
            PdfReference obj = (PdfReference) this.nameList.get(x);
            this.pageObjects.add(document.getObject(PdfReference.create(obj
                    .getObjectNumber() + referenceNumber, 0)));
        }
        // The list is emptied but kept, so the next collectResources can append to it.
        this.nameList.clear();
    }
    
    /**
     * Uses List.contains, so a match is by equals. An empty secondary list yields false, and the
     * backward scan does not change the result.
     */
    protected boolean containsAny(List primaryFonts, List secondaryFonts) {
        for (int x = secondaryFonts.size() - 1; x >= 0; x--) {
            if (primaryFonts.contains(secondaryFonts.get(x))) {
                return true;
            }
        }
        return false;
    }
    
    protected void countOperation(PdfDocument2 document) throws IOException, 
            PdfException {
        this.opCounter += 1;
        // For example, the 1024th call gives 1024 & 1023 = 0 and flushes, while the 1025th gives 1
        // and does not.
        if ((this.opCounter & 1023) == 0) {
            document.flush();
        }
    }
    
    protected void mergeDocuments(PdfDocument2 targetDocument, PdfDocument2 resourceDocument,
            boolean merge, boolean mergeR) throws IOException, PdfException {
        // The check comes before any field is touched, so a refused merge leaves the state of an
        // earlier merge unchanged.
        if (!targetDocument.getPermissions().canModify()) {
            throw new PdfException(TEXT[8]);
        }

        // Throws when the document passed as resourceDocument has no pages, because readPageCounts
        // checks its second parameter.
        readPageCounts(targetDocument, resourceDocument);

        // fontsRef comes from targetDocument's page tree and namesRef from resourceDocument's,
        // matching the parameter order of setupFontRefs.
        setupFontRefs(targetDocument, resourceDocument);

        // Fresh containers for each merge; collectResources fills them.
        this.renamedMap = new ClassMap(100);
        this.usedNames = new ArrayList(50);
        // When mergeR is false, usedNames stays empty, so isKeepable rejects no object by its
        // reference.
        if (mergeR) {
            collectResources(targetDocument, resourceDocument, merge);
        }
        float sourceSize = targetDocument.getTrailer().getCatalog()
                .getFontSize();
        float destSize = resourceDocument.getTrailer().getCatalog()
                .getFontSize();
        // The target keeps the larger of the two catalog font sizes; for example, 10 and 12 give
        // 12, and equal sizes leave it unchanged.
        if (sourceSize < destSize) {
            targetDocument.getTrailer().getCatalog().setFontSize(destSize);
        }
    }
    
    /**
     * Adds the nodes of targetArray to sourceArray. With no shared names they are appended as they
     * are. If targetArray already carries names with the class's label prefix, each labelled node
     * is renumbered in turn. Otherwise the whole array is placed under one new labelled node,
     * whose number is raised until its names avoid sourceArray's.
     */
    @SuppressWarnings("unchecked")
    protected void mergeDictionaries(PdfArray sourceArray, PdfArray targetArray, 
    		PdfDocument2 document) throws PdfException, IOException {
        ArrayList primaryFonts = new NameCollector(sourceArray)
                .getNames();
        ArrayList secondaryFonts = new NameCollector(targetArray)
                .getNames();
        if (!containsAny(primaryFonts, secondaryFonts)) {
            sourceArray.addAll(targetArray);
        } else {
            if (hasRenamedName(secondaryFonts)) {
                // copyResources flattens the array down to the nearest labelled nodes.
                // secondaryFonts is then rebuilt from the renumbered names, so each later node is
                // also checked against earlier ones.
                PdfArray backup = copyResources(targetArray, document);
                secondaryFonts.clear();
                for (int x = 0; x < backup.size(); x++) {
                    PdfPage obj = (PdfPage) backup
                            .getResolvedItem(x, ObjectTypes.PAGE);
                    boolean markNeeded = (obj.getLabel().toString()
                            .startsWith(TEXT[0]));
                    int startNum = 0;
                    // The new node takes obj's slot in its parent's kids at the same index, and
                    // obj becomes its only child, so the tree keeps its shape with one extra
                    // level.
                    if (!markNeeded) {
                        // wrap the node in a new labelled parent
                        PdfPage wrapper = new PdfPage();
                        document.addObject(wrapper);
                        wrapper.setLabel(new PdfString(TEXT[9]));
                        PdfArray kids = new PdfArray();
                        wrapper.setKids(kids);
                        kids.add(obj);
                        PdfPage parent = obj.getParentField();
                        if (parent != null) {
                            parent.getKids().putItem(parent.getKids().indexOf(obj.getReference()), wrapper);
                        }
                        obj.setParent(wrapper);
                        obj = wrapper;
                        
                        // The number is parsed from the label after its first nine characters;
                        // Integer.parseInt throws NumberFormatException if those characters are
                        // not a decimal integer.
                        startNum = Integer.parseInt(obj.getLabel().toString().substring(9));
                    } else {
                        startNum = Integer.parseInt(obj.getLabel().toString().substring(9));
                    }
                    ArrayList dupFonts = obj.getFullNames();
                    // renumber the prefix until the names no longer clash
                    while (containsAny(primaryFonts, dupFonts)
                            || containsAny(secondaryFonts, dupFonts)) {
                        startNum++;
                        for (int y = dupFonts.size() - 1; y >= 0; y--) {
                            String name = (String) dupFonts.get(y);
                            dupFonts.set(y, TEXT[0] + startNum
                                    + name.substring(name.indexOf('.')));
                        }
                    }
                    // The label stores the number that ended the clash.
                    obj.setLabel(new PdfString(TEXT[0]
                            + startNum));
                    // Adding these names makes the following nodes in this loop avoid them too.
                    secondaryFonts.addAll(dupFonts);
                }
                sourceArray.addAll(targetArray);
            } else {
                // Groups the whole of targetArray under a single new labelled node, so only one
                // label needs renumbering.
                PdfPage kid = new PdfPage();
                document.addObject(kid);
                kid.setLabel(new PdfString(TEXT[9]));
                kid.setKids(targetArray);
                boolean mark = false;
                // Each child is reparented to the new node, and the new node is marked if any
                // child is marked.
                for (int x = targetArray.size() - 1; x >= 0; x--) {
                    PdfPage obj = (PdfPage) targetArray
                            .getResolvedItem(x, ObjectTypes.PAGE);
                    if (obj.isMarked()) {
                        mark = true;
                    }
                    obj.setParent(kid);
                }
                int startNum = 0;
                if (mark) {
                    kid.setMarked(true);
                    startNum = Integer.parseInt(kid.getLabel()
                            .toString().substring(9));
                } else {
                    startNum = Integer.parseInt(kid.getLabel()
                            .toString().substring(9));
                }
                ArrayList dupFonts = kid.getFullNames();
                // renumber the prefix until the names no longer clash
                while (containsAny(primaryFonts, dupFonts)) {
                    startNum++;
                    for (int y = dupFonts.size() - 1; y >= 0; y--) {
                        String name = (String) dupFonts.get(y);
                        dupFonts.set(y, TEXT[0] + startNum
                                + name.substring(name.indexOf('.')));
                    }
                }
                kid.setLabel(new PdfString(TEXT[0]
                        + startNum));
                sourceArray.add(kid);
            }
        }
    }
        
    /**
     * Rejects null, encryption dictionaries, build-flag objects, flagged content streams, xref
     * streams, and any object whose reference is in usedNames. usedNames must already be set,
     * which mergeDocuments does.
     */
    protected boolean isKeepable(PdfObject obj) {
        if (obj == null) {
            return false;
        }
        return !(EncryptDictionary.checkFlagBit(obj)
                || BuildFlags.isBuildFlags(obj) || PdfContentStream.hasFlag(obj) || 
        		XrefStream.isXrefStream(obj) 
                || this.usedNames.contains(obj.getReference()));
    }
    
    protected boolean shouldSkipObject(PdfDocument2 document, int element) 
    		throws IOException, PdfException {
        // This first value is replaced whenever the trailer does not hold element.
        PdfObject newObj = document.getTrailer();
        // An element held by the trailer returns false at once; any other element is resolved and
        // the result of isKeepable is returned, so true means it passed that filter.
        if (!document.getTrailer().hasObject(element)) {
            newObj = document.getObject(element);
        } else {
            return false;
        }
        return isKeepable(newObj);
    }
    
    /**
     * True when any name starts with the label prefix in TEXT[0]; an empty list gives false.
     */
    protected boolean hasRenamedName(List names) {
        for (int x = names.size() - 1; x >= 0; x--) {
            if (((String) names.get(x)).startsWith(TEXT[0])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Page counts come from the two arguments in order, and a second document with zero pages is
     * refused. resourcesRef stays null unless the second document's catalog has an XObject with a
     * reference.
     */
    private void readPageCounts(PdfDocument2 resourceDocument, PdfDocument2 targetDocument)
            throws IOException, PdfException {
        this.firstPageCount = resourceDocument.getNumberOfPages();
        this.secondPageCount = targetDocument.getNumberOfPages();

        if (this.secondPageCount == 0) {
            throw new PdfException(TEXT[1]);
        }

        this.resourcesRef = null;
        if (targetDocument.getTrailer().getCatalog().hasXObject()) {
            PdfCatalog oldPage = targetDocument.getTrailer().getCatalog();
            PdfObjectBase objectPath = oldPage.getXObject();
            this.resourcesRef = ((objectPath == null) ? null : objectPath
                    .getReference());
        }
    }
    
    /**
     * Builds pageObjects from the first document only when dupResources is set or nothing has been
     * collected yet. It then gathers the second document's fonts and splits them into ones equal
     * to a member of pageObjects (temp1) and the rest (temp2), each followed by the objects it
     * references.
     */
    private void collectResources(PdfDocument2 document, PdfDocument2 targetDocument, boolean dupResources)
            throws IOException, PdfException {
        if (dupResources || (this.pageObjects == null)) {
            if (this.pageObjects == null) {
                this.pageObjects = new ArrayList(100);
                this.nameList = new ArrayList(50);
            } else {
                this.pageObjects.clear();
                this.nameList.clear();
            }
            collectFromPage(this.pageObjects, document);
            // collectReferenced appends to the list while this loop runs; objects added past index
            // x are not revisited here, but collectReferenced already walks each object it adds.
            for (int x = this.pageObjects.size() - 1; x >= 0; x--) {
                collectReferenced(this.pageObjects,
                        (PdfObject) this.pageObjects.get(x), document);
            }
        }
        ArrayList newObjects = new ArrayList(10);
        collectFromPage(newObjects, targetDocument);
        FontBase obj = null;
        ArrayList temp1 = new ArrayList(100);
        ArrayList temp2 = new ArrayList(100);
        for (int x = newObjects.size() - 1; x >= 0; x--) {
            obj = (FontBase) newObjects.get(x);
            // collectFromMap can add a null font, which is skipped here.
            if (obj == null) {
                continue;
            }
            // Presence is tested with equals, and indexOf returns the first equal object, which
            // may have a different reference.
            if (this.pageObjects.contains(obj)) {
                temp1.add(obj);
                collectReferenced(temp1, obj, targetDocument);
                FontBase obj1 = (FontBase) this.pageObjects.get(this.pageObjects.indexOf(obj));
                if (DebugLog.enabled) {
                    String text = "" + TEXT[5] + obj.getBaseFont() + "" + obj.getDescription()
                            + "" + obj.getReference() + "";
                    String text1 = text + TEXT[7] + obj1.getBaseFont() + "" + obj1.getDescription()
                            + "" + obj1.getReference() + "";
                    System.out.println(TEXT[4] + text1);
                }
            } else {
                temp2.add(obj);
                collectReferenced(temp2, obj, targetDocument);
            }
        }
        for (int x = temp1.size() - 1; x >= 0; x--) {
            PdfObject entry = (PdfObject) temp1.get(x);
            // An object reached from both a shared font and a new font stays with the new set, so
            // it is copied rather than redirected.
            if (temp2.contains(entry)) {
                continue;
            }
            // The reference is recorded before the lookup, so objects with no equal in pageObjects
            // are still rejected later by isKeepable, though they get no renamedMap entry.
            this.usedNames.add(entry.getReference());
            PdfObject obj2 = null;
            if (this.pageObjects.contains(entry)) {
                obj2 = (PdfObject) this.pageObjects.get(this.pageObjects.indexOf(entry));
            } else {
                continue;
            }
            this.renamedMap.put(entry.getReference(), obj2.getReference());
            if (DebugLog.enabled) {
                String text = "" + TEXT[3] + entry.getDescription() + "" + entry.getReference() + "";
                String text1 = text + TEXT[2] + obj2.getDescription() + "" + obj2.getReference() + "";
                System.out.println(TEXT[4] + text1);
            }
        }
        for (int x = temp2.size() - 1; x >= 0; x--) {
            PdfObject entry = (PdfObject) temp2.get(x);
            if (this.pageObjects.contains(entry)) {
                continue;
            }
            // Skips references that are already queued, so a font reached twice is copied once.
            if (this.nameList.contains(entry.getReference())) {
                continue;
            }
            this.nameList.add(entry.getReference());
            if (DebugLog.enabled && (entry instanceof FontBase)) {
                System.out.println(TEXT[6] + ((FontBase) entry).getBaseFont() + ""
                        + entry.getReference() + "");
            }
        }
        temp1.clear();
        temp2.clear();
        newObjects.clear();
    }
    
    /**
     * Reads each argument's page-tree reference. A page tree that exists but has no reference
     * makes the field fall back to the catalog's reference and sets the matching flag; a missing
     * page tree leaves the field null and the flag false.
     */
    private void setupFontRefs(PdfDocument2 resourceDocument,
            PdfDocument2 targetDocument) throws IOException, PdfException {
        PdfObjectBase objectRef = resourceDocument.getTrailer().getCatalog()
                .getPageTree();
        this.fontsRef = (objectRef == null) ? null : objectRef.getReference();
        this.fontsMerged = false;
        
        if ((this.fontsRef == null) && (objectRef != null)) {
            this.fontsMerged = true;
            this.fontsRef = resourceDocument.getTrailer().getCatalog()
                    .getReference();
        }
        objectRef = targetDocument.getTrailer().getCatalog().getPageTree();

        this.namesRef = (objectRef == null) ? null : objectRef.getReference();
        this.fontReplaced = false;
        if ((this.namesRef == null) && (objectRef != null)) {
            this.namesRef = targetDocument.getTrailer().getCatalog()
                    .getReference();
            this.fontReplaced = true;
        }
    }
    
    /**
     * Depth-first over a page node. For each appearance entry whose dictionary has RESOURCES, it
     * collects the fonts there, then recurses into the kids. Every appearance value is cast to a
     * dictionary.
     */
    private void collectFromDictionary(ArrayList fontNames, PdfPage node) 
    		throws IOException, PdfException {
        PdfDictionary2 oldDict = node.getAppearance();
        PdfName tempEntry = null;
        if (oldDict != null) {
            for (Iterator iter = oldDict.entryIterator(); iter.hasNext();) {
                tempEntry = (PdfName) ((Map.Entry) iter.next()).getKey();
                PdfDictionary2 entryDict = (PdfDictionary2) oldDict.get(tempEntry);
                if (entryDict.containsKey(PdfNames.RESOURCES)) {
                    collectFromMap(fontNames, (BilevelImagePage) entryDict.getResolved(
                            PdfNames.RESOURCES, ObjectTypes.FONT_SET));
                }
            }
        }
        PdfArray tempArray = node.getKids();
        if (tempArray != null) {
            for (int x = 0; x < tempArray.size(); x++) {
                node = (PdfPage) tempArray.getResolvedItem(x, ObjectTypes.PAGE);
                collectFromDictionary(fontNames, node);
            }
        }
    }
    
    /**
     * Collects an outline node's own resources, then walks its kids. Outline kids recurse here,
     * and other kids are treated as pages whose resource dictionary counts only if it is a
     * BilevelImagePage. getKids must not return null here.
     */
    private void collectFromArray(ArrayList fontNames, OutlineItem node)
            throws IOException, PdfException {
        BilevelImagePage objectRef = node.getResources();
        if (objectRef != null) {
            collectFromMap(fontNames, objectRef);
        }
        PdfArray tempArray = node.getKids();
        for (int x = 0; x < tempArray.size(); x++) {
            PdfObject tempEntry = tempArray.getItem(x);
            if (!OutlineItem.isOutlineItem(tempEntry)) {
                PdfObject pageResources = ((com.bravavex.jpdf.objects.PdfPage) tempEntry)
                        .getResourceDictionary();
                if (pageResources instanceof BilevelImagePage) {
                    collectFromMap(fontNames, (BilevelImagePage) pageResources);
                }
            } else {
                collectFromArray(fontNames, (OutlineItem) tempEntry);
            }
        }
    }
    
    /**
     * Looks up a font for each key in the set's XObject iteration and adds it if no equal font is
     * listed yet, so duplicates collapse to one entry.
     */
    private void collectFromMap(ArrayList fontNames, BilevelImagePage fontSet)
            throws PdfException, IOException {
        PdfName tempKey = null;
        FontBase tempFont = null;
        for (Iterator iter = fontSet.xObjectIterator(); iter.hasNext();) {
            tempKey = (PdfName) iter.next();
            tempFont = fontSet.getFont(tempKey);
            if (!fontNames.contains(tempFont)) {
                fontNames.add(tempFont);
            }
        }
    }
    
    /**
     * Depth-first walk of dictionary values and array items. Direct values are walked in place,
     * while references are resolved, added once and then walked. The contains check before adding
     * stops cycles between objects that refer to each other.
     */
    private void collectReferenced(ArrayList objects, PdfObject previousObject,
            PdfDocument2 document) throws IOException, PdfException {
        if (previousObject == null) {
            return;
        }
        if (PdfDictionary2.isDictionary(previousObject)) {
            PdfName tempName = null;
            PdfObject tempObject = null;
            for (Iterator iter = ((PdfDictionary2) previousObject)
                    .keyIterator(); iter.hasNext();) {
                tempName = (PdfName) iter.next();
                tempObject = ((PdfObject) ((PdfDictionary2) previousObject)
                        .getMap().get(tempName));
                if (!PdfReference.isReference(tempObject)) {
                    collectReferenced(objects, tempObject, document);
                } else {
                    if (objects.contains(document
                            .getObject((PdfReference) tempObject))) {
                        continue;
                    }
                    objects.add(previousObject.getDocument().getObject((PdfReference) tempObject));
                    collectReferenced(objects, document
                            .getObject((PdfReference) tempObject), document);
                }
            }
        } else if (PdfArray.isArray(previousObject)) {
            PdfObject tempObject = null;
            for (int x = 0; x < ((PdfArray) previousObject).size(); x++) {
                // getRoot().getItem returns the unresolved item, so references are seen as
                // references and not followed early.
                tempObject = ((PdfArray) previousObject).getRoot()
                        .getItem(x);
                if (!PdfReference.isReference(tempObject)) {
                    collectReferenced(objects, tempObject, document);
                } else {
                    if (objects.contains(document
                            .getObject((PdfReference) tempObject))) {
                        continue;
                    }
                    objects.add(document.getObject((PdfReference) tempObject));
                    collectReferenced(objects, document
                            .getObject((PdfReference) tempObject), document);
                }
            }
        }
    }
    
    /**
     * Each kid must be a reference to a page node. Labelled nodes are kept as references,
     * unlabelled nodes with KIDS are descended into, and nodes with neither are dropped. For
     * example, an unlabelled node holding two labelled kids contributes those two references.
     */
    private void copyResourceRefs(PdfArray resources, PdfArray result, 
    		PdfDocument2 document) throws PdfException, IOException {
        PdfReference kidsRef = null;
        PdfPage temp = null;
        for (int x = 0; x < resources.size(); x++) {
            kidsRef = (PdfReference) resources.getRoot().getItem(x);
            temp = (PdfPage) document.getObject(
                    kidsRef, ObjectTypes.PAGE);
            if (temp.getLabel() != null) {
                result.add(kidsRef);
                continue;
            }
            if (temp.containsKey(PdfNames.KIDS)) {
                PdfArray temp2 = temp.getKids();
                copyResourceRefs(temp2, result, document);
            }
        }
    }
    
    /**
     * Binds the flattened array to document so its references resolve against it.
     */
    private PdfArray copyResources(PdfArray resources, PdfDocument2 document)
            throws PdfException, IOException {
        PdfArray result = new PdfArray(20);
        copyResourceRefs(resources, result, document);
        result.setDocument(document);
        return result;
    }
    
    /**
     * Gathers fonts from the outline first, then from the page tree's own resources, then
     * recursively from each top-level kid. A document with no page tree contributes only its
     * outline fonts.
     */
    private void collectFromPage(ArrayList fontNames, PdfDocument2 document)
            throws IOException, PdfException {
        OutlineItem rootNode = document.getTrailer().getCatalog()
                .getOutline();
        if (rootNode != null) {
            collectFromArray(fontNames, rootNode);
        }
        PdfPage topPage = null;
        PdfPageTree tempDict = document.getTrailer().getCatalog().getPageTree();
        if (tempDict == null) {
            return;
        }
        BilevelImagePage fontSet = tempDict
                .getResources();
        if (fontSet != null) {
            collectFromMap(fontNames, fontSet);
        }
        PdfArray tempArray = tempDict.getKids();
        for (int x = 0; x < tempArray.size(); x++) {
            topPage = (PdfPage) tempArray.getResolvedItem(x,
                    ObjectTypes.PAGE);
            collectFromDictionary(fontNames, topPage);
        }
    }
}
