/*
 * Holds one resource name read from the operand stack and writes it back ahead of the operator
 * name; getResource exposes the stored name.
 */
package com.bravavex.jpdf.operator;

import java.io.IOException;
import java.io.OutputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.parse.MarkerStack;

public final class ResourceOp extends Operator {

	private PdfName2 resource;
	
	private final static String operator = "".intern();
	
	public void writeTo(final OutputStream output) throws JpdfException, IOException {
		writeValue(output, resource);
		output.write(' ');
		writeString(output, getTypeName());
	}

	public String getTypeName() {
		return operator;
	}

	public PdfName2 getResource() {
		return resource;
	}

	/**
	 * Takes the name reference from the top of the stack, replacing any name set before.
	 */
	public void applyState(final MarkerStack stack) throws JpdfException {
		resource = getRefArg(stack);
	}

}
