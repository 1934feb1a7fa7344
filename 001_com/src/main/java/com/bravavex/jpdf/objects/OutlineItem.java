/*
 * Outline tree node linked to its parent through PARENT, holding a COUNT and optional KIDS and
 * RESOURCES entries. Outside strict mode, addToCount pushes a count change up through every
 * ancestor. getResolvedTarget inherits RESOURCES from the nearest ancestor that has it.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;

import java.io.IOException;

public class OutlineItem extends PdfDictionary2 {

	/**
	 * Only the no-argument constructor sets the type; the copy constructor takes whatever the
	 * source holds.
	 */
	public OutlineItem() throws IOException, PdfException { setType(PdfNames.OUTLINE_ITEM); }
	public OutlineItem(OutlineItem other) { super(other); }
	public static final boolean isOutlineItem(PdfObject pdfObject) {
		int val = pdfObject.typeId();
		if (!PdfObjectBase.strictMode) {
			val = val == 269 ? 1 : 0;
		}
		return (val & 1) != 0;
	}

	public PdfObject copy() {
		return new OutlineItem(this);
	}

	public int getCount() throws PdfException, java.io.IOException {
		return ((PdfNumber) get(PdfNames.COUNT)).intValue();
	}

	public PdfArray getKids() throws PdfException, java.io.IOException {
		return (PdfArray) this.get(PdfNames.KIDS);
	}

	public OutlineItem getParentNode() throws PdfException, java.io.IOException {
		return (OutlineItem) getTyped(PdfNames.PARENT, Constants.sentinelOutlineItem);
	}

	public BilevelImagePage getResolvedTarget() throws java.io.IOException, PdfException {
		boolean strictMode = PdfObjectBase.strictMode;
		BilevelImagePage bilevelImagePage = (BilevelImagePage) getTyped(PdfNames.RESOURCES, Constants.BILEVEL_IMAGE_PAGE);
		// Outside strict mode a missing RESOURCES is looked up on the parent, recursively, and
		// null comes back once the root also lacks it.
		if (!strictMode) {
			if (bilevelImagePage == null) {
				OutlineItem outlineItem = getParentNode();
				if (outlineItem == null) return null;
				return outlineItem.getResolvedTarget();
			}
		}
		return bilevelImagePage;
	}

	/**
	 * Unlike getResolvedTarget, this reads only this node's own entry and inherits nothing.
	 */
	public BilevelImagePage getResources() throws java.io.IOException, PdfException {
		return (BilevelImagePage) getTyped(PdfNames.RESOURCES, Constants.BILEVEL_IMAGE_PAGE);
	}

	public final int typeId() {
		return 269;
	}

	public boolean hasParent() {
		return has(PdfNames.PARENT);
	}

	/**
	 * Example: a child with COUNT 2 sits under a root with COUNT 5. addToCount(3) makes the child
	 * 5, then the root 8, and stops because the root has no PARENT. Each node on the path needs a
	 * COUNT, since getCount unboxes it.
	 */
	public void addToCount(int i) throws PdfException, java.io.IOException {
		this.setCount(this.getCount() + i);
		OutlineItem iterator = this;
		if (!PdfObjectBase.strictMode) {
			if (!iterator.hasParent()) return;
			iterator = getParentNode();
		}
		iterator.addToCount(i);
	}

	public void setCount(int i) throws PdfException, java.io.IOException {
		put(PdfNames.COUNT, new PdfNumber(i));
	}

	public void setKids(PdfArray pdfArray) throws PdfException, java.io.IOException {
		put(PdfNames.KIDS, pdfArray);
	}

	public void setParent(OutlineItem parent) throws PdfException, java.io.IOException {
		put(PdfNames.PARENT, parent);
	}
}
