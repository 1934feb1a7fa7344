/*
 * An exception that carries either a message or a cause. toString places the message between two
 * fixed strings; each is built once at class load by XOR-ing every character with a key that
 * repeats every five positions.
 */
package com.bravavex.jpdf.crypt;

import com.bravavex.jpdf.JpdfException;

public final class CryptException extends JpdfException {
	
	private static final String[] strings;
	
	public CryptException(String msg) {
		super(msg);
	}
	
	public CryptException(Throwable t) {
		super(t);
	}
	
	public String toString() {
		return strings[0] + getMessage() + strings[1];
	}
	
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 83;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}
}
