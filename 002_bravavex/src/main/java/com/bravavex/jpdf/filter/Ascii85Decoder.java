/*
 * Decodes ASCII base-85 text from a source stream into binary bytes. It builds on
 * LookaheadInputStream, reading characters from readBuffer and writing decoded bytes into buffer.
 * A static table sorts each character into a digit or a special code. Four static weight tables
 * turn a digit into its value at each position of a five-digit group. refillSource consumes one
 * group per turn and writes up to four bytes. Input problems are recorded in the error field
 * rather than thrown, and the end marker "~>" sets eof.
 */
package com.bravavex.jpdf.filter;

import java.io.InputStream;

final class Ascii85Decoder extends LookaheadInputStream {
    /**
     * These four codes sit just above the digit range 0..84, so any class value below
     * WHITESPACE_CODE is a digit.
     */
    private static final int WHITESPACE_CODE = 85;
    private static final int ZERO_GROUP_CODE = 86;
    private static final int EOD_CODE = 87;
    private static final int INVALID_CODE = 88;

    /**
     * Holds the five digits of the current group, most significant first. They are reset before
     * each group, so the unread positions of a short group count as zero.
     */
    private int[] groupDigits = new int[5];
    /**
     * Each table is indexed by digit 0..84 and gives the digit times its position weight: Long for
     * 85^4, A for 85^3, B for 85^2, Short for 85. Long needs a long because 84*85^4 =
     * 4,384,852,500 exceeds int, while 84*85 = 7,140 fits a short.
     */
    private static long[] groupWeightsLong;
    private static int[] groupWeightsA;
    private static int[] groupWeightsB;
    private static short[] groupWeightsShort;
    /**
     * Maps each 7-bit character code either to its digit value ('!' is 0, 'u' is 84) or to one of
     * the four special codes.
     */
    private static byte[] CHAR_CLASS;

    private static final String[] messages;
    static {
        String[] __out = new String[6];
        byte idx = 0;
        
        __out[idx++] = unmask("");
        
        __out[idx++] = unmask("");
        
        __out[idx++] = unmask("");
        
        __out[idx++] = unmask("");
        
        __out[idx++] = unmask("");
        
        __out[idx++] = unmask("");
        
        messages = __out;
        
        CHAR_CLASS = new byte[128];
        for (int i = 0; i < CHAR_CLASS.length; i++) {
            switch ((char)i) {
                case '\t':
                case '\n':
                case '\f':
                case '\r':
                case '\b':
                case ' ':
                    CHAR_CLASS[i] = WHITESPACE_CODE;
                    break;
                        
                case 'z':
                    CHAR_CLASS[i] = ZERO_GROUP_CODE;
                    break;
                        
                case '~':
                    CHAR_CLASS[i] = EOD_CODE;
                    break;
                        
                default:
                    // Only '!'..'u' are digits. 'z' and '~' lie above 'u' but have already been
                    // caught by the cases above.
                    if (i < '!' || i > 'u') {
                        CHAR_CLASS[i] = INVALID_CODE;
                    } else {
                        CHAR_CLASS[i] = (byte)(i - '!');
                    }
            }
        }
        
        int weightA = 85 * 85 * 85; //pow(85,3);
        int weightB = 85 * 85;      //pow(85,2);
        int weightShort = 85;       //pow(85,1);
        
        groupWeightsLong = new long[85];
        groupWeightsA = new int[85];
        groupWeightsB = new int[85];
        groupWeightsShort = new short[85];
        
        // The running offsets reach 84*85^4, which is beyond int, so the top weight and its offset
        // are longs.
        long weightLong = weightA * (long)85;   //pow(85,4);
        long offsetLong = 0;
        int offsetA = 0;
        int offsetB = 0;
        int offsetShort = 0;
        
        // Entry i is i times the weight, built by adding the weight once per step. For example,
        // groupWeightsB[2] = 2*7,225 = 14,450.
        for (int i = 0; i < groupWeightsLong.length; i++) {
            groupWeightsLong[i] = offsetLong;
            offsetLong += weightLong;
            
            groupWeightsA[i] = offsetA;
            offsetA += weightA;
            
            groupWeightsB[i] = offsetB;
            offsetB += weightB;
            
            groupWeightsShort[i] = (short)offsetShort;
            offsetShort += weightShort;
        }
    }
    
    // reverses the XOR mask applied to the stored strings
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public Ascii85Decoder(InputStream sourceInputStream) { 
        // Four is the most bytes that one group writes.
        super(sourceInputStream, 4);
    }
    
