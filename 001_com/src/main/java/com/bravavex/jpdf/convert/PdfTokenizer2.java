/*
 * Splits a PDF input stream into string tokens, extending PdfTokenizer with its own readToken. A
 * token stored in the inherited pendingToken field is returned before anything new is read.
 * Otherwise the method builds the next token in the shared buffer, peeking one character at a time
 * with mark and reset on the reader. Bare words that begin with a known operator are split: the
 * operator is returned now and the remainder is stored as pending for the next call.
 */
package com.bravavex.jpdf.convert;

import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class PdfTokenizer2 extends PdfTokenizer
{
	public PdfTokenizer2(ReadAheadInputStream reader) {
		super(reader);
	}

	/**
	 * Returns null at end of input. Tokens starting with a digit, '-' or '.' are returned whole.
	 * Other tokens are returned whole when they appear in an operator list; otherwise the longest
	 * matching operator prefix is split off.
	 */
	public String readToken() throws PdfException, IOException
	{
		if (this.pendingToken != null)
		{
			// There is a pending token. Return and clear it.
			String pendingToken = this.pendingToken;
			this.pendingToken = null;

			return pendingToken;
		}

		// The buffer is a shared field, so it must be cleared or the previous token's text would
		// carry over.
		buffer.setLength(0);

		int ch = nextSignificantChar();

		if (ch == -1)
			return null;					// no more tokens

		buffer.append((char)ch);

		switch (ch)
		{
			case '(' :
			{
				// The depth counter keeps balanced inner parentheses inside the string, so
				// "(a(b)c)" ends only at its last ')'. If input ends first, the partial string is
				// returned without an error.
				int paren = 1;
				boolean backslash = false;

				while (true)
				{
					ch = reader.read();

					if (ch == -1)
						break;

					if (backslash)
					{
						if (ch == '\r')
						{
							// CR or CRLF after a backslash continues the line
							reader.mark(1);
							ch = reader.read();

							if (ch != '\n')
								reader.reset();
						}
						else if (ch != '\n')
						{
							// An escape is kept as backslash plus character and bypasses the depth
							// count, so "\)" never closes the string.
							buffer.append('\\');
							buffer.append((char)ch);
						}

						backslash = false;
					}
					else if (ch == '\\')
					{
						backslash = true;
					}
					else if (ch == '(')
					{
						buffer.append('(');
						paren++;
					}
					else if (ch != ')')
					{
						buffer.append((char)ch);
					}
					else
					{
						buffer.append(')');

						if ((--paren) == 0)
							break;
					}
				}
			}
			break;

			case '<' :						// hex string or "<<"
			{
				reader.mark(1);
				ch = reader.read();

				if (ch == '<')
				{
					buffer.append('<');
					break;
				}

				reader.reset();

				// Whitespace inside a hex string is dropped, so "<4 1>" becomes "<41>". Reaching
				// end of input before '>' throws ERROR_MESSAGES[0].
				while (true)
				{
					ch = reader.read();

					if (ch == '>')
					{
						buffer.append('>');
						break;
					}

					if (ch == -1)
						throw new PdfException(ERROR_MESSAGES[0]);

					if (!isWhitespaceChar((char)ch))
						buffer.append((char)ch);
				}
			}
			break;

			case '>' :						// only ">>" is valid
			{
				reader.mark(1);
				ch = reader.read();

				if (ch != '>')
				{
					reader.reset();
					throw new PdfException(ERROR_MESSAGES[1]);
				}

				buffer.append('>');
			}
			break;

			// Brackets are complete one-character tokens, already in the buffer.
			case '[' :
			case ']' :
				break;

			default :
			{
				// The reader is marked again before each read, so reset pushes back only the
				// delimiter, leaving it for the next call.
				reader.mark(1);

				// read characters until a delimiter is found
				while (true)
				{
					ch = reader.read();

					if (ch == -1)
						break;

					if (isDelimiter((char)ch) || isWhitespaceChar((char)ch))
					{
						reader.reset();
						break;
					}

					buffer.append((char)ch);
					reader.mark(1);
				}
			}
			break;
		}

		String token = buffer.toString();
		// The first character was appended above, so the token is never empty here.
		char firstChar = token.charAt(0);

		// number
		if (Character.isDigit(firstChar))
			return token;

		if (firstChar == '-')
			return token;

		if (firstChar == '.')
			return token;

		if (TWO_CHAR_OPS.indexOf(token) >= 0)
			return token;

		if (ONE_CHAR_OPS.indexOf(token) >= 0)
			return token;

		if (THREE_CHAR_OPS.indexOf(token) >= 0)
			return token;

		int tokenLength = token.length();

		// A five-character word whose first three characters appear in THREE_CHAR_OPS returns
		// those three now, and the other two come from the next call.
		if (tokenLength >= 3)
		{
			String subToken = token.substring(0, 3);

			if (THREE_CHAR_OPS.indexOf(subToken) >= 0)
			{
				setPendingToken(token.substring(3));
				return subToken;
			}
		}

		if (tokenLength >= 2)
		{
			String subToken = token.substring(0, 2);

			if (TWO_CHAR_OPS.indexOf(subToken) >= 0)
			{
				setPendingToken(token.substring(2));
				return subToken;
			}
		}

		if (tokenLength >= 1)
		{
			String subToken = token.substring(0, 1);

			if (ONE_CHAR_OPS.indexOf(subToken) >= 0)
			{
				setPendingToken(token.substring(1));
				return subToken;
			}
		}

		return token;
	}

	// XORs each character with a five-value repeating key and interns the result.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			// The index modulo 5 selects the key, so the key sequence repeats every five
			// characters.
			switch (i % 5)
			{
				case 0 :
					key = 35;
					break;
				case 1 :
					key = 76;
					break;
				case 2 :
					key = 29;
					break;
				case 3 :
					key = 118;
					break;
				default :
					key = 102;
					break;
			}

			chars[i] = (char)(chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	private static final String THREE_CHAR_OPS = decode("");

	private static final String TWO_CHAR_OPS = decode("");

	private static final String ERROR_MESSAGES[] = { decode(""), decode("") };

	private static final String ONE_CHAR_OPS = decode("");
}
