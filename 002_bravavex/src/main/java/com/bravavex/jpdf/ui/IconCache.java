/*
 * Singleton that turns resource names into ImageIcons and keeps each one it loads in a static
 * CMapCache keyed by the requested name. When getIcon misses the cache, loadIcon builds a path
 * from PATH_PARTS and tries it and then three suffixed variants through loadImage. loadImage reads
 * the resource bytes relative to this class and hands them to the default Toolkit. Failed loads
 * are not cached, so a missing name is looked up again on every request.
 */
package com.bravavex.jpdf.ui;

import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.util.CMapCache;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;

import javax.swing.ImageIcon;

public final class IconCache {
    private static final IconCache INSTANCE = new IconCache();
    /**
     * Keyed by the name passed to getIcon, not by the resource path that finally loaded.
     */
    private static CMapCache imageCache = new CMapCache();
    /**
     * When nonzero, getIcon does not load on a cache miss and loadIcon skips its fallbacks.
     * BookmarkTree also tests this flag.
     */
    public static int controlFlag;
    /** Mode counter as ResourceLoader and NodeCellRenderer name it. */
    public static int mode;
    /**
     * Index 2 is the prefix of every path; indexes 1, 3 and 0 are appended as suffixes, tried in
     * that order.
     */
    private static final String[] PATH_PARTS = new String[] { "".intern(),
            "".intern(), "".intern(), "".intern() };

    public static IconCache getInstance() {
        return INSTANCE;
    }

    private IconCache() {
    }

    /**
     * Returns null when the name is not cached and no resource variant can be loaded.
     */
    public ImageIcon getIcon(String name) {
        ImageIcon icon = (ImageIcon) imageCache.get(name);
        if (IconCache.controlFlag == 0) {
            if (icon == null) {
                icon = loadIcon(name);
            }
        }
        return icon;
    }

    /**
     * Class.getResourceAsStream resolves the name against the base class's package unless it
     * starts with a slash. A missing resource or any exception gives null, and the finally block
     * closes the stream on both paths.
     */
    private Image loadImage(String name, Class base) {
        InputStream stream = base.getResourceAsStream(name);
        if (stream == null) {
            return null;
        }
        try {
            byte[] bytes = new byte[stream.available()];
            int c = stream.available();
            for (int i = 0; i < c; i++) {
                bytes[i] = (byte) stream.read();
            }
            // The Toolkit image decodes lazily; the ImageIcon built from it waits for loading to
            // finish.
            return Toolkit.getDefaultToolkit().createImage(bytes);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(stream);
        }
    }

    /**
     * The first variant that yields an image wins, and only a successful icon is stored.
     */
    private ImageIcon loadIcon(String name) {
        boolean retry = IconCache.controlFlag == 0;
        Class base = this.getClass();
        String base_name = PATH_PARTS[2] + name;
        Image image = loadImage(base_name, base);
        // fall back to the alternative resource names in turn
        if (retry) {
            if (image == null) {
                image = loadImage(base_name + PATH_PARTS[1], base);
            }
        }
        if (retry) {
            if (image == null) {
                image = loadImage(base_name + PATH_PARTS[3], base);
            }
        }
        if (retry) {
            if (image == null) {
                image = loadImage(base_name + PATH_PARTS[0], base);
            }
        }
        if (image == null) {
            return null;
        }

        ImageIcon icon = new ImageIcon(image);
        imageCache.put(name, icon);
        return icon;
    }
}
