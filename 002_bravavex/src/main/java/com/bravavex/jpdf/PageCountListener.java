/*
 * When fired, asks the toolbar's document for its page count. Only if that count differs from
 * toolbar.pageCount does it pass the count and text to Toolbar.updateField. Any exception thrown
 * along the way is printed and swallowed, so event handling carries on.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageCountListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        PdfDocument document;
        int count;
        boolean neq;

        document = toolbar.document;
        // The block also runs when JpdfException.flag is nonzero and document is null. In that
        // case toolbar.document is read again and the getNumberOfPages call throws
        // NullPointerException, which the catch below prints.
        if ((JpdfException.flag != 0) || (document != null)) {
            try {
                count = toolbar.document.getNumberOfPages();
                neq = count != toolbar.pageCount;
                if (neq) {
                    // The count is passed boxed as an Integer with a null third argument. An equal
                    // count skips the update entirely.
                    Toolbar.updateField(toolbar, text, null, new Integer(count));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final Toolbar toolbar;

    PageCountListener(Toolbar toolbar) {
        super();
        this.toolbar = toolbar;
    }

    /**
     * Set once by the static block, which XORs a literal's characters with a five-position
     * repeating key and interns the result.
     */
    private static final String text;

    static {
        char[] cs;
        int length;
        int index;
        int i;
        char c;

        cs = "".toCharArray();
        length = cs.length;
        index = 0;
        while (length > index) {
            switch (index % 5) {
                case 0:
                    c = 'q';
                    break;
                case 1:
                    c = 'A';
                    break;
                case 2:
                    c = 'K';
                    break;
                case 3:
                    c = 'R';
                    break;
                default:
                    c = 92;
                    break;
            }
            i = index;
            cs[i] = (char) (cs[i] ^ c);
            index++;
        }
        text = new String(cs).intern();
    }

}
