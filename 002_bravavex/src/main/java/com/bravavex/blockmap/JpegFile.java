/*
 * Models a JPEG stream as an ordered Vector of BlockBuffer segments that can be parsed from an
 * InputStream, rearranged, and written back. readSegments is the parser: it checks the SOI marker,
 * reads each marker and its length-prefixed payload, and stores the rest of the stream after Start
 * of Scan as one raw payload. insertSegment keeps the Vector in a valid order (APPn first, tables
 * next, frame header, then scan), and write turns that order straight back into bytes by
 * recomputing each length field. copyFrom rebuilds a minimal file from another JpegFile, and
 * readFlagByte does a limited header-only parse on a marked stream. The typed accessors scan the
 * same shared Vector and return the first instance of a given BlockBuffer subclass.
 */
package com.bravavex.blockmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A JPEG file seen as an ordered list of segments.
 * A JpegFile can load an existing image from a stream or start out empty,
 * and can be written out again.
 * <p/>
 * The segments are specific to the JPEG format and are represented as either
 * {@link BlockBuffer} or one of a few of its subclasses.
 * Accessors return the first frame, JFIF, EXIF and attribute segment found,
 * or null if there is none.
 *
 * @see BlockBuffer
 * @see JfifSegment
 * @see ExifData
 * @see PropertyStore
 */
public class JpegFile {

    // consts
    public static final int FF_PREFIX = 0xFF;
    /**
     * Marker codes that follow an 0xFF byte in the stream; these values are compared with
     * BlockBuffer.type and written back verbatim by write.
     */
    public static final int SOI = 0xD8;
    public static final int EOI = 0xD9;
    public static final int SOS = 0xDA;

    /**
     * Start of Frame codes skip 0xC4 (DHT), 0xC8 (JPG) and 0xCC (DAC), but insertSegment, copyFrom
     * and readSegments treat JPG as one more frame type alongside these.
     */
    public static final int SOF0 = 0xC0;
    public static final int SOF1 = 0xC1;
    public static final int SOF2 = 0xC2;
    public static final int SOF3 = 0xC3;

    public static final int SOF5 = 0xC5;
    public static final int SOF6 = 0xC6;
    public static final int SOF7 = 0xC7;

    public static final int JPG = 0xC8;
    public static final int SOF9 = 0xC9;
    public static final int SOF10 = 0xCA;
    public static final int SOF11 = 0xCB;

    public static final int SOF13 = 0xCD;
    public static final int SOF14 = 0xCE;
    public static final int SOF15 = 0xCF;

    public static final int DHT = 0xC4;
    public static final int DAC = 0xCC;

    /**
     * Restart markers get no special case in readSegments; once Start of Scan is reached, any of
     * them are left inside the single raw scan payload.
     */
    public static final int RST0 = 0xD0;
    public static final int RST1 = 0xD1;
    public static final int RST2 = 0xD2;
    public static final int RST3 = 0xD3;
    public static final int RST4 = 0xD4;
    public static final int RST5 = 0xD5;
    public static final int RST6 = 0xD6;
    public static final int RST7 = 0xD7;

    public static final int DQT = 0xDB;
    public static final int DNL = 0xDC;
    public static final int DRI = 0xDD;

    public static final int DHP = 0xDE;
    public static final int EXP = 0xDF;

    /**
     * Application segment codes run contiguously from 0xE0 to 0xEF, and insertSegment orders APPn
     * segments by comparing these numeric values.
     */
    public static final int APP0 = 0xE0;
    public static final int APP1 = 0xE1;
    public static final int APP2 = 0xE2;
    public static final int APP3 = 0xE3;
    public static final int APP4 = 0xE4;
    public static final int APP5 = 0xE5;
    public static final int APP6 = 0xE6;
    public static final int APP7 = 0xE7;
    public static final int APP8 = 0xE8;
    public static final int APP9 = 0xE9;
    public static final int APP10 = 0xEA;
    public static final int APP11 = 0xEB;
    public static final int APP12 = 0xEC;
    public static final int APP13 = 0xED;
    public static final int APP14 = 0xEE;
    public static final int APP15 = 0xEF;
    public static final int COM = 0xFE;

    // reserved markers
    public static final int ZERO_BYTE = 0x00;
    public static final int TEM = 0x01;
    public static final int RES = 0x02;
    public static final int RES_3 = 0x03;

