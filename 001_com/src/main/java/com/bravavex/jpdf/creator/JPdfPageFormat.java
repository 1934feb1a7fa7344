package com.bravavex.jpdf.creator;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class JPdfPageFormat extends PageFormat
{
	public static final PageFormat LETTER       = new JPdfPageFormat(612, 792);
	public static final PageFormat NOTE         = new JPdfPageFormat(540, 720);
	public static final PageFormat LEGAL        = new JPdfPageFormat(612, 1008);
	public static final PageFormat A0           = new JPdfPageFormat(2380, 3368);
	public static final PageFormat A1           = new JPdfPageFormat(1684, 2380);
	public static final PageFormat A2           = new JPdfPageFormat(1190, 1684);
	public static final PageFormat A3           = new JPdfPageFormat(842, 1190);
	public static final PageFormat A4           = new JPdfPageFormat(595, 842);
	public static final PageFormat A5           = new JPdfPageFormat(421, 595);
	public static final PageFormat A6           = new JPdfPageFormat(297, 421);
	public static final PageFormat A7           = new JPdfPageFormat(210, 297);
	public static final PageFormat A8           = new JPdfPageFormat(148, 210);
	public static final PageFormat A9           = new JPdfPageFormat(105, 148);
	public static final PageFormat A10          = new JPdfPageFormat(74, 105);
	public static final PageFormat B0           = new JPdfPageFormat(2836, 4008);
	public static final PageFormat B1           = new JPdfPageFormat(2004, 2836);
	public static final PageFormat B2           = new JPdfPageFormat(1418, 2004);
	public static final PageFormat B3           = new JPdfPageFormat(1002, 1418);
	public static final PageFormat B4           = new JPdfPageFormat(709, 1002);
	public static final PageFormat B5           = new JPdfPageFormat(501, 709);
	public static final PageFormat ARCH_E       = new JPdfPageFormat(2592, 3456);
	public static final PageFormat ARCH_D       = new JPdfPageFormat(1728, 2592);
	public static final PageFormat ARCH_C       = new JPdfPageFormat(1296, 1728);
	public static final PageFormat ARCH_B       = new JPdfPageFormat(864, 1296);
	public static final PageFormat ARCH_A       = new JPdfPageFormat(648, 864);
	public static final PageFormat FLSA         = new JPdfPageFormat(612, 936);
	public static final PageFormat FLSE         = new JPdfPageFormat(612, 936);
	public static final PageFormat HALFLETTER   = new JPdfPageFormat(396, 612);
	public static final PageFormat _11X17       = new JPdfPageFormat(792, 1224);
	public static final PageFormat LEDGER       = new JPdfPageFormat(1224, 792);
	
    static final private String[] strings;

    static
    {
        // Decode the string table.
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int keyLength = chars.length;
            for (int index = 0; index < keyLength; index++)
                chars[index] ^= "\u0019\u0011P\u0003^".charAt(index % 5);
            strings[n] = new String(chars).intern();
        }
    }
    
    public JPdfPageFormat(float width, float height, 
    	float left, float right, float top, float bottom)
    {
        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(left, top, width - (left + right), height - (top + bottom));
		setPaper(paper);
    	
    }
    
    public JPdfPageFormat(float width, float height)
    {
		this(width, height, 0, 0, 0, 0);
    }
    
    public String toString()
    {
    	boolean proceeding = JPdfGraphics2D.active;    	
        StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append(getWidth()).append("").append(getHeight());

        int orientation = getOrientation();
        if (proceeding || orientation != 0)
            tempBuffer.append(strings[0]);
        else
            tempBuffer.append(strings[1]);
        return tempBuffer.toString();
    }
}
