/*
 * Resolves user-visible text from a ResourceBundle whose base name is XOR-decoded at class load;
 * lookup returns the bundle text, or the key wrapped as !key! when absent.
 */
package com.bravavex.jpdf.keystore;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {
    private static final String bundleName;
    private static final ResourceBundle bundle;

    static {
        char[] chars = "".toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            chars[i] = (char)(chars[i] ^ (char)(
                    i % 5 == 0 ? 44
                            : i % 5 == 1 ? 21
                            : i % 5 == 2 ? 120
                            : i % 5 == 3 ? 35 : 2));
        }
        bundleName = new String(chars).intern();
        // getBundle throws MissingResourceException if no bundle exists, which fails
        // initialization of this class and of every lookup caller.
        bundle = ResourceBundle.getBundle(bundleName);
    }

    private Messages() {
        // Do not instantiate
    }

    public static String lookup(String messageKey) {
        try {
            return bundle.getString(messageKey);
        } catch (MissingResourceException e) {
            return '!' + messageKey + '!';
        }
    }
}
