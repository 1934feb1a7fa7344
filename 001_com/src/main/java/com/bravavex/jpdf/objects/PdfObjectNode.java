/*
 * Gives nodes a change hook. notifyParent clears the cached hash, uses getRoot to find the topmost
 * ancestor, and registers that ancestor with the owning document when isEmpty reports it has a
 * reference but no parent. With strictMode off, a node that has no document only has its hash
 * cleared.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

abstract class PdfObjectNode extends PdfObjectBase
{
	/** Cached hash of the contents; reset on every change. */
	protected int cachedHash;
	public PdfObjectNode() {
	}
	
	public PdfObjectNode(PdfObjectNode input) {
		super(input);
	}
	
	protected void notifyParent()
		throws PdfException, IOException
	{
		cachedHash = 0;
		PdfObject node = this;
		if (!PdfObjectBase.strictMode)
		{
			if (((PdfObjectNode)node).getDocument() == null)
				return;
			node = getRoot();
		}
		if (node.isEmpty())
			getDocument().register(node);
	}
	
	// Follows the content chain to its last object.
	private final PdfObject getRoot()
	{
		boolean strict = PdfObjectBase.strictMode;
		// Climbs getParent links and returns the last non-null object; an object without a parent
		// returns itself.
		PdfObject root = this;
		PdfObject content = root.getParent();
		boolean checking;
		if (strict)
			checking = false;
		else
			checking = true;
		while (true)
		{
			PdfObject next;
			if (checking)
			{
				if (content != null)
				{
					checking = false;
					continue;
				}
				next = root;
				if (!strict)
					return next;
			}
			else
			{
				root = content;
				next = root.getParent();
			}
			content = next;
			checking = true;
		}
	}
}
