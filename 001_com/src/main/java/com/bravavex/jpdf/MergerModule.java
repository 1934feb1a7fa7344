/*
 * Gives a document its merge and split operations by forwarding each call to the appender or
 * splitter from getContext(). The short overloads only fill in defaults: -1 for a missing
 * position, and the no-imposition forms of the appender for a missing imposition. String paths
 * become File objects, and PdfDocument wrappers are unwrapped to their public document field
 * before forwarding. Splitting either writes the selected pages to a file or returns them as a new
 * PdfDocument.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class MergerModule extends AbstractModule {
	
	// collection of possible messages
	private static final String error0;
	
	/**
	 * Package-private, so instances come from inside this package; PdfDocument exposes one through
	 * getMergerModule().
	 */
	MergerModule (final PdfDocument2 document) {
		super(document); return;
	}
	
	/**
	 * Passes -1 as the position, the value each overload here uses when the caller gives none.
	 */
	public void append (final File file) throws IOException, PdfException {
		append(file, -1);
		return;
	}
	
	public void append (final File file,
			final File imposition) throws IOException, PdfException {
		append(file, imposition, -1);
		return;
	}

	/**
	 * Every single-file overload with an imposition ends here, and the arguments reach the
	 * appender unchanged.
	 */
	public void append (final File file,
			final File imposition, final int position) throws IOException, PdfException {
		getContext().getAppender().append(file, imposition, position);
		return;
	}
	
	public void append (final File file, final int position) throws IOException, PdfException {
		getContext().getAppender().append(file,position);
		return;
	}
	
	public void append (final File[] files) throws IOException, PdfException {
		append(files, -1);
		return;
	}
	
	public void append (final File[] files,
			final File imposition) throws IOException, PdfException {
		append(files, imposition, -1);
		return;
	}
	
	public void append (final File[] files,
			final File imposition, final int position) throws IOException, PdfException {
		getContext().getAppender().append(files, imposition, position);
		return;
	}
	
	public void append (final File[] files, final int position) throws IOException, PdfException {
		getContext().getAppender().append(files,position);
		return;
	}
	
	public void append (final PdfDocument document) throws IOException, PdfException {
		append(document, -1);
		return;
	}
	
	public void append (final PdfDocument document,
			final File imposition) throws IOException, PdfException {
		append(document, imposition, -1);
		return;
	}
	
	/**
	 * Forwards the wrapped PdfDocument2, so a PdfDocument whose document field is null after
	 * close() fails here.
	 */
	public void append (final PdfDocument document,
			final File imposition, final int position) throws IOException, PdfException {
		getContext().getAppender().append(document.document, imposition, position);
		return;
	}
	
	public void append (final PdfDocument document, final int position) throws IOException, PdfException {
		getContext().getAppender().append(document.document,position);
		return;
	}
	
	public void append (final PdfDocument[] document) throws IOException, PdfException {
		append(document, -1);
		return;
	}
	
	public void append (final PdfDocument[] document,
			final File imposition) throws IOException, PdfException {
		append(document, imposition, -1);
		return;
	}

	/**
	 * Copies each wrapper's PdfDocument2 into an array of the same length and order before
	 * forwarding. A null element throws a NullPointerException, and an empty array forwards an
	 * empty buffer.
	 */
	public void append (final PdfDocument[] impl,
			final File imposition, final int position) throws IOException, PdfException {
		int t1 = 0;
		final PdfDocument2[] buffer = new PdfDocument2[
			impl.length];
		while (true) {
			if (t1 < buffer.length) {
				buffer[t1] = impl[t1].document; ++t1;
			} else if (! PdfException.skipChecks) break;
		}
		getContext().getAppender().append(buffer,imposition,position);
		return;
	}

	/**
	 * Same unwrapping as the overload above, forwarded to the appender form that takes no
	 * imposition.
	 */
	public void append (final PdfDocument[] impl, final int position) throws IOException, PdfException {
		int t2 = 0;
		final PdfDocument2[] buffer = new PdfDocument2[
			impl.length];
		while (true) {
			if (t2 < buffer.length) {
				buffer[t2] = impl[t2].document; ++t2;
			} else if (! PdfException.skipChecks) break;
		}
		getContext().getAppender().append(buffer,position);
		return;
	}
	
	/**
	 * Converts the path with new File and then follows the File overload, so position is -1.
	 */
	public void append (final String file) throws IOException, PdfException {
		append(new File(file));
		return;
	}
	
	public void append (final String file, final int position) throws IOException, PdfException {
		append(new File(file),position);
		return;
	}
	
	/**
	 * The first and last page numbers go to the appender unchanged, and their bounds and numbering
	 * are checked there.
	 */
	public void appendPage (final PdfDocument document, final int first, final int last) throws IOException, PdfException {
		getContext().getAppender().appendPage(document.document,first,last);
		return;
	}
	
	/**
	 * Both arrays are forwarded as given, with no length or content checks in this class.
	 */
	public void appendPage (final PdfDocument document, final int[] selection, final int[] impl) throws IOException, PdfException {
		getContext().getAppender().appendPage(document.document,selection,impl);
		return;
	}
	
	/**
	 * Writes the pages listed in the array to the file through the splitter's exportPages.
	 */
	public void splitPages (final File file, final int[] impl) throws IOException, PdfException {
		getContext().getSplitter().exportPages(file,impl);
		return;
	}
	
	/**
	 * Converts the list first, so a bad element fails before the splitter is called.
	 */
	public void splitPages (final File file, final List impl) throws IOException, PdfException {
		splitPages(file,toIntArray(impl));
		return;
	}
	
	/**
	 * Wraps the extracted document in a new PdfDocument, whose package constructor makes it the
	 * owner.
	 */
	public PdfDocument splitPages (final int[] impl) throws IOException, PdfException {
		return new PdfDocument(getContext().getSplitter().extractPages(impl));
	}
	
	// accepts numbers and numeric strings only
	private int[] toIntArray (final List p) throws PdfException {
		final Iterator iter = p.iterator();
		final int[] array = new int[p.size()];
		int index = 0;
		for (; iter.hasNext(); ++index) {
			final Object object = iter.next();
			if (! PdfException.skipChecks && object instanceof Number) {
				array[index] = ((Number) object).intValue();
			} else if (! PdfException.skipChecks && object instanceof String) {
				array[index] = Integer.parseInt((String) object);
			} else throw new PdfException(error0);
		}
		return array;
	}
	
	static {
		// XORs each char with a five-char key chosen by i % 5 and interns the result as error0.
		final char[] t1 = "".toCharArray();
		final int t2 = t1.length;
		for (int i = 0; t2 > i; ++i) {
			t1[i] = (char) (t1[i] ^ (
				((i % 5) == 0) ? '\u007f' :
					(((i % 5) == 1) ? '\u0017' :
						(((i % 5) == 2) ? 'S' :
							(((i % 5) == 3) ? '\u001b' : 's')))));
		}
		error0 = new String(t1).intern();
	}
	
}
