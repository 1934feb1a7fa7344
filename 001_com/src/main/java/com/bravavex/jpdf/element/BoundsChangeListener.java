/*
 * Turns property change events from Selectable items into repaint requests on the
 * AnnotationManager given at construction. An event whose name equals propertyKey passes its old
 * and new Rectangle values to repaintChange. Any other event from a Selectable repaints the whole
 * item through repaintItem, and events from other sources are ignored. While
 * BaseSelectable.bypassGuards is set, every Selectable event takes the repaintItem path.
 */
package com.bravavex.jpdf.element;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class BoundsChangeListener implements PropertyChangeListener {

    private final AnnotationManager manager;

    private BoundsChangeListener(AnnotationManager manager) {
        this.manager = manager;
    }

    BoundsChangeListener(AnnotationManager manager, EmptyShapeHolder holder) {
        this(manager);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object source = evt.getSource();
        if (source instanceof Selectable) {
            if (!BaseSelectable.bypassGuards && propertyKey.equals(evt.getPropertyName())) {
                // The old and new values must be Rectangle or null, or these casts throw
                // ClassCastException.
                manager.repaintChange(
                        (Selectable) evt.getSource(),
                        (Rectangle) evt.getOldValue(),
                        (Rectangle) evt.getNewValue());
                return;
            }

            manager.repaintItem((Selectable) source);
        }
    }

    private static final String propertyKey;

    static {
        // Built once at class load by XORing each character with a key picked by its index modulo
        // 5.
        int length, index, key;
        char[] chars = "".toCharArray();
        for (length = chars.length, index = 0; length > index; ++index) {
            char ch = chars[index];
            switch (index % 5) {
                case 0: {
                    key = '\u007f';
                    break;
                }
                case 1: {
                    key = '\u001a';
                    break;
                }
                case 2: {
                    key = 'd';
                    break;
                }
                case 3: {
                    key = 'I';
                    break;
                }
                default: {
                    key = 'l';
                    break;
                }
            }
            chars[index] = (char)(ch ^ key);
        }
        propertyKey = new String(chars).intern();
    }
}
