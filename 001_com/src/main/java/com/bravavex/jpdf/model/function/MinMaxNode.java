/*
 * Dictionary-backed tree node that tracks the smallest and largest key it covers in a two-item
 * LIMITS array. getMin and getMax read that array, and compareToBounds places a key below, inside
 * or above the range. extendLimits widens the range with storeBounds and reports a change to an
 * OrderedSet parent. initialize must run before any widening, since it creates the LIMITS array
 * that storeBounds rewrites; while debugFlag is false it does so only for OrderedSet nodes. Keys
 * are compared through Comparable, so a key type without it throws ClassCastException.
 */
package com.bravavex.jpdf.model.function;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

public abstract class MinMaxNode extends PdfDictionary2 implements TreeNode2 {

    /**
     * Set through setParent; extendLimits reads it to find the node to notify.
     */
    private TreeNode2 parent;
    /**
     * When true, initialize gives every node a LIMITS array and the other methods leave their
     * regular paths, which run only while it is false.
     */
    public static boolean debugFlag;

    MinMaxNode(final MinMaxNode minMaxNode) {
        // Copies through the PdfDictionary2 copy constructor; the parent link is not copied and
        // starts null.
        super(minMaxNode);
    }

    MinMaxNode() {
    }

    public TreeNode2 getTreeParent() {
        return this.parent;
    }

    public void initialize() throws PdfException, IOException {
        if (debugFlag || this instanceof OrderedSet) {
            this.put(PdfNames.LIMITS, new PdfArray());
        }
    }

    // Dictionary entry access under the names the node classes use.
    protected PdfObject lookupValue(final PdfName key) throws PdfException, IOException {
        return this.get(key);
    }

    protected void putPair(final PdfName key, final PdfObject value) throws PdfException, IOException {
        this.put(key, value);
    }

    public void setParent(final TreeNode2 parent) {
        this.parent = parent;
    }

    /**
     * Returns the raw compareTo result: negative below min, positive above max, and zero inside
     * the limits (inclusive) or when there are no limits. With limits [b, f], a gives a negative
     * value, b and c give 0, and g gives a positive value.
     */
    protected int compareToBounds(final PdfObject pdfObject) throws PdfException, IOException {
        boolean flag = MinMaxNode.debugFlag;
        final PdfObject min = this.getMin();
        final PdfObject max = this.getMax();
        PdfObject subject = min;
        if (!flag) {
            // No limits at all means every key counts as inside.
            if (subject == null) {
                return 0;
            }
            subject = pdfObject;
        }
        int order = ((Comparable)subject).compareTo(min);
        int result = order;
        if (!flag) {
            if (result <= 0) {
                return order;
            }
            order = ((Comparable)pdfObject).compareTo(max);
            result = order;
        }
        if (!flag) {
            if (result > 0) {
                return order;
            }
            result = 0;
        }
        return result;
    }

