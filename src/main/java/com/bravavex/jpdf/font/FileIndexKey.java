package com.bravavex.jpdf.font;

/**
 * The key of a {@link FileIndex} entry: a lower-case font name and the index of the font in
 * its file (the 002 twin of font3.IndexKey).
 */
class FileIndexKey {

    private final FileIndex owner;
    private final String name;
    private final int index;

    FileIndexKey(FileIndex owner, String name, int index) {
        this.owner = owner;
        this.name = name;
        this.index = index;
    }

    static String getName(FileIndexKey key) {
        return key.name;
    }

    static int getIndex(FileIndexKey key) {
        return key.index;
    }

    /**
     * owner takes no part in equality, so equal names and indexes match across owners.
     */
    public boolean equals(Object other) {
        if (!(other instanceof FileIndexKey))
            return false;
        FileIndexKey key = (FileIndexKey) other;
        return key.index == index && key.name.equals(name);
    }

    public int hashCode() {
        // Consistent with equals: "arial" and 0 hash as "arial0". Different keys may share a hash,
        // such as "a1"/1 and "a"/11, but equals still tells them apart.
        return (name + index).hashCode();
    }

    public String toString() {
        // Gives, for example, "arial;0".
        return name + ';' + index;
    }
}
