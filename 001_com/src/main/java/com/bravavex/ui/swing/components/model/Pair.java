/*
 * Holds a mutable key and value as an Element2, one per entry parsed by ConfigParser; toString
 * gives the key, which may be null.
 */
package com.bravavex.ui.swing.components.model;

import com.bravavex.ui.swing.components.Element2;

public class Pair implements Element2 {

    private String key;
    private Object value;

    public Pair() {
    }

    public Pair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return getKey();
    }
}