    // Widens the limits to include the value and passes it on to the parent when they changed.
    protected boolean extendLimits(final PdfObject pdfObject) throws PdfException, IOException {
        boolean flag = MinMaxNode.debugFlag;
        // changed stays 1 unless the key already lies within both limits.
        int changed = 1;
        final PdfObject min = this.getMin();
        final PdfObject max = this.getMax();
        PdfObject current = min;
        update: {
            PdfObject bound;
            compare: {
                bothSet: {
                    if (!flag) {
                        if (current != null) {
                            bound = max;
                            if (flag) {
                                break compare;
                            }
                            if (bound != null) {
                                break bothSet;
                            }
                        }
                        current = min;
                    }
                    if (!flag) {
                        if (current == null) {
                            // Only max present: max and the key are stored in ascending order as
                            // the new limits.
                            current = max;
                            if (!flag) {
                                if (current != null) {
                                    if (((Comparable)max).compareTo(pdfObject) < 0) {
                                        this.storeBounds(max, pdfObject);
                                        if (!flag) {
                                            break update;
                                        }
                                        PdfConfig.swapCount++;
                                    }
                                    this.storeBounds(pdfObject, max);
                                    if (!flag) {
                                        break update;
                                    }
                                }
                                current = min;
                            }
                        } else {
                            current = min;
                        }
                    }
                    neitherSet: {
                        if (!flag) {
                            if (current == null) {
                                break neitherSet;
                            }
                            current = max;
                        }
                        if (!flag) {
                            if (current != null) {
                                break neitherSet;
                            }
                            current = min;
                        }
                        // Reached with only min present: the smaller of min and the key becomes
                        // the lower limit.
                        if (((Comparable)current).compareTo(pdfObject) > 0) {
                            this.storeBounds(pdfObject, min);
                            if (!flag) {
                                break update;
                            }
                        }
                        this.storeBounds(min, pdfObject);
                        if (!flag) {
                            break update;
                        }
                    }
                    // Neither limit present: the key alone spans the range, stored as [key, key].
                    this.storeBounds(pdfObject, pdfObject);
                    if (!flag) {
                        break update;
                    }
                }
                bound = min;
            }
            // Both limits present: a key below min replaces min and one above max replaces max. A
            // key equal to or between them leaves the limits and sets changed to 0. With [c, f], a
            // gives [a, f] and returns true, while d returns false.
            int order = ((Comparable)bound).compareTo(pdfObject);
            if (!flag) {
                if (order > 0) {
                    this.storeBounds(pdfObject, max);
                    if (!flag) {
                        break update;
                    }
                }
                order = ((Comparable)max).compareTo(pdfObject);
            }
            if (!flag) {
                if (order < 0) {
                    this.storeBounds(min, pdfObject);
                    if (flag) {
                        order = 0;
                        changed = order;
                    }
                } else {
                    order = 0;
                    changed = order;
                }
            } else {
                changed = order;
            }
        }
        int result = changed;
        if (!flag) {
            if (result != 0) {
                // Only an OrderedSet parent hears of the widening, through appendEntry with the
                // same key; any other parent, or none, ends the chain here.
                final TreeNode2 parent = this.getTreeParent();
                result = parent instanceof OrderedSet ? 1 : 0;
                if (flag) {
                    return (result & 1) != 0;
                }
                if (result != 0) {
                    ((OrderedSet)parent).appendEntry(pdfObject);
                }
            }
            result = changed;
        }
        return (result & 1) != 0;
    }

    protected PdfObject getMax() throws PdfException, IOException {
        boolean flag = MinMaxNode.debugFlag;
        // LIMITS must be a PdfArray when present, or the cast throws ClassCastException; any size
        // other than two reads as no limits.
        final PdfArray pdfArray = (PdfArray)this.get(PdfNames.LIMITS);
        PdfObject result = pdfArray;
        if (!flag) {
            if (result == null) {
                return null;
            }
            result = pdfArray;
        }
        if (!flag) {
            if (((PdfArray)result).size() != 2) {
                return null;
            }
            result = pdfArray.getItem(1);
        }
        return result;
    }

    /**
     * Same rules as getMax, reading item 0 instead of item 1.
     */
    protected PdfObject getMin() throws PdfException, IOException {
        boolean flag = MinMaxNode.debugFlag;
        final PdfArray pdfArray = (PdfArray)this.get(PdfNames.LIMITS);
        PdfObject result = pdfArray;
        if (!flag) {
            if (result == null) {
                return null;
            }
            result = pdfArray;
        }
        if (!flag) {
            if (((PdfArray)result).size() != 2) {
                return null;
            }
            result = pdfArray.getItem(0);
        }
        return result;
    }

    /**
     * Rewrites the existing LIMITS array in place as [first, second], so the dictionary keeps the
     * same array object; it needs the array that initialize creates.
     */
    protected void storeBounds(final PdfObject pdfObject, final PdfObject pdfObject2) throws PdfException, IOException {
        final PdfArray array = (PdfArray)this.get(PdfNames.LIMITS);
        array.clear();
        array.add(pdfObject);
        array.add(pdfObject2);
    }
}