    // misc vars
    protected Vector segments = new Vector();
    /**
     * Stays null until resetExif is called; no method here fills it from a parsed APP1 segment, so
     * toString takes its null branch for a freshly loaded file.
     */
    protected BlockMap exif = null;

    /**
     * Seventeen-entry label table built in the static block and used for toString output and
     * BlockFormatException messages.
     */
    private static final String[] labels;


    /**
     * Reads the segments of the passed InputStream up to APP14 and returns
     * 10 if an APP0 segment is present, otherwise byte 11 of the APP14
     * segment, or 0 if there is no APP14 segment.  The stream is reset
     * afterwards.
     *
     * @param inStream a JPEG InputStream
     * @return the found flag byte, or 0 if not found
     * @throws IOException          on read error
     * @throws BlockFormatException if format error found
     */
    public static int readFlagByte(InputStream inStream)
            throws BlockFormatException, IOException {
        // mark must happen before any read so that the finally block can rewind the caller's
        // stream to the first SOI byte. The limited parse stops after about 2048 bytes of headers,
        // which fits inside the 4096-byte read limit given to mark.
        try {
            inStream.mark(4096);
            // A throwaway instance is used only to hold the segments parsed from the header. With
            // APP14 as the target, readSegments returns after that segment, after more than 2048
            // bytes, or at SOS without storing it.
            JpegFile inJpeg = new JpegFile();

            // stop reading once APP14 has been read
            inJpeg.readSegments(inStream, APP14);
            // An APP0 segment anywhere in the parsed header takes precedence, so 10 is returned
            // even if an APP14 segment follows it.
            BlockBuffer ba = inJpeg.findSegment(APP0);
            if (ba != null) {
                return 10;
            }
            ba = inJpeg.findSegment(APP14);
            if (ba == null) {
                return 0;
            }
            byte[] ab = ba.getData();
            // Byte 11 of the payload (counted after the two length bytes) must exist, so a payload
            // shorter than 12 bytes is a format error rather than an index exception.
            if ((ab == null) || (ab.length < 12)) {
                throw new BlockFormatException(labels[13]);
            }
            // The byte widens to int with its sign, so a stored value of 0x80 or more comes back
            // negative, for example 0xFF becomes -1.
            return (ab[11]);
        } finally {
            // Runs on the return paths and when an exception is thrown, so the caller can always
            // re-read the stream from the start, for example with load.
            inStream.reset();
        }
    }

    /**
     * Dumps out the parts of this JPEG file.
     */
    public String toString() {
        // Builds one block per segment: a header line with the segment index, a line holding the
        // value that describe() stores under labels[11], then one line per key in that describe()
        // map. Key order follows HashMap iteration and is not stable.
        StringBuffer sb = new StringBuffer();
        Vector v = getSegments();
        for (int i = 0; i < v.size(); i++) {
            BlockBuffer j = (BlockBuffer) v.elementAt(i);
            HashMap info = j.describe();
            sb.append(new StringBuffer().append(labels[7]).append(i).append(labels[3]).toString()).append('\n');
            sb.append(new StringBuffer().append(labels[8]).append(info.get(labels[11])).toString()).append('\n');
            for (Iterator iter = info.keySet().iterator(); iter.hasNext(); ) {
                Object key = iter.next();
                sb.append(new StringBuffer().append(labels[1]).append(key).append(labels[0]).append(info.get(key)).append("").toString()).append('\n');
            }
        }

        // The EXIF section prints either a single labels[6] line when no BlockMap is attached or
        // every entry of its toMap() copy.
        BlockMap em = getExif();
        if (em == null) {
            sb.append(labels[6]).append('\n');
        } else {
            HashMap mirror = em.toMap();
            sb.append(labels[12]).append('\n');
            for (Iterator iter = mirror.keySet().iterator(); iter.hasNext(); ) {
                Object key = iter.next();
                sb.append(new StringBuffer().append(labels[1]).append(key).append(labels[0]).append(mirror.get(key)).append("").toString()).append('\n');
            }
        }

        // When no PropertyStore segment exists, the output ends after the EXIF section.
        PropertyStore jf3 = getAttributes();
        if (jf3 == null) {
            return sb.toString();
        }

        // This writes into the attribute segment itself, setting labels[2] and adding labels[10],
        // before reading labels[2] back, so calling toString changes that segment's properties.
        jf3.setProperty(labels[2], labels[9]);
        jf3.addProperty(labels[10], labels[5]);
        sb.append(new StringBuffer().append(labels[4]).append(jf3.getValue(labels[2])).toString()).append('\n');

        return sb.toString();
    }

