/*
 * Keeps ByteArrayBuilder chunks in insertion order in a raw ArrayList, holding references rather
 * than copies. totalLength sums the chunks' used lengths, and toString joins each chunk's bytes as
 * rendered by ByteFormatter.format. getChunks returns the live list, so anything added through it
 * skips add's type and must still be a ByteArrayBuilder for the casts in totalLength and toString.
 */
package com.bravavex.io;

import java.util.ArrayList;

public class ChunkList {
    
    private ArrayList chunks = new ArrayList(32);
    
    public ArrayList getChunks() {
        return chunks;
    }
    
    public ChunkList add(ByteArrayBuilder chunk) {
        chunks.add(chunk);
        return this;
    }
    
    public void set(int idx, ByteArrayBuilder chunk) {
        chunks.set(idx, chunk);
    }
    
    /**
     * Appends references to cl's chunks, so both lists then share the same builder objects.
     */
    public ChunkList addAll(ChunkList cl) {
        
        final boolean skip = DebugLog.skipChecks;
        
        ArrayList nchunks = cl.chunks;
        for (int i = 0;; ++i) {
            if (!skip && i >= nchunks.size()) {
                return this;
            }
            chunks.add(nchunks.get(i));
        }
    }
    
    public int chunkCount() {
        return chunks.size();
    }
    
    public int totalLength() {
        
        final boolean skip = DebugLog.skipChecks;
        
        int l = 0;
        for (int i = 0;; ++i) {
            if (!skip && i >= chunks.size()) {
                return l;
            }
            l += ((ByteArrayBuilder) chunks.get(i)).length();
        }
    }
    
    /**
     * Calls toByteArray on each chunk, which can trim that chunk's backing array as a side effect.
     */
    public String toString() {
        
        final boolean skip = DebugLog.skipChecks;
        
        StringBuffer v = new StringBuffer();
        for (int i = 0;; ++i) {
            if (!skip && i >= chunks.size()) {
                return v.toString();
            }
            v.append(ByteFormatter.format(((ByteArrayBuilder) chunks.get(i)).toByteArray()));
        }
    }
}
