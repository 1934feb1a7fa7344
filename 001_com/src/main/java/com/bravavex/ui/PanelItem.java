package com.bravavex.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The base class for view items that are based on the JPanel component.
 */
public class PanelItem extends JPanel implements ViewItem {

    /**
     * Item's description (or null if it isn't defined).
     */
    private String description;

    /**
     * Item's icon (or null if it isn't defined).
     */
    private Icon icon;

    /**
     * Value of the active property.
     */
    private boolean active;

    /**
     * Value of the selectable property.
     */
    private boolean selectable = false;

    /**
     * Sets of property names used by the class.
     */
    private static final String[] PROPERTY_NAMES = {

            /* 0 */ decode(""),
            /* 1 */ decode(""),
            /* 2 */ decode(""),
            /* 3 */ decode("")};

    /**
     * Restores a string constant that is stored XOR-masked.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs a new instance.
     */
    public PanelItem() {
    }

    /**
     * Constructs a new instance.
     *
     * @param name        item's name
     * @param description description of the item
     */
    public PanelItem(String name, String description) {
        this(name, description, null);
    }

    /**
     * Constructs a new instance.
     *
     * @param name        item's name
     * @param description description of the item
     * @param icon        item's icon
     */
    public PanelItem(String name, String description, Icon icon) {
        setName(name);
        this.description = description;
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        if (description != null && !description.equals(value) || description == null && value != null) {
            String old = description;
            description = value;
            firePropertyChange(PROPERTY_NAMES[2], old, value);
        }
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon value) {
        if (icon != null && !icon.equals(value) || icon == null && value != null) {
            Icon old = icon;
            icon = value;
            firePropertyChange(PROPERTY_NAMES[1], old, value);
        }
    }

    public Component getComponent() {
        return this;
    }

    public void attach(Host host) {
    }

    public void detach() {
    }

    public void execute() throws UserVisibleException {
    }

    public void reset() {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            firePropertyChange(PROPERTY_NAMES[3], !active, active);
        }
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        if (this.selectable != selectable) {
            boolean old = this.selectable;
            this.selectable = selectable;
            firePropertyChange(PROPERTY_NAMES[0], old, selectable);
        }
    }
}
