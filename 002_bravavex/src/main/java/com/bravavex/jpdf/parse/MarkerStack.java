/*
 * Stack on top of ArrayList that remembers where the most recent open and close markers sit, so
 * callers need not search for them. Markers are matched by reference against the shared openMarker
 * and closeMarker objects. pop resets a cached position to UNSET once the entry at or above it is
 * removed. getOpenIndex and getCloseIndex then search again lazily and cache what they find.
 * Behaviour branches on Constants.singleThreadedParse, with 0 as the usual path.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.objects.Constants;
import java.util.ArrayList;
import java.util.EmptyStackException;

/*
 * A stack that caches the positions of the most recently pushed open and
 * close markers.
 */

final public class MarkerStack extends ArrayList {

    /**
     * Distinct from -1, which findLastIdentity returns when no marker exists, so "searched, none
     * found" is cached as well.
     */
    private static final int UNSET = -2;

    private int closeIndex = UNSET;
    private int openIndex = UNSET;

    public static String openMarker = "[";
    public static String closeMarker;
	static {
		// closeMarker is produced by XORing each character with a key chosen by i % 5 and
		// interning the result. Identity matching compares against this one object.
		String crud = "";
		char[] chars = crud.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) ((int) chars[i] ^ 102);
					break;
				case 1:
					chars[i] = (char) ((int) chars[i] ^ 48);
					break;
				case 2:
					chars[i] = (char) ((int) chars[i] ^ 52);
					break;
				case 3:
					chars[i] = (char) ((int) chars[i] ^ 116);
					break;
				case 4:
					chars[i] = (char) ((int) chars[i] ^ 72);
					break;
			}	
		}
		closeMarker = new String(chars).intern();
	}

    public void clear() {
        // Both cached indices are reset, because positions from before the clear no longer refer
        // to anything.
        super.clear();
        closeIndex = UNSET;
        openIndex = UNSET;
    }

    public int getOpenIndex() {
        int retVal = openIndex;
        // When singleThreadedParse is 0, an UNSET cache triggers a search whose result, even -1,
        // is stored. Otherwise the cached value is returned as it is.
        if (Constants.singleThreadedParse == 0) {
            if (retVal == UNSET) {
              retVal = findLastIdentity(openMarker);
              openIndex = retVal;
            }
        }
        return retVal;
    }

    public int getCloseIndex() {
        int retVal = closeIndex;
        if (Constants.singleThreadedParse == 0) {
            if (retVal == UNSET) {
              retVal = findLastIdentity(closeMarker);
              closeIndex = retVal;
            }
        }
        return retVal;
    }

    /**
     * Returns the higher of the two marker positions: open at 3 and close at 7 gives 7, and -1
     * when neither exists.
     */
    public int getMaxIndex() {
        int index = getCloseIndex();
        int open = getOpenIndex();
        if (Constants.singleThreadedParse == 0) {
            return open > index ? open : index;
        }
        return open;
    }

    public Object peek() {
        int length = size();
        if (length == 0) {
            throw new EmptyStackException();
        }
        return get(length - 1);
    }

    public Object pop() {
        int isSingleTh = Constants.singleThreadedParse;
        int length = size();
        if (isSingleTh == 0) {
            if (length == 0) {
              throw new EmptyStackException();
            }
            length--;
        }

        int lastIndex;
        lastIndex = openIndex;

        if (isSingleTh == 0) {
            // If the removed slot is at or below the open position, that cache is cleared. For
            // example, with open at 4 and size 5, the pop removes index 4 and resets openIndex.
            // The close cache is then left alone.
            if (length <= lastIndex) {
                openIndex = UNSET;
                return remove(length);
            }
            lastIndex = closeIndex;
        }
        if (length <= lastIndex) {
            closeIndex = UNSET;
        }
    
        return remove(length);
    }

    /**
     * Adds no marker bookkeeping, so items pushed this way never move the cached indices.
     */
    public Object push(Object item) {
        add(item);
        return item;
    }

    public void pushOpenMarker() {
        // The position is recorded before the push, so it equals the index of the new entry.
        openIndex = size();
        push(openMarker);
    }

    public void pushCloseMarker() {
        closeIndex = size();
        push(closeMarker);
    }

    public void pushArrayMarker() {
        pushOpenMarker();
    }

    public void pushDictionaryMarker() {
        pushCloseMarker();
    }

    /**
     * Counts from 1 at the top: in a stack of 5, the top item gives 1 and the bottom gives 5, and
     * -1 means the item is absent. lastIndexOf uses equals, unlike the marker searches.
     */
    public int distanceFromTop(Object item) {
        int index = lastIndexOf(item);
        if (Constants.singleThreadedParse == 0) {
            return index >= 0 ? (size() - index) : -1;
        }
        return index;
    }

    /**
     * Compares with ==, so only the marker objects themselves match, not merely equal strings.
     */
    private int findLastIdentity(Object item) {
        int singleThread = Constants.singleThreadedParse;
        int length = size();
        if (singleThread != 0) {
            // the top position is compared before the first decrement
            if (get(length) == item) {
                return length;
            }
        }
        // Scans from the top down and returns the first hit, which is the highest index.
        while (--length >= 0) {
            if (get(length) == item) {
                return length;
            }
        }
        return -1;
    }

}
