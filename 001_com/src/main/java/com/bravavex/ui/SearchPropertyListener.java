package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The property listener that refreshes its search base when the watched property changes.
 */
class SearchPropertyListener implements PropertyChangeListener {

    /**
     * The searchable, which gets this property listener attached.
     */
    private final SearchBase searchBase;

    /**
     * The name of the property that the current property listener reacts to.
     */
    private static final String PROPERTY_NAME = decode("");

    /**
     * Restores a string constant that is stored XOR-masked.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a new instance of the property listener.
     *
     * @param searchBase the searchable, which gets this property listener attached
     */
    SearchPropertyListener(SearchBase searchBase) {
        this.searchBase = searchBase;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(PROPERTY_NAME)) {
            searchBase.refresh();
        }
    }
}
