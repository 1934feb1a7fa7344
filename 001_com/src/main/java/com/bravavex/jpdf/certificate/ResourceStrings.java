/*
 * Loads one resource bundle when the class is initialized and serves localized strings from it
 * through lookup, which never throws for a missing key.
 */
package com.bravavex.jpdf.certificate;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ResourceStrings
{

    private static final String     bundleName;
    private static final ResourceBundle bundle;

    // The bundle name is stored as an obfuscated literal and decoded here.
    static
    {
        // The name is built by XORing each character with a key that cycles through five values by
        // position modulo 5.
        char ac[] = "".toCharArray();
        for(int i2 = 0; i2 < ac.length; i2++)
        {
            int k2;
            switch(i2 % 5)
            {
            case 0:
                k2 = 5;
                break;

            case 1:
                k2 = 67;
                break;

            case 2:
                k2 = 59;
                break;

            case 3:
                k2 = 56;
                break;

            default:
                k2 = 85;
                break;
            }
            ac[i2] = (char)(ac[i2] ^ k2);
        }
        bundleName = (new String(ac)).intern();
        // If no bundle with this name exists, getBundle throws and the class fails to initialize.
        bundle = ResourceBundle.getBundle(bundleName);
    }

    private ResourceStrings()
    {
    }

    public static String lookup(String s1)
    {
        try
        {
            return bundle.getString(s1);
        }
        catch(MissingResourceException missingresourceexception)
        {
            // A missing key comes back wrapped in exclamation marks, so "abc" yields "!abc!",
            // which makes absent entries show up in the interface.
            return (new StringBuffer()).append('!').append(s1).append('!').toString();
        }
    }


}
