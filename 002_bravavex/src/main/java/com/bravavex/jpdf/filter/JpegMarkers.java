/*
 * Collects shared constants as interface fields, which are implicitly public, static and final.
 * They cover option and flag values, table and component limits, single-bit masks, the JPEG marker
 * codes and the decoder's state numbers.
 */
package com.bravavex.jpdf.filter;

interface JpegMarkers
{
    boolean DEBUG_OUTPUT = false;
    int PRECISION_LOW = 0;
    int PRECISION_MEDIUM = 1, PRECISION_HIGH = 2, SMOOTHING_NONE = 0, SMOOTHING_LIGHT = 1;
    int SMOOTHING_STRONG = 2;
    boolean CHECK_ENABLED = true;
    boolean STRICT_CHECK = false, LENIENT_CHECK = false;
    boolean VERIFY_ENABLED = true;
    int MAX_TABLE_SIZE = 513;
    int TABLE_LIMIT = 256;
    int MAX_COMPONENTS = 4, MAX_HUFFMAN_TABLES = 4, MAX_QUANT_TABLES = 4;
    int NO_FLAGS = 0;
    /**
     * Equal to Integer.MIN_VALUE: only the sign bit is set.
     */
    int MIN_INT_VALUE = 0x80000000;
    int BIT_30 = 0x40000000, BIT_29 = 0x20000000, BIT_28 = 0x10000000;
    int BIT_26 = 0x04000000;

    // JPEG marker codes
    int MARKER_SOF0 = 0xc0;
    int MARKER_SOF1 = 0xc1;
    int MARKER_SOF2 = 0xc2;
    int MARKER_SOF3 = 0xc3;
    int MARKER_SOF5 = 0xc5;
    int MARKER_SOF7 = 0xc7;
    int MARKER_SOF9 = 0xc9;
    int MARKER_SOF15 = 0xcf;
    int MARKER_DHT = 0xc4;
    int MARKER_DRI = 0xdd;
    int MARKER_RST0 = 0xd0;
    int MARKER_SOI = 0xd8;
    int MARKER_EOI = 0xd9;
    int MARKER_SOS = 0xda;
    int MARKER_DQT = 0xdb;
    int MARKER_DNL = 0xdc;
    int MARKER_APP0 = 0xe0;
    int MARKER_APP13 = 0xed;
    int MARKER_APP14 = 0xee;
    int MARKER_APP15 = 0xef;
    int MARKER_COM = 0xfe;
    /**
     * In a JPEG stream each marker is this byte followed by one of the marker codes.
     */
    int MARKER_PREFIX = 0xff;

    int MARKER_JPG0 = 0xf0;
    int MARKER_JPG1 = 0xf1, MARKER_JPG2 = 0xf2, MARKER_JPG3 = 0xf3;
    int MARKER_JPG4 = 0xf4, MARKER_JPG5 = 0xf5, MARKER_JPG6 = 0xf6;
    /**
     * The states are numbered in sequence from STATE_START at 0 to STATE_DONE at 5.
     */
    int STATE_START = 0, STATE_HEADER = 1, STATE_FRAME = 2, STATE_SCAN = 3;
    int STATE_DATA = 4, STATE_DONE = 5;
}
