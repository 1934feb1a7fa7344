package com.bravavex.jpdf.gui.viewer.panels;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to the localized messages.
 */
final class Messages
{
    /*
     * The name of the properties file containing the localized messages.
     */
    private static final String BUNDLE_NAME = ("").intern();

    private static final ResourceBundle bundle;

    static
    {
        bundle = ResourceBundle.getBundle(BUNDLE_NAME);
    }

    /**
     * Constructor Messages
     */
    private Messages()
    {
    }


    /**
     * Method lookup gets a message from the properties file, given a lookup key.
     *
     * @param key the lookup key
     * @return   The lookup value, or the key between '!' if it is missing
     */
    public static String lookup(String key)
    {
        String result;
        try
        {
            result = bundle.getString(key);
        }
        catch (MissingResourceException exception)
        {
            result = '!' + key + '!';
        }
        return result;
    }
}
