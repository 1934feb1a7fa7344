package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.action.AbstractAction;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.model.xobject.DestinationOutline;

import java.io.IOException;

/**
 * <p>Custom, action-enabled outline item.</p>
 */
public class OutlineItemAction extends AbstractOutlineItem {


	private static final String className;

	// Decodes the name of the class that is handed to the object factory
	static {
		char[] data = "".toCharArray();
		int length = data.length;

		for (int i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 43;
					break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		className = new String(data).intern();
	}
	static Class actionClass;

	/**
	 * <p>Wraps the given internal outline item.</p>
	 */
	OutlineItemAction(DestinationOutline current) {
		super(current);
	}

	/** Create a new OutlineItemAction for the passed document */
	public static OutlineItemAction createInstance(PdfDocument document) throws PdfException, IOException {
		int count = AbstractOutlineItem.counter;
		com.bravavex.jpdf.document.PageTree factory = document.document.getPageTree(false);
		Class handlerClass = actionClass;
		if (count == 0 && handlerClass == null) {
			handlerClass = loadClass(className);
			actionClass = handlerClass;
		}
		ObjectFactory handler = factory.getHandler(handlerClass);
		PdfDocument2 internalDocument = document.document;
		Class itemClass = actionClass;
		if (count == 0 && itemClass == null) {
			itemClass = loadClass(className);
			actionClass = itemClass;
		}
		return (OutlineItemAction) handler.create(internalDocument, itemClass, null);
	}

	/**
	 * <p>Returns the action associated with the current outline item.</p>
	 */
	public AbstractAction getAction() throws PdfException, IOException {
		return ((AbstractAction) convert(((DestinationOutline) getCurrent()).getDestination()));
	}

	/**
	 * <p>Sets the action associated with the current outline item.</p>
	 */
	public void setAction(AbstractAction action) throws PdfException, IOException {
		((DestinationOutline) resolveCurrent()).setDestination((Annotation) convert(action));
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

}
