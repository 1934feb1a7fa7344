/*
 * Represents a PDF number as a double plus a flag that chooses whether it is written as an
 * integer. The int and long constructors set the flag directly; outside strict mode, the
 * floating-point constructors set it from whether the value has a fractional part, and the String
 * constructor from whether the text has a dot. writeTo and toString use the flag to choose between
 * integer digits and integerFormat, a DecimalFormat built in a static block with US symbols.
 * Outside strict mode, equals, hashCode and compareTo all work on the stored double.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class PdfNumber extends PdfObjectBase implements Comparable
{
	/**
	 * Chooses the output form in writeTo and toString; set by each constructor and by setInteger.
	 */
	private boolean integer;
	private double value;

	public static final DecimalFormat integerFormat, decimalFormat;

	public PdfNumber(double value)
	{
		this.value = value;
		// Outside strict mode, Math.rint(value) == value marks whole numbers, e.g. 3.0 is an
		// integer and 3.5 is not.
		integer = PdfObjectBase.strictMode ? (Math.rint(value) != value) : (Math.rint(value) == value);
	}

	public PdfNumber(float value)
	{
		this.value = value;
		integer = PdfObjectBase.strictMode ? (Math.rint(value) != value) : (Math.rint(value) == value);
	}

	public PdfNumber(int value)
	{
		this.value = value;
		integer = true;
	}

	public PdfNumber(long value)
	{
		this.value = value;
		integer = true;
	}

	public PdfNumber(String value)
	{
		// Text with a dot is parsed as a float and widened, so 0.1 is stored as
		// 0.10000000149011612; text without a dot is parsed as a double. Unparsable text throws
		// NumberFormatException.
		this.value = value.indexOf('.') == -1 ? Double.parseDouble(value) : Float.parseFloat(value);
		int i = value.indexOf('.');
		// Outside strict mode the flag follows the text, not the value: 2.0 is not an integer
		// while 2 is.
		integer = PdfObjectBase.strictMode ? ((i & 1) != 0) : (i == -1);
	}

	public void setInteger(int value)
	{
		this.value = value;
		integer = true;
	}

	public boolean isInteger()
	{
		return integer;
	}

	public final int getType()
	{
		return 4;
	}

	public static final boolean isNumber(PdfObject obj)
	{
		return PdfObjectBase.strictMode ? ((obj.getType() & 1) != 0) : obj.getType() == 4;
	}

	public boolean equals(Object other)
	{
		// Outside strict mode, two numbers are equal when their doubles are equal and the integer
		// flag is ignored, so 2 and 2.0 are equal.
		return PdfObjectBase.strictMode ? ((other instanceof PdfNumber)) : ((other != null) && ((other instanceof PdfNumber)) && (value == ((PdfNumber) other).value));
	}

	public boolean isSameValue(PdfObject other)
	{
		return PdfObjectBase.strictMode ? isNumber(other) : ((other != null) && (isNumber(other)) && (value == ((PdfNumber) other).value));
	}

	public float floatValue()
	{
		return (float) value;
	}

	public void writeTo(ByteArrayBuilder out)
	{
		// Outside strict mode, integers are written through writeInt of the truncated int and
		// other values through integerFormat.
		if (PdfObjectBase.strictMode)
			{
				ByteFormatter.writeInt(integer ? 1 : 0, out);
				out.appendString(integerFormat.format(value));
			}
		else if (integer)
			ByteFormatter.writeInt(intValue(), out);
		else
			out.appendString(integerFormat.format(value));
	}

	public int hashCode()
	{
		// Outside strict mode the hash is the value times 1000 truncated to int, e.g. 1.5 gives
		// 1500, with 0 mapped to -1, so values that are equal under equals hash alike.
		return PdfObjectBase.strictMode ? ((value > 0.0D) ? 1 : (value == 0.0D) ? 0 : -1) : ((value == 0.0D) ? -1 : (int) (value * 1000.0D));
	}

	public int intValue()
	{
		// The cast truncates toward zero, so -2.7 gives -2, and values beyond the int range clamp
		// to Integer.MIN_VALUE or Integer.MAX_VALUE.
		return (int) value;
	}

	public long longValue()
	{
		return (long) value;
	}

	public double doubleValue()
	{
		return value;
	}

	/** Names other callers use for {@link #doubleValue()} and {@link #intValue()}. */
	public double getValue()
	{
		return value;
	}

	public int b_4()
	{
		return intValue();
	}

	public static final boolean isNumberObject(PdfObject obj)
	{
		return isNumber(obj);
	}

	public String toString()
	{
		// Outside strict mode, gives the same text that writeTo writes.
		return PdfObjectBase.strictMode ? String.valueOf(integer ? 1 : 0) : (integer ? String.valueOf(intValue()) : integerFormat.format(value));
	}

	public final int compareTo(Object other)
	{
		// Outside strict mode, numbers compare by value, and this number compares as smaller than
		// any object that is not a PdfNumber.
		return PdfObjectBase.strictMode ? ((other instanceof PdfNumber) ? 1 : 0) : ((other instanceof PdfNumber) ? ((value < ((PdfNumber) other).value) ? -1 : (value == ((PdfNumber) other).value) ? 0 : 1) : -1);
	}

	private static final String strings[];
	static
	{
		String decoded[] = { "", "" };
		for (int i = 0; i < decoded.length; i++)
			{
				// each literal is stored XOR-masked with a five-value cycle
				char chars[] = decoded[i].toCharArray();
				for (int j = 0; j < chars.length; j++)
					{
						int mask;
						switch (j % 5)
							{
								case 0:
									mask = 44;
									break;
								case 1:
									mask = 5;
									break;
								case 2:
									mask = 106;
									break;
								case 3:
									mask = 83;
									break;
								default:
									mask = 37;
									break;
							}
						chars[j] = (char) (chars[j] ^ mask);
					}
				decoded[i] = new String(chars).intern();
			}
		strings = decoded;
	}

	/**
	 * Static initializers run in textual order, so the block above fills strings before these
	 * formats read it. US symbols keep the decimal separator a dot whatever the default locale is.
	 */
	static
	{
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
		integerFormat = new DecimalFormat((strings[0]), decimalFormatSymbols);
		DecimalFormatSymbols decimalFormatSymbols2 = new DecimalFormatSymbols(Locale.US);
		decimalFormat = new DecimalFormat((strings[1]), decimalFormatSymbols2);
	}
}
