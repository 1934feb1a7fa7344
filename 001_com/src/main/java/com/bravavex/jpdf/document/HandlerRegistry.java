package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.license.LicenseManager;
import com.bravavex.jpdf.objects.PdfDocument2;

/**
 * Registry of document section handlers, looked up by name.
 */
public final class HandlerRegistry {

    /** Handler instances */
    private DocumentSection[] handlers = null;

    /**
     * Creates a new HandlerRegistry.
     * @param document the PDF document
     */
    public HandlerRegistry(PdfDocument2 document) {
        if (!StreamProcessor.bypassFlag) {
            if (handlers == null) {
                handlers = new DocumentSection[10];
                handlers[0] = new CatalogSection(document);
                handlers[1] = new TrailerSection(document);
                handlers[2] = new XrefSection(document);
                handlers[3] = new XrefStreamSection(document);
                handlers[4] = new InfoSection(document);
                handlers[5] = new MetadataSection(document);
                handlers[6] = new SecuritySection(document);
                handlers[7] = new OutlineSection(document);
                handlers[8] = new PageTreeSection(document);
            }
            else {
                return;
            }
        }
        handlers[9] = new SignerPanel(document);
    }

    /**
     * Finds the handler for a section name and runs the license check for it.
     * @param name section identifier
     * @param allowException passed on to the license check
     * @return matching handler
     * @throws PdfException if no handler found
     */
    public DocumentSection findHandler(String name, boolean allowException) throws PdfException {
        int i = handlers.length;
        while (i-- > 0) {
            DocumentSection h = handlers[i];
            if (h.getName().equals(name)) {
                LicenseManager.getInstance().activate(strings[0], h.getName(), allowException);
                return h;
            }
        }
        throw new PdfException(strings[1] + name);
    }

    /**
     * Finds the handler of the given type and runs the license check for it, as
     * {@link #findHandler(String, boolean)} does for a name (the section names are hidden).
     * @param type the class (or a superclass) of the handler
     * @param allowException passed on to the license check
     * @return matching handler
     * @throws PdfException if no handler found
     */
    public DocumentSection findHandler(Class type, boolean allowException) throws PdfException {
        int i = handlers.length;
        while (i-- > 0) {
            DocumentSection h = handlers[i];
            if (type.isInstance(h)) {
                LicenseManager.getInstance().activate(strings[0], h.getName(), allowException);
                return h;
            }
        }
        throw new PdfException(strings[1] + type.getName());
    }

    private static final String[] strings;
    static {
        String[] s = new String[2];
        char[] a;
        a = "".toCharArray();
        for (int i = 0, n = a.length; i < n; ++i) {
            a[i] ^= (char) ((i % 5) == 0 ? 0x6e : (i % 5) == 1 ? '_' : (i % 5) == 2 ? 'T' : (i % 5) == 3 ? 0x0f : 'y');
        }
        s[0] = new String(a).intern();
        a = "".toCharArray();
        for (int i = 0, n = a.length; i < n; ++i) {
            a[i] ^= (char) ((i % 5) == 0 ? 0x6e : (i % 5) == 1 ? '_' : (i % 5) == 2 ? 'T' : (i % 5) == 3 ? 0x0f : 'y');
        }
        s[1] = new String(a).intern();
        strings = s;
    }
}
