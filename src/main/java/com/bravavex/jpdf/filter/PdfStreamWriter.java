/*
 * Opens the stream's output once in the constructor. writeObject and writeLine then append to it,
 * each entry followed by a newline. close flushes, finishes the filter chain, closes the stream
 * and drops it, after which every write throws IOException.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.io.AsciiCodec;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.operators.PdfElement;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes content-stream elements (operators with their operands) into a stream object,
 * one per line, through the stream's encoding filters (part-001 twin of ContentStreamWriter).
 */
public final class PdfStreamWriter {

    private OutputStream out;

    public PdfStreamWriter(PdfBufferStream stream) throws PdfException, IOException {
        out = stream.openOutputStream();
    }

    public PdfStreamWriter(PdfStream stream) throws PdfException, IOException {
        try {
            out = stream.openOutputStream();
        } catch (JpdfException e) {
            // A JpdfException that is not already a PdfException is wrapped, so only PdfException
            // leaves the constructor.
            throw e instanceof PdfException ? (PdfException) e : new PdfException(e);
        }
    }

    public void close() throws IOException {
        if (isClosed()) {
            return;
        }
        out.flush();
        // Finishing before close lets the encoding filters write their trailing data, such as
        // end-of-data markers.
        if (out instanceof Finishable) {
            ((Finishable) out).finish();
        }
        out.close();
        // Nulling the stream marks this writer closed, so a second close returns at once.
        out = null;
    }

    public boolean isClosed() {
        return out == null;
    }

    public void writeObject(PdfElement element) throws PdfException, IOException {
        if (isClosed()) {
            throw new IOException("");
        }
        // The element writes its own operands and operator; the newline separates it from the next
        // element.
        element.write(out);
        out.write('\n');
    }

    /** Writes raw content text on a line of its own. */
    public void writeLine(String line) throws IOException {
        if (isClosed()) {
            throw new IOException("");
        }
        out.write('\n');
        out.write(AsciiCodec.encode(line));
        out.write('\n');
    }
}
