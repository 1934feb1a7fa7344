/*
 * Contract for an entry that an ItemModel manages: display data (name, label, icon, component,
 * preferred size), selection and dirty state, and the property-change registration that
 * AbstractEditorModel.listenToItem relies on. attach and detach tie the item to a model. execute
 * may fail with ValidationException, which ApplyAction lets propagate. KEY is implicitly public,
 * static and final, so every implementer can read it.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * ACTION ITEM AGENT
 */

public interface Item
{
    String getName();

    String getLabel();

    Icon getIcon();

    Component getComponent();

    boolean isSelected();

    boolean isDirty();

    void attach(ItemModel model);

    void detach();

    void execute() throws ValidationException;

    void clear();

    Dimension getPreferredSize();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String property, PropertyChangeListener listener);

    void removePropertyChangeListener(String property, PropertyChangeListener listener);

    String KEY = decode("");

    /* strings are stored XOR-masked with a five-step rotating key */
    static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 100; break;
                case 1: mask = 3; break;
                case 2: mask = 120; break;
                case 3: mask = 108; break;
                default: mask = 84; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
