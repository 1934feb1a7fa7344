/*
 * Destination whose target is a page object. createInstance obtains an instance through the
 * document's factory registry, using a class looked up by name from the string table and cached in
 * a static field. Page index and zoom are read and written through the local destination array.
 * The zoom methods take the page format from that page, so they throw when no page is set.
 */
package com.bravavex.jpdf.destination;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.FactoryRegistry;
import com.bravavex.jpdf.document.ObjectFactory;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;

import java.io.IOException;

public class LocalPageDestination extends AbstractDestinationPage {
    /**
     * Exception texts and one class name, filled by the static block: index 1 names the class
     * createInstance loads, and 0 and 2 are the texts for a missing page in getZoom and setZoom.
     */
    private static final String[] strings;
    /**
     * Set on the first createInstance call and reused afterwards; it is not synchronized, so
     * concurrent first calls may each load the class.
     */
    static Class cachedClass;

    LocalPageDestination(LocalDestination destination) {
        super(destination);
    }

    /**
     * Resolves the class from strings[1] once, asks the document's registry for that class's
     * factory, and has the factory create an instance for the underlying document with a null
     * argument; the result is cast, so the factory must return a LocalPageDestination.
     */
    public static LocalPageDestination createInstance(PdfDocument document) throws PdfException, IOException {
        int guard = AbstractZoom.guard;
        FactoryRegistry registry = document.document.getRegistry();
        Class factoryClass = cachedClass;
        if (guard == 0) {
            if (factoryClass == null) {
                factoryClass = loadClass(strings[1]);
                cachedClass = factoryClass;
            } else {
                factoryClass = cachedClass;
            }
        }

        ObjectFactory factory = registry.getFactory(factoryClass);
        PdfDocument2 target = document.document;
        // Second read of the cache; after the lookup above it is already set, so no further load
        // happens.
        Class createdClass = cachedClass;
        if (guard == 0) {
            if (createdClass == null) {
                createdClass = loadClass(strings[1]);
                cachedClass = createdClass;
            } else {
                createdClass = cachedClass;
            }
        }

        LocalPageDestination destination = (LocalPageDestination) factory.create(target, createdClass, (Object) null);
        if (PdfConfig.guardCount != 0) {
            ++guard;
            AbstractZoom.guard = guard;
        }

        return destination;
    }

    /**
     * Returns -1 when the destination has no page, otherwise the index the page reports.
     */
    public int getPageIndex() throws PdfException, IOException {
        PdfPage page = ((LocalDestination) this.getCurrent()).getPage();
        PdfPage checked = page;
        if (AbstractZoom.guard == 0) {
            if (checked == null) {
                return -1;
            }

            checked = page;
        }

        return checked.getIndex();
    }

    /**
     * Writes through resolveCurrent rather than getCurrent, the same split that readZoom and
     * writeZoom use.
     */
    public void setPageIndex(int index) throws PdfException, IOException {
        LocalDestination destination = (LocalDestination) this.resolveCurrent();
        destination.setPage(index);
    }

    /**
     * The page supplies the format for the vertical flip, so a destination without a page throws
     * with strings[0] instead of reaching readZoom.
     */
    public AbstractZoom getZoom() throws PdfException, IOException {
        LocalDestination destination = (LocalDestination) this.getCurrent();
        PdfPage page = destination.getPage();
        if (page == null) {
            throw new PdfException(strings[0]);
        }

        return this.readZoom(page.getPageFormat());
    }

    /**
     * Needs a page for the same reason as getZoom, throwing with strings[2] when none is set.
     */
    public void setZoom(AbstractZoom zoom) throws PdfException, IOException {
        LocalDestination destination = (LocalDestination) this.getCurrent();
        PdfPage page = destination.getPage();
        if (AbstractZoom.guard == 0) {
            if (page == null) {
                throw new PdfException(strings[2]);
            }

            this.writeZoom(zoom, page.getPageFormat());
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers
     * need no throws clause for it.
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
        // Three entries, decoded with the same five-key cycle as the other destination classes but
        // with different keys.
        String[] values = new String[3];
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 81;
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
                    key = 78;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 81;
            }

            chars[index] = (char) (ch ^ key);
        }

        values[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 81;
            }

            chars[index] = (char) (ch ^ key);
        }

        values[2] = (new String(chars)).intern();
        strings = values;
    }
}
