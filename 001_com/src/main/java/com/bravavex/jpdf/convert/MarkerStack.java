/*
 * Keeps an ArrayList-backed stack in which two shared marker strings, BASE_MARKER and
 * OPEN_BRACKET, mark positions, and topMarkIndex returns the higher of the two. Each marker kind
 * has a cached index: EMPTY_INDEX means not yet known, -1 means a scan found none, and any other
 * value is the marker's position. pushBase and pushBracket set the cache, pop drops it when
 * removing that element, clear resets both, and the find methods fill an unknown cache by scanning
 * down from the top.
 */
package com.bravavex.jpdf.convert;

import java.util.ArrayList;
import java.util.EmptyStackException;

public final class MarkerStack extends ArrayList {
    public static String OPEN_BRACKET = "[";
    /**
     * findLastIndex compares by reference, so only this interned instance counts as a base marker.
     */
    public static String BASE_MARKER = decode("");

    private final static int EMPTY_INDEX = -2;

    private int baseIndex = EMPTY_INDEX;
    private int bracketIndex = EMPTY_INDEX;

    public MarkerStack() {
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // Each character is XORed with one of five keys picked by its index modulo 5, and the
        // result is interned so equal strings share the single instance the identity checks
        // expect.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void clear() {
        super.clear();
        bracketIndex = baseIndex = EMPTY_INDEX;
    }

    public Object pop() {
        if (size() == 0) {
            throw new EmptyStackException();
        }
        int lastIndex = size() - 1;
        // only the cached positions are checked; an uncached marker stays uncached
        int index = bracketIndex;
        // Anything above the cached bracket, including when that cache is EMPTY_INDEX or -1, is
        // the base marker or a plain entry; e.g. with [base, "[", x] and caches 0 and 1, popping x
        // keeps both caches, a second pop clears the bracket cache, and a third clears the base
        // cache.
        if (lastIndex > index) {
            index = baseIndex;
            if (lastIndex <= index) {
                baseIndex = EMPTY_INDEX;
            }
            return remove(lastIndex);
        }

        bracketIndex = EMPTY_INDEX;
        return remove(lastIndex);
    }

    public Object peek() {
        if (size() == 0) {
            throw new EmptyStackException();
        }
        return get(size() - 1);
    }

    public Object push(Object object) {
        add(object);
        return object;
    }

    public int search(Object object) {
        int i = lastIndexOf(object);
        if (i >= 0) {
            return size() - i;
        }
        return -1;
    }

    public int topMarkIndex() {
        int baseIndex = findBaseIndex();
        int bracketIndex = findBracketIndex();
        if (bracketIndex > baseIndex) {
            return bracketIndex;
        } else {
            return baseIndex;
        }
    }

    public int findBracketIndex() {
        if (bracketIndex == EMPTY_INDEX) {
            bracketIndex = findLastIndex(OPEN_BRACKET);
        }
        return bracketIndex;
    }

    private int findLastIndex(Object o) {
        for (int i = size(); --i >= 0;) {
            if (get(i) == o)
                return i;
        }
        return -1;
    }


    public int findBaseIndex() {
        if (baseIndex == EMPTY_INDEX) {
            baseIndex = findLastIndex(BASE_MARKER);
        }
        return baseIndex;
    }

    public void pushBase() {
        baseIndex = size();
        push(BASE_MARKER);
    }

    public void pushBracket() {
        bracketIndex = size();
        push(OPEN_BRACKET);
    }

}
