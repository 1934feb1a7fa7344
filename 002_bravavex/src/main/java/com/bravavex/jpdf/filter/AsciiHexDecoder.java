/*
 * Decodes hexadecimal text from a source stream into bytes, two digits per byte, using the
 * LookaheadInputStream buffers. A static table classifies each 7-bit character as a nibble value,
 * whitespace, the end marker '>', or invalid. refillSource pairs digits into bytes until the
 * buffer is full or input ends. Problems are stored in the error field instead of being thrown.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

public final class AsciiHexDecoder extends LookaheadInputStream {
    /**
     * All three codes are above 15, so a table value under 16 is always a nibble.
     */
    private static final byte WHITESPACE_CODE = 85;
    private static final byte EOD_CODE = 87;
    private static final byte INVALID_CODE = 88;

    /**
     * Indexed by character code 0..127. It gives 0..15 for 0-9, a-f and A-F, and otherwise one of
     * the three codes.
     */
    private static byte[] hexValues;
 
    private static final String[] messages;
    static {
        String[] __out = new String[3];
        byte idx = 0;
        
        __out[idx++] = unmask("");
        
        __out[idx++] = unmask("");
        
        __out[idx++] = unmask("");
        
        messages = __out;
    }
    
    static {
        hexValues = new byte[128];
        for (int i = 0; i < hexValues.length; i++) {
            switch ((char)i) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    hexValues[i] = (byte)(i - '0');
                    break;
                        
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    hexValues[i] = (byte)(i - 'a' + 10);
                    break;
                        
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    hexValues[i] = (byte)(i - 'A' + 10);
                    break;
                        
                case ' ':
                case '\t':
                case '\r':
                case '\n':
                case '\f':
                case '\b':
                    hexValues[i] = WHITESPACE_CODE;
                    break;
                        
                case '>':
                    hexValues[i] = EOD_CODE;
                    break;
                        
                default:
                    hexValues[i] = INVALID_CODE;
            }
        }
    }
    
    // reverses the XOR mask applied to the stored strings
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public AsciiHexDecoder(InputStream sourceInputStream) { 
        // One is the most bytes that one loop turn writes.
        super(sourceInputStream, 1); 
    }

    public AsciiHexDecoder(InputStream sourceInputStream, int maxValue,
            int margin) { 
        super(sourceInputStream, maxValue, margin, 1);
    }
    
    /**
     * Each turn reads up to two digits, skipping whitespace, and writes one byte. It returns once
     * the buffer is full, eof is set, or an error exists.
     */
    public void refillSource() {
        while (count <= buffer.length - 1) {
            if (eof || error != null) {
                return;
            }
            
            int value = 0;
            // The first digit lands in the high nibble (shift 4), the second in the low one (shift
            // 0). The shift then drops to -1 and the pair ends. For example, "4F" gives 4<<4 + 15
            // = 79 (0x4F).
            int shift = 4;
            readPair: while (shift >= 0) {
                // If the source runs out before '>', an error is recorded and a half-read pair is
                // dropped.
                if (validBytes <= readPos && !readAhead()) {
                    error = new PdfIoException(messages[2]);
                    return;
                }
                // Masking the high bit keeps every byte inside the 128-entry table.
                byte code = hexValues[readBuffer[readPos++] & 0x7f];
                if (code < 16) {
                    value += code << shift;
                    shift -= 4;
                    continue;
                }
                
                switch (code) {
                    case WHITESPACE_CODE:
                        continue;
                            
                    case EOD_CODE:
                        eof = true;
                        break readPair;
                            
                    case INVALID_CODE:
                        // An invalid character ends decoding. shift is 4 when no digit of this
                        // pair was read, and only then is an error recorded. After one digit
                        // (shift 0), decoding ends without an error.
                        if (shift != 0) { 
                            error = new PdfIoException(messages[1]);
                        }
                        eof = true;
                        break readPair;
                            
                    default:
                        error = new PdfIoException(messages[0] + (char)code);
                        break readPair;
                }
            }

            // shift is still 4 when no digit was read, such as '>' right after a full pair. A
            // single final digit is kept as the high nibble, so "7>" writes 0x70.
            if (shift != 4)
                buffer[count++] = (byte)value;
        }
    }
}
