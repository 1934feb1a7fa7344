package com.bravavex.jpdf.layout;

import java.util.Vector;

/**
 * A simple list of <code>int</code> values.
 */
class IntList {
    /*
     * Insert or shift a value at the given position.  If the position
     * is not inside the list, the given value is inserted at that
     * position. If the position is within the list and the given value
     * is greater than the current value there, that value and all
     * following values are increased by the difference.
     * @param i The indicated position.
     * @param value The given value.
     */
    public void insertOrShift(final int i, final int value) {
        int j = i;
        int nItemsAddtl = value;
        if (WrapFlowLayout.flag != 0 || j >= items.size()) {
            items.add(j, new Integer(nItemsAddtl));
        } else {
            nItemsAddtl -= valueAt(j);
            j = i;
            if (WrapFlowLayout.flag != 0 || nItemsAddtl > 0) {
                for (;;) {
                    if (j >= items.size()) {
                        break;
                    }
                    items.set(j, new Integer(valueAt(j) + nItemsAddtl));
                    j++;
                }
            }
        }
    }
    
    /*
     * Get the value at a particular position.
     * @param i The index of the indicated position.
     * @exception ArrayIndexOutOfBoundsException Thrown if i is negative or
     * not less than the length of the list.
     */
    public int valueAt(final int i) {
        return ((Integer)items.get(i)).intValue();
    }

    /*
     * Get the String representation of this object.
     * @return This object as a String.
     */
    public String toString() {
        final StringBuffer s = new StringBuffer(getClass().getName() + openBrace);
        int i = 0;
        for (;;) {
            if (i >= items.size()) {
                s.append('}');
                break;
            }
            s.append(items.get(i));
            if (WrapFlowLayout.flag == 0 && i < items.size() - 1) {
                s.append(',');
            }
            i++;
        }
        return s.toString();
    }
    
    /*
     * The items.
     */
    private Vector items = new Vector();

    private static final String openBrace = "".intern();
}
