/*
 * Tree node that chooses an icon key from the runtime type of its user object. The key strings are
 * produced once at class load by the local decode helper.
 */
package com.bravavex.jpdf.u.i.tree;

import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.ListBoxAppearance;
import com.bravavex.jpdf.field.appearance.ListBoxField;
import com.bravavex.jpdf.field.appearance.PdfFieldAttributes;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.field.appearance.SignatureField;
import com.bravavex.jpdf.field.appearance.TypeLine;
import com.bravavex.jpdf.ui.NamedTreeNode;

public final class ObjectNode extends NamedTreeNode {
	private static final String[] LABELS =	{
											(decode("".toCharArray())),
											(decode("".toCharArray())),
											(decode("".toCharArray())),
											(decode("".toCharArray())),
											(decode("".toCharArray())),
											(decode("".toCharArray())),
											(decode("".toCharArray())),
											(decode("".toCharArray())),
											};

	/**
	 * Creates a node with the given label and user object.
	 * 
	 * @param label The node label.
	 * @param userObject The tree node object.
	 */
	public ObjectNode(String label, Object userObject) {
		super(label, userObject);
	}
	
	/**
	 * Returns key used to lead icon image when rendering node.
	 * 
	 * @return Icon image lead key.
	 */
	public String getIconKey() 	{
		// If an inherited iconKey is already set and skipChecks is off, that value is returned at
		// once.
		final boolean skip = TreeSettings.skipChecks;
		if(!skip && iconKey != null) {
			return iconKey;
		}
		// When skipChecks is on, the type test is applied to iconKey rather than to the user
		// object, and only two results are possible: LABELS[2] for a SignatureField, otherwise
		// LABELS[3].
		Object userObject = skip ? iconKey : getUserObject();
		if(skip) {
			return userObject instanceof SignatureField ? LABELS[2] : LABELS[3];
		}
		// The first matching type wins, so the order of these tests decides the key for any object
		// that matches more than one. A null user object fails every instanceof test and gets
		// LABELS[3]. The result is not stored, so this chain runs again on every call while
		// iconKey is null.
		if(userObject instanceof SignatureField) {
			return LABELS[5];
		} else if(userObject instanceof ListBoxField) {
			return LABELS[7];
		} else if(userObject instanceof TypeLine) {
			return LABELS[4];
		} else if(userObject instanceof RadioButtonAppearance) {
			return LABELS[1];
		} else if(userObject instanceof ListBoxAppearance) {
			return LABELS[0];
		} else if(userObject instanceof CheckBoxAppearance) {
			return LABELS[6];
		} else if(userObject instanceof PdfFieldAttributes) {
			return LABELS[2];
		}
		return LABELS[3];
	}

	/**
	 * XORs the array in place with masks 103, 52, 109, 71 and 75 by index modulo 5, then interns
	 * the result.
	 */
	private static String decode(final char chars[]) {
		for(int i = 0, len = chars.length; i < len; i ++) {
			final int mask;
			switch(i % 5) {
				case 0: mask = 103; break;
				case 1: mask = 52; break;
				case 2: mask = 109; break;
				case 3: mask = 71; break;
				default: mask = 75; break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
	
}
