package com.bravavex.jpdf.u.i.tree;

import com.bravavex.jpdf.ui.NamedTreeNode;

public final class RootNode extends NamedTreeNode {
	private final static String ROOT_LABEL = decode("".toCharArray());
	
	/**
	 * Creates a node with the given label.
	 * 
	 * @param label The node label.
	 */
	public RootNode(final String label) {
		super(label);
	}
	
	/**
	 * Creates a node with the given label and user object.
	 * 
	 * @param label The node label.
	 * @param userObject The tree node object.
	 */
	public RootNode(final String label, final Object userObject) {
		super(label, userObject);
	}
	
	/**
	 * Returns key used to lead icon image when rendering node.
	 * 
	 * @return Icon image lead key.
	 */
	public String getIconKey() 	{
		return ROOT_LABEL;
	}

	private static String decode(final char chars[]) {
		for(int i = 0, len = chars.length; i < len; i ++) {
			final int mask;
			switch(i % 5) {
				case 0: mask = 79; break;
				case 1: mask = 33; break;
				case 2: mask = 35; break;
				case 3: mask = 16; break;
				default: mask = 44; break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
