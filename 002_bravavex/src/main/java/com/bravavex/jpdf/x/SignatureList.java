/*
 * Holds SignatureEntry items, reports whether any is of KIND_THIRD, and prints all entries one per
 * line.
 */
package com.bravavex.jpdf.x;

import java.util.ArrayList;

public final class SignatureList extends ArrayList<SignatureEntry> {

    public void print() { System.out.println(toString()); }

    /**
     * True only when no entry has type KIND_THIRD, so an empty list is valid.
     */
    public boolean isValid() {
        for (int i = size(); --i >= 0;)
            if (get(i).type == SignatureEntry.KIND_THIRD)
            	return false;

    	return true;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        // Walks from the last entry to the first, so lines appear in reverse insertion order.
        for (int i = size(); --i >= 0;)
            buf.append(get(i).toString()).append("\n");
        return buf.toString();
    }
}
