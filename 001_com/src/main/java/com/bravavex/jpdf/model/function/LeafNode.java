/*
 * Stores a leaf's key/value pairs in one flat ENTRIES array, with a key at each even index and its
 * value right after it. insertPair places each key at the first position whose stored key is not
 * smaller. removePair recomputes the bounds from the first and last remaining keys. Leaves that
 * are also OrderedSet widen their limits on every insert, and findValue rejects keys outside their
 * bounds before scanning. Keys must implement Comparable, since each comparison casts them.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class LeafNode extends MinMaxNode implements BoundedCollection {
    LeafNode() {
    }

    LeafNode(LeafNode other) {
        super(other);
    }

    /**
     * The scan is linear. Example: with keys a and c stored, inserting b stops at k = 1 and writes
     * b and its value at indices 2 and 3, while inserting d runs off the end and is appended. An
     * equal key has its slot written with putItem rather than setItem. Returns appendEntry's
     * result for OrderedSet leaves and false otherwise.
     */
    public boolean insertPair(PdfObject key, PdfObject value) throws PdfException, IOException {
        PdfArray entries = this.getEntryArray();
        if (entries == null) {
            this.initialize();
            entries = (PdfArray) this.lookupValue(PdfNames.ENTRIES);
        }

        int count = entries.size() / 2;
        boolean exists = false;
        if (count == 0) {
            entries.add(key);
            entries.add(value);
        } else {
            // find the first stored key that is not smaller than the new one
            int k = 0;
            while (k < count && ((Comparable) key).compareTo(entries.getItem(2 * k)) > 0) {
                ++k;
            }

            if (k == count) {
                entries.add(key);
                entries.add(value);
            } else {
                int index = 2 * k;
                if (((Comparable) key).compareTo(entries.getItem(index)) == 0) {
                    entries.putItem(index, key);
                    entries.putItem(index + 1, value);
                } else {
                    entries.setItem(index, key);
                    entries.setItem(index + 1, value);
                }
            }
        }

        if (this instanceof OrderedSet) {
            exists = ((OrderedSet) this).appendEntry(key);
        }
        return exists;

    }

    // Names the content dictionary uses for insertPair and findValue.
    public void putPair(PdfObject key, PdfObject value) throws PdfException, IOException {
        insertPair(key, value);
    }

    public PdfObject lookupValue(PdfObject key) throws PdfException, IOException {
        return findValue(key);
    }

    /**
     * Does nothing when the array is absent or empty, or when no key matches.
     */
    public void removePair(PdfObject key) throws PdfException, IOException {
        PdfArray entries = this.getEntryArray();
        if (entries == null) {
            return;
        }

        int count = entries.size() / 2;
        if (count == 0) {
            return;
        }

        for (int k = 0; k < count; ++k) {
            if (k < count && ((Comparable) key).compareTo(entries.getItem(2 * k)) == 0) {
                entries.removeAt(2 * k);
                entries.removeAt(2 * k);
                // When the last pair is removed, the bounds are left as they were.
                if (entries.size() == 0) {
                    return;
                }

                PdfObject min = this.getMin();
                PdfObject max = this.getMax();
                boolean changed = false;
                // A removed bound is replaced by the first remaining key at index 0 or the last
                // one at size - 2. The bounds are stored only if one of them changed.
                if (key.equals(min)) {
                    changed = true;
                    min = entries.getItem(0);
                }

                if (key.equals(max)) {
                    changed = true;
                    max = entries.getItem(entries.size() - 2);
                }

                if (changed) {
                    storeBounds(min, max);
                }

                return;
            }
        }

    }

    public PdfArray getEntryArray() throws PdfException, IOException {
        return (PdfArray) lookupValue(PdfNames.ENTRIES);
    }

    public PdfObject findValue(PdfObject key) throws PdfException, IOException {
        // For OrderedSet leaves, any key outside the bounds returns null without reading the
        // array.
        if (this instanceof OrderedSet && ((OrderedSet) this).compareKey(key) != 0) {
            return null;
        }

        PdfArray entries = this.getEntryArray();
        if (entries == null) {
            return null;
        }

        int idx = entries.size();
        if (idx == 0) {
            return null;
        }

        Object obj = null;

        // Walks pairs from the end. With six items, the keys at 4, 2 and 0 are tried in turn, and
        // the item after the first match is returned.
        for (idx -= 2; idx >= 0; idx -= 2) {
            PdfObject value = entries.getItem(idx);
            if (((Comparable) key).compareTo(value) == 0) {
                obj = entries.getItem(idx + 1);
                return (PdfObject) obj;
            }
        }

        return null;
    }

    /**
     * Both an absent and an empty array give null, not an empty list.
     */
    public List getKeys() throws PdfException, IOException {
        PdfArray entries = this.getEntryArray();
        if (entries == null) {
            return null;
        } else if (entries.size() <= 0) {
            return null;
        } else {
            ArrayList keys = new ArrayList();

            for (int n = 0; n < entries.size(); n += 2) {
                keys.add(entries.getItem(n));
            }

            return keys;
        }
    }

    /**
     * Creates the empty ENTRIES array after the MinMaxNode setup.
     */
    public void initialize() throws PdfException, IOException {
        super.initialize();
        PdfArray entries = new PdfArray();
        this.putPair(PdfNames.ENTRIES, entries);
    }
}
