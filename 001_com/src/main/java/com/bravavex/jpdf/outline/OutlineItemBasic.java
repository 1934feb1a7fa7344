/*
 * Builds basic outline items through the document's page tree. createInstance loads the class
 * named by className and caches it in basicClass. It then asks the page tree for the ObjectFactory
 * registered for that class and has that factory create the item for the internal document.
 */
package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.model.xobject.NamedOutline;

import java.io.IOException;

/**
 * <p>Basic outline item.</p>
 */
public class OutlineItemBasic extends AbstractOutlineItem {

	private static final String className;

	// Decodes the name of the class that is handed to the object factory
	static {
		// Each char is XORed with a key that cycles through five values by position, so position 7
		// uses the case for 7 % 5 = 2.
		char[] data = "".toCharArray();
		int length = data.length;

		for (int i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 29;
					break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		className = new String(data).intern();
	}
	static Class basicClass;

	/**
	 * <p>Wraps the given internal outline item.</p>
	 */
	OutlineItemBasic(NamedOutline current) {
		super(current);
	}

	/** Create a new OutlineItemBasic for the passed document */
	public static OutlineItemBasic createInstance(PdfDocument document)
			throws PdfException, IOException {
		int count = AbstractOutlineItem.counter;
		com.bravavex.jpdf.document.PageTree factory = document.document.getPageTree(false);
		Class handlerClass = basicClass;
		// The class is loaded only while the shared counter is zero and nothing is cached; after
		// that the cached basicClass is reused.
		if (count == 0 && handlerClass == null) {
			handlerClass = loadClass(className);
			basicClass = handlerClass;
		}
		ObjectFactory handler = factory.getHandler(handlerClass);
		PdfDocument2 internalDocument = document.document;
		Class itemClass = basicClass;
		if (count == 0 && itemClass == null) {
			itemClass = loadClass(className);
			basicClass = itemClass;
		}
		OutlineItemBasic basic = (OutlineItemBasic) handler.create(internalDocument, itemClass, null);
		// Once the shared outline counter is nonzero, each creation also increments
		// PdfConfig.counter.
		if (count != 0) {
			PdfConfig.counter++;
		}
		return basic;
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, so callers see an Error rather than a
	 * checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

}
