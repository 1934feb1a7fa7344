/*
 * A PdfString that sets hex before storing the given bytes.
 */
package com.bravavex.jpdf.objects;

public final class PdfHexString extends PdfString
{
	public PdfHexString(byte[] bytes)
	{
		hex = true;
		setBytes(bytes);
	}
}
