package com.bravavex.jpdf.objects.xobject;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * A raw node of the document outline (bookmarks): an outline item dictionary, or the outline
 * root ({@link OutlineRoot}). It keeps the /Parent, /First, /Last, /Prev, /Next and /Count
 * links of the outline tree consistent. Wrapped by outline.AbstractOutlineItem (part 001) and,
 * under the name {@link com.bravavex.jpdf.objects.write.PdfColorSpaceB}, by tree.PdfNode
 * (part 002).
 */
public abstract class OutlineNode extends XObject
        implements com.bravavex.jpdf.objects.write.OutlineItem {

    /**
     * Entry names of the outline links, package-visible so OutlineRoot uses the same ones.
     */
    static final PdfName FIRST = PdfName.of("First");
    static final PdfName LAST = PdfName.of("Last");
    static final PdfName NEXT = PdfName.of("Next");
    static final PdfName PREV = PdfName.of("Prev");
    static final PdfName PARENT = PdfName.of("Parent");
    static final PdfName COUNT = PdfName.of("Count");
    static final PdfName TITLE = PdfName.of("Title");

    protected OutlineNode() {
    }

    protected OutlineNode(PdfDictionary original) {
        super(original);
    }

    // --------------------------------------------------------
    // navigation.
    // --------------------------------------------------------
    /** The first child item (/First), or null. */
    public OutlineNode getChild() throws PdfException, IOException {
        return item(this, FIRST);
    }

    /** The first item on this item's level (the parent's /First). */
    public OutlineNode getFirst() throws PdfException, IOException {
        // With no parent dictionary the item is treated as alone on its level, so it is both first
        // and last.
        PdfDictionary parent = parentDictionary();
        return parent == null ? this : item(parent, FIRST);
    }

    /** The last item on this item's level (the parent's /Last). */
    public OutlineNode getLast() throws PdfException, IOException {
        PdfDictionary parent = parentDictionary();
        return parent == null ? this : item(parent, LAST);
    }

    /** The next item on the same level (/Next), or null. */
    public OutlineNode getNext() throws PdfException, IOException {
        return item(this, NEXT);
    }

    /** The previous item on the same level (/Prev), or null. */
    public OutlineNode getPrev() throws PdfException, IOException {
        return item(this, PREV);
    }

    /** The parent item, or null for a top-level item (whose parent is the outline root). */
    public OutlineNode getParentItem() throws PdfException, IOException {
        PdfDictionary parent = parentDictionary();
        if (parent == null)
            return null;
        // A root parent gives null, so top-level items report no parent item.
        if (parent instanceof OutlineNode)
            return parent instanceof OutlineRoot ? null : (OutlineNode) parent;
        // A parent that is a plain dictionary counts only when it has its own /Parent; this item's
        // /Parent is then converted.
        if (!parent.containsKey(PARENT))
            return null;
        return item(this, PARENT);
    }

    public boolean hasChild() {
        return containsKey(FIRST);
    }

    /** Same as {@link #hasChild()} (the outline panels' name). */
    public boolean hasChildren() {
        return hasChild();
    }

    /** Same as {@link #getChild()} (part 001's outline panel). */
    public OutlineNode getFirstChild() throws PdfException, IOException {
        return getChild();
    }

    /** Same as {@link #getChild()} (part 002's outline panel). */
    public OutlineNode getChildren() throws PdfException, IOException {
        return getChild();
    }

    public boolean hasNext() {
        return containsKey(NEXT);
    }

    // --------------------------------------------------------
    // title.
    // --------------------------------------------------------
    public String getTitle() throws PdfException, IOException {
        PdfObject title = get(TITLE);
        // A /Title that is missing or not a string gives null rather than failing.
        return PdfString.isString(title) ? ((PdfString) title).getText() : null;
    }

    public void setTitle(String title) throws PdfException, IOException {
        put(TITLE, title == null ? null : new PdfString(title));
    }

    // --------------------------------------------------------
    // editing.
    // --------------------------------------------------------
    /** Appends the item as the last child of this node. */
    public void addChild(OutlineNode child) throws PdfException, IOException {
        // Detach first so the old position's links and counts are undone; /Last is read afterwards
        // because unlinking can change it.
        child.unlink();
        OutlineNode last = item(this, LAST);
        child.put(PARENT, this);
        if (last == null) {
            put(FIRST, child);
        } else {
            last.put(NEXT, child);
            child.put(PREV, last);
        }
        put(LAST, child);
        // Adds the child plus its open descendants: a closed child adds 1, an open child with
        // /Count 3 adds 4.
        adjustCount(this, child.visibleCount());
    }

    /**
     * Moves the items of the other outline node (its children, in order) to the end of the
     * children of this one; the merger joins a copied outline to the target's this way.
     */
    public void setViewerPreferences(XObject other) throws PdfException, IOException {
        // The cast throws for an XObject that is not an OutlineNode.
        for (OutlineNode child = ((OutlineNode) other).getChild(); child != null; ) {
            // Read the next sibling before addChild, which unlinks the child and removes its
            // /Next.
            OutlineNode following = child.getNext();
            addChild(child);
            child = following;
        }
    }

    /** Inserts the item right after this item, on the same level. */
    public void addNext(OutlineNode next) throws PdfException, IOException {
        PdfDictionary parent = parentDictionary();
        // An item without a parent has no level to join.
        if (parent == null)
            throw new PdfException("");
        // Unlink before reading /Next, so moving the current next item still finds the right
        // neighbour.
        next.unlink();
        OutlineNode after = item(this, NEXT);
        next.put(PARENT, parent);
        next.put(PREV, this);
        put(NEXT, next);
        if (after == null) {
            parent.put(LAST, next);
        } else {
            next.put(NEXT, after);
            after.put(PREV, next);
        }
        // The parent and its open ancestors grow by the inserted item's visible count.
        adjustCount(parent, next.visibleCount());
    }

    /**
     * Takes the item out of the outline tree. With {@code preserve} set, its children stay in
     * the tree in the item's place; otherwise they leave with it.
     */
    public void removeFromTree(boolean preserve) throws PdfException, IOException {
        if (preserve) {
            OutlineNode place = this;
            // Each child goes right after the one moved before it, so children B, C of item A end
            // up as A, B, C on A's level before A is unlinked.
            for (OutlineNode child = getChild(); child != null; ) {
                OutlineNode following = child.getNext();
                place.addNext(child);
                place = child;
                child = following;
            }
        }
        unlink();
    }

    // --------------------------------------------------------
    // internals.
    // --------------------------------------------------------
    /** Detaches the item from its parent and siblings; its own subtree stays with it. */
    protected void unlink() throws PdfException, IOException {
        PdfDictionary parent = parentDictionary();
        // A parentless item is already detached.
        if (parent == null)
            return;
        OutlineNode prev = getPrev();
        OutlineNode next = getNext();
        // A first or last item hands the parent's /First or /Last to its neighbour, null when it
        // was the only child.
        if (prev == null)
            parent.put(FIRST, next);
        else
            prev.put(NEXT, next);
        if (next == null)
            parent.put(LAST, prev);
        else
            next.put(PREV, prev);
        // Subtracts the same visible count that addChild and addNext added.
        adjustCount(parent, -visibleCount());
        // /First, /Last and /Count stay, so the subtree moves with the item.
        remove(PARENT);
        remove(PREV);
        remove(NEXT);
    }

    /** The number of entries this item shows in an outline view: itself plus its open descendants. */
    int visibleCount() throws PdfException, IOException {
        // A negative /Count marks a closed item whose descendants are hidden: /Count 3 gives 4,
        // /Count -3 gives 1.
        int count = count(this);
        return 1 + (count > 0 ? count : 0);
    }

    PdfDictionary parentDictionary() throws PdfException, IOException {
        PdfObject parent = get(PARENT);
        // A /Parent that is missing or not a dictionary reads as no parent.
        return PdfDictionary.isDictionary(parent) ? (PdfDictionary) parent : null;
    }

    static int count(PdfDictionary dict) throws PdfException, IOException {
        PdfObject count = dict.get(COUNT);
        // A missing or non-numeric /Count counts as 0, which is treated as open.
        return count != null && PdfNumber.isNumber(count) ? ((PdfNumber) count).intValue() : 0;
    }

    /**
     * Changes the /Count of a node by the number of entries added (or removed) below it: an open
     * node (count not negative) passes the change on to its parent, a closed node keeps it.
     */
    static void adjustCount(PdfDictionary node, int delta) throws PdfException, IOException {
        // Stops at a zero delta, above the top node, or at the first closed node.
        while (node != null && delta != 0) {
            int count = count(node);
            if (count < 0) {
                // A closed node stores its count negated, so its magnitude grows (-2 with delta 3
                // becomes -5), and hidden entries never reach the ancestors.
                node.put(COUNT, new PdfNumber(count - delta));
                return;
            }
            node.put(COUNT, new PdfNumber(count + delta));
            PdfObject parent = node.get(PARENT);
            node = PdfDictionary.isDictionary(parent) ? (PdfDictionary) parent : null;
        }
    }

    /** An outline item referred to by the given entry, converted to its outline item class. */
    static OutlineNode item(PdfDictionary dict, PdfName key) throws PdfException, IOException {
        // Resolved with Constants.XOBJECT so the entry comes back as its outline item class; a
        // missing or other entry gives null.
        PdfObject obj = dict.get(key, Constants.XOBJECT);
        return obj instanceof OutlineNode ? (OutlineNode) obj : null;
    }
}
