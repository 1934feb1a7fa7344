/*
 * Splits a PDF-style byte stream into string tokens: regular words such as names and numbers,
 * literal strings kept with their parentheses and escapes, hex strings with whitespace removed,
 * and the delimiters [, ], << and >>. Whitespace and %-comments between tokens are skipped by
 * nextSignificantChar, which marks the stream before every read so readToken and hasToken can push
 * one character back with reset. One token of pushback is held in pendingToken and returned before
 * anything is read. The raw-byte readers and line-break skippers share the stream position, so
 * they continue right after the last token read.
 */
package com.bravavex.jpdf.convert;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public class PdfTokenizer {
    protected ReadAheadInputStream reader;
    /**
     * Reused and cleared for every token; toString hands back a separate String, so returned
     * tokens stay valid.
     */
    protected StringBuffer buffer = new StringBuffer();
    /**
     * One-token pushback; setPendingToken overwrites any token already held.
     */
    protected String pendingToken;
    /**
     * Exception texts: entries 0 and 1 surround the formatted pattern in readUntilBytes, 2 is used
     * by skipEol at end of stream, 3 for a lone '>', 4 for a hex string cut off by end of stream.
     */
    private static final String[] MESSAGES;

    static {
        String[] messages = new String[5];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
        MESSAGES = messages;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // Each character is XORed with one of five keys picked by its index modulo 5, and the
        // result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    public PdfTokenizer(ReadAheadInputStream reader) {
        this.reader = reader;
    }

    /**
     * Consumes spaces, then at most one line break, treating \r\n as one break and un-reading
     * whatever follows a lone \r; any other character is un-read through the one-byte mark. End of
     * stream throws.
     */
    protected void skipEol() throws IOException, PdfException {
        for (; ;) {
            reader.mark(1);
            int ch = reader.read();
            switch (ch) {
                case '\r': {
                    reader.mark(1);
                    int ch1 = reader.read();
                    if (ch1 == '\n') {
                        return;
                    }
                    reader.reset();
                    // assume \r
                    return;
                }
                case '\n':
                    return;
                case -1:
                    throw new PdfException(MESSAGES[2]);
                case ' ':
                    // consume space
                    break;
                default:
                    reader.reset();
                    return;
            }
        }
    }

    /**
     * Copies up to nBytes bytes as they are; at end of stream it stops without error, so only the
     * builder's length shows a short read.
     */
    public void readRawBytes(ByteArrayBuilder bb, int nBytes) throws IOException, PdfException {
        for (; nBytes > 0;) {
            int b = reader.read();
            if (b == -1 || nBytes <= 0) {
                break;
            }
            --nBytes;
            bb.appendByte((byte) b);
        }
    }

    /**
     * Appends every byte read, then trims the pattern off the end, so bb holds the data before the
     * match and the stream sits just after it; e.g. pattern EI on input xyEI leaves xy. bytes must
     * be non-empty, and end of stream before a match throws.
     */
    public void readUntilBytes(ByteArrayBuilder bb, byte[] bytes) throws IOException, PdfException {
        int index = 0;
        for (; ;) {
            int ch = reader.read();
            if (ch == -1) {
                throw new PdfException(MESSAGES[0] + ByteFormatter.format(bytes) + MESSAGES[1]);
            }
            bb.appendByte((byte) ch);
            // On a mismatch the match restarts, counting the current byte as a first match when it
            // equals bytes[0].
            if (bytes[index] == ch) {
                ++index;
                if (index >= bytes.length) {
                    break;
                }
            } else {
                index = 0;
                if (bytes[0] == ch) {
                    index = 1;
                }
            }
        }
        bb.setLength(bb.length() - bytes.length);
    }

    private boolean isEolChar(char ch) {
        return ch == '\r' || ch == '\n';
    }

    protected boolean isWhitespaceChar(char ch) {
        // Space, CR, LF, NUL, tab and form feed (12).
        return ch == 32 || isEolChar(ch) || ch == 0 || ch == '\t' || ch == 12;
    }

    public String readToken() throws PdfException, IOException {
        final int START = 0;
        if (pendingToken != null) {
            String token = pendingToken;
            pendingToken = null;
            return token;
        }

        final int END = 2;
        buffer.setLength(0);
        int ch = nextSignificantChar();

        if (ch == -1) {
            return null;
        }
        // The first character is kept in every case, so string and hex tokens include their
        // opening delimiter.
        buffer.append((char) ch);
        int state = START;
        // continue inside this do-while jumps to the state test, so setting END and continuing
        // ends the loop with the buffer as the token.
        do {
            switch (state) {
                case 0:
                    switch (ch) {
                        case '[':
                        case ']':
                            state = 2;
                            continue;
                        // Nested parentheses are counted and kept, escapes are copied as backslash
                        // plus character without being interpreted, and end of stream ends the
                        // token without error; e.g. (a\)b) is returned unchanged because the
                        // escaped ) leaves the count at 1.
                        case '(':
                            int bracketCount = 1;
                            boolean bNeedRead;
                            boolean bSlash;
                            for (bNeedRead = true, bSlash = false; bracketCount != 0;) {
                                if (bNeedRead) {
                                    ch = reader.read();
                                }
                                bNeedRead = true;
                                if (ch == -1) {
                                    break;
                                } else if (bSlash) {
                                    bSlash = false;
                                    // \r and \r\n after a backslash both become \n, so the check
                                    // below drops them too.
                                    if (ch == '\r') {
                                        reader.mark(1);
                                        ch = reader.read();
                                        if (ch == '\n') {
                                            // consume
                                        } else {
                                            reader.reset();
                                            ch = '\n';
                                        }
                                    }
                                    // an escaped line break is a line continuation and is dropped
                                    if (ch != '\n') {
                                        buffer.append('\\');
                                        buffer.append((char) ch);
                                    }
                                } else if (ch == '\\') {
                                    bSlash = true;
                                } else if (ch == '(') {
                                    buffer.append('(');
                                    bracketCount++;
                                } else if (ch == ')') {
                                    buffer.append(')');
                                    bracketCount--;
                                } else {
                                    buffer.append((char) ch);
                                }
                            }
                            state = END;
                            continue;
                        // Only >> is accepted; a single > throws after un-reading the next
                        // character.
                        case '>':
                            reader.mark(1);
                            ch = reader.read();
                            if (ch == '>') {
                                buffer.append('>');
                            } else {
                                reader.reset();
                                throw new PdfException(MESSAGES[3]);
                            }
                            state = 2;
                            continue;
                        // << is a token of its own; anything else is a hex string up to >, e.g.
                        // <48 65> comes back as <4865>.
                        case '<':
                            reader.mark(1);
                            ch = reader.read();
                            if (ch == '<') {
                                buffer.append('<');
                                state = END;
                                continue;
                            } else {
                                reader.reset();
                            }
                            for (; ;) {
                                ch = reader.read();
                                if (ch == '>') {
                                    buffer.append('>');
                                    break;
                                }
                                if (ch == -1) {
                                    throw new PdfException(MESSAGES[4]);
                                }
                                // whitespace inside a hex string is skipped
                                if (!isWhitespaceChar((char) ch)) {
                                    buffer.append((char) ch);
                                }
                            }
                            state = END;
                            continue;
                        // The mark lets state 1 un-read the delimiter or whitespace that ends the
                        // word.
                        default:
                            reader.mark(1);
                            break;
                    }
                    state = 1;
                    break;
                case 1:
                    ch = reader.read();
                    if (ch == -1) {
                        state = END;
                        break;
                    }
                    // Only the six characters in isDelimiter end a word, so /Type/Subtype gives
                    // /Type then /Subtype, while ), { and } stay inside the word.
                    if (isDelimiter((char) ch) || isWhitespaceChar((char) ch)) {
                        reader.reset();
                        state = END;
                        break;
                    }
                    buffer.append((char) ch);
                    reader.mark(1);
                    break;
            }
        } while (state != END);

        return buffer.toString();
    }

    /**
     * Drops the stream and buffer, so the tokenizer can't be used after closing.
     */
    public void close() throws IOException {
        reader.close();
        reader = null;
        buffer = null;
        pendingToken = null;
    }

    /**
     * Only the significant character is un-read; the whitespace and comments before it stay
     * consumed.
     */
    public boolean hasToken() throws IOException {
        if (pendingToken != null) {
            return true;
        }
        int ch = nextSignificantChar();
        if (ch != -1) {
            reader.reset();
            return true;
        }
        return false;
    }

    protected boolean isDelimiter(char ch) {
        return ch == '/' || ch == '<' || ch == '(' || ch == '[' || ch == '>' || ch == ']';
    }

    /**
     * Returns the first character outside whitespace and %-comments, or -1 at end; the mark before
     * each read lets callers reset to it. A comment ends at its CR or LF, which the next pass
     * skips as whitespace.
     */
    protected int nextSignificantChar() throws IOException {
        boolean endLoop = false;
        int ch = -1;
        for (; !endLoop; ) {
            reader.mark(1);
            ch = reader.read();
            if (ch == '%') {
                // skip the comment up to the end of line
                do {
                    reader.mark(1);
                    ch = reader.read();
                } while (ch != -1 && !isEolChar((char) ch));
            }
            if (ch == -1) {
                endLoop = true;
            } else if (!isWhitespaceChar((char) ch)) {
                endLoop = true;
            }
        }
        return ch;
    }

    public void setPendingToken(String s) {
        pendingToken = s;
    }

    /**
     * Consumes at most one space.
     */
    public void skipSpace() throws IOException {
        reader.mark(1);
        if (reader.read() != ' ') {
            reader.reset();
        }
    }

    /**
     * Consumes only CR and LF; a space, tab or any other character stops it and is left unread.
     */
    public void skipWhitespace() throws IOException {
        for (; ;) {
            reader.mark(1);
            int ch = reader.read();
            if (ch == -1 || !isEolChar((char) ch)) {
                reader.reset();
                break;
            }
        }
    }

    // the short names the content parser calls
    public void b() throws IOException, PdfException { skipEol(); }
    public void a(ByteArrayBuilder bb, byte[] bytes) throws IOException, PdfException { readUntilBytes(bb, bytes); }
    protected boolean c(char ch) { return isWhitespaceChar(ch); }
    public void a(String token) { setPendingToken(token); }

    // the names the font parsers call
    public boolean hasMoreTokens() throws IOException { return hasToken(); }
    public String nextToken() throws PdfException, IOException { return readToken(); }
    public void readUntil(ByteArrayBuilder bb, byte[] bytes) throws IOException, PdfException { readUntilBytes(bb, bytes); }
    public void readBytes(ByteArrayBuilder bb, int nBytes) throws IOException, PdfException { readRawBytes(bb, nBytes); }
    public void skipSeparator() throws IOException { skipSpace(); }
}
