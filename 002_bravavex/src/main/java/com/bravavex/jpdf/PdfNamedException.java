/*
 * Pairs a short name with an exception message. toString builds its text as messages[0], then the
 * name, then messages[1], then getMessage(). With the Throwable constructor, the message is the
 * cause's toString() as stored by JpdfException.
 */
package com.bravavex.jpdf;

/**
 * Encapsulates a detailed description of an error
 * identified with a short name.
 *
 */


public final class PdfNamedException extends JpdfException {
	
	public PdfNamedException(String name, String detail) {
		super(detail);
		this.name = name;
	}

	public PdfNamedException(String name, Throwable th) {
		super(th);
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * A null name or message is appended as the text "null", because StringBuffer.append does that
	 * for null strings.
	 */
	public String toString() {
		StringBuffer sb;
		
		sb = new StringBuffer();
		sb.append(messages[0]);
		sb.append(getName());
		sb.append(messages[1]);
		sb.append(getMessage());
		return sb.toString();
	}

	private String name;
	
	/**
	 * Holds two fixed separators, placed before the name and before the message in toString.
	 */
	private static final String[] messages;
	
	static {
		char[] cs;
		int length;
		int index;
		int i;
		char c;

		{
			// Builds both separators by XORing a literal's characters with a key that repeats
			// every five positions, then interns them.
			String[] messagesLocal = new String[2];
			cs = "".toCharArray();
			length = cs.length;
			index = 0;
			while (length > index) {
				switch (index % 5) {
				case 0:
					c = (char) '{';
					break;
				case 1:
					c = (char) 'e';
					break;
				case 2:
					c = (char) '\030';
					break;
				case 3:
					c = (char) 'j';
					break;
				default:
					c = (char) ')';
					break;
				}
				i = index;
				cs[i] = (char) (cs[i] ^ c);
				index++;
			}
			messagesLocal[0] = new String(cs).intern();
			cs = "".toCharArray();
			length = cs.length;
			index = 0;
			while (length > index) {
				switch (index % 5) {
				case 0:
					c = (char) '{';
					break;
				case 1:
					c = (char) 'e';
					break;
				case 2:
					c = (char) '\030';
					break;
				case 3:
					c = (char) 'j';
					break;
				default:
					c = (char) ')';
					break;
				}
				i = index;
				cs[i] = (char) (cs[i] ^ c);
				index++;
			}
			messagesLocal[1] = new String(cs).intern();
			messages = messagesLocal;
		}
	}
}
