/*
 * Keeps a node's children in its CHILDREN array and places, finds and counts them. insertEntry
 * walks the children from last to first, comparing the new child's first and last keys against
 * each child's bounds. It then descends into an inner node, stores the child beside one, or
 * rejects an overlap. findLeaf walks the same way to reach the leaf for a key. Every child read
 * through getChild, insertEntry or findLeaf has its parent set to this node. Nodes that are also
 * OrderedSet widen their own limits with the keys of each child placed here.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public abstract class BranchNode extends MinMaxNode implements TreeNode3 {
    BranchNode() {
    }

    BranchNode(BranchNode other) {
        super(other);
    }

    /**
     * Returns true when the child was placed and its keys recorded, or the result of a descent
     * into an inner child. The cmp > 0 paths return the result of widening this node's limits,
     * which is false for nodes that are not OrderedSet such as RootNode. The fall-through after
     * the loop also returns false.
     */
    public boolean insertEntry(MinMaxNode child) throws PdfException,
            IOException {
        PdfArray children = this.getChildren();
        // A node with no CHILDREN array yet gets one through initialize, which first runs the
        // MinMaxNode setup.
        if (children == null) {
            initialize();
            children = this.getChildren();
        }
        int count = children.size();
        if (count == 0) {
            child.setParent((ParentNode) this);
            children.add(child);
            // The first child fixes this node's limits to exactly that child's first and last key,
            // when this node tracks limits.
            if (this instanceof OrderedSet) {
                ((OrderedSet) this).appendEntry(((OrderedSet) child)
                        .getFirstKey());
                ((OrderedSet) this).appendEntry(((OrderedSet) child)
                        .getLastKey());
            }
            return true;
        }
        // Runs from the last child down to index 0. Each child n is tested in a fixed order: both
        // keys compare as zero, the first key compares positive, the range overlaps, then the
        // index-0 case. A child meeting none of these is skipped.
        for (int k = children.size() - 1; k >= 0; k--) {
            MinMaxNode n = (MinMaxNode) children.getResolvedItem(k,
                    Constants.NODE_TYPE);
            // Each visited child is linked back to this node whether or not it is later used.
            n.setParent((ParentNode) this);
            if (InnerNode.isInnerNode(n)) {
                int cmp = ((OrderedSet) n).compareKey(((OrderedSet) child)
                        .getFirstKey());
                // the whole key range of the child falls into this node: descend
                if (cmp == 0
                        && ((OrderedSet) n).compareKey(((OrderedSet) child)
                        .getLastKey()) == 0) {
                    return ((IndexedSet) n).insertEntry(child);
                }
                cmp = ((OrderedSet) n).compareKey(((OrderedSet) child)
                        .getFirstKey());
                // Example: with three children, if the one at index 2 gives a positive result for
                // the new first key, the child is stored at index 3 and only its last key goes to
                // appendEntry.
                if (cmp > 0) {
                    children.setItem(k + 1, child);
                    return (this instanceof OrderedSet)
                            && ((OrderedSet) this)
                            .appendEntry(((OrderedSet) child).getLastKey());
                }
                // The new range straddles this inner child's bounds, so it can neither descend nor
                // sit beside it.
                if (((OrderedSet) n).compareKey(((OrderedSet) child)
                        .getFirstKey()) <= 0
                        && ((OrderedSet) n).compareKey(((OrderedSet) child)
                        .getLastKey()) >= 0) {
                    throw new PdfException(messages[1]);
                }
                // Reached only at the first child after all later ones were skipped. A negative
                // result for the last key stores the new child at index 0 and widens this node's
                // limits with its first key.
                if (k == 0
                        && ((OrderedSet) n).compareKey(((OrderedSet) child)
                        .getLastKey()) < 0) {
                    children.setItem(k, child);
                    if (this instanceof OrderedSet) {
                        ((OrderedSet) this).appendEntry(((OrderedSet) child)
                                .getFirstKey());
                    }
                    return true;
                }
                continue;
            }
            // n is not an inner node, so there is nothing to descend into; a match on both keys is
            // rejected with messages[0] instead.
            int cmp = ((OrderedSet) n)
                    .compareKey(((OrderedSet) child).getFirstKey());
            if (cmp == 0
                    && ((OrderedSet) n).compareKey(((OrderedSet) child)
                    .getLastKey()) == 0) {
                throw new PdfException(messages[0]);
            }
            cmp = ((OrderedSet) n).compareKey(((OrderedSet) child)
                    .getFirstKey());
            if (cmp > 0) {
                children.setItem(k + 1, child);
                return (this instanceof OrderedSet)
                        && ((OrderedSet) this).appendEntry(((OrderedSet) child)
                        .getLastKey());
            }
            // Overlap with a leaf child is rejected with its own message, messages[2].
            if (((OrderedSet) n).compareKey(((OrderedSet) child)
                    .getFirstKey()) <= 0
                    && ((OrderedSet) n).compareKey(((OrderedSet) child)
                    .getLastKey()) >= 0) {
                throw new PdfException(messages[2]);
            }
            if (k == 0
                    && ((OrderedSet) n).compareKey(((OrderedSet) child)
                    .getLastKey()) < 0) {
                children.setItem(k, child);
                if (this instanceof OrderedSet) {
                    ((OrderedSet) this).appendEntry(((OrderedSet) child)
                            .getFirstKey());
                }
                return true;
            }
        }

        // Reached when no child met any case. The child is stored at index 0, but this node's
        // limits are not widened and false is returned.
        children.setItem(0, child);
        return false;
    }

    private PdfArray getChildren() throws PdfException, IOException {
        return (PdfArray) lookupValue(PdfNames.CHILDREN);
    }

    /**
     * An absent CHILDREN array counts as zero children.
     */
    public int getChildCount() throws PdfException, IOException {
        PdfArray children = getChildren();
        if (children == null) {
            return 0;
        }
        return children.size();
    }

    /**
     * Returns null when the array is absent; otherwise resolves the item as a node and links it
     * back to this node before returning it.
     */
    public MinMaxNode getChild(int index) throws PdfException, IOException {
        PdfArray children = getChildren();
        if (children == null) {
            return null;
        }
        MinMaxNode child = (MinMaxNode) children.getResolvedItem(index,
                Constants.NODE_TYPE);
        child.setParent((ParentNode) this);
        return child;
    }

    /**
     * Returns the first child from the end whose compareKey result for key is not negative: a
     * sorted leaf is returned as is, any other node is searched recursively. If every child is
     * negative, the loop ends holding the child at index 0, which is searched if inner or else
     * returned as a leaf. An empty array gives null.
     */
    public LeafNode findLeaf(PdfObject key) throws PdfException, IOException {
        MinMaxNode child = null;
        PdfArray children = getChildren();
        int count = children.size();
        for (int k = count - 1; k >= 0; k--) {
            child = (MinMaxNode) children.getResolvedItem(k,
                    Constants.NODE_TYPE);
            child.setParent((ParentNode) this);
            int cmp = ((OrderedSet) child).compareKey(key);
            if (cmp < 0) {
                continue;
            }
            if (SortedLeafNode.isSortedLeaf(child)) {
                break;
            }
            return ((IndexedSet) child).findLeaf(key);
        }
        if ((child != null) && (InnerNode.isInnerNode(child))) {
            return ((IndexedSet) child).findLeaf(key);
        }
        return (LeafNode) child;
    }

    /**
     * insertEntry relies on this array existing; it is added after the MinMaxNode setup.
     */
    public void initialize() throws PdfException, IOException {
        super.initialize();
        PdfArray children = new PdfArray();
        putPair(PdfNames.CHILDREN, children);
    }

    /**
     * Error texts for insertEntry: index 0 for a leaf child with a matching key range, 1 for
     * overlap with an inner child, 2 for overlap with a leaf child.
     */
    private static final String[] messages;

    // the messages are stored XOR-masked and decoded once on class load
    static {
        String string = "";
        char[] chars = string.toCharArray();
        int count = chars.length;
        for (int k = 0; k < count; ++k) {
            chars[k] ^= (char) mask(k);
        }
        String temp = new String(chars);
        temp = temp.intern();
        String[] strings = new String[3];
        strings[0] = temp;
        string = "";
        chars = string.toCharArray();
        count = chars.length;
        for (int k = 0; k < count; ++k) {
            chars[k] ^= (char) mask(k);
        }
        temp = new String(chars);
        temp = temp.intern();
        strings[1] = temp;
        string = "";
        chars = string.toCharArray();
        count = chars.length;
        for (int k = 0; k < count; ++k) {
            chars[k] ^= (char) mask(k);
        }
        temp = new String(chars);
        temp = temp.intern();
        strings[2] = temp;
        messages = strings;
    }

    /**
     * Gives the value combined with the character at each position; the five values repeat every
     * five positions.
     */
    private static int mask(int position) {
        switch (position % 5) {
            case 0:
                return 55;
            case 1:
                return 23;
            case 2:
                return 47;
            case 3:
                return 10;
            default:
                return 94;
        }
    }
}
