/*
 * Reads the binary structures of a CFF font from a file: big-endian integers of 1 to 4 bytes,
 * INDEX offset arrays, and DICT data decoded into a CffDictData that maps operator names to
 * operands. readOffsets leaves the file position at the first data byte of the INDEX it parsed, so
 * entries can then be read in order. readDict seeks to an absolute start and consumes exactly
 * length bytes. Malformed input in either method raises FontFormatException with one shared
 * message.
 */
package com.bravavex.jpdf.cff;

import com.bravavex.io.RandomAccessInput;

import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.util.Stack;

public class CffReader extends RandomAccessInput
{

    public CffReader(File file)
        throws IOException
    {
        super(file);
    }

    /**
     * Accumulates size bytes, most significant first; for example bytes 0x01 0x02 with size 2 give
     * 258. Size 0 returns 0, and a 4-byte value whose high bit is set comes back negative.
     */
    public int readBigEndian(int size)
        throws IOException
    {
        int result = 0;
        while(--size >= 0)
            result = (result << 8) | read();

        return result;
    }

    public int[] readIndexOffsets()
        throws IOException, FontFormatException
    {
        return readOffsets();
    }

    /**
     * Parses an INDEX header at the current position and returns count + 1 absolute file offsets,
     * so entry i spans offsets[i] up to offsets[i + 1]. A count of zero returns the shared empty
     * array without reading an offSize byte.
     */
    public int[] readOffsets()
        throws IOException, FontFormatException
    {
        int lenOff = readBigEndian(2) + 1;
        if(lenOff == 1)
            return EMPTY_OFFSETS;
        int offsets[] = new int[lenOff];
        int offSize = read();
        if(offSize < 1 || offSize > 4)
            throw new FontFormatException(badOffsetMessage);
        // Stored offsets are 1-based and relative to the byte before the data. Example: count 2,
        // offSize 1, position p after offSize gives base = p + 3 - 1 = p + 2, so stored offset 1
        // maps to p + 3, the first byte after the three offset bytes.
        int base = (int)getPosition() + lenOff * offSize - 1;
        for(int i = 0; i < lenOff; i++)
        {
            offsets[i] = readBigEndian(offSize) + base;
            // Offsets may repeat but must not decrease, since a decrease would give an entry a
            // negative length.
            if(i != 0 && offsets[i] < offsets[i - 1])
                throw new FontFormatException(badOffsetMessage);
        }

        setPosition((long)offsets[0]);
        return offsets;
    }

    /**
     * Operands are pushed until an operator byte arrives. The loop's pos++ counts the lead byte,
     * and each multi-byte branch adds its extra bytes to pos so the loop stops exactly after
     * length bytes.
     */
    public CffDictData readDict(int start, int length)
        throws IOException, FontFormatException
    {
        setPosition((long)start);
        CffDictData dict = new CffDictData();
        Stack stack = new Stack();
        for(int pos = 0; pos < length; pos++)
        {
            int b0 = read();
            switch(b0)
            {
            case 28: // 16-bit integer operand
                // The cast to short sign-extends, so 0xFFFF becomes -1.
                stack.push(new Integer((short)readBigEndian(2)));
                pos += 2;
                break;

            case 29: // 32-bit integer operand
                stack.push(new Integer(readBigEndian(4)));
                pos += 4;
                break;

            case 30: // real operand, packed as nibbles and ended by nibble 15
            {
                StringBuffer number = new StringBuffer(10);
                while(true)
                {
                    // The packed byte would be at pos + 1, so this stops before reading past the
                    // end of the dict.
                    if(pos + 1 >= length)
                        throw new FontFormatException(badOffsetMessage);
                    int packed = read();
                    pos++;
                    if(packed < 0)
                        throw new FontFormatException(badOffsetMessage);
                    int nibble = packed >> 4;
                    if(nibble == 15)
                        break;
                    if(nibble >= CffTables.nibbleChars.length)
                        throw new FontFormatException(badOffsetMessage);
                    number.append(CffTables.nibbleChars[nibble]);
                    if(nibble == 12)
                        number.append('-');
                    nibble = packed & 0xf;
                    if(nibble == 15)
                        break;
                    if(nibble >= CffTables.nibbleChars.length)
                        throw new FontFormatException(badOffsetMessage);
                    number.append(CffTables.nibbleChars[nibble]);
                    if(nibble == 12)
                        number.append('-');
                }
                // A real with no digits, such as a lone 0xff byte, yields Integer 0 rather than a
                // parse error.
                if(number.length() <= 0)
                    stack.push(new Integer(0));
                else
                    stack.push(new Float(Float.parseFloat(number.toString())));
                break;
            }

            // Byte 31 is consumed without touching the stack.
            case 31:
                break;

            default:
                if(b0 <= 27)
                {
                    // operator: stores the collected operands under its name
                    String name;
                    int index;
                    if(b0 != 12)
                    {
                        index = b0;
                    } else
                    {
                        // two-byte operator, 12 followed by a second byte
                        int b1 = read();
                        if(b1 < 0)
                            throw new FontFormatException(badOffsetMessage);
                        index = 22 + b1;
                        pos++;
                    }
                    if(index < 0 || index >= CffTables.operatorNames.length)
                        throw new FontFormatException(badOffsetMessage);
                    name = CffTables.operatorNames[index];
                    Object value;
                    // A single operand is stored as itself. Zero or several operands are stored as
                    // the whole Stack, and a fresh stack replaces it, so operands never carry over
                    // to the next operator.
                    if(stack.size() == 1)
                    {
                        value = stack.pop();
                    } else
                    {
                        value = stack;
                        stack = new Stack();
                    }
                    // Operators whose table entry is null still consume their operands but are not
                    // recorded.
                    if(name != null)
                        dict.put(name, value);
                } else
                if(b0 <= 246)
                {
                    // Bytes 32 to 246 encode -107 to 107 directly.
                    stack.push(new Integer(b0 - 139));
                } else
                if(b0 <= 250)
                {
                    int b1 = read() + 108;
                    // Subtraction binds tighter than the shift, so this is (b0 - 247) * 256 + b1 +
                    // 108. For example, 247 0 gives 108 and 250 255 gives 1131.
                    stack.push(new Integer((b0 - 247 << 8) + b1));
                    pos++;
                } else
                if(b0 <= 254)
                {
                    int b1 = read();
                    // This mirrors the previous range: 251 0 gives -108 and 254 255 gives -1131.
                    stack.push(new Integer(-(b0 - 251 << 8) - (b1 + 108)));
                    pos++;
                }
                break;
            }
        }
        return dict;
    }

    private static final int EMPTY_OFFSETS[];
    private static final String badOffsetMessage;
    public static boolean guard;

    static 
    {
        // Builds the shared error message by XORing each character with one of five constants,
        // chosen by its index modulo 5.
        char chars[] = "".toCharArray();
        int length = chars.length;
        for(int i = 0; length > i; i++)
        {
            char ch = chars[i];
            switch(i % 5)
            {
            case 0:
                ch ^= 0x0f;
                break;

            case 1:
                ch ^= 0x5a;
                break;

            case 2:
                ch ^= 0x4a;
                break;

            case 3:
                ch ^= 0x6a;
                break;

            default:
                ch ^= 0x71;
                break;
            }
            chars[i] = ch;
        }

        badOffsetMessage = (new StringBuffer(new String(chars))).toString().intern();
        EMPTY_OFFSETS = new int[0];
    }
}
