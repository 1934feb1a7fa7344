/*
 * Decompresses zlib-format deflate data from the source stream, using InflaterInputStream's
 * default inflater and buffer size.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public final class FlateInputStream extends InflaterInputStream
{
	public FlateInputStream(InputStream source)
		{ super(source); }
}
