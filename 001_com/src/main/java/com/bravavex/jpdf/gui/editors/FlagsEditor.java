/*
 * JavaBeans property editor that maps three integer flag values to display tags by index. Lookups
 * go both ways through the parallel tags and values arrays. Setting a value by text may also flip
 * OptionEditor's shared toggled flag.
 */
package com.bravavex.jpdf.gui.editors;

import com.bravavex.jpdf.objects.PdfConfig;

import java.beans.PropertyEditorSupport;

public class FlagsEditor extends PropertyEditorSupport {
	static String [] tags = {
		decode(""),
		decode(""),
		decode("")
	};

	static int [] values={1,2,4};

	/** Decodes a string kept in the class. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 78;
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

		for (int i = 0; i<values.length; i++) {
			// A value of 2 matches index 1 and yields the second tag; a value not in the array,
			// such as 3, returns null; a null value throws NullPointerException.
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
				// The flag shared with OptionEditor is flipped only while PdfConfig.toggleCount is
				// nonzero.
				if ( PdfConfig.toggleCount != 0 )OptionEditor.toggled = !OptionEditor.toggled;
				return;
			}
		}
		
		throw new IllegalArgumentException();
	}

}
