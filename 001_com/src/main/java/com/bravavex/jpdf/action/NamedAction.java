/*
 * Wraps a FileSpecObject as a named action whose name is chosen from four constants.
 * createInstance resolves and caches the action class, gets the document's factory for that class
 * and builds the instance through it. getName reads the file-spec value through describe(), while
 * setName writes it with setUri, so the getter and setter use different FileSpecObject members.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.ObjectContext;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.annotation2.FileSpecObject;

import java.io.IOException;

public class NamedAction
		extends AbstractAction {

	/**
	 * The four page-navigation names are the key constants from FileSpecObject, so their values
	 * come from there. They are the intended arguments to setName.
	 */
	public static final String FIRSTPAGE = FileSpecObject.FILE_KEY;
	public static final String LASTPAGE = FileSpecObject.URI_KEY;
	public static final String NEXTPAGE = FileSpecObject.DEFAULT_KEY;
	public static final String PREVPAGE = FileSpecObject.FALLBACK_KEY;
	private static final String className;
	static Class cachedClass;

	NamedAction(FileSpecObject filespecobject) {
		super(filespecobject);
	}

	public static NamedAction createInstance(PdfDocument pdfdocument)
			throws PdfException, IOException {
		// A snapshot of the shared guard flag; while it is true, no class lookup happens in this
		// method.
		boolean guard = AbstractAction.guard;
		ObjectContext objectcontext = pdfdocument.document.getDocumentContext();


		if (!guard && (null == cachedClass)) {
			cachedClass = classForName(className);
		}

		ObjectFactory objectfactory = objectcontext.factoryFor(cachedClass);

		if (!guard && (null == cachedClass)) {
			cachedClass = classForName(className);
		}

		// The factory receives the document, the cached class and null, and the result is cast to
		// NamedAction.
		NamedAction namedaction =
				(NamedAction) objectfactory.create(
						pdfdocument.document, cachedClass, null);

		return namedaction;
	}

	public String getName() throws PdfException, IOException {
		// The stored file spec is converted to text by the inherited describe().
		String s = describe(((FileSpecObject) getCurrent()).getFileSpec());
		return s;
	}

	/**
	 * The given name is stored as the object's URI, which getName then reads back through
	 * getFileSpec().
	 */
	public void setName(String s) throws PdfException, IOException {
		((FileSpecObject) resolveCurrent()).setUri(s);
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
		{
			char chars[] = "".toCharArray();
			for (int i = 0, len = chars.length; i < len; i++) {
				// Each char is XORed with the key entry chosen by i % 5.
				chars[i] = (char) (((int) chars[i]) ^ ((new int[]{106, 5, 119, 40, 53})[i % 5]));
			}
			className = (new String(chars)).intern();
		}
	}
}
