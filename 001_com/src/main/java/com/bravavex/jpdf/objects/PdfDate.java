/*
 * Builds PDF date strings from a Calendar and parses them back. The constructor writes prefix,
 * then year, month, day, hour, minute and second as zero-padded digits, then a signed hour offset
 * and a minute offset, each followed by an apostrophe. toCalendar reverses this: it finds the
 * offset by its sign or Z, turns it into milliseconds with parseOffset, and reads each fixed-width
 * field with parseField, which supplies a default for missing or non-numeric digits.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class PdfDate extends PdfString
{
	public PdfDate()
	{
		// Uses the current time in the default locale.
		this(Calendar.getInstance(Locale.getDefault()));
	}

	public PdfDate(Calendar calendar)
	{
		super();
		ByteArrayBuilder out = new ByteArrayBuilder();
		out.appendString(prefix);
		out.appendBytes(ByteFormatter.formatPadded((calendar.get(Calendar.YEAR)), 4));
		// Calendar months count from 0, hence the +1; toCalendar subtracts it again.
		out.appendBytes(ByteFormatter.formatPadded((calendar.get(Calendar.MONTH) + 1), 2));
		out.appendBytes(ByteFormatter.formatPadded((calendar.get(Calendar.DAY_OF_MONTH)), 2));
		out.appendBytes(ByteFormatter.formatPadded((calendar.get(Calendar.HOUR_OF_DAY)), 2));
		out.appendBytes(ByteFormatter.formatPadded((calendar.get(Calendar.MINUTE)), 2));
		out.appendBytes(ByteFormatter.formatPadded((calendar.get(Calendar.SECOND)), 2));
		// ZONE_OFFSET is the raw zone offset without daylight saving; integer division truncates
		// it to whole hours toward zero.
		int timezone = calendar.get(Calendar.ZONE_OFFSET) / 3600000;
		int minutes = timezone;
		if (!PdfObjectBase.strictMode)
			{
				// Outside strict mode, a zero offset is written with a minus sign, a negative one
				// with minus and its absolute value, and a positive one with plus.
				if (timezone == 0)
					{
						out.appendChar('-');
					}
				else if (timezone < 0)
					{
						out.appendChar('-');
						timezone = -timezone;
					}
				else
					{
						out.appendChar('+');
					}
				out.appendBytes(ByteFormatter.formatPadded(timezone, 2)).appendChar('\'');
				// Minutes are what remains of the absolute offset after the whole hours: for
				// -19800000 ms, timezone is -5, written as -05', and minutes are 330 - 5 * 60 =
				// 30, giving -05'30'.
				minutes = Math.abs(calendar.get(Calendar.ZONE_OFFSET) / 60000) - timezone * 60;
			}

		out.appendBytes(ByteFormatter.formatPadded(minutes, 2)).appendChar('\'');
		buffer = out;
		// Marks the result as a literal string rather than a hexadecimal one.
		hex = false;
	}

	/**
	 * Takes text that starts with its sign, e.g. +05'30': hours come from before the first
	 * apostrophe and minutes from between the first and last, giving 19800000 ms, negated for a
	 * leading minus. A missing or unparsable piece counts as 0: Z alone gives 0, and +05' has a
	 * single apostrophe, so the minutes substring throws and the minutes become 0.
	 */
	private static int parseOffset(String offsetString)
	{
		char sign = offsetString.charAt(0);
		offsetString = offsetString.substring(1);
		int firstQuote = offsetString.indexOf('\'');
		int lastQuote = offsetString.lastIndexOf('\'');
		int hours = 0, minutes = 0;

		if (PdfObjectBase.strictMode ? false : (firstQuote != -1))
			{
				try
					{
						hours = Integer.parseInt(offsetString.substring(0, firstQuote), 10);
					}
				catch (Exception e)
					{
						hours = 0;
					}
			}

		if (PdfObjectBase.strictMode ? false : (lastQuote != -1))
			{
				try
					{
						minutes = Integer.parseInt(offsetString.substring(firstQuote + 1, lastQuote), 10);
					}
				catch (Exception e)
					{
						minutes = 0;
					}
			}

		int offsetMS = PdfObjectBase.strictMode ? ((hours * 60 * 60 + minutes * 60) * 1000) : ((hours * 60 * 60 + minutes * 60) * 1000);
		return PdfObjectBase.strictMode ? sign : (sign == '-') ? -offsetMS : offsetMS;
	}

	private static int parseField(String dateString, int start, int length, int defaultValue)
	{
		// Any exception, such as a string shorter than start + length or non-digit text, returns
		// defaultValue, so a string holding only a year gets month 1, day 1 and time 0.
		try
			{
				return Integer.parseInt(dateString.substring(start, start + length), 10);
			}
		catch (Exception e)
			{
				return defaultValue;
			}
	}

	public static Calendar toCalendar(PdfString dateStringValue)
	{
		boolean strict = PdfObjectBase.strictMode;
		String dateString = dateStringValue.toString();
		// Outside strict mode, a string starting with prefix loses its first two characters before
		// the fields are read.
		if (!strict && dateString.startsWith(prefix))
			{
				dateString = dateString.substring(2);
			}

		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		int sign = dateString.indexOf('+');
		// The offset is located by '+', then '-', then 'Z', taking the first of these that is
		// found.
		int minus = strict ? sign : (sign == -1) ? dateString.indexOf('-') : sign;
		int Z = strict ? minus : (minus == -1) ? dateString.indexOf('Z') : minus;

		if (!strict && Z != -1)
			{
				TimeZone timezone = TimeZone.getDefault();
				// The offset part sets the raw offset of a default TimeZone object and is then cut
				// off, so parseField sees only the digits before it.
				timezone.setRawOffset(parseOffset(dateString.substring(Z)));
				dateString = dateString.substring(0, Z);
				calendar.setTimeZone(timezone);
			}
		// The month is passed minus 1 for the zero-based Calendar field; milliseconds keep the
		// value from Calendar.getInstance because set does not change them.
		calendar.set(strict ? Z : parseField(dateString, 0, 4, 0),
				parseField(dateString, 4, 2, 1) - 1,
				parseField(dateString, 6, 2, 1),
				parseField(dateString, 8, 2, 0),
				parseField(dateString, 10, 2, 0),
				parseField(dateString, 12, 2, 0)
		);
		if (PdfConfig.fallbackCount != 0) PdfObjectBase.strictMode = !strict;
		return calendar;
	}

	private static final String prefix;
	static
	{
		// the literal is stored XOR-masked with a five-value cycle
		char chars[] = "".toCharArray();
		for (int j = 0; j < chars.length; j++)
			{
				int mask;
				switch (j % 5)
					{
						case 0:
							mask = 57;
							break;
						case 1:
							mask = 59;
							break;
						case 2:
							mask = 73;
							break;
						case 3:
							mask = 29;
							break;
						default:
							mask = 95;
							break;
					}
				chars[j] = (char) (chars[j] ^ mask);
			}
		prefix = new String(chars).intern();
	}
}
