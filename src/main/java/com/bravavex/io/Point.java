package com.bravavex.io;

/**
 * Number formatting for sizes and positions given in points (as used in descriptions of paper formats).
 */
public final class Point {

    /**
     * Holds static helpers only, so no instances are made.
     */
    private Point() {
    }

    /** @return the value written as in PDF content (no exponent, no trailing zeros) */
    public static String formatNumber(double value) {
        return AsciiCodec.formatDouble(value);
    }
}
