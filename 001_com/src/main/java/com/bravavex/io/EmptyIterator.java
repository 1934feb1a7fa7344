/*
 * An iterator over nothing, shared through EMPTY. hasNext is always false, and next and remove
 * throw a RuntimeException whose message comes from MESSAGES, built by decode when the class
 * loads.
 */
package com.bravavex.io;

import java.util.Iterator;

public final class EmptyIterator implements Iterator {
	
	public static final EmptyIterator EMPTY = new EmptyIterator();
	
	public void remove() {
		throw new RuntimeException(MESSAGES[0]);
	}
	
	public boolean hasNext() {
		return false;
	}
	
	public Object next() {
		throw new RuntimeException(MESSAGES[1]);
	}
	
	/**
	 * XORs each char with one of five keys, chosen by its position modulo 5, and interns the
	 * result.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 122;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	private static final String[] MESSAGES = new String[] {
		decode(""),
		decode("")
	};
}
