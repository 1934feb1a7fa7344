/*
 * Looks up user-interface texts in one ResourceBundle loaded when the class initialises; the
 * bundle name is built by XORing each char of a literal with a mask picked by position modulo 5.
 * translate returns the bundle's text for a key, or the key wrapped in exclamation marks, so key k
 * gives "!k!".
 */
package com.bravavex.jpdf.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages
{
    private static final String bundleName;
    private static final ResourceBundle bundle;

    static
    {
        char[] chars = "".toCharArray();
        int mask;

        for (int k = 0, l = chars.length; k < l; k++) {
            switch (k % 5) {
                case 0: mask = 0x07; break;
                case 1: mask = 0x32; break;
                case 2: mask = 0x0a; break;
                case 3: mask = 0x70; break;
                default: mask = 0x51; break;
            }
            chars[k] ^= mask;
        }

        bundleName = new String(chars).intern();
        // If the bundle cannot be found, getBundle throws and the class fails to initialise.
        bundle = ResourceBundle
                .getBundle(bundleName);
    }

    private Messages()
    {
    }

    public static String translate(String key)
    {
        try
        {
            return bundle.getString(key);
        } catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }
}
