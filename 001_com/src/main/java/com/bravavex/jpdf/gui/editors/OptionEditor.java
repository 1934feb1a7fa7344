/*
 * Two-choice property editor that maps the values 1 and 0 to the first and second tag. Its public
 * toggled field is shared state: FlagsEditor flips it and RotationEditor reads it.
 */
package com.bravavex.jpdf.gui.editors;

import java.beans.PropertyEditorSupport;

/**
 * Single choice editor for properties with option values;
 */
public class OptionEditor extends PropertyEditorSupport {

	/**
	 * Static, so a single value is shared by every editor instance.
	 */
	public static boolean toggled;
	
	static String [] tags = {
		decode( "" ),
		decode( "" )
	};

	static int [] values={1,0};

	/** Decodes a string kept in the class. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 13;
				break;
			default:
				key = 69;
				break;
			}
			// The position-keyed XOR is its own inverse, so a string passed through twice comes
			// back unchanged.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() {
		Object value=getValue();

		for (int i = 0; i<values.length; i++) {
			if (value.equals(new Integer(values[i])))
				return tags[i];
		}
		return null;
	}

	public String getAsText(){
		Object value=getValue();

		for (int i = 0; i<values.length; i++) {
			if (value.equals(new Integer(values[i])))
				return tags[i];
		}
		return null;
	}

	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i<tags.length; i++) {
			if (text.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}
		}
		// Text matching no tag is rejected; a null text throws NullPointerException before this
		// point.
		throw new IllegalArgumentException();
	}
}
