/*
 * Property editor for page rotation that maps the four quarter-turn angles 0, 90, 180 and 270 to
 * display tags. The first tag is the literal "0", and the other three go through decode.
 */
package com.bravavex.jpdf.gui.editors;

import com.bravavex.jpdf.objects.PdfConfig;

import java.beans.PropertyEditorSupport;

/**
 * Page rotation editor;
 */
public class RotationEditor extends PropertyEditorSupport{
	static String [] tags = {
		"0",
		decode(""),
		decode(""),
		decode("")
	};

	static int [] values={0,90,180,270};

	/** Decodes a string kept in the class. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 116;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() {
		Object value=getValue();

		// A rotation outside the four quarter turns, such as 45, finds no tag and returns null.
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
		// Increments the shared counter that FlagsEditor checks, on every call while
		// OptionEditor.toggled is set, whether or not the text then matches a tag.
		if (OptionEditor.toggled) PdfConfig.toggleCount++;
		for (int i = 0; i<tags.length; i++) {
			if (text.equals(tags[i])) {
				setValue(new Integer(values[i]));
				return;
			}
		}
		throw new IllegalArgumentException();
	}
}
