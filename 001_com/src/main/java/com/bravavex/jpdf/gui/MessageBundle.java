/*
 * Loads one resource bundle during static initialisation and looks up localized texts by key for
 * this package's dialogs. If getBundle cannot find the bundle, class initialisation fails and
 * every later use of the class fails too.
 */
package com.bravavex.jpdf.gui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class MessageBundle
{
    private static final String bundleName;
    private static final ResourceBundle bundle;
    
    private MessageBundle() {
    }
    
    static {
        // The bundle name is kept XOR-encoded
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            // The key cycles through five values by position, so characters 0 and 5 share a key.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] ^= key;
        }
        bundleName = new String(chars).intern();
        bundle = ResourceBundle.getBundle(bundleName);
    }
    
    public static String getMessage(final String s) {
        try {
            return MessageBundle.bundle.getString(s);
        }
        catch (MissingResourceException ex) {
            // A missing key comes back wrapped in exclamation marks, so "title" becomes "!title!".
            // The gap then shows in the interface rather than throwing.
            return '!' + s + '!';
        }
    }
}
