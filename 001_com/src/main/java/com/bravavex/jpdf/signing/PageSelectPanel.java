/*
 * Adds a check to the file input step: execute opens the chosen document only to count its pages,
 * refuses a one-page document, and stores the count in the context as a SplitContext. While the
 * document is read, a message panel is shown and the step is enabled. The file panel comes back
 * whenever the check fails.
 */
package com.bravavex.jpdf.signing;

import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.ui.UserVisibleException;

import javax.swing.ImageIcon;

public final class PageSelectPanel extends FileInputPanel {
    private static final String[] strings;
    static {
        // All three messages are built alike: each character is XORed with a key chosen by its
        // index modulo 5, and the result is interned.
        String[] es = new String[3];
        char[] cs = "".toCharArray();
        int i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = 'V';
                break;
            case 1:
                key = '\020';
                break;
            case 2:
                key = 'n';
                break;
            case 3:
                key = 'U';
                break;
            default:
                key = '\032';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        String string = (new String(cs)).intern();
        es[0] = string;
        cs = "".toCharArray();
        i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = 'V';
                break;
            case 1:
                key = '\020';
                break;
            case 2:
                key = 'n';
                break;
            case 3:
                key = 'U';
                break;
            default:
                key = '\032';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        string = (new String(cs)).intern();
        es[1] = string;
        cs = "".toCharArray();
        i = cs.length;
        for (int pos = 0; i > pos; pos++) {
            char c = cs[pos];
            char key;
            switch (pos % 5) {
            case 0:
                key = 'V';
                break;
            case 1:
                key = '\020';
                break;
            case 2:
                key = 'n';
                break;
            case 3:
                key = 'U';
                break;
            default:
                key = '\032';
                break;
            }
            cs[pos] = (char) (c ^ key);
        }
        string = (new String(cs)).intern();
        es[2] = string;
        strings = es;
    }
    public PageSelectPanel(String title, String description, ImageIcon imageicon) {
        super(title, description, imageicon);
    }
    public void execute() throws UserVisibleException {
        // The message panel replaces the file panel during the read; the error paths below put the
        // file panel back so another file can be picked.
        setComponent(new MessagePanel(strings[0]));
        setEnabled(true);
        int numberOfPages;
        try {
            // The document is opened only to read its page count and is then closed; any exception
            // becomes a UserVisibleException that carries the cause.
            final PdfDocument2 pd = new PdfDocument2(context.getFile());
            numberOfPages = pd.getNumberOfPages();
            pd.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            setComponent(panel);
            throw new UserVisibleException(strings[1], exception);
        } finally {
            // Runs on success and on failure, so the enabled state set above does not outlast the
            // read.
            setEnabled(false);
        }
        // Exactly one page is refused with the third message, and the file panel is restored. Any
        // other count, for example 12, is passed to setPageCount on the context cast to
        // SplitContext, which throws ClassCastException for any other context type.
        if (1 == numberOfPages) {
            setComponent(panel);
            throw new UserVisibleException(strings[2]);
        }
        ((SplitContext) context).setPageCount(numberOfPages);
    }
}
