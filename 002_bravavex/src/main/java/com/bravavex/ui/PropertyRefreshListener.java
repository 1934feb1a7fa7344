/*
 * Bridges item property changes back to an AbstractEditorModel, which registers its single
 * instance on each item passed to listenToItem. Only events whose name equals the decoded KEY
 * trigger the model's commit hook; all other names are ignored.
 */
package com.bravavex.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyRefreshListener implements PropertyChangeListener
{
    private final AbstractEditorModel model;

    PropertyRefreshListener(AbstractEditorModel model)
    {
        this.model = model;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        // The comparison is by value, so a property name built as a separate String still matches.
        if (e.getPropertyName().equals(KEY))
            model.commit();
    }

    private static final String KEY = decode("");

    /* strings are stored XOR-masked with a five-step rotating key */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 108; break;
                case 1: mask = 56; break;
                case 2: mask = 32; break;
                case 3: mask = 75; break;
                default: mask = 124; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
