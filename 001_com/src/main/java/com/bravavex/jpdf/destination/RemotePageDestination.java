/*
 * Destination that stores only a page number instead of a page object. createInstance builds
 * instances through the document's factory registry with a class named by strings[0], cached in a
 * static field. Because no page object is available, the zoom methods take the page format from
 * the caller, and setZoom requires a page number to be set first.
 */
package com.bravavex.jpdf.destination;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.FactoryRegistry;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.pagedest.RemoteDestination;

import java.awt.print.PageFormat;
import java.io.IOException;

public class RemotePageDestination extends AbstractDestinationPage {
    private static final String[] strings;
    /**
     * Filled on the first createInstance call and shared by both lookups in it.
     */
    static Class cachedClass;

    RemotePageDestination(RemoteDestination destination) {
        super(destination);
    }

    /**
     * Follows the same steps as the local form: it loads and caches the class, fetches its
     * factory, creates an instance with a null argument and casts the result to
     * RemotePageDestination.
     */
    public static RemotePageDestination createInstance(PdfDocument document) throws PdfException, IOException {
        int guard = AbstractZoom.guard;
        FactoryRegistry registry = document.document.getRegistry();
        Class factoryClass = cachedClass;
        if (guard == 0) {
            if (factoryClass == null) {
                factoryClass = loadClass(strings[0]);
                cachedClass = factoryClass;
            } else {
                factoryClass = cachedClass;
            }
        }

        ObjectFactory factory = registry.getFactory(factoryClass);
        PdfDocument2 target = document.document;
        Class createdClass = cachedClass;
        if (guard == 0) {
            if (createdClass == null) {
                createdClass = loadClass(strings[0]);
                cachedClass = createdClass;
            } else {
                createdClass = cachedClass;
            }
        }

        RemotePageDestination destination = (RemotePageDestination) factory.create(target, createdClass, (Object) null);
        if (guard != 0) {
            PdfConfig.guardCount++;
        }

        return destination;
    }

    /**
     * Returns -1 when no page number is stored, otherwise the number's int value.
     */
    public int getPageIndex() throws PdfException, IOException {
        PdfNumber page = ((RemoteDestination) this.getCurrent()).getPage();
        PdfNumber checked = page;
        if (AbstractZoom.guard == 0) {
            if (checked == null) {
                return -1;
            }

            checked = page;
        }

        return checked.intValue();
    }

    /**
     * The index is wrapped in a PdfNumber and written through resolveCurrent.
     */
    public void setPageIndex(int index) throws PdfException, IOException {
        RemoteDestination destination = (RemoteDestination) this.resolveCurrent();
        destination.setPage(new PdfNumber(index));
    }

    /**
     * The caller's format drives the vertical flip; a null format works only for fits that do not
     * flip a top, as in readZoom.
     */
    public AbstractZoom getZoom(PageFormat format) throws PdfException, IOException {
        return this.readZoom(format);
    }

    /**
     * Checks getPageIndex first, so a destination without a page number throws with strings[1]
     * before anything is written; the format is then passed straight to writeZoom.
     */
    public void setZoom(AbstractZoom zoom, PageFormat format) throws PdfException, IOException {
        RemotePageDestination destination = this;
        if (AbstractZoom.guard == 0) {
            if (destination.getPageIndex() < 0) {
                throw new PdfException(strings[1]);
            }

            destination = this;
        }

        destination.writeZoom(zoom, format);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so createInstance declares no extra
     * checked exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // XOR-decodes the string table
    static {
        // Two entries: index 0 is the class name for createInstance, and index 1 is the text
        // thrown by setZoom.
        String[] values = new String[2];
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 67;
            }

            chars[index] = (char) (ch ^ key);
        }

        values[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 67;
            }

            chars[index] = (char) (ch ^ key);
        }

        values[1] = (new String(chars)).intern();
        strings = values;
    }
}
