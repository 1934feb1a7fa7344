package com.bravavex.jpdf.encoding.binary.text;

/**
 * Splits a distinguished name string ("CN=Name, O=Org") into its KEY=value parts at the separator,
 * skipping separators inside double quotes or escaped with a backslash. Escapes and quotes are removed
 * from the values; the parts are trimmed.
 */
public class ParameterTokenizer
{
	private final String text;
	private final char separator;
	private int index;

	public ParameterTokenizer(String text)
	{
		this(text, ',');
	}

	public ParameterTokenizer(String text, char separator)
	{
		this.text = text == null ? "" : text;
		this.separator = separator;
		// -1 means before the text, so the first token starts at index 0; afterwards index sits on
		// the separator just consumed.
		this.index = -1;
	}

	public boolean hasMoreTokens()
	{
		// Empty text still yields one empty token, and a trailing separator yields a trailing
		// empty token.
		return index != text.length();
	}

	public String nextToken()
	{
		if(index == text.length())
			return null;
		int end = index + 1;
		boolean quoted = false;
		boolean escaped = false;
		StringBuilder buf = new StringBuilder();
		while(end != text.length())
		{
			char c = text.charAt(end);
			if(escaped)
			{
				// An escaped character is kept as is, even a quote or the separator; an unclosed
				// quote runs to the end.
				buf.append(c);
				escaped = false;
			}
			else if(c == '"')
				quoted = !quoted;
			else if(c == '\\')
				escaped = true;
			else if(c == separator && !quoted)
				break;
			else
				buf.append(c);
			end++;
		}
		index = end;
		return buf.toString().trim();
	}

	/** Same as hasMoreTokens. */
	public boolean hasNext()
	{
		return hasMoreTokens();
	}

	/** Same as nextToken. */
	public String next()
	{
		return nextToken();
	}
}
