/*
 * Specialises the operator array for a head that is a plain number. getName reads the head back
 * only when it is a PdfNumber, setName stores a new head through the base class checks, and
 * wrapAsName adopts an existing array as the backing store.
 */
package com.bravavex.jpdf.j.factory;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public class PdfNameOperator extends PdfOperatorBase {

	public PdfNameOperator(int blockSize)
	{
		super(blockSize);
	}

	public PdfNameOperator(PdfNameOperator that)
	{
		super(that);
	}

	public PdfNameOperator(PdfNumber name, int operatorType, PdfNumber[] args)
			throws JpdfException, IOException {
		super(name, operatorType, args);
	}

	public PdfObject copy()
	{
		return new PdfNameOperator(this);
	}
	/**
	 * While depth is zero, any head that is not a PdfNumber comes back as null, for example an
	 * indirect reference, so the cast below only ever sees a number or null.
	 */
	public PdfNumber getName() throws JpdfException, IOException {
		PdfObject head = getHead();
		if (0 == depth)
		{
			if (!PdfNumber.isNumber(head))
			{
				head = null;
			}
		}

		return (PdfNumber)head;
	}

	public void setName(PdfNumber name)
			throws JpdfException, IOException {

		setHead(name);
	}
	/**
	 * The block-size-4 array built by the constructor is replaced at once by the given array
	 * itself. That array is shared with the caller, so later edits through the operator change it.
	 */
	public static PdfNameOperator wrapAsName(PdfArray array)
	{
		PdfNameOperator op = new PdfNameOperator(4);
		op.delegate = array;
		return op;
	}
}