    public Ascii85Decoder(InputStream sourceInputStream, int maxValue,
            int margin) { 
        super(sourceInputStream, maxValue, margin, 4);
    }
    
    /**
     * Each loop turn decodes one group. It stops when fewer than four bytes of buffer are free, or
     * once eof or an error has been recorded.
     */
    public void refillSource() {
        // Keeps room for a full four-byte group before another group is started.
        while (count <= buffer.length - 4) {
            if (eof || error != null) { 
                return; 
            }
            
            groupDigits[4] = groupDigits[3] = groupDigits[2] = groupDigits[1]
                    = groupDigits[0] = 0;
        
            int i = 0;
            readGroup: while (i < 5) {
                // When the read buffer is used up, readAhead fetches more. If the source ends
                // before "~>", an error is recorded and the partial group writes nothing.
                if (validBytes <= readPos && !readAhead()) {
                    error = new PdfIoException(messages[4]);
                    return;
                }
                // The high bit is masked off so that every byte indexes the 128-entry table.
                byte code = CHAR_CLASS[readBuffer[readPos++] & 0x7f];
                if (code < WHITESPACE_CODE) {
                    groupDigits[i++] = code;
                    continue;
                }
                
                switch (code) {
                    case WHITESPACE_CODE:
                        continue;
                        
                    case ZERO_GROUP_CODE:
                        // 'z' is only allowed at the start of a group
                        if (i != 0) {
                            error = new PdfIoException(messages[0]);
                        } else {
                            // Setting i to 5 while every digit is still zero makes the switch
                            // below write four zero bytes for 'z'.
                            i = 5;
                        }
                        break readGroup;
                        
                    case EOD_CODE:
                        // '~' has to be followed by '>'
                        if (validBytes <= readPos && !readAhead()) {
                            error = new PdfIoException(messages[3]);
                            break readGroup;
                        }
                        // 62 is '>'. eof is set even when the check fails, and any digits gathered
                        // before "~" are flushed below as a partial group.
                        if ((readBuffer[readPos++] & 255) != 62) { 
                            error = new PdfIoException(messages[3]);
                        }
                        eof = true;
                        break readGroup;
                        
                    default:
                        error = new PdfIoException(messages[2]);
                        break readGroup;
                }
            }
            
            // The value is d0*85^4 + d1*85^3 + d2*85^2 + d3*85 + d4. Five '!' give 0, and five 'u'
            // give 85^5-1 = 4,437,053,124.
            long value = groupWeightsLong[groupDigits[0]] 
                    + groupWeightsA[groupDigits[1]]
                    + groupWeightsB[groupDigits[2]]
                    + groupWeightsShort[groupDigits[3]] 
                    + groupDigits[4];
            // Five digits can exceed 32 bits, so such values are rejected. Setting i to 0 makes
            // the switch write nothing for this group.
            if (value > 0xFFFFFFFFL) {
                error = new PdfIoException(messages[5]);
                i = 0;
            }
            
            // a partial group of i digits yields i - 1 bytes
            switch (i) {
                case 5:
                    buffer[count++] = (byte)(value >>> 24);
                    buffer[count++] = (byte)(value >>> 16);
                    buffer[count++] = (byte)(value >>> 8);
                    buffer[count++] = (byte)value;
                    break;
                    
                case 4:
                    // The missing low digits were taken as zero. Adding one less than the weight
                    // of the first dropped byte (255, 65,535 or 16,777,215) lets the truncated
                    // value round up into the bytes that are kept.
                    value += 255L;
                    buffer[count++] = (byte)(value >>> 24);
                    buffer[count++] = (byte)(value >>> 16);
                    buffer[count++] = (byte)(value >>> 8);
                    break;
                    
                case 3:
                    value += 65535L;
                    buffer[count++] = (byte)(value >>> 24);
                    buffer[count++] = (byte)(value >>> 16);
                    break;
                    
                case 2:
                    // For "!<~>" the digits are 0 and 27 ('<' is 60, minus 33). The value is
                    // 27*614,125 = 16,581,375; plus 16,777,215 that gives 33,358,590, and shifting
                    // right by 24 gives 1, so one byte 0x01 is written.
                    buffer[count++] = (byte)((value + 16777215L) >>> 24);
                    break;
                    
                case 1:
                    // A lone digit holds less than one byte, so an error is recorded, yet one byte
                    // derived from it is still written.
                    error = new PdfIoException(messages[1]);
                    buffer[count++] = (byte)((value + 16777215L) >>> 24);
                    break;
                    
                // i is 0 after an overflow or when "~>" begins a group, so nothing is written.
                default:
                    break;
            }
        }
    }
}
