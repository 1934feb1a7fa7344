/*
 * Specialises the operator array for a head that points at a page. The head is stored as the
 * page's indirect reference, taken either from a PdfPage or from an index looked up in the
 * document's page tree. getNumber reverses this: it returns the head when it already is a page,
 * resolves a numeric head through the page tree, and returns null otherwise.
 * PdfOperatorBase.create picks wrapAsNumber when entry 0 is an indirect reference. Page tree
 * lookups go through the document returned by getStyle, so a style must be set before those calls.
 */
package com.bravavex.jpdf.j.factory;

import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public class PdfNumberOperator extends PdfOperatorBase {

	public PdfNumberOperator()
	{
		super();
	}
	
	public PdfNumberOperator(int blockSize)
	{
		super(blockSize);
	}

	private PdfNumberOperator(PdfNumberOperator that)
	{
		super(that);
	}
	
	public PdfNumberOperator(PdfPage page, int operatorType, PdfNumber[] args)
			throws JpdfException, IOException {

		// The page must be non-null. Its reference becomes the head, so setHead's reference check
		// passes.
		this(page.getReference(), operatorType, args);
	}

	public PdfNumberOperator(IndirectReference head, int type, PdfNumber[] args)
			throws JpdfException, IOException {
		super(head, type, args);
	}
	
	public PdfObject copy()
	{
		return new PdfNumberOperator(this);
	}

	public PdfPage getNumber()
			throws JpdfException, IOException {

		PdfPage page = null;
		PdfObject head = this.getHead();
		
		boolean isPage = PdfPage.isPage(head);
		if (0 == depth)
		{
			if (isPage)
			{
				return (PdfPage)head;
			}

			isPage = PdfNumber.isNumber(head);

			if (!isPage)
			{
				return page;
			}

			// A numeric head is read as zero-based, while getPage receives a one-based id. A head
			// of 0 asks the page tree for page 1, and a head of 4 asks for page 5.
			int id = ((PdfNumber)head).intValue() + 1;
			page = this.getStyle().getPageTreeNode(true).getPage(id);
		}

		return page;
	}

	/**
	 * The index goes to getPage unchanged, without the +1 that getNumber adds. What is stored is
	 * the resolved page's reference, not the index, so afterwards the head is a reference rather
	 * than a number.
	 */
	public void setIntValue(int index)
			throws JpdfException, IOException {

		this.setHead(this.getStyle().getPageTreeNode(true).getPage(index)
		      .getReference());
	}

	public void setNumber(PdfPage number)
			throws JpdfException, IOException {

		this.setHead(number.getReference());
	}
	
	/**
	 * The no-argument constructor's fresh array is replaced by the given array itself, which is
	 * shared rather than copied.
	 */
	public static PdfNumberOperator wrapAsNumber(PdfArray array)
	{
		PdfNumberOperator op = new PdfNumberOperator();
		op.delegate = array;
		return op;
	}
}
