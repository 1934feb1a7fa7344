/*
 * Holds a view item's name, label, icon, component, selected and enabled state, and reports
 * changes to registered listeners through one shared PropertyChangeSupport. Each setter compares
 * the old and new values and fires an event whose property name comes from the strings table. The
 * static mode switch makes most setters fire even for equal values, but it blocks selection
 * changes. Subclasses supply attaching to a Host, sizing, execution and detaching.
 */
package com.bravavex.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;

/**
 * Base implementation of ViewItem.
 */
abstract public class BaseItem implements ViewItem {
    // switch consulted by the setters here and by ButtonBar; non-zero selects the alternate behaviour
    static public int mode = 0;

    private Component component;
    private String name;
    private String label;
    private Icon icon;
    /**
     * Every setter and all four listener registration methods use this one instance, and it names
     * this item as the event source.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Starts false, so a new item reports isSelectable() as false until setEnabled(true) is
     * called.
     */
    private boolean enabled = false;
    private boolean selected;

    public BaseItem(String s1, String s2) {
        // Delegates with a null icon.
        this(s1, s2, null);
    }

    public BaseItem(String s1, String s2, Icon i) {
        name = s1;
        label = s2;
        icon = i;
    }

    public String getName() {
        return name;
    }

    public void setName(String s) {
        // With mode zero the event fires only on a real change, and the ternary handles null on
        // either side; any non-zero mode fires it even when the value is equal.
        if (mode != 0 || (name == null ? s != null : !name.equals(s))) {
            String old = name;

            name = s;
            changeSupport.firePropertyChange(strings[2], old, name);
        }
    }

    /**
     * Returns the label field that setLabel writes.
     */
    public String getDescription() {
        return label;
    }

    public void setLabel(String s) {
        if (mode != 0 || (label == null ? s != null : !label.equals(s))) {
            String old = label;

            label = s;
            changeSupport.firePropertyChange(strings[5], old, s);
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon i) {
        if (mode != 0 || (icon == null ? i != null : !icon.equals(i))) {
            Icon old = icon;

            icon = i;
            changeSupport.firePropertyChange(strings[3], old, i);
        }
    }

    public Component getComponent() {
        return component;
    }

    protected void setComponent(Component c) {
        // This compares with c.equals rather than a null-guarded check, so c must be non-null
        // while mode is zero.
        if (mode != 0 || !c.equals(component)) {
            Component old = mode != 0 ? c : component;

            component = c;
            changeSupport.firePropertyChange(strings[4], old, component);
        }
    }

    public boolean isActive() {
        return selected;
    }

    public void setSelected(boolean f) {
        // Unlike the other setters, a non-zero mode suppresses selection changes entirely; the old
        // value can be passed as !f because it must differ from f here.
        if (mode == 0 && selected != f) {
            selected = f;
            changeSupport.firePropertyChange(strings[1], !f, f);
        }
    }

    public boolean isSelectable() {
        return enabled;
    }

    public void setEnabled(boolean f) {
        // The only setter that ignores mode.
        if (enabled != f) {
            boolean old = enabled;

            enabled = f;
            changeSupport.firePropertyChange(strings[0], old, f);
        }
    }

    abstract public void attach(Host h);

    public void reset() {
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        changeSupport.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        changeSupport.removePropertyChangeListener(pcl);
    }

    public void addPropertyChangeListener(String str, PropertyChangeListener pcl) {
        changeSupport.addPropertyChangeListener(str, pcl);
    }

    public void removePropertyChangeListener(String str, PropertyChangeListener pcl) {
        changeSupport.removePropertyChangeListener(str, pcl);
    }

    abstract public java.awt.Dimension getPreferredSize();

    abstract public void execute() throws UserVisibleException;

    abstract public void detach();

    /**
     * Property names indexed as the setters use them: 0 enabled, 1 selected, 2 name, 3 icon, 4
     * component, 5 label.
     */
    private static final String[] strings = {
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
    };
    // decode the XOR-masked strings
    static {
        // Runs once at class load, before any setter can fire; each character is XORed with one of
        // five fixed values chosen by its position modulo 5, so position 7 uses the third value
        // because 7 % 5 is 2.
        for (int i = 0, len = strings.length; i < len; i++) {
            char[] buf = strings[i].toCharArray();
            for (int j = 0, len2 = buf.length; j < len2; j++) {
                buf[j] ^= j%5 == 0 ? 83 : j%5 == 1 ? 115 : j%5 == 2 ? 105 : j%5 == 3 ? 10 : 86;
            }
            strings[i] = new String(buf).intern();
        }
    }
}
