package com.bravavex.jpdf.j.glyph;

import com.bravavex.jpdf.objects.PdfName;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared cache of the {@link FontData} of the standard fonts, by base font name.
 */
public final class FontCache {

    private static final FontCache INSTANCE = new FontCache();

    private final Map cache = new HashMap();

    private FontCache() {
    }

    public static FontCache getInstance() {
        return INSTANCE;
    }

    /** The data of the named standard font, created on first use. */
    public synchronized FontData lookup(PdfName name) {
        // All null names share one entry.
        String key = name == null ? "" : name.toString();
        FontData data = (FontData) cache.get(key);
        // Created under the lock, so each name gets one FontData shared by every caller.
        if (data == null) {
            data = new FontData(name);
            cache.put(key, data);
        }
        return data;
    }
}
