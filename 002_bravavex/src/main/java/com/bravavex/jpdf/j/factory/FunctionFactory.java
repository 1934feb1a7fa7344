/*
 * Builds objects of a caller-chosen class by reflection, binds each to a document and resets it,
 * then wraps it in a page wrapper. The wrap and unwrap methods convert between an object and its
 * wrapper. One shared instance serves every caller.
 */
package com.bravavex.jpdf.j.factory;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.destination.DestinationFactory;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.pages.AnnotationFactory;
import com.bravavex.jpdf.pages.PageWrapper;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;

/**
 * Singleton factory that creates {@link PdfOperatorBase} instances and wraps them.
 */
public final class FunctionFactory
	extends DestinationFactory
	implements AnnotationFactory
{
	private static final FunctionFactory INSTANCE = new FunctionFactory();

	public static FunctionFactory getInstance() {
		return INSTANCE;
	}

	private FunctionFactory() {
		super(null);
	}

	public PageWrapper wrap(PdfObject target) {
		// A null target gives a null wrapper; any other target must be a PdfOperatorBase, or the
		// cast throws ClassCastException.
		return target == null ? null : createHandler((PdfOperatorBase) target);
	}

	public PageWrapper create(PdfDocument document, Class type, ParameterMap parameters) throws JpdfException, IOException {
		try {
			// The class needs an accessible no-argument constructor; reflection failures are
			// rethrown below as JpdfException, keeping only the message.
			PdfOperatorBase operator = (PdfOperatorBase) type.newInstance();
			operator.setStyle(document);
			operator.reset();
			return wrap(operator);
		}

		catch (InstantiationException e) {
			throw new JpdfException(e.getMessage());
		}

		catch (IllegalAccessException e) {
			throw new JpdfException(e.getMessage());
		}
	}

	public PdfObject unwrap(PageWrapper expected) {
		return targetOf(expected);
	}
}
