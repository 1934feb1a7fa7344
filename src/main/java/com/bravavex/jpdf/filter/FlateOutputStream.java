package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Encoding side of the /FlateDecode filter: deflates (zlib format) what is
 * written into the wrapped stream; counterpart of {@link FlateInputStream}.
 */
final class FlateOutputStream extends DeflaterOutputStream implements Finishable
{
	public FlateOutputStream(OutputStream destination)
		{ super(destination); }

	/**
	 * Writes the rest of the compressed data, then finishes the wrapped
	 * stream if it is Finishable.
	 */
	public void finish() throws IOException
	{
		// Writes the remaining compressed data and the zlib trailer. DeflaterOutputStream.close
		// also calls this finish, so closing reaches the wrapped Finishable as well.
		super.finish();
		if (out instanceof Finishable)
			((Finishable)out).finish();
	}
}
