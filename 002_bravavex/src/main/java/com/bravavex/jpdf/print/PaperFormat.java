package com.bravavex.jpdf.print;

import com.bravavex.io.Point;
import com.bravavex.jpdf.objects.Counters;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class PaperFormat extends PageFormat
{
    private static final String[] strings;

    /**
     * Points per millimeter, used to convert millimeter measurements to
     * PostScript points.
     */
    public static final float POINTS_PER_MM = 2.8346448F;

    /**
     * Letter paper, 8.5x11 inches. Note that the width and height values
     * would normally be reversed for a landscape orientation.
     */
    public static final PageFormat LETTER = new PaperFormat(612, 792);

    /**
     * Paper of 7.5x10 inches. Note that the width and height values would
     * normally be reversed for a landscape orientation.
     */
    public static final PageFormat SEVEN_AND_HALF_BY_TEN =
        new PaperFormat(540, 720);

    /**
     * Legal paper, 8.5x14 inches. Note that the width and height values
     * would normally be reversed for a landscape orientation.
     */
    public static final PageFormat LEGAL = new PaperFormat(612, 1008);

    /**
     * Convenient reference to standard ISO A0 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A0 = new PaperFormat(2380, 3368);

    /**
     * Convenient reference to standard ISO A1 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A1 = new PaperFormat(1684, 2380);

    /**
     * Convenient reference to standard ISO A2 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A2 = new PaperFormat(1190, 1684);

    /**
     * Convenient reference to standard ISO A3 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A3 = new PaperFormat(842, 1190);

    /**
     * Convenient reference to standard ISO A4 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A4 = new PaperFormat(595, 842);

    /**
     * Convenient reference to standard ISO A5 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A5 = new PaperFormat(421, 595);

    /**
     * Convenient reference to standard ISO A6 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A6 = new PaperFormat(297, 421);

    /**
     * Convenient reference to standard ISO A7 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A7 = new PaperFormat(210, 297);

    /**
     * Convenient reference to standard ISO A8 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A8 = new PaperFormat(148, 210);

    /**
     * Convenient reference to standard ISO A9 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A9 = new PaperFormat(105, 148);

    /**
     * Convenient reference to standard ISO A10 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat A10 = new PaperFormat(74, 105);

    /**
     * Convenient reference to standard ISO B0 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat B0 = new PaperFormat(2836, 4008);

    /**
     * Convenient reference to standard ISO B1 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat B1 = new PaperFormat(2004, 2836);

    /**
     * Convenient reference to standard ISO B2 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat B2 = new PaperFormat(1418, 2004);

    /**
     * Convenient reference to standard ISO B3 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat B3 = new PaperFormat(1002, 1418);

    /**
     * Convenient reference to standard ISO B4 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat B4 = new PaperFormat(709, 1002);

    /**
     * Convenient reference to standard ISO B5 paper. Note that the width and
     * height values would normally be reversed for a landscape orientation.
     */
    public static final PageFormat B5 = new PaperFormat(501, 709);

    /**
     * Paper of 36x48 inches. Note that the width and height values would
     * normally be reversed for a landscape orientation.
     */
    public static final PageFormat SIZE_2592_3456 =
        new PaperFormat(2592, 3456);

    /**
     * Paper of 24x36 inches. Note that the width and height values would
     * normally be reversed for a landscape orientation.
     */
    public static final PageFormat SIZE_1728_2592 =
        new PaperFormat(1728, 2592);

    /**
     * Paper of 18x24 inches. Note that the width and height values would
     * normally be reversed for a landscape orientation.
     */
    public static final PageFormat SIZE_1296_1728 =
        new PaperFormat(1296, 1728);

    /**
     * Paper of 12x18 inches. Note that the width and height values would
     * normally be reversed for a landscape orientation.
     */
    public static final PageFormat SIZE_864_1296 =
        new PaperFormat(864, 1296);

    /**
     * Paper of 9x12 inches. Note that the width and height values would
     * normally be reversed for a landscape orientation.
     */
    public static final PageFormat SIZE_648_864 = new PaperFormat(648, 864);

    /**
     * Folio paper, 8.5x13 inches. Note that the width and height values
     * would normally be reversed for a landscape orientation.
     */
    public static final PageFormat FOLIO = new PaperFormat(612, 936);

    /**
     * Folio paper, 8.5x13 inches. Note that the width and height values
     * would normally be reversed for a landscape orientation.
     */
    public static final PageFormat FOLIO_ALT = new PaperFormat(612, 936);

    /**
     * Paper of 5.5x8.5 inches. Note that the width and height values would
     * normally be reversed for a landscape orientation.
     */
    public static final PageFormat SIZE_396_612 =
        new PaperFormat(396, 612);

    /**
     * Tabloid paper, 11x17 inches. Note that the width and height values
     * would normally be reversed for a landscape orientation.
     */
    public static final PageFormat TABLOID = new PaperFormat(792, 1224);

    /**
     * Tabloid paper in landscape orientation, 17x11 inches.
     */
    public static final PageFormat TABLOID_LANDSCAPE =
        new PaperFormat(1224, 792);

    /**
     * Constructor for PaperFormat based on another PageFormat.
     */
    public PaperFormat(PageFormat pageFormat)
    {
        this(pageFormat.getPaper());
        setOrientation(pageFormat.getOrientation());
    }

    /**
     * Constructor for PaperFormat based on a Paper object.
     */
    public PaperFormat(Paper paper)
    {
        setPaper(paper);
    }

    /**
     * Constructor for PaperFormat with only the paper size. Assumes zero as
     * the margins.
     */
    public PaperFormat(float width, float height)
    {
        this(width, height, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Constructor for PaperFormat with paper size and margins specified.
     * All measurements are in PostScript points.
     */
    public PaperFormat(float width, float height, float leftMargin,
                       float rightMargin, float topMargin,
                       float bottomMargin)
    {
        this(width, height, leftMargin, rightMargin, topMargin,
             bottomMargin, false);
    }

    /**
     * Constructor for PaperFormat with paper size and margins specified.
     * The inMillimeters parameter specifies whether the measurements are
     * in PostScript points or millimeters.
     */
    public PaperFormat(float width, float height, float leftMargin,
                       float rightMargin, float topMargin,
                       float bottomMargin, boolean inMillimeters)
    {
        if (inMillimeters)
        {
            width *= POINTS_PER_MM;
            height *= POINTS_PER_MM;
            leftMargin *= POINTS_PER_MM;
            rightMargin *= POINTS_PER_MM;
            topMargin *= POINTS_PER_MM;
            bottomMargin *= POINTS_PER_MM;
        }

        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(
            leftMargin, topMargin,
            width - (leftMargin + rightMargin),
            height - (topMargin + bottomMargin));

        setPaper(paper);
    }

    /**
     * Returns a string representation of the PaperFormat.
     */
    public String toString()
    {
        boolean value = PointHandler.flag;

        StringBuffer sb = new StringBuffer();
        sb.append(Point.formatNumber(getWidth())).append('x');
        sb.append(Point.formatNumber(getHeight()));
        int orientation = getOrientation();
        if (!value)
        {
            if (orientation != PageFormat.LANDSCAPE)
            {
                sb.append(strings[1]);
            }
            else
            {
                sb.append(strings[2]);
            }
        }
        else
        {
            Counters.nbOccrs++;
            sb.append(strings[1]);
        }

        sb.append(strings[3]);
        sb.append(Point.formatNumber(getImageableX())).append('x');
        sb.append(Point.formatNumber(getImageableY()));

        sb.append(strings[0]);

        sb.append(Point.formatNumber(getImageableWidth())).append('-');
        sb.append(Point.formatNumber(getImageableHeight()));
        return sb.toString();
    }

    // Decodes the string table.
    static
    {
        char[] buf = "".toCharArray();
        int n = buf.length;
        for (int i = 0; ((n = n) > i); i++)
        {
            switch (i % 5)
            {
                case 0:
                    buf[i] ^= 0x5c;
                    break;
                case 1:
                    buf[i] ^= 0x45;
                    break;
                case 2:
                    buf[i] ^= 0x5d;
                    break;
                case 3:
                    buf[i] ^= 0x4a;
                    break;
                default:
                    buf[i] ^= 0x6c;
            }
        }
        String str0 = new String(buf).intern();
        char[] buf2 = "".toCharArray();
        n = buf2.length;
        for (int i2 = 0; ((n = n) > i2); i2++)
        {
            switch (i2 % 5)
            {
                case 0:
                    buf2[i2] ^= 0x5c;
                    break;
                case 1:
                    buf2[i2] ^= 0x45;
                    break;
                case 2:
                    buf2[i2] ^= 0x5d;
                    break;
                case 3:
                    buf2[i2] ^= 0x4a;
                    break;
                default:
                    buf2[i2] ^= 0x6c;
            }
        }
        String str1 = new String(buf2).intern();
        char[] buf3 = "".toCharArray();
        n = buf3.length;
        for (int i3 = 0; ((n = n) > i3); i3++)
        {
            switch (i3 % 5)
            {
                case 0:
                    buf3[i3] ^= 0x5c;
                    break;
                case 1:
                    buf3[i3] ^= 0x45;
                    break;
                case 2:
                    buf3[i3] ^= 0x5d;
                    break;
                case 3:
                    buf3[i3] ^= 0x4a;
                    break;
                default:
                    buf3[i3] ^= 0x6c;
            }
        }
        String str2 = new String(buf3).intern();
        char[] buf4 = "".toCharArray();
        n = buf4.length;
        for (int i4 = 0; ((n = n) > i4); i4++)
        {
            switch (i4 % 5)
            {
                case 0:
                    buf4[i4] ^= 0x5c;
                    break;
                case 1:
                    buf4[i4] ^= 0x45;
                    break;
                case 2:
                    buf4[i4] ^= 0x5d;
                    break;
                case 3:
                    buf4[i4] ^= 0x4a;
                    break;
                default:
                    buf4[i4] ^= 0x6c;
            }
        }
        String str3 = new String(buf4).intern();
        String[] wo = new String[]
        {
            str0, str1, str2, str3
        };
        strings = wo;
    }
}
