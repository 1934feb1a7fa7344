package com.bravavex.io;

import java.util.ArrayList;

/**
 * Ordered list of byte chunks making up written output, under the name the
 * second part uses (the same class as {@link ChunkList}).
 */
public class ContentList extends ChunkList {

    /**
     * The same list that getChunks returns; count is the same as chunkCount.
     */
    public ArrayList getItems() {
        return getChunks();
    }

    public int count() {
        return chunkCount();
    }
}
