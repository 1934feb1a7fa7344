/*
 * Wraps an internal ActionOutline so callers can read and set its target as a public
 * LocalPageDestination. createInstance loads and caches the class named by className, gets the
 * matching ObjectFactory from the page tree and has it create the item. getDestination and
 * setDestination both go through convert to move between the public LocalPageDestination and the
 * internal LocalDestination.
 */
package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.destination.LocalPageDestination;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;

import java.io.IOException;

/**
 * <p>Custom, destination-enabled outline item.</p>
 */
public class OutlineItemDestination extends AbstractOutlineItem {

	private static final String className;

	// Decodes the name of the class that is handed to the object factory
	static {
		char[] data = "".toCharArray();
		int length = data.length;

		// Same five-key XOR cycle as the other outline classes, with its own key values; position
		// i uses the case for i % 5.
		for (int i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 61;
					break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		className = new String(data).intern();
	}
    static Class destinationClass;

    /**
     * <p>Wraps the given internal outline item.</p>
     */
    OutlineItemDestination(ActionOutline current) {
        super(current);
    }

    /** Create a new OutlineItemDestination for the passed document */
    public static OutlineItemDestination createInstance(PdfDocument document)
            throws PdfException, IOException {
        int count = AbstractOutlineItem.counter;
        com.bravavex.jpdf.document.PageTree factory = document.document.getPageTree(false);
        Class handlerClass = destinationClass;
        // Class loading happens only while AbstractOutlineItem.counter is zero and
        // destinationClass is empty. The second check below then finds the cached class and skips
        // loading.
        if (count == 0 && handlerClass == null) {
            handlerClass = loadClass(className);
            destinationClass = handlerClass;
        }
        ObjectFactory handler = factory.getHandler(handlerClass);
        PdfDocument2 internalDocument = document.document;
        Class itemClass = destinationClass;
        if (count == 0 && itemClass == null) {
            itemClass = loadClass(className);
            destinationClass = itemClass;
        }
        OutlineItemDestination destination =
                (OutlineItemDestination) handler.create(internalDocument, itemClass, null);
        // When PdfConfig.counter is nonzero, the shared outline counter is incremented. Once it is
        // nonzero, later calls in every outline class skip their class-loading branches and use
        // whatever class is already cached.
        if (PdfConfig.counter != 0) {
            count++;
            AbstractOutlineItem.counter = count;
        }
        return destination;
    }

    /**
     * <p>Returns the destination associated with the current outline item.</p>
     */
    public LocalPageDestination getDestination() throws PdfException, IOException {
        LocalDestination pageRef = ((ActionOutline) getCurrent()).getAction();
        // With no target set, null is returned directly instead of being passed to convert.
        if(pageRef == null) return null;
        else return (LocalPageDestination) convert(pageRef);
    }

    /**
     * <p>Sets the page destination associated with the current outline item.</p>
     */
    public void setDestination(LocalPageDestination destination)
            throws PdfException, IOException {
        // The setter works on resolveCurrent(), while the getter reads getCurrent(). The public
        // destination is converted to its internal form before it is stored.
        LocalDestination pageRef = (LocalDestination) convert(destination);
        ((ActionOutline) resolveCurrent()).setAction(pageRef);
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}
