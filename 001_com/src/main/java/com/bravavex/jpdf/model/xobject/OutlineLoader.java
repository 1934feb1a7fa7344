/*
 * Creates a fresh outline tree for a document, installs it as the catalog's outlines and returns
 * it wrapped as an Outline. load requires that the document's permissions allow modification. The
 * new tree is registered with xref, initialized, and then attached to the catalog, replacing any
 * outlines already there. One shared instance is built in the static block after its message table
 * is filled.
 */
package com.bravavex.jpdf.model.xobject;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.outline.Outline;

import java.io.IOException;

public final class OutlineLoader extends Outline {
    private static final OutlineLoader instance;
    /**
     * Message parts: strings[0] and strings[1] for the log entry written when existing outlines
     * are replaced, and strings[2] for the permission error.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Every entry is built by XORing each character with one of five key values chosen by its
        // index modulo 5; the result is then interned.
        String[] strArr = new String[3];
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        int i = 0;
        while (length > i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 111;
                    break;
            }
            toCharArray[i] = (char) (toCharArray[i] ^ mask);
            i++;
        }
        strArr[0] = new String(toCharArray).intern();
        char[] toCharArray2 = "".toCharArray();
        int length2 = toCharArray2.length;
        int i2 = 0;
        while (length2 > i2) {
            int mask;
            switch (i2 % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 111;
                    break;
            }
            toCharArray2[i2] = (char) (toCharArray2[i2] ^ mask);
            i2++;
        }
        strArr[1] = new String(toCharArray2).intern();
        char[] toCharArray3 = "".toCharArray();
        int length3 = toCharArray3.length;
        int i3 = 0;
        while (length3 > i3) {
            int mask;
            switch (i3 % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 111;
                    break;
            }
            toCharArray3[i3] = (char) (toCharArray3[i3] ^ mask);
            i3++;
        }
        strArr[2] = new String(toCharArray3).intern();
        strings = strArr;
        instance = new OutlineLoader();
    }

    private OutlineLoader() {
    }

    public static OutlineLoader getInstance() {
        return instance;
    }

    public Outline load(PdfDocument2 xref) throws PdfException, IOException {
        // Without modify permission nothing is created or registered, and the PdfException at the
        // end is thrown.
        if (xref.getPermissions().canModify()) {
            OutlineTree outlineRoot = new OutlineTree();
            xref.register(outlineRoot);
            outlineRoot.initialize();
            PdfCatalog page = xref.getCatalog();
            // In strict mode, or when the catalog has no outlines yet, the new tree is set without
            // logging; otherwise an error is logged first, and the existing outlines are still
            // overwritten by the same steps.
            if (OutlineBase.strictMode || !page.hasOutlines()) {
                page.setOutlines(outlineRoot);
                return toOutline(outlineRoot);
            }
            DebugLog.error(strings[1], strings[0]);
            page.setOutlines(outlineRoot);
            return toOutline(outlineRoot);
        }
        throw new PdfException(strings[2]);
    }

    public Outline toOutline(OutlineTree outlineRoot) {
        // With strictMode off, a null tree gives null; in strict mode even a null tree is passed
        // on to Outline.wrap.
        if (OutlineBase.strictMode || outlineRoot != null) {
            return Outline.wrap(outlineRoot);
        }
        return null;
    }
}
