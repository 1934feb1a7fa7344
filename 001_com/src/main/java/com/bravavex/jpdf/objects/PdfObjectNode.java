package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

abstract class PdfObjectNode extends PdfObjectBase
{
	private PdfDocument2 parent = null;
	
	public PdfObjectNode() {
	}
	
	public PdfObjectNode(PdfObjectNode input) {
		super(input);
		parent = null;
	}
	
	protected void notifyParent()
		throws PdfException, IOException
	{
		changeCount = 0;
		PdfObject node = this;
		if (!PdfObjectBase.strictMode)
		{
			if (((PdfObjectNode)node).getParent() == null)
				return;
			node = getRoot();
		}
		if (node.isEmpty())
			getParent().register(node);
	}
	
	// Follows the content chain to its last object.
	private final PdfObject getRoot()
	{
		boolean strict = PdfObjectBase.strictMode;
		PdfObject root = this;
		PdfObject content = root.getContent();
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
				next = root.getContent();
			}
			content = next;
			checking = true;
		}
	}
	
	public PdfDocument2 getParent() {
		return parent;
	}
	
	public void setParent(PdfDocument2 input) {
		parent = input;
	}
}
