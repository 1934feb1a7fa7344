/*
 * Orders option values by their display strings: a plain PdfString compares as itself, and a
 * PdfArray pair compares by its element at index 1. Extraction failures are logged and printed,
 * after which the comparison still runs on whatever was extracted.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfString;

import java.util.Comparator;

final class ValueComparator implements Comparator {

    ValueComparator() {
    }

    /**
     * Example: the pair [b, Apple] against the string Banana compares Apple with Banana through
     * PdfString.compareTo. A non-string where a string is expected raises ClassCastException
     * inside the try.
     */
    public int compare(Object obj, Object obj1) {
        PdfString string = null;
        PdfString string1 = null;
        try {
            if (obj instanceof PdfArray) {
                string = (PdfString) ((PdfArray) obj).get(1);
            }
            else {
	    string = (PdfString)obj;
            }
            if (obj1 instanceof PdfArray) {
                string1 = (PdfString) ((PdfArray) obj1).get(1);
            }
            else {
	    string1 = (PdfString)obj1;
            }
        } catch (Exception exception) {
            Logger.reportError(strings[0], strings[1]);
            exception.printStackTrace();
        }
        return string.compareTo(string1);
    }

    /**
     * Two logger strings built in the static block.
     */
    private static final String[] strings;

    static {
        String as[] = new String[2];
        // Built the same way as ListBoxField's table: each character is XOR-ed with a key chosen
        // by its index modulo 5, here from a different five-key cycle, and the result is interned.
        char ac[] = "".toCharArray();
        int length = ac.length;
        for (int index = 0; length > index; index++) {
            char a = ac[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 77;
                    break;
            }
            ac[index] = (char) (a ^ key);
        }
        as[0] = new String(ac).intern();

        ac = "".toCharArray();
        length = ac.length;
        for (int index = 0; length > index; index++) {
            char a = ac[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 77;
                    break;
            }
            ac[index] = (char) (a ^ key);
        }
        as[1] = new String(ac).intern();
        strings = as;
    }
}
