/*
 * Wraps a PageTree as a submit-form action with a target URL, a list of fields and a set of
 * boolean flags indexed by the ATT_ constants. createInstance resolves and caches the action
 * class, then has the document's factory build the instance. Field setters accept AbstractField
 * objects or names and reduce both to a name array for setFileNames. getFields turns the stored
 * entries back into AbstractField handlers. Reads go through getCurrent(), writes through
 * resolveCurrent().
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.ObjectContext;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.annotation2.PageTree;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.forms.AbstractField;

import java.io.IOException;
import java.net.URL;

public class SubmitFormAction extends AbstractAction {

	/**
	 * These fourteen indices, 0 to 13, are passed unchanged to PageTree.getFlag and setFlag. For
	 * example, setAttribute(ATT_HTTPGET, true) calls setFlag(3, true).
	 */
	public static final int ATT_ANNOTATIONS = 7;
	public static final int ATT_EMBEDFORM = 13;
	public static final int ATT_EXCLUDE = 0;
	public static final int ATT_FKEY = 11;
	public static final int ATT_HTMLFORMAT = 2;
	public static final int ATT_HTTPGET = 3;
	public static final int ATT_INCREMENTAL = 6;
	public static final int ATT_MOUSEPOS = 4;
	public static final int ATT_NONUSERANNOT = 10;
	public static final int ATT_PDFFORMAT = 8;
	public static final int ATT_STDDATE = 9;
	public static final int ATT_VALUELESS = 1;
    public static final int ATT_XPDF = 5;
	private static final String className;
	static Class cachedClass;

	SubmitFormAction(PageTree pagetree) {
		super(pagetree);
	}

	public static SubmitFormAction createInstance(PdfDocument pdfdocument)
			throws PdfException, IOException {
		// A snapshot of the shared guard flag. A true value skips the class lookup, so factoryFor
		// receives the cached class as it stands.
		boolean guard = AbstractAction.guard;
		ObjectContext objectcontext = pdfdocument.document.getDocumentContext();


		if (!guard && (null == cachedClass)) {
			cachedClass = classForName(className);
		}

		ObjectFactory objectfactory = objectcontext.factoryFor(cachedClass);

		if (!guard && (null == cachedClass)) {
			cachedClass = classForName(className);
		}

		// The factory is given a null third argument, and its result is cast to SubmitFormAction.
		SubmitFormAction submitformaction =
				(SubmitFormAction) objectfactory.create(
						pdfdocument.document, cachedClass, null);

		return submitformaction;
	}

	public AbstractField[] getFields() throws PdfException, IOException {
		// The entries come from getFiles(). A null array yields null, and an empty array yields an
		// empty one.
		PdfPage pages[] = ((PageTree) getCurrent()).getFiles();
		if (pages == null) {
			return null;
		}
		AbstractField fields[] = new AbstractField[pages.length];
		for (int i = pages.length - 1; i >= 0; i--) {
			// Each entry is resolved to its handler through handlerFor() and stored at the same
			// index.
			fields[i] = (AbstractField) handlerFor(pages[i]);
		}
		return fields;
	}

	public URL getURL() throws PdfException, IOException {
		URL url = ((PageTree) getCurrent()).getUrl();
		return url;
	}

	public boolean isAttributeSet(int i) throws IOException, PdfException {
		// No range check is done on the index here; PageTree.getFlag decides what an out-of-range
		// value does.
		boolean flag = ((PageTree) getCurrent()).getFlag(i);
		return flag;
	}

	public void setAttribute(int i, boolean flag)
			throws IOException, PdfException {
		((PageTree) resolveCurrent()).setFlag(i, flag);
	}

	public void setFields(AbstractField fields[])
			throws PdfException, IOException {
		String names[] = null;

		// A null argument is passed on as a null name array. A null element throws
		// NullPointerException on getName().
		if (fields != null) {
			names = new String[fields.length];
			for (int i = 0; i < fields.length; i++) {
				names[i] = fields[i].getName();
			}
		}
		setFields(names);
	}

	/**
	 * Both setFields overloads end here, storing the names through setFileNames.
	 */
	public void setFields(String names[]) throws PdfException, IOException {
		((PageTree) resolveCurrent()).setFileNames(names);
	}

	public void setURL(URL url) throws PdfException, IOException {
		((PageTree) resolveCurrent()).setUrl(url);
	}

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	// XOR-decoded at class load
	static {
		char chars[] = "".toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			// Each char is XORed with the key entry chosen by i % 5.
			chars[i] = (char) (((int) chars[i]) ^ ((new int[]{36, 53, 33, 42, 18})[i % 5]));
		}
		className = (new String(chars)).intern();
	}
}
