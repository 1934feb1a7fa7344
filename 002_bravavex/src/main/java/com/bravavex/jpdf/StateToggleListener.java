/*
 * Calls Toolbar.updateFlag with text and the value 1 when JpdfException.flag is nonzero. It also
 * does so when the toolbar has a document and its pageCount is not already 1.
 */
package com.bravavex.jpdf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StateToggleListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        int flag;

        // The flag is read once into a local, so both tests below see the same value.
        flag = JpdfException.flag;
        if (flag != 0 || toolbar.document != null) {
            // With flag zero, a document must exist and pageCount must differ from 1. For example,
            // an event fired while pageCount is 1 does nothing.
            if (flag != 0 || toolbar.pageCount != 1) {
                Toolbar.updateFlag(toolbar, text, null, new Integer(1));
            }
        }
    }

    private final Toolbar toolbar;

    StateToggleListener(Toolbar toolbar) {
        super();
        this.toolbar = toolbar;
    }

    private static final String text;

    static {
        char[] cs;
        int length;
        int index;
        int i;
        char c;

        // Builds text by XORing each character of a literal with a five-position repeating key,
        // then interns it.
        cs = "".toCharArray();
        length = cs.length;
        index = 0;
        while (length > index) {
            switch (index % 5) {
                case 0:
                    c = (char) 'U';
                    break;
                case 1:
                    c = 26;
                    break;
                case 2:
                    c = '1';
                    break;
                case 3:
                    c = 53;
                    break;
                default:
                    c = '0';
                    break;
            }
            i = index;
            cs[i] = (char) (cs[i] ^ c);
            index++;
        }
        text = new String(cs).intern();
    }

}
