/*
 * Resolves named icons from classpath resources into ImageIcon objects and keeps each one found in
 * a static IconStore. getIcon checks the store first and calls loadIcon on a miss. loadIcon joins
 * a common prefix, the name and up to three suffixes into resource paths, and caches the first
 * path that resolves. The public static mode counter, which RecentFiles also reads, must be 0 for
 * the fallback suffixes to be tried and for a miss to be loaded.
 */
package com.bravavex.jpdf.gui;

import com.bravavex.jpdf.util.IconStore;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Class for loading and caching {@link ImageIcon} instances used by the
 * program.
 * 
 */

public final class IconLoader
{
    /**
     * Holds only icons that were found, so a name with no matching resource is searched again on
     * every request.
     */
    private static IconStore iconCache = new IconStore();

    private static final IconLoader instance = new IconLoader();

    public static int mode = 0;

    /**
     * This class follows the singleton pattern
     */
    private IconLoader()
    {

    }

    /**
     * Returns a single instance of this singleton class
     */
    public static IconLoader getInstance()
    {
        return instance;
    }

    /**
     * Loads a named icon.
     */
    private ImageIcon loadIcon(String name)
    {
        // The suffix at index 2 is tried first; suffixes 0 and then 1 are tried only while the
        // lookups keep returning null and mode is 0.
        URL url = getClass().getResource(lookupStrings[3] + name + lookupStrings[2]);

        if (mode == 0) {
            if (url == null) {
                url = getClass().getResource(lookupStrings[3] + name + lookupStrings[0]);
            }
        }

        if (mode == 0) {
            if (url == null) {
                url =
                        getClass().getResource(lookupStrings[3] + name + lookupStrings[1]);
            }
        }

        if (url == null) {
            return null;
        }

        ImageIcon result = new ImageIcon(url);
        iconCache.put(name, result);
        return result;
    }

    /**
     * Gets a named icon.
     */
    public ImageIcon getIcon(String name)
    {

        // A null from the store counts as a miss; when mode is not 0 that miss is returned as null
        // without loading.
        ImageIcon result = (ImageIcon) iconCache.get(name);
        if (mode == 0) {
            if (result == null) {
                result = loadIcon(name);
            }
        }
        return result;
    }

    private static final String lookupStrings[];

    static {
        // Decodes the XOR-encoded lookup strings
        String[] encoded = { "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 0x05;
                    break;
                case 1:
                    key = 0x3D;
                    break;
                case 2:
                    key = 0x57;
                    break;
                case 3:
                    key = 0x0A;
                    break;
                default:
                    key = 0x12;
                    break;
                }
                // Each character is XORed with one of five keys, chosen by its position modulo 5.
                chars[i] = (char) (chars[i] ^ key);
            }
            lookupStrings[n] = new String(chars).intern();
        }
    }
}
