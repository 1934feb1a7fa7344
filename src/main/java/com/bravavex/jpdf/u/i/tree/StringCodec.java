package com.bravavex.jpdf.u.i.tree;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to the localized messages of the tree panels: a key is looked up in the panels'
 * message bundle; a key (or bundle) that is missing gives the key between '!'.
 */
final class StringCodec
{
    // The name of the message bundle (a hidden string).
    private static final String BUNDLE_NAME = "";

    /**
     * Loaded once when the class initialises. A missing bundle is kept as null instead of failing
     * the class.
     */
    private static final ResourceBundle bundle = load();

    private StringCodec()
    {
    }

    private static ResourceBundle load()
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE_NAME);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    /** @return the message of the key */
    static String decode(String key)
    {
        try
        {
            if (bundle != null)
                return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            // falls through
        }
        // Missing bundle or key. For example, "title" becomes "!title!".
        return '!' + key + '!';
    }
}
