package com.bravavex.jpdf.parse;

import com.bravavex.io.BufferedInput;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.PdfTokenizer;

import java.io.IOException;

/**
 * Token reader over a buffered input, under the name the second part uses: the same class as
 * {@link PdfTokenizer}, with the second part's member names.
 */
public class PeekReader extends PdfTokenizer {

    /** The input, the same stream as the tokenizer's reader. */
    protected final BufferedInput input;

    public PeekReader(BufferedInput input) {
        super(input);
        // The same input is kept under this class's own field name.
        this.input = input;
    }

    public String nextToken() throws PdfException, IOException {
        return readToken();
    }

    public boolean hasMore() throws IOException {
        return hasToken();
    }

    public boolean hasMoreTokens() throws IOException {
        return hasToken();
    }

    /** Pushes a token back: the next read returns it. */
    public void unread(String token) {
        // The pushed token is returned by the next read, before any new input is read.
        setPendingToken(token);
    }

    public void skip(String token) {
        // skip does the same as unread: the token becomes pending, not consumed.
        setPendingToken(token);
    }

    protected int nextChar() throws IOException {
        return nextSignificantChar();
    }

    /** Tells whether the character is one of the PDF delimiters. */
    protected boolean isRegular(char ch) {
        return isDelimiter(ch);
    }

    /** Tells whether the character may follow an end marker (white space). */
    public boolean isTerminator(char ch) {
        // Any white space character counts as a terminator.
        return isWhitespaceChar(ch);
    }

    public void skipLineEnd() throws IOException, PdfException {
        skipEol();
    }

    /** Skips the line-end characters at the current position. */
    public void mark() throws IOException {
        // Only white space is skipped; no position is recorded.
        skipWhitespace();
    }

    public void readUntil(ByteArrayBuilder out, byte[] marker) throws IOException, PdfException {
        // Unlike readInto, the marker is passed through with no check for an empty one.
        readUntilBytes(out, marker);
    }

    /** Reads up to the marker; a blank marker reads to the end of the input. */
    public void readInto(ByteArrayBuilder out, byte[] marker) throws IOException, PdfException {
        if (marker.length == 0) {
            // With no marker there is nothing to stop at, so up to Integer.MAX_VALUE bytes are
            // read, which in practice means the rest of the input.
            readRawBytes(out, Integer.MAX_VALUE);
            return;
        }
        readUntilBytes(out, marker);
    }

    public void readInto(ByteArrayBuilder out, int count) throws IOException, PdfException {
        readRawBytes(out, count);
    }
}
