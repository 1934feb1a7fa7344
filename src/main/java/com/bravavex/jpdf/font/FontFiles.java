package com.bravavex.jpdf.font;

import com.bravavex.io.ByteArrayBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a font file for the Type 1 parsers. A PFB file (segments headed by 0x80, type, length)
 * is joined into the plain PFA form: the ASCII and binary segment data one after the other.
 */
public class FontFiles {

    public static ByteArrayBuilder readFontData(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        // Data shorter than one segment header, or not starting with 0x80, is taken as plain PFA
        // and returned unchanged.
        if (data.length < 6 || (data[0] & 0xff) != 0x80)
            return new ByteArrayBuilder(data);
        ByteArrayBuilder out = new ByteArrayBuilder(data.length);
        int pos = 0;
        // Joining stops at the first byte that is not 0x80; any data after it is dropped.
        while (pos + 1 < data.length && (data[pos] & 0xff) == 0x80) {
            int type = data[pos + 1] & 0xff;
            // Type 3 is the end-of-file segment and has no data.
            if (type == 3 || pos + 6 > data.length)
                break;
            // The length is little-endian. For example, 80 01 10 27 00 00 gives type 1 and length
            // 0x2710 = 10000.
            int length = (data[pos + 2] & 0xff) | ((data[pos + 3] & 0xff) << 8)
                    | ((data[pos + 4] & 0xff) << 16) | ((data[pos + 5] & 0xff) << 24);
            pos += 6;
            // A length longer than the file is cut to what is left. A high byte of 0x80 or more
            // makes it negative, which ends the loop.
            length = Math.min(length, data.length - pos);
            if (length < 0)
                break;
            byte[] segment = new byte[length];
            System.arraycopy(data, pos, segment, 0, length);
            out.appendBytes(segment);
            pos += length;
        }
        return out;
    }
}
