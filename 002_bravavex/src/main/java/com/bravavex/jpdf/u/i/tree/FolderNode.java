package com.bravavex.jpdf.u.i.tree;

import com.bravavex.jpdf.ui.NamedTreeNode;

public final class FolderNode extends NamedTreeNode {
	private static final String[] LABELS =	{
											(decode("".toCharArray())),
											(decode("".toCharArray())),
											};
	
	/**
	 * Creates a node with the given label and user object.
	 * 
	 * @param label The node label.
	 * @param userObject The tree node object.
	 */
	public FolderNode(String label, Object userObject) {
		super(label, userObject);
	}
	
	/**
	 * Returns key used to lead icon image when rendering node.
	 * 
	 * @return Icon image lead key.
	 */
	public String getIconKey() 	{
		return isLeaf() ? LABELS[1] : LABELS[0];
	}

	private static String decode(final char chars[]) {
		for(int i = 0, len = chars.length; i < len; i ++) {
			final int mask;
			switch(i % 5) {
				case 0: mask = 105; break;
				case 1: mask = 56; break;
				case 2: mask = 70; break;
				case 3: mask = 64; break;
				default: mask = 46; break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
