/*
 * Gives a PointHandler subclass a fixed name: getName returns typeName, which is built once when
 * the class loads.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.jpdf.objects.PdfDocument;

public final class DocumentIdentifier extends PointHandler {

    /**
     * Package-private, so only code in this package can create it; the document is handed to
     * PointHandler.
     */
    DocumentIdentifier(PdfDocument pdfdocument) {
        super(pdfdocument);
    }

    public String getName() {
        return typeName;
    }

    public static final String typeName;

    static {
        // Each character is XORed with one of five key characters, chosen by its index mod 5, and
        // the result is interned.
        char ac[] = "".toCharArray();
        int i = 0;
        for (int j = ac.length; i < j; i++) {
            char c = ac[i];
            char c1;
            switch (i % 5) {
                case 0: // '\0'
                    c1 = 'D';
                    break;

                case 1: // '\001'
                    c1 = '\036';
                    break;

                case 2: // '\002'
                    c1 = '8';
                    break;

                case 3: // '\003'
                    c1 = 'm';
                    break;

                default:
                    c1 = 't';
                    break;
            }
            ac[i] = (char) (c ^ c1);
        }

        typeName = (new String(ac)).intern();
    }
}
