/*
 * Decodes a simple TrueType glyph description from a TableReader into flag, x and y arrays, each
 * padded with HEADER_LENGTH extra entries. The constructor reads the contour end points, skips the
 * hinting instructions, expands run-length-coded flags, marks contour ends with bit 0x40, then
 * adds up the delta-coded x and y coordinates. GlyphPathIterator uses the per-point queries to
 * build a path, appendTo feeds that iterator into a GeneralPath, and dump prints the same data.
 */
package com.bravavex.jpdf.font.truetype;

import java.awt.geom.GeneralPath;
import java.io.IOException;

/** This class is used to parse and represent a glyf table object
 *  describing a Glyf Description. The point data is stored in this object
 *  to later generate shapes.
 */
public final class GlyphOutline {

    /**
     * Extra slots added to every per-point array; GlyphPathIterator subtracts 4 from getPointCount
     * to get the real number of points.
     */
    private static final int HEADER_LENGTH = 4;
    /**
     * x coordinates of points
     */
    private int[] xCoordinates;
    /**
     * y coordinates of points 
     */
    private int[] yCoordinates;
    /**
     * Bit 0x01 marks on-curve points, and 0x02, 0x04, 0x10 and 0x20 drive coordinate decoding. Bit
     * 0x08 means a repeat count follows, and the constructor sets 0x40 on each contour end.
     */
    private byte[] flags;
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode("")
    };

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /** Create a new glyph description pulling the information from the
     *  given TableReader. 
     */
    public GlyphOutline(TableReader reader) throws IOException {
        int numberOfContours = reader.getCached();
        if (numberOfContours == 0x12345678) {
            throw new IOException(MESSAGES[2]);
        }
        // Any count below one is rejected, including the negative counts TrueType uses for
        // composite glyphs, so only simple glyphs with contours are decoded.
        if (numberOfContours < 1) {
            throw new IOException("Invalid number of contours: " + numberOfContours);
        }
        int[] endPoints = new int[numberOfContours];
        for (int i = 0; i < numberOfContours; i++) {
            endPoints[i] = reader.readUInt16();
        }
        int instructionLength = reader.readUInt16();
        reader.skip(instructionLength);
        // The last contour's end index gives the number of points; end points 3 and 7 mean 8
        // points.
        int numberOfPoints = endPoints[numberOfContours - 1] + 1;
        // padding past the last point
        byte[] flags_ = new byte[numberOfPoints + HEADER_LENGTH];
        // i only advances inside the loop body, so a repeated flag fills the following slots
        // directly. A flag with bit 0x08 and count 2 at index 5 fills slots 5, 6 and 7, and the
        // loop continues at 8.
        for (int i = 0; i < numberOfPoints; ) {
            byte flag = (byte) reader.readUInt8();
            flags_[i] = flag;
            if ((flag & 8) != 0) {
                int repetitions = reader.readUInt8();
                // The check is against the padded length, so repetitions may run into the padding
                // slots but never past the array.
                if (i + repetitions >= flags_.length) {
                    throw new IOException("Flag repetition exceeds point count");
                }
                while (--repetitions >= 0) {
                    i++;
                    flags_[i] = flag;
                }
            }
            i++;
        }
        // mark the last point of each contour
        for (int i = 0; i < numberOfContours; i++) {
            if (endPoints[i] >= numberOfPoints) {
                throw new IOException("Contour end point out of range: " + endPoints[i]);
            }
            flags_[endPoints[i]] |= 64;
        }
        int[] xPoints = new int[numberOfPoints + HEADER_LENGTH];
        // Coordinates are deltas. With 0x02 set, an unsigned byte is added when 0x10 is set and
        // subtracted otherwise. Without 0x02, an int16 delta is read only if 0x10 is clear;
        // otherwise the value repeats. Starting from 100, a short byte of 5 with 0x10 clear gives
        // 95.
        for (int i = 0, oldX = 0; i < numberOfPoints; i++) { // read coordinates
            boolean xShort = (flags_[i] & 0x02) != 0;
            boolean xFlag = (flags_[i] & 0x10) == 0;
            if (xShort) {
                oldX += xFlag ? -reader.readUInt8() : reader.readUInt8();
            } else {
                oldX += xFlag ? reader.readInt16() : 0;
            }
            xPoints[i] = oldX;
        }
        // Uses the same scheme for y, with bits 0x04 and 0x20.
        int[] yPoints = new int[numberOfPoints + HEADER_LENGTH];
        for (int i = 0, oldY = 0; i < numberOfPoints; i++) {
            boolean yShort = (flags_[i] & 0x04) != 0;
            boolean yFlag = (flags_[i] & 0x20) == 0;
            if (yShort) {
                oldY += yFlag ? -reader.readUInt8() : reader.readUInt8();
            } else {
                oldY += yFlag ? reader.readInt16() : 0;
            }
            yPoints[i] = oldY;
        }
        flags = flags_;
        xCoordinates = xPoints;
        yCoordinates = yPoints;
    }

    /**
     * Stores the arrays as given. Because getPointCount is their length, they must carry the same
     * four-entry padding that the iterator subtracts.
     */
    public GlyphOutline(int[] x_coords, int[] y_coords, byte[] flag_bytes) {
        xCoordinates = x_coords;
        yCoordinates = y_coords;
        flags = flag_bytes;
    }

    /**
     * Counts the padding slots as well as the real points.
     */
    int getPointCount() {
        return xCoordinates.length;
    }

    boolean isOnCurve(int point) {
        return (flags[point] & 0x01) != 0;
    }

  
    boolean isContourEnd(int point) {
        return (flags[point] & 0x40) != 0;
    }
    
    public int getX(int point) {
        return xCoordinates[point];
    }

    public int getY(int point) {
        return yCoordinates[point];
    }

    /**
     * Prints the points to standard output.
     */
    public void dump() {
        for (int i = 0; i < xCoordinates.length; i++) {
            System.out.print(" " + i + MESSAGES[1]);
            System.out.print(xCoordinates[i] / 64f + MESSAGES[0] + yCoordinates[i] / 64f);
            System.out.print(' ');
            System.out.print(((flags[i] & 0x01) != 0) ? ('.') : 'c');
            if ((flags[i] & 0x40) != 0) {
                System.out.print('E');
            }
            System.out.println();
            if ((flags[i] & 0x40) != 0) {
                System.out.println();
            }
        }
    }
    

    /**
     * Append this glyph outline to the given general path
     */
    public void appendTo(GeneralPath target) {
        // Passing false keeps the glyph's first segment from being joined to the path's existing
        // end.
        target.append(new GlyphPathIterator(this), false);
    }
}
