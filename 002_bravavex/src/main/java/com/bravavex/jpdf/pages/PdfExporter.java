/*
 * Reports properties of the handler's document and exports it to a new file. When PageWrapper.flag
 * is false and isOpen is false, the count, length and flag getters return fixed fallbacks of 0, 64
 * and 32. Otherwise they read the values from the object table's properties. isOpen is simply
 * getDocument().isLinearized(). writeTo first checks copy permission and copies the writer's
 * output options into the caller's PrintSettings. It then builds a fresh PdfDocument2 from those
 * settings, saves it to the file and inserts this document into it.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PrintSettings;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.security.Permissions;

import java.io.File;
import java.io.IOException;

public final class PdfExporter extends PointHandler {

    public static final String typeName;

    PdfExporter(PdfDocument pdfdocument) {
        super(pdfdocument);
    }

    public int getPageCount()
            throws JpdfException, IOException {
        // When isOpen is false the properties are never touched and 0 comes back.
        if (!PageWrapper.flag) {
            if (!isOpen())
                return 0;
        }
        return getDocument().getObjectTable().getProperties().getPageCount();
    }

    public int getMaxLength()
            throws JpdfException, IOException {
        // 64 is returned without reading the properties when the document is not open.
        if (!PageWrapper.flag) {
            if (!isOpen())
                return 64;
        }
        return getDocument().getObjectTable().getProperties().getMaxLength();
    }

    public String getName() {
        return typeName;
    }

    /**
     * Unlike the numeric getters, this has no isOpen check and always goes through the media box.
     */
    public Permissions getSettings()
            throws JpdfException, IOException {
        return getDocument().getMediaBox().getPermissions();
    }

    public int getFlags()
            throws JpdfException, IOException {
        if (!PageWrapper.flag) {
            // 32 is the fixed result for a document that is not open.
            if (!isOpen())
                return 32;
        }
        return getDocument().getObjectTable().getProperties().getFlags();
    }

    public boolean isOpen() {
        return getDocument().isLinearized();
    }

    public void writeTo(File file, PrintSettings pagedistribution)
            throws IOException, JpdfException {
        // When copying is not allowed, the message is strings[0] plus the document's fingerprint
        // plus strings[1], and nothing is created.
        if (!PageWrapper.flag) {
            if (!document.getMediaBox().isCopyAllowed())
                throw new JpdfException((new StringBuffer(
                        strings[0])).append(document.getFingerprint())
                        .append(strings[1]).toString());
        }
        // This changes the caller's PrintSettings object, which keeps the copied output options
        // after the call.
        pagedistribution.setOutputOptions(document.getObjectTable().getWriter().getOutputOptions());
        PdfDocument pdfdocument = new PdfDocument2(pagedistribution);
        try {
            // The new document is saved to file before this document is inserted at index -1. The
            // finally block closes it even when saveAs or the insertion throws.
            pdfdocument.saveAs(file);
            pdfdocument.getInfoOrDefault(true).insertDocument(document, -1);
        } finally {
            pdfdocument.close();
        }
    }

    /**
     * Holds the two parts of the copy-permission error message that surround the fingerprint.
     */
    private static final String strings[];

    static {
        // typeName, strings[0] and strings[1] are built with the same five-character XOR key,
        // chosen by index mod 5.
        String as[] = new String[2];
        char ac[] = "".toCharArray();
        int i = 0;
        for (int j = ac.length; i < j; i++) {
            char c = ac[i];
            char c1;
            switch (i % 5) {
                case 0: // '\0'
                    c1 = '\024';
                    break;

                case 1: // '\001'
                    c1 = '#';
                    break;

                case 2: // '\002'
                    c1 = '2';
                    break;

                case 3: // '\003'
                    c1 = 'W';
                    break;

                default:
                    c1 = 'Y';
                    break;
            }
            ac[i] = (char) (c ^ c1);
        }

        typeName = (new String(ac)).intern();
        String as1[] = as;
        char ac1[] = "".toCharArray();
        int k = 0;
        for (int l = ac1.length; k < l; k++) {
            char c2 = ac1[k];
            char c3;
            switch (k % 5) {
                case 0: // '\0'
                    c3 = '\024';
                    break;

                case 1: // '\001'
                    c3 = '#';
                    break;

                case 2: // '\002'
                    c3 = '2';
                    break;

                case 3: // '\003'
                    c3 = 'W';
                    break;

                default:
                    c3 = 'Y';
                    break;
            }
            ac1[k] = (char) (c2 ^ c3);
        }

        as1[0] = (new String(ac1)).intern();
        String as2[] = as;
        char ac2[] = "".toCharArray();
        int i1 = 0;
        for (int j1 = ac2.length; i1 < j1; i1++) {
            char c4 = ac2[i1];
            char c5;
            switch (i1 % 5) {
                case 0: // '\0'
                    c5 = '\024';
                    break;

                case 1: // '\001'
                    c5 = '#';
                    break;

                case 2: // '\002'
                    c5 = '2';
                    break;

                case 3: // '\003'
                    c5 = 'W';
                    break;

                default:
                    c5 = 'Y';
                    break;
            }
            ac2[i1] = (char) (c4 ^ c5);
        }

        as2[1] = (new String(ac2)).intern();
        strings = as;
    }
}
