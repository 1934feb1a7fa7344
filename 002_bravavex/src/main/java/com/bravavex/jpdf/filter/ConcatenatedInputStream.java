/*
 * Presents a list of input streams as one stream, reading them in list order. index and current
 * track the stream being read. nextStream closes current before moving on, so each stream is
 * closed once it is left behind. current becomes null when the list is used up, and every reader
 * treats that as end of data; setStreams must run first, and both constructors call it.
 */
package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class ConcatenatedInputStream extends InputStream
{
    private ArrayList streams;
    private int index;
    private InputStream current;
    private static final String errorMessage =
        "".intern();

    public ConcatenatedInputStream(ArrayList streams)
    {
        this.setStreams(streams);
    }

    public ConcatenatedInputStream(InputStream in0, InputStream in1)
    {
        ArrayList streams = new ArrayList (2);
        streams.add(in0);
        streams.add(in1);
        this.setStreams(streams);
    }

    public int available() throws IOException
    {
        int available = 0;
        if (current == null)
            return available;
        // Sums available() over the current stream and every later one in the list, not just the
        // one being read.
        for (int i = index; i < streams.size(); i++)
            available += ((InputStream)streams.get(i)).available();
        return available;
    }

    public void close() throws IOException
    {
        // Each call closes the stream being read and steps to the next, so the loop closes every
        // remaining stream; on an exhausted list it runs once and leaves current null.
        do
        {
            nextStream();
        }
        while (current != null);
    }

    protected void setStreams(ArrayList streams) throws Error
    {
        this.streams = streams;
        // Starting at -1 lets the first nextStream call land on index 0; an empty list leaves
        // current null at once.
        index = -1;
        try
        {
            nextStream();
        }
        catch (IOException e)
        {
            // The checked IOException, which can only come from closing the previous current
            // stream, is rethrown as an unchecked Error without its cause.
            throw new Error (errorMessage);
        }
    }

    private final boolean nextStream() throws IOException
    {
        if (current != null)
            current.close();
        index += 1;
        if (index < streams.size())
        {
            current = (InputStream)streams.get(index);
            return true;
        }
        current = null;
        return false;
    }

    public int read() throws IOException
    {
        if (current == null)
            return -1;
        int j = current.read();
        if (-1 == j)
        {
            nextStream();
            // Retries on the next stream so an empty stream in the list is skipped; the recursion
            // ends with -1 once current is null.
            return this.read();
        }
        return j;
    }

    public int read(byte buffer [], int off, int length) throws IOException
    {
        if (current == null)
            return -1;
        if (buffer == null)
            throw new NullPointerException();
        // The off + length < 0 test catches int overflow of the sum.
        if (off < 0
                || off > buffer.length
                || length < 0
                || off + length > buffer.length
                || off + length < 0)
            throw new IndexOutOfBoundsException();
        if (length == 0)
            return 0;

        int n = 0;
        // With streams of 3 and 5 bytes and length 6, the first read returns 3, so the loop moves
        // on with off 3, length 3 and n 3; the second read fills those 3 and the call returns 6.
        while (length > 0 && current != null)
        {
            int i = current.read(buffer, off, length);
            if (i == -1)
            {
                nextStream();
                continue;
            }
            // a short read moves on to the next stream
            if (i != length)
            {
                nextStream();
                length -= i;
                off += i;
                n += i;
                continue;
            }
            length -= i;
            n += i;
        }

        // Returns -1 only when the streams ran out before any byte was copied.
        return n != 0 ? n : -1;
    }
}
