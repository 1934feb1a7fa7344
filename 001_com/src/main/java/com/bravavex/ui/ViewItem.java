/*
 * Contract for an item shown by a Host. The item supplies display text, an icon and a component,
 * is attached to and detached from a Host, and can be reset or executed. It reports its changes
 * through property listeners, and execute signals failures with UserVisibleException.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

public interface ViewItem {
    /**
     * Computed once, by initKey, when the interface is initialized.
     */
    String KEY = initKey();

    String getName();

    String getDescription();

    Icon getIcon();

    Component getComponent();

    boolean isActive();

    boolean isSelectable();

    void attach(final Host p0);

    void detach();

    void reset();

    void execute() throws UserVisibleException;

    Dimension getPreferredSize();

    void addPropertyChangeListener(final PropertyChangeListener p0);

    void removePropertyChangeListener(final PropertyChangeListener p0);

    void addPropertyChangeListener(final String p0, final PropertyChangeListener p1);

    void removePropertyChangeListener(final String p0, final PropertyChangeListener p1);
    
    static String initKey() {
        char[] chars = "".toCharArray();
        int i = chars.length;
        char[] buffer = chars;
        int j = i;

        // XORs each character with a key that repeats every five positions; for example, index 6
        // uses 6 % 5 = 1 and so the value 17.
        for (i = 0; j > i; ++i) {
        	int k = i;
        	char c = buffer[i];
        	int num;

            switch (i % 5) {
                case 0:
            	num = 47;
                break;
                case 1:
            	num = 17;
                break;
                case 2:
            	num = 96;
                break;
                case 3:
            	num = 98;
                break;
                default:
            	num = 8;
            }

            chars[k] = (char)(c ^ num);

        }

        // chars and buffer are the same array, so the in-place XOR shows in the string built here,
        // which is then interned.
        String s = new String(buffer).intern();

        return s;
        }
}
