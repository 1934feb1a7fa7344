/*
 * Swing file-chooser filter that accepts only directories, rejects null, and reports a description
 * decoded once when the class loads.
 */
package com.bravavex.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class DirectoryFilter extends FileFilter {
    private static final String DESCRIPTION;
    
    static {
        DESCRIPTION = decode("");
    }

    /**
     * Decode an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each char is XORed with one of five fixed keys chosen by its index modulo 5, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public boolean accept(File f) {
        // A null file is rejected before isDirectory is called on it.
        if (f == null)
            return false;
        return (f.isDirectory());
    }

    public String getDescription() {
        return DESCRIPTION;
    }
}
