package com.bravavex.jpdf.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Memory-sensitive cache: values are held through soft references, so the
 * garbage collector may drop them when memory runs short and a lookup then
 * returns null (the caller loads the value again).  {@link CMapCache} and
 * {@link GlyphCache} are the same class under other names.
 */
public class IconStore {

    private final HashMap entries;

    public IconStore() {
        entries = new HashMap();
    }

    public IconStore(int initialCapacity) {
        entries = new HashMap(initialCapacity);
    }

    public synchronized Object get(Object key) {
        SoftReference ref = (SoftReference) entries.get(key);
        if (ref == null) {
            return null;
        }
        Object value = ref.get();
        // The collector cleared the value, so the dead entry is dropped and the map does not fill
        // with empty references.
        if (value == null) {
            entries.remove(key);
        }
        return value;
    }

    public synchronized void put(Object key, Object value) {
        // A null value is stored too, reads back as null and is then dropped like a cleared entry.
        entries.put(key, new SoftReference(value));
    }

    public synchronized void remove(Object key) {
        entries.remove(key);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
