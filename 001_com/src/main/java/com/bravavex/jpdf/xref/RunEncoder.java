/*
 * Adds a number to a PdfArray kept as pairs of start and count.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNumber;

import java.io.IOException;

final class RunEncoder
{
  static void appendRun(PdfArray	index, int	i) throws 
  				PdfException, IOException
	{
		boolean flag = BuildFlags.enabled;
		int l = index.size ();
		if (flag) return;
		if (l != 0)
		{
			int p = ((PdfNumber) index.getItem (l - 2)).intValue();
			if (flag) return;
			// If i is the last start plus one, the count grows, so [5 1] with i 6 becomes [5 2].
			if (i == p + 1)
			{
				int f = ((PdfNumber) index.getItem (l - 1)).intValue();
				index.putItem (l - 1, new PdfNumber (f + 1));
				return;
			}//this is a range
		}//if not first
		index.add (new PdfNumber (i));
		index.add (new PdfNumber (1));
	}//appendRun
}
