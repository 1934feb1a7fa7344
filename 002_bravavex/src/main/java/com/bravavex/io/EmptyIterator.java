/*
 * Iterator with no elements: hasNext always answers false, while next and remove throw a
 * RuntimeException whose message comes from a table decoded when the class loads. One shared
 * instance is exposed under two field names.
 */
package com.bravavex.io;

import java.util.Iterator;

/**
 * Iterator that is always empty.
 */
public final class EmptyIterator implements Iterator {
    /**
     * Messages for next and remove, in that order; this block runs before INSTANCE is built
     * because static initializers run in textual order.
     */
    private static final String[] MESSAGES;
    static {
        String[] messages = new String[2];
        messages[0] = decode("");
        messages[1] = decode("");
        MESSAGES = messages;
    }

    /**
     * The instance.
     */
    public static final EmptyIterator INSTANCE;
    
    static {
        INSTANCE = new EmptyIterator();
    }

    /**
     * The instance, under the name the first part uses.
     */
    public static final EmptyIterator EMPTY = INSTANCE;

    /**
     * Decode an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Decoding XORs each char with one of five keys cycled by index modulo 5, then interns the
        // text.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public boolean hasNext() {
        return false;
    }

    public Object next() {
        // Throws instead of returning, since there is never an element to give.
        throw new RuntimeException(MESSAGES[0]);
    }

    public void remove() {
        throw new RuntimeException(MESSAGES[1]);
    }
}
