/*
 * Writes content-stream operators and raw text lines to an output stream taken from a page or a
 * stream. The PdfPage constructor creates a new stream, registers it with the page, and adds it
 * after any existing Contents. The other constructors open output directly. Every write checks
 * that the writer is still open, and closeStream ends the output once.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.io.AsciiCodec;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.Page2;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.operator.Operator;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class ContentStreamWriter {
    /**
     * The writer's only state. It is null after closeStream, which is what isClosed tests and what
     * makes the write methods throw.
     */
    private OutputStream out = null;
    
    private static final String[] messages;
    static {
        String[] __out = new String[2];
        byte idx = 0;
        
        __out[idx++] = unmask("");
        
        __out[idx++] = unmask("");
        
        messages = __out;
    }
    
    // reverses the XOR mask applied to the stored strings
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Creates a fresh stream, registers it with the page's dictionary, applies its filters, and
     * opens its output. It then links the stream into Contents: absent Contents becomes the stream
     * itself, a single stream becomes a two-element array with the old one first, and an existing
     * array gets the new entry appended.
     */
    public ContentStreamWriter(PdfPage page) 
            throws JpdfException, IOException {
        PdfObject contents = page.getContents();
        PdfStream stream = new PdfStream();
        page.getDictionary().addObjectReference(stream);
        stream.applyFilters();
        out = stream.openOutputStream();
        if (contents == null) {
            page.setContents(stream);
        } else if (PdfStream.isStreamObject(contents)) {
            PdfArray array = new PdfArray();
            array.add(contents.getFlags());
            array.add(stream.getFlags());
            page.setContents(array);
        } else if (PdfArray.isArray(contents)) {
            ((PdfArray)contents).add(stream.getFlags());
            page.setContents((PdfArray)contents);
        } else {
            // Contents of any other kind raise JpdfException, with the type code appended to the
            // message.
            throw new JpdfException(messages[1] 
                + contents.getTypeCode());
        }
    }
    
    /**
     * Writes go straight to the page's own output, and no Contents entry is changed here.
     */
    public ContentStreamWriter(Page2 page) throws JpdfException, IOException {
        out = page.openOutputStream();
    }
    
    public ContentStreamWriter(PdfStream3 stream) 
            throws JpdfException, IOException {
        out = stream.openOutputStream();
    }
    
    public void closeStream() throws IOException {
        // Closing twice is harmless; the second call returns at once.
        if (isClosed()) {
            return;
        }
        out.flush();
        // A Finishable output gets finish after the flush and before close.
        if (out instanceof Finishable) {
            ((Finishable)out).finish();
        }
        out.close();
        // Nulling the field makes isClosed true, so later writes throw IOException.
        out = null;
    }
    
    public boolean isClosed() {
        return (out == null);
    }
    
    public void writeObject(Operator op) throws JpdfException, IOException {
        if (isClosed()) {
            throw new IOException(messages[0]);
        }
        op.writeTo(out);
        // The newline keeps consecutive operators from running together.
        out.write('\n');
    }
    
    public void writeObjects(ArrayList list) 
            throws JpdfException, IOException {
        // The size is read once. Each element is cast to Operator, so a non-Operator element
        // throws ClassCastException, and the elements before it have already been written.
        for (int i = 0, m = list.size(); i < m; i++) {
            writeObject((Operator)list.get(i));
        }
    }
    
    public void writeLine(String line) throws IOException {
        if (isClosed()) {
            throw new IOException(messages[0]);
        }
        // The leading newline keeps the line from joining the previous output's last token, and
        // the trailing one separates it from what follows.
        out.write('\n');
        out.write(AsciiCodec.encode(line));
        out.write('\n');
    }
}
