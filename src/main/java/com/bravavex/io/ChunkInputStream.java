/*
 * Streams the bytes of a chunk list in order, keeping the index of the current chunk and the
 * offset within it. Both read methods share this position, so calls to either carry on where the
 * last one stopped.
 */
package com.bravavex.io;

import java.io.InputStream;
import java.util.List;

/**
 * Reads the bytes of the chunks of a {@link ChunkList} one after the other, as one stream.
 */
public class ChunkInputStream extends InputStream
{
  private final List chunks;

  private int chunk;

  /**
   * Offset within the current chunk. It is reset to 0 each time reading moves to the next chunk.
   */
  private int position;

  public ChunkInputStream(ChunkList chunks)
  {
    this.chunks = chunks.getChunks();
  }

  public int read()
  {
    // Loops so that empty or used-up chunks are skipped before a byte is returned.
    while (chunk < chunks.size())
    {
      ByteArrayBuilder current = (ByteArrayBuilder) chunks.get(chunk);
      if (position < current.length())
        return current.getData()[position++] & 0xff;
      chunk++;
      position = 0;
    }
    return -1;
  }

  public int read(byte[] buffer, int offset, int length)
  {
    if (length == 0)
      return 0;
    int n = 0;
    while (n < length && chunk < chunks.size())
    {
      ByteArrayBuilder current = (ByteArrayBuilder) chunks.get(chunk);
      int available = current.length() - position;
      if (available <= 0)
      {
        chunk++;
        position = 0;
        continue;
      }
      // With 3 bytes left in a chunk and 5 wanted, 3 are copied and the loop goes on to the next
      // chunk for the other 2.
      int count = Math.min(available, length - n);
      System.arraycopy(current.getData(), position, buffer, offset + n, count);
      position += count;
      n += count;
    }
    // A request of 0 returns 0 above, so -1 here only means every chunk has been read.
    return n == 0 ? -1 : n;
  }
}