    public void resetExif() {
        // Replaces any existing map with an empty BlockMap, so getExif returns non-null from then
        // on.
        exif = new BlockMap();
    }

    // accessors

    public BlockMap getExif() {
        return exif;
    }

    /**
     * Returns the live Vector, not a copy, so callers that add or remove elements bypass the
     * ordering that insertSegment keeps.
     */
    public Vector getSegments() {
        return segments;
    }

    /**
     * Linear scan that returns the earliest segment whose marker code matches, or null when none
     * matches or the list is empty.
     */
    public BlockBuffer findSegment(int type) {
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ba = (BlockBuffer) segments.elementAt(i);
            if (ba.type == type) {
                return ba;
            }
        }
        return null;
    }

    public Vector findSegments(int type) {
        return findSegments(type, null);
    }

    /**
     * The optional <code>startsWithTag</code> value lets us narrow our
     * search to those JPEG blocks of the proper type that are prefixed with
     * our tag.
     */
    public Vector findSegments(int type, String startsWithTag) {
        // Results keep file order. With a tag, the first tag-length characters of each matching
        // payload are read through readString and compared exactly, so a tag such as "Exif"
        // matches only payloads that begin with those four characters.
        Vector v = new Vector();
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ba = (BlockBuffer) segments.elementAt(i);
            if (ba.type == type) {
                if (startsWithTag == null) {
                    v.add(ba);
                } else {
                    String name = ba.readString(0,
                            startsWithTag.length());
                    if (name.equals(startsWithTag)) {
                        v.add(ba);
                    }
                }
            }
        }
        return v;
    }

    /**
     * The typed accessors test the runtime class, not the marker code. Segments created by
     * readSegments are plain BlockBuffer instances, so these accessors return null for a freshly
     * loaded file and find only subclass instances added through copyFrom or insertSegment.
     */
    public FrameSegment getFrameSegment() {
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ba = (BlockBuffer) segments.elementAt(i);
            if (ba instanceof FrameSegment) {
                return (FrameSegment) ba;
            }
        }
        return null;
    }

    public JfifSegment getJfifSegment() {
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ba = (BlockBuffer) segments.elementAt(i);
            if (ba instanceof JfifSegment) {
                return (JfifSegment) ba;
            }
        }
        return null;
    }

    /**
     * Returns the first ExifData instance in the list, whatever its marker code.
     */
    public ExifData getScanHeader() {
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ba = (BlockBuffer) segments.elementAt(i);
            if (ba instanceof ExifData) {
                return (ExifData) ba;
            }
        }
        return null;
    }

    public PropertyStore getAttributes() {
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ba = (BlockBuffer) segments.elementAt(i);
            if (ba instanceof PropertyStore) {
                return (PropertyStore) ba;
            }
        }
        return null;
    }

    /**
     * Removes a JPEG segment.
     *
     * @param seg reference to JPEG segment whose entire block will be removed
     */
    public void removeSegment(BlockBuffer seg) {
        // Removal uses Vector.remove(Object), which drops only the first element equal to seg and
        // does nothing if seg is absent.
        segments.remove(seg);
    }

    /**
     * Removes all JPEG segments of a type.
     *
     * @param type type of JPEG segments to be removed
     */
    public void removeSegments(int type) {
        // After a removal the following elements shift down one place, so i is stepped back to
        // examine the element that moved into slot i. Without the i-- step, two adjacent segments
        // of the same type would leave the second one behind.
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ab = (BlockBuffer) segments.elementAt(i);
            if (ab.type == type) {
                segments.remove(i);
                i--;
            }
        }
    }

    /**
     * Inserts a new segment in an ordered position in the segment vector:
     * <ul>
     * <li>A <tt>Start of Scan</tt> segment replaces any existing one and is
     * appended at the end
     * <li>A <tt>Start of Frame</tt> segment replaces any existing ones and
     * is inserted ahead of a trailing <tt>Start of Scan</tt>
     * <li><tt>APPx</tt> segments are ordered by <tt>x</tt> and placed
     * before any other segment
     * <li>Any other segment is placed after the existing segments of its
     * type, or else before the first <tt>Start of Frame</tt> or
     * <tt>Start of Scan</tt> segment
     * </ul>
     *
     * @param seg JPEG segment to be inserted
     */
    public void insertSegment(BlockBuffer seg) {
        // Each marker group in the switch returns on its own; only types that fall into the empty
        // default case reach the generic placement loop after the switch.
        switch (seg.type) {

            case SOS: {
                // Any earlier SOS is dropped first, so the file keeps a single scan segment and it
                // stays last.
                removeSegments(SOS);
                segments.add(seg);
                return;
            }
            case SOF0:
            case SOF1:
            case SOF2:
            case SOF3:

            case SOF5:
            case SOF6:
            case SOF7:

            case JPG:
            case SOF9:
            case SOF10:
            case SOF11:

            case SOF13:
            case SOF14:
            case SOF15: {
                // All fourteen frame types are removed, not just seg.type, so replacing a baseline
                // header with a progressive one leaves exactly one frame segment.
                removeSegments(SOF0);
                removeSegments(SOF1);
                removeSegments(SOF2);
                removeSegments(SOF3);

                removeSegments(SOF5);
                removeSegments(SOF6);
                removeSegments(SOF7);

                removeSegments(JPG);
                removeSegments(SOF9);
                removeSegments(SOF10);
                removeSegments(SOF11);

                removeSegments(SOF13);
                removeSegments(SOF14);
                removeSegments(SOF15);

                // The new frame goes just before a trailing SOS so that it precedes the scan. For
                // [APP0, DQT, SOS] it lands at index 2, giving [APP0, DQT, SOF0, SOS]; with no
                // SOS, or on an empty list, it is appended.
                int len = segments.size();
                if (len > 0) {
                    BlockBuffer last =
                            (BlockBuffer) segments.elementAt(
                                    segments.size() - 1);
                    if (last.type == SOS) {
                        segments.insertElementAt(seg, segments.size() - 1);
                    } else {
                        segments.add(seg);
                    }
                } else {
                    segments.add(seg);
                }
                return;
            }

            case APP0:
            case APP1:
            case APP2:
            case APP3:
            case APP4:
            case APP5:
            case APP6:
            case APP7:
            case APP8:
            case APP9:
            case APP10:
            case APP11:
            case APP12:
            case APP13:
            case APP14:
            case APP15: {
                boolean found = false;
                // Walks the leading run of APPn segments and inserts before the first one with a
                // larger code, or before the first non-APP segment. Example: for [APP0, APP2, DQT]
                // inserting APP1 stops at index 1, giving [APP0, APP1, APP2, DQT]. An equal code
                // does not stop the walk, so a second APP1 goes after the existing one.
                for (int i = 0; i < segments.size(); i++) {
                    BlockBuffer ab = (BlockBuffer) segments.elementAt(i);
                    switch (ab.type) {
                        case APP0:
                        case APP1:
                        case APP2:
                        case APP3:
                        case APP4:
                        case APP5:
                        case APP6:
                        case APP7:
                        case APP8:
                        case APP9:
                        case APP10:
                        case APP11:
                        case APP12:
                        case APP13:
                        case APP14:
                        case APP15: {
                            if (seg.type < ab.type) {
                                found = true;
                                segments.insertElementAt(seg, i);
                                // Setting i to the size ends the outer loop after the inserted
                                // element, which already shifted every later index by one.
                                i = segments.size();
                            }
                            break;
                        }

                        default: {
                            found = true;
                            segments.insertElementAt(seg, i);
                            i = segments.size();
                            break;
                        }
                    }
                }
                // Reached only when the list is empty or holds nothing but APPn segments with
                // codes no greater than seg.type, in which case the segment goes at the end.
                if (!found) {
                    segments.add(seg);
                }
                return;
            }

            default: {
            }
        }

        // Generic placement: once a run of segments of the same type has been seen, the new one
        // goes right after that run. Otherwise it goes before the first frame or scan segment.
        // Example: [APP0, DQT, DQT, SOF0, SOS] plus DQT inserts at index 3; plus DHT also lands at
        // 3, ahead of SOF0.
        boolean fullyAppended = false;
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ab = (BlockBuffer) segments.elementAt(i);
            if (ab.type == seg.type) {
                fullyAppended = true;
            }
            if (fullyAppended &&
                    (ab.type != seg.type)) {
                // Checking the end of the run before the frame/scan test keeps a segment of the
                // same type next to its existing run, even when that run sits after the frame
                // header.
                segments.insertElementAt(seg, i);
                return;
            }

            switch (ab.type) {
                case SOF0:
                case SOF1:
                case SOF2:
                case SOF3:
                case SOF5:
                case SOF6:
                case SOF7:
                case JPG:
                case SOF9:
                case SOF10:
                case SOF11:
                case SOF13:
                case SOF14:
                case SOF15:
                case SOS: {
                    segments.insertElementAt(seg, i);
                    return;
                }
            }
        }
        // Reached when the list is empty or holds neither a same-type run followed by another type
        // nor any frame or scan segment.
        segments.add(seg);
    }

    /**
     * Replaces the current JPEG file blocks with a JFIF segment and the
     * frame, table and scan segments of the passed JPEG file.
     */
    public void copyFrom(JpegFile sourceFile) throws BlockFormatException {
        // The source must hold at least one segment, because element 0 is read unconditionally to
        // decide whether its JFIF payload can be reused. The current segments are cleared first,
        // so the rebuilt list starts with a single JfifSegment.
        Vector v = sourceFile.getSegments();
        segments.clear();
        BlockBuffer ab0 = (BlockBuffer) v.elementAt(0);
        if (ab0 instanceof JfifSegment) {
            segments.add(new JfifSegment(ab0.getData(), this));
        } else {
            segments.add(new JfifSegment(this));
        }

        // The loop starts again at 0, so the source's first segment is still copied if it is a
        // frame, table or scan segment. APPn, COM and other markers are dropped, which leaves only
        // what is needed to decode the image.
        for (int i = 0; i < v.size(); i++) {
            BlockBuffer ba = (BlockBuffer) v.elementAt(i);
            int flags = ba.getType();

            switch (flags) {
                case SOF0:
                case SOF1:
                case SOF2:
                case SOF3:
                case SOF5:
                case SOF6:
                case SOF7:
                case JPG:
                case SOF9:
                case SOF10:
                case SOF11:
                case SOF13:
                case SOF14:
                case SOF15: {
                    // Frame headers are rebuilt as FrameSegment so that getFrameSegment can find
                    // them in the copy, while tables and the scan stay plain BlockBuffer
                    // instances.
                    segments.add(new FrameSegment(ba.getType(),
                            ba.getData(), this));
                    break;
                }

                case DHT:
                case DAC:
                case DQT:
                case DNL:
                case DRI:
                case DHP:
                case EXP:

                case SOS: {
                    segments.add(new BlockBuffer(ba.getType(),
                            ba.getData(), this));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Loads all segments of a JPEG file, including the image data, from the
     * specified stream.
     *
     * @param inStream stream to be read from
     * @throws IOException          on read error
     * @throws BlockFormatException if format error occurs
     */
    public void load(InputStream inStream)
            throws IOException, BlockFormatException {
        // Passing -1 turns off the 2048-byte limit and the early stop, so parsing runs through SOS
        // and keeps the remaining bytes of the stream.
        readSegments(inStream, -1);
    }

    /**
     * Reads segments from the stream, replacing the current ones.  Reading
     * ends after the <tt>Start of Scan</tt> segment.  Unless
     * <code>lastReadSegment</code> is -1, it also ends after a segment of
     * that type or once more than 2048 bytes have been read, and a
     * <tt>Start of Scan</tt> segment and the image data are not read.
     *
     * @param inStream        stream to be read from
     * @param lastReadSegment -1 means read to the end
     * @throws IOException          on read error
     * @throws BlockFormatException if format error occurs
     */
    public void readSegments(InputStream inStream,
                             int lastReadSegment)
            throws IOException, BlockFormatException {
        // accum counts every byte consumed, starting with the two SOI bytes, and only limited
        // reads compare it against 2048. Example: an APP0 with length field 16 brings it to 2 + 1
        // + 1 + 2 + 14 = 20.
        int accum = 0;
        // Clearing first means a failed parse leaves only the segments read before the error.
        segments.clear();
        int file_prefix = inStream.read();
        int file_flag = inStream.read();
        accum += 2;
        if ((file_prefix != FF_PREFIX) ||
                (file_flag != SOI)) {
            throw new BlockFormatException(labels[15]);
        }

        // the loop only ends by returning or throwing
        for (int b = inStream.read(); ; b = inStream.read()) {
            // Each segment must begin at an 0xFF byte. A stray data byte, or end of stream where a
            // marker is expected (read returns -1), fails with labels[16].
            accum++;
            if (b != FF_PREFIX) {
                throw new BlockFormatException(labels[16]);
            }
            // Consecutive 0xFF bytes are fill and are skipped, so FF FF FF E0 is read as a single
            // APP0 marker.
            while (b == FF_PREFIX) {
                b = inStream.read();
                accum++;
            }
            if (b == -1) {
                throw new BlockFormatException(labels[14]);
            }
            int segType = b;
            byte[] ab = null;
            // Every marker except SOS carries a big-endian length that counts its own two bytes.
            // Example: bytes 0x01, 0x10 give 1 * 256 + 16 = 272, which leaves a 270-byte payload.
            if (b != SOS) {
                b = inStream.read();
                int cnt1 = inStream.read();
                accum += 2;
                b *= 256;
                b += cnt1;
                // A length below 2 would mean a negative payload size, so it is a format error;
                // exactly 2 gives an empty payload.
                if (b < 2) {
                    throw new BlockFormatException(labels[16]);
                }
                int len = b - 2;
                ab = new byte[len];
                // A single read call fills the buffer, and any count other than len is reported as
                // truncated data through labels[14].
                int readByteCount = inStream.read(ab);
                accum += readByteCount;
                if (readByteCount != len) {
                    throw new BlockFormatException(labels[14]);
                }
            } else {
                // In a full load, everything after the SOS marker is taken as the payload: the
                // scan header, the entropy-coded data, any restart markers and the trailing EOI,
                // all read until end of stream.
                if (lastReadSegment == -1) {
                    Vector vec1 = new Vector();
                    Vector vec2 = new Vector();
                    int cnt2 = 0;
                    do {
                        // Each read fills a fresh 64 KiB buffer, and its actual count is kept in
                        // vec2 alongside it, since a read may return fewer bytes than the buffer
                        // holds.
                        byte[] ab0 = new byte[65536];
                        cnt2 = inStream.read(ab0);
                        if (cnt2 != -1) {
                            accum += cnt2;
                            vec1.add(ab0);
                            vec2.add(new Integer(cnt2));
                        }
                    } while (cnt2 != -1);

                    // The recorded counts are summed to size the payload exactly, then each
                    // chunk's filled prefix is copied in order. Example: reads of 65536 and 20000
                    // bytes produce an 85536-byte array.
                    int len = 0;
                    for (int i = 0; i < vec2.size(); i++) {
                        len += ((Integer) vec2.elementAt(i)).intValue();
                    }
                    ab = new byte[len];
                    len = 0;
                    for (int i = 0; i < vec1.size(); i++) {
                        byte[] blk = (byte[]) vec1.elementAt(i);
                        int subLen = ((Integer) vec2.elementAt(i)).intValue();
                        System.arraycopy(blk, 0, ab, len, subLen);
                        len += subLen;
                    }
                } else {
                    // A limited read stops at SOS without storing it, so readFlagByte never sees
                    // the scan segment and the image data is never read.
                    return;
                }
            }
            // signature checks of known segments; matches are not treated specially
            switch (segType) {
                case SOF0:
                case SOF1:
                case SOF2:
                case SOF3:
                case SOF5:
                case SOF6:
                case SOF7:
                case JPG:
                case SOF9:
                case SOF10:
                case SOF11:
                case SOF13:
                case SOF14:
                case SOF15: {
                    break;
                }

                case DHT: {
                    break;
                }

                case DQT: {
                    break;
                }

                case SOS: {
                    break;
                }

                case APP0: {
                    if ((ab.length >= 5) &&
                            (ab[0] == 0x4A) &&
                            (ab[1] == 0x46) &&
                            (ab[2] == 0x49) &&
                            (ab[3] == 0x46) &&
                            (ab[4] == 0)) {
                    }
                    break;
                }

                case APP1: {
                    if ((ab.length >= 4) &&
                            (ab[0] == 0x45) &&
                            (ab[1] == 0x78) &&
                            (ab[2] == 0x69) &&
                            (ab[3] == 0x66)) {
                        if ((ab.length >= 6) &&
                                (ab[4] == 0) &&
                                (ab[5] == 0)) {
                        }
                    }
                    break;
                }

                case APP13: {
                    if ((ab.length >= 14) &&
                            (ab[0] == 0x50) &&
                            (ab[1] == 0x68) &&
                            (ab[2] == 0x6F) &&
                            (ab[3] == 0x74) &&
                            (ab[4] == 0x6F) &&
                            (ab[5] == 0x73) &&
                            (ab[6] == 0x68) &&
                            (ab[7] == 0x6F) &&
                            (ab[8] == 0x70) &&
                            (ab[9] == 0x20) &&
                            (ab[10] == 0x33) &&
                            (ab[11] == 0x2E) &&
                            (ab[12] == 0x30) &&
                            (ab[13] == 0)) {
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Every parsed segment is stored as a plain BlockBuffer whatever its marker, so the
            // subclass accessors find none of them.
            BlockBuffer ba = new BlockBuffer(segType, ab, this);
            segments.add(ba);

            // The order of these three exits matters for limited reads: reaching the target type
            // wins, then the 2048-byte limit, and the SOS check covers full loads.
            if ((lastReadSegment != -1) &&
                    (segType == lastReadSegment)) {
                return;
            }
            if ((lastReadSegment != -1) &&
                    (accum > 2048)) {
                return;
            }
            if (ba.type == SOS) {
                return;
            }
        }
    }

    /**
     * Writes the SOI marker followed by all segments to the passed
     * OutputStream.  The segment length is computed here and written before
     * each segment except the <tt>Start of Scan</tt> segment, whose data is
     * written as is.
     *
     * @param outStream stream to write to
     * @return always false
     * @throws IOException          on IO error
     * @throws BlockFormatException on JPEG format error
     */
    public boolean write(OutputStream outStream)
            throws IOException, BlockFormatException {
        // SOI is always written first because segments never holds it.
        outStream.write(FF_PREFIX);
        outStream.write(SOI);
        for (int i = 0; i < segments.size(); i++) {
            BlockBuffer ba = (BlockBuffer) segments.elementAt(i);
            outStream.write(FF_PREFIX);
            outStream.write(ba.type);
            byte[] ab = ba.getData();
            // The length field is rebuilt from the payload size plus the two length bytes, high
            // byte first. Example: a 14-byte payload writes 0x00 then 0x10. The SOS payload
            // already holds its own header and the trailing data, so it is written raw.
            if (ba.type != SOS) {
                outStream.write((((ab.length + 2) & 0xFF00) >> 8));
                outStream.write((((ab.length + 2) & 0x00FF) >> 0));
            }
            outStream.write(ab);
        }
        // No condition changes this result; callers learn about failure only through exceptions.
        return false;
    }

    static {
        // Fills the seventeen-entry label table. Each entry passes through the same loop, which
        // XORs every character with one of five key characters chosen by its index modulo 5, and
        // the result is interned before being stored.
        String[] aLie = new String[17];

        String ast = "";
        int rld = 0;
        char[] ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[0] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[1] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[2] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[3] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[4] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[5] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[6] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[7] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[8] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[9] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[10] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[11] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[12] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[13] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[14] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[15] = ast;
        ast = "";
        ach = ast.toCharArray();
        rld = ach.length;
        for (int ci = 0; ci < rld; ci++) {
            switch (ci % 5) {
                case 0:
                    ach[ci] ^= 'L';
                    break;
                case 1:
                    ach[ci] ^= '+';
                    break;
                case 2:
                    ach[ci] ^= 'v';
                    break;
                case 3:
                    ach[ci] ^= '>';
                    break;
                default:
                    ach[ci] ^= 'm';
            }
        }
        ast = new String(ach).intern();
        aLie[16] = ast;
        // labels is assigned only after all seventeen entries are set, so code outside this block
        // never reads a partly filled table.
        labels = aLie;
    }


}
