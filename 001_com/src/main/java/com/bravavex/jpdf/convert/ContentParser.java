package com.bravavex.jpdf.convert;

import com.bravavex.io.BufferInputStream;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.DebugLog;
import com.bravavex.io.IoUtils;
import com.bravavex.io.ObjectList;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.ShadingPattern;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfUriAction;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.PdfDestinationArray;
import com.bravavex.jpdf.objects.FontEntry;
import com.bravavex.jpdf.objects.FontResources;
import com.bravavex.jpdf.objects.ObjectStream;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfOutlineEntry;
import com.bravavex.jpdf.font.EmbeddedFont;
import com.bravavex.jpdf.font.TypeAFont;
import com.bravavex.jpdf.font.TypeCFont;
import com.bravavex.jpdf.objects.image.InlineImage;
import com.bravavex.jpdf.objects.image.InlineImageMask;
import com.bravavex.jpdf.objects.image.PlainInlineImage;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.util.ClassMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * Parses the contents of a PDF document or any other PDF content stream
 * into PDF objects.
 * <p/>
 * A single shared instance is used; the constructor is private.
 */
public final class ContentParser
{
	// Static Fields
	private static final String operatorNames;
	private static final byte[] delimiters;
	private static final byte[] endMarker;
	private static final ContentParser instance;
	private static final String[] encodedStrings;

	// Instance Fields
	private ClassMap classMap = new ClassMap(18);
	

	/**
	 * Classes for the known object types, loaded on first use.
	 */
	static Class dictionaryClass;
	static Class arrayClass;
	static Class referenceClass;
	static Class stringClass;
	static Class numberClass;
	static Class booleanClass;
	static Class nullClass;
	static Class nameClass;
	static Class streamClass;
	static Class integerClass;
	static Class colorClass;
	static Class imageClass;
	static Class fontClass;
	static Class pathClass;
	static Class operatorClass;
	static Class dateClass;
	static Class pageClass;
	static Class textClass;	

	static
	{
		/**
		 * Decode the strings.
		 */
		final String[] strings = new String[43];
		operatorNames = decodeString(toEncodedChars(""));
		strings[0] = decodeString(toEncodedChars(""));
		strings[1] = decodeString(toEncodedChars(""));
		strings[2] = decodeString(toEncodedChars(""));
		strings[3] = decodeString(toEncodedChars(""));
		strings[4] = decodeString(toEncodedChars(""));
		strings[5] = decodeString(toEncodedChars(""));
		strings[6] = decodeString(toEncodedChars(""));
		strings[7] = decodeString(toEncodedChars(""));
		strings[8] = decodeString(toEncodedChars(""));
		strings[9] = decodeString(toEncodedChars(""));
		strings[10] = decodeString(toEncodedChars(""));
		strings[11] = decodeString(toEncodedChars(""));
		strings[12] = decodeString(toEncodedChars(""));
		strings[13] = decodeString(toEncodedChars(""));
		strings[14] = decodeString(toEncodedChars(""));
		strings[15] = decodeString(toEncodedChars(""));
		strings[16] = decodeString(toEncodedChars(""));
		strings[17] = decodeString(toEncodedChars(""));
		strings[18] = decodeString(toEncodedChars(""));
		strings[19] = decodeString(toEncodedChars(""));
		strings[20] = decodeString(toEncodedChars(""));
		strings[21] = decodeString(toEncodedChars(""));
		strings[22] = decodeString(toEncodedChars(""));
		strings[23] = decodeString(toEncodedChars(""));
		strings[24] = decodeString(toEncodedChars(""));
		strings[25] = decodeString(toEncodedChars(""));
		strings[26] = decodeString(toEncodedChars(""));
		strings[27] = decodeString(toEncodedChars(""));
		strings[28] = decodeString(toEncodedChars(""));
		strings[29] = decodeString(toEncodedChars(""));
		strings[30] = decodeString(toEncodedChars(""));
		strings[31] = decodeString(toEncodedChars(""));
		strings[32] = decodeString(toEncodedChars(""));
		strings[33] = decodeString(toEncodedChars(""));
		strings[34] = decodeString(toEncodedChars(""));
		strings[35] = decodeString(toEncodedChars(""));
		strings[36] = decodeString(toEncodedChars(""));
		strings[37] = decodeString(toEncodedChars(""));
		strings[38] = decodeString(toEncodedChars(""));
		strings[39] = decodeString(toEncodedChars(""));
		strings[40] = decodeString(toEncodedChars(""));
		strings[41] = decodeString(toEncodedChars(""));
		strings[42] = decodeString(toEncodedChars(""));
		encodedStrings = strings;
		delimiters = ByteFormatter.a(encodedStrings[31]);
		endMarker = ByteFormatter.a(decodeString(toEncodedChars("")));

		/**
		 * Create an instance of this class.
		 */
		instance = new ContentParser();
	}


	/**
	 * Constructor
	 */
	private ContentParser()
	{

		// Instantiate the class loading map.
		this.classMap.put(PdfNames.Lg, (dictionaryClass == null ? (dictionaryClass = com.bravavex.jpdf.objects.PdfCatalog.class) : dictionaryClass));
		this.classMap.put(PdfNames.Jd, (arrayClass == null ? (arrayClass = com.bravavex.jpdf.write.PdfColorSpaceA.class) : arrayClass));
		this.classMap.put(PdfNames.de, (referenceClass == null ? (referenceClass = com.bravavex.jpdf.objects.PdfGroup.class) : referenceClass));
		this.classMap.put(PdfNames.Ne, (stringClass == null ? (stringClass = loadClass(encodedStrings[8])) : stringClass));
		this.classMap.put(PdfNames.mb, (numberClass == null ? (numberClass = PdfDestinationArray.class) : numberClass));
		this.classMap.put(PdfNames.ci, (booleanClass == null ? (booleanClass = loadClass(encodedStrings[9])) : booleanClass));
		this.classMap.put(PdfNames.ee, (nullClass == null ? (nullClass = com.bravavex.jpdf.objects.PdfNameObject.class) : nullClass));
		this.classMap.put(PdfNames.Eb, (nameClass == null ? (nameClass = com.bravavex.jpdf.objects.PdfContentStream.class) : nameClass));
		this.classMap.put(PdfNames.hd, (streamClass == null ? (streamClass = com.bravavex.jpdf.signature.PdfSignature.class) : streamClass));
		this.classMap.put(PdfNames.li, (integerClass == null ? (integerClass = loadClass(encodedStrings[17])) : integerClass));
		this.classMap.put(PdfNames.bi, (colorClass == null ? (colorClass = loadClass(encodedStrings[4])) : colorClass));
		this.classMap.put(PdfNames.kh, (imageClass == null ? (imageClass = com.bravavex.jpdf.xref.XrefStream.class) : imageClass));
		this.classMap.put(PdfNames.Jb, (fontClass == null ? (fontClass = loadClass(encodedStrings[14])) : fontClass));
		this.classMap.put(PdfNames.of, (pathClass == null ? (pathClass = loadClass(encodedStrings[0])) : pathClass));
		this.classMap.put(PdfNames.Fc, (operatorClass == null ? (operatorClass = loadClass(encodedStrings[7])) : operatorClass));
		this.classMap.put(PdfNames.Zc, (dateClass == null ? (dateClass = loadClass(encodedStrings[16])) : dateClass));
		this.classMap.put(PdfNames.ac, (pageClass == null ? (pageClass = loadClass(encodedStrings[12])) : pageClass));
		this.classMap.put(PdfNames.J, (textClass == null ? (textClass = loadClass(encodedStrings[2])) : textClass));
	}


	/**
	 * Get the single instance of this class.
	 *
	 * @return The single instance of this class.
	 */
	public static ContentParser getInstance()
	{
		return instance;
	}


	/**
	 * Parses a buffer into PDF objects.
	 *
	 * @param document The parent document.
	 * @param buffer   The builder object containing the bytes to parse.
	 * @param context  The current parser context.
	 * @return The first object parsed, or the null object if there is none.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	public PdfObject parse(final PdfDocument2 document, final ByteArrayBuilder buffer, final Constants context)
			throws IOException, PdfException
	{
		return this.parseContent(document, new PdfTokenizer(new ReadAheadInputStream(new BufferInputStream(buffer))), new MarkerStack(), context);
	}


	/**
	 * Parses an input stream into PDF objects.
	 *
	 * @param document The parent document.
	 * @param in       The input stream to parse.
	 * @param context  The current parser context.
	 * @return The first object parsed, or the null object if there is none.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	public PdfObject parse(final PdfDocument2 document, final InputStream in, final Constants context)
			throws IOException, PdfException
	{
		return this.parseContent(document, new PdfTokenizer(new ReadAheadInputStream(in)), new MarkerStack(), context);
	}


	/**
	 * Parses the tokens of a tokenizer into PDF objects.
	 *
	 * @param document The parent document.
	 * @param tk       The tokenizer to parse.
	 * @param stack    The marker stack.
	 * @param context  The current parser context.
	 * @return The first object on the stack, or the null object if the stack is empty.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	public PdfObject parseContent(final PdfDocument2 document, final PdfTokenizer tk, final MarkerStack stack,
							  final Constants context) throws IOException, PdfException
	{
		/**
		 * Read the entire content stream.
		 */
		while (tk.hasToken())
		{
			this.parseOperators(document, tk, stack, context);
		}

		/**
		 * See if we collected anything here
		 */
		return ((stack.size() == 0) ? PdfNull.g : (PdfObject) stack.get(0));
	}


	/**
	 * Parses the PDF file starting at the specified offset.
	 *
	 * @param document The current PDF document.
	 * @param offset   The offset at which the object begins.
	 * @param context  The current parser context.
	 * @return The object at the specified offset.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	synchronized
	public PdfObject parseAtOffset(final PdfDocument2 document, final int offset, final Constants context) throws IOException,
																									 PdfException
	{
		/**
		 * Rewind to the offset.
		 */
		final ByteReader in = document.getReader();
		in.seek(offset - 1);
		if (Character.isDigit((char) in.readUnsignedByte()) == true)
		{
			in.seek(offset - 1);
		}

		/**
		 * Read until the end marker.
		 */
		return this.parse(document, IoUtils.readUntil(in, ContentParser.endMarker), context);
	}


	/**
	 * Parses the operators from the tokenizer until the object started
	 * here is complete.
	 *
	 * @param document The current PDF document.
	 * @param tk       The tokenizer buffer to read from.
	 * @param stack    The marker stack.
	 * @param context  The current parser context.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	public void parseOperators(final PdfDocument2 document, final PdfTokenizer tk, final MarkerStack stack,
										final Constants context) throws IOException, PdfException
	{

		int location = 0;

		/**
		 * This is the main loop reading the tokens and parsing them.
		 */
		STEP:
		{
			while (true)
			{
				final String token;

				/**
				 * Get the token.
				 */
				if ((token = tk.readToken()) == null)
				{
					location = this.handleKeyword(document, stack, context, location);
				}
				else
				{
					/**
					 * Switch on the first character of the token.
					 */
					switch (token.charAt(0))
					{

						/**
						 * Comment...we throw it away.
						 */
						case '%':
							break;

						/**
						 * Literal string.
						 */
						case '(':
							stack.push(new PdfString(token, false));
							break;

							/**
							 * Name
							 */
						case '/':
							stack.push(PdfName.a(token));
							break;

							/**
							 * Start of an array.
							 */
						case '[':
							location++;
							stack.pushBracket();
							break;

							/**
							 * End of an array.
							 */
						case ']':
							location = this.buildOperands(document, stack, location);
							break;

							/**
							 * Indirect reference: object number and generation.
							 */
						case 'R':
							final PdfNumber numberI = (PdfNumber) stack.pop();
							final PdfNumber numberJ = (PdfNumber) stack.pop();						
							stack.push(PdfReference.of(numberJ.b_4(), numberI.b_4()));
							break;

						default:
							location = this.dispatchOperator(document, tk, stack, context, location, token);
					}
				}

				/**
				 * See if we have to bail out.
				 */
				if (location <= 0)
				{
					break STEP;
				}
			}
		}
	}


	/**
	 * Closes the container that is open on top of the stack when the
	 * tokenizer has no more tokens.
	 *
	 * @param document The current PDF document.
	 * @param stack    The marker stack.
	 * @param context  The current parser context.
	 * @param location The array location.
	 * @return The updated location.
	 * @throws PdfException If a PDF exception occurs.
	 * @throws java.io.IOException If an error occurs reading the document.
	 */
	private int handleKeyword(PdfDocument2 document, MarkerStack stack, Constants context, int location) throws PdfException, IOException
	{

		document.report(new ErrorEvent(encodedStrings[24], encodedStrings[41]));

		/**
		 * See which kind of container is open.
		 */
		final int markerIndex = stack.topMarkIndex();		
		final Object marker = stack.get(markerIndex);
		
		if (marker == MarkerStack.BASE_MARKER)
		{

			if (stack.peek() instanceof PdfDictionary == true)
			{
				if (stack.get(markerIndex + 1) instanceof PdfName == true)
				{
					location = this.buildContainer(document, stack, context, location);
				}
				else
				{
					location--;

					/**
					 * Remove the entry below the top item.
					 */
					final Object top = stack.pop();
					stack.pop();
					stack.push(top);
				}
			}
			else
			{
				location = this.buildContainer(document, stack, context, location);
			}
		}
		else if (marker == MarkerStack.OPEN_BRACKET)
		{
			if (stack.peek() instanceof PdfArray == true)
			{
				/**
				 * With more than one item above the bracket build the
				 * operands, otherwise drop the entry below the array.
				 */
				if (stack.size() - markerIndex - 1 > 1)
				{
					location = this.buildOperands(document, stack, location);
				}
				else
				{
					location--;
					final Object top = stack.pop();
					stack.pop();
					stack.push(top);
				}
			}
			else
			{
				location = this.buildOperands(document, stack, location);
			}
		}
		else
		{
			System.err.println(encodedStrings[42]);
		}

		/**
		 * Flag the object left on top of the stack.
		 */
		final Object current = stack.peek();
		if (current == null)
			return location;

		if (current instanceof PdfObject == true)
		{										
			((PdfObject) current).setModified(true);
		}

		return location;
	}


	/**
	 * Builds an operands object for the specified array.
	 *
	 * @param document The current PDF document.
	 * @param stack    The marker stack.
	 * @param location The array location.
	 * @return The decremented location.
	 * @throws PdfException If a PDF exception occurs.
	 * @throws java.io.IOException If an error occurs reading the document.
	 */
	private int buildOperands(PdfDocument2 document, MarkerStack stack, int location) throws PdfException, IOException
	{
		location--;
		final ArrayList objects = new ArrayList(4);
		
		/**
		 * See if we have an array of operands and if the operands are all
		 * numeric values. If the array has 4 elements make the array a bbox.
		 * Otherwise, make the array a regular array.
		 */
		boolean numeric = true;

		int index;
		while (true)
		{
			if ((index = stack.topMarkIndex()) == -1)
			{
				break;
			}
			else if (stack.get(index) == MarkerStack.OPEN_BRACKET)
			{
				break;
			}
			else
			{
				location = this.buildContainer(document, stack, Constants.ie, location);
			}
		}
		if (index == -1)
		{
			while (stack.isEmpty() != true)
			{
				final Object object = stack.pop();
				if (object instanceof PdfNumber != true)
				{
					numeric = false;
				}
				objects.add(object);
			}

			if (objects.size() == 1)
			{
				final Object item = objects.get(0);
				if (item instanceof PdfArray == true)
				{
					stack.push(item);
					return location;
				}
			}
		}
		else
		{
			Object object = stack.pop();
			while (true)
			{
				if (object != MarkerStack.OPEN_BRACKET)
				{
					if (object instanceof PdfObject == true)
					{
						if (object instanceof PdfNumber == false)
						{
							numeric = false;
						}
						objects.add(object);
					}
					object = stack.pop();
				}
				else
				{
					break;
				}
			}
		}

		/**
		 * If all of the objects are numerics, then we should see if this
		 * array is a bounding box.
		 */
		if (numeric == true)
		{
			if (objects.size() == 4)
			{
				final PdfRectangle bbox = new PdfRectangle((PdfNumber) objects.get(3), (PdfNumber) objects.get(2), (PdfNumber) objects.get(1), (PdfNumber) objects.get(0));
				bbox.a(document);
				stack.push(bbox);
				return location;
			}
		}

		/**
		 * Construct an array object using the list of operands. The
		 * objects were popped from the stack in reverse order, so the list
		 * is walked from its end.
		 */
		final PdfArray array = new PdfArray();
		for (int ii = objects.size(); --ii >= 0;)
		{
			array.d((PdfObject) objects.get(ii));
		}
		array.a(document);
		stack.push(array);
		return location;

	}


	/**
	 * Handles a token that is a number or an operator.
	 *
	 * @param document The current PDF document.
	 * @param tk       The tokenizer buffer.
	 * @param stack    The marker stack.
	 * @param context  The current parser context.
	 * @param location The array location.
	 * @param token    The current token.
	 * @return The possibly changed location.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	private int dispatchOperator(final PdfDocument2 document, final PdfTokenizer tk, final MarkerStack stack,
										  final Constants context, int location, final String token)
			throws PdfException, IOException
	{
		try
		{
			final char ch = token.charAt(0);
			if (Character.isDigit(ch) == true)
			{
				stack.push(new PdfNumber(token));
				return location;
			}
			switch (ch)
			{

				/**
				 * A numeric operand...we make the token into a number object.
				 */
				case '-':
				case '.':
				{
					stack.push(new PdfNumber(token));
					return location;
				}

				default:
				{
					break;
				}
			}

			/**
			 * Look the token up among the known operators.
			 */
			OPERATOR:
			{
				switch (operatorNames.indexOf(token))
				{
					case 0:
					{
						location++;
						stack.pushBase();
						break OPERATOR;
					}

					case 2:
					{
						location = this.buildContainer(document, stack, context, location);
						break OPERATOR;
					}

					case 4:
					{
						stack.push(encodedStrings[32]);
						break OPERATOR;
					}

					case 7:
					{
						/**
						 * Attach the object number and generation that were
						 * pushed before the marker to the value.
						 */
						PdfObject value = (PdfObject) stack.pop();
						if (PdfName.b(value) == true)
						{
							value = new PdfName2((PdfName) value);
						}
						if (!stack.pop().equals(encodedStrings[32]))
						{
							throw new PdfException(encodedStrings[28]);
						}
						final Object generation = stack.pop();
						if (generation instanceof PdfNumber == false)
						{
							throw new PdfException(encodedStrings[29]);
						}
						final Object number = stack.pop();
						if (number instanceof PdfNumber == false)
						{
							throw new PdfException(encodedStrings[33]);
						}
						value.setReference(PdfReference.of(((PdfNumber) number).b_4(), ((PdfNumber) generation).b_4()));
						stack.push(value);
						break OPERATOR;
					}

					case 13:
					{
						this.readStreamData(document, tk, stack);
						break OPERATOR;
					}

					case 19:
					{
						stack.push(new PdfNull());
						break OPERATOR;
					}

					case 23:
					{
						stack.push(new PdfBoolean(true));
						break OPERATOR;
					}

					case 27:
					{
						stack.push(new PdfBoolean(false));
						break OPERATOR;
					}

					case 32:
					{
						location++;
						stack.pushBase();
						break OPERATOR;
					}

					case 34:
					{
						location--;

						/**
						 * Read the information associated with the inline image.
						 */
						final ClassMap map = new ClassMap();
						final InlineImage inline;
						Object value = stack.pop();

						while (true)
						{
							if (value == MarkerStack.BASE_MARKER)
							{
								inline = createInlineImage(document, map);
								break;
							}
							else
							{
								map.put((PdfName) stack.pop(), value);
								value = stack.pop();
							}
						}

						/**
						 * Read the data.
						 */
						tk.b();
						final ByteArrayBuilder data = new ByteArrayBuilder(512);
						if (inline.hasBinaryData() == true)
						{
							TOKEN:
							{
								while (true)
								{
									tk.a(data, delimiters);
									final int length = data.b();
									if (length >= 3)
									{
										final byte last = data.a(length - 1);
										if ((last == '\n') || (last == 13))
										{
											tk.reader.mark(1);
											if (tk.c((char) tk.reader.read()) == true)
											{
												break TOKEN;
											}
											tk.reader.reset();
										}
										data.a(delimiters);
									}
								}
							}
						}
						else
						{
							while (true)
							{
								tk.a(data, delimiters);
								tk.reader.mark(1);

								char next = (char) tk.reader.read();
								if (tk.c(next) == true)
								{
									break;
								}
								else
								{
									tk.reader.reset();
									data.a(delimiters);
								}
							}
						}
						inline.setData(data);
						stack.push(inline);

						/**
						 * Read the closing token.
						 */
						tk.a(encodedStrings[31]);
						break OPERATOR;
					}

					case 36:
					case 40:
					{
						break OPERATOR;
					}

					default:
					{
						if (token.charAt(0) == '<')
						{
							stack.push(new PdfString(token, false));
						}
						return location;
					}
				}
			}

		}
		catch (EmptyStackException e)
		{
			throw new PdfException(encodedStrings[30] + token);
		}
		return location;
	}


	/**
	 * Creates a dictionary object from the entries on the stack above the
	 * base marker.
	 *
	 * @param document The current PDF document.
	 * @param stack    The marker stack.
	 * @param context  The current parser context.
	 * @param location The input stream location.
	 * @return The decremented location.
	 * @throws PdfException If a PDF exception occurs.
	 * @throws java.io.IOException If an error occurs reading the document.
	 */
	private int buildContainer(final PdfDocument2 document, final MarkerStack stack, final Constants context, int location)
			throws PdfException, IOException
	{

		/**
		 * Decrement our level counter.
		 */
		location--;

		/**
		 * Close any arrays that are open above the base marker.
		 */
		Object object = null;
		int index;
		while (true)
		{
			if ((index = stack.topMarkIndex()) == -1)
			{
				break;
			}
			object = stack.get(index);
			if (object == MarkerStack.BASE_MARKER)
			{
				break;
			}
			location = this.buildOperands(document, stack, location);
		}

		/**
		 * Construct an array list with the elements popped off of the
		 * MarkerStack.
		 */
		final ArrayList items;
		if (index == -1)
		{
			document.report(new ErrorEvent(encodedStrings[24], encodedStrings[36]));
			items = new ArrayList(stack.size());
			while (!stack.isEmpty())
			{
				object = stack.pop();
				if (object instanceof PdfObject == true)
				{
					items.add(object);
				}
			}

			/**
			 * A single dictionary is put back as it is.
			 */
			if ((items.size() == 1) && (object instanceof PdfDictionary == true))
			{
				stack.push(object);
				return location;
			}
		}
		else
		{
			items = new ArrayList(stack.size() - index - 1);
			object = stack.pop();
			while (object != MarkerStack.BASE_MARKER)
			{
				if (object instanceof PdfObject == true)
				{
					items.add(object);
				}
				else
				{
					document.report(new ErrorEvent(encodedStrings[24], encodedStrings[37]));
				}
				object = stack.pop();
			}
		}

		/**
		 * Collect the name/value pairs into a map.
		 */
		final ClassMap map = new ClassMap(items.size() / 2);

		PdfName name = null;
		for (int ii = items.size(); --ii >= 0;)
		{
			Object obj = items.get(ii);

			/**
			 * Every key has to be a name; anything else is reported and
			 * skipped.
			 */
			if (name == null)
			{
				if (obj instanceof PdfName == true)
				{
					name = (PdfName) obj;
				}
				else
				{
					document.report(new ErrorEvent(encodedStrings[24], encodedStrings[38]));
				}
				continue;
			}

			/**
			 * A stream value is replaced by a plain dictionary.
			 */
			if (obj instanceof PdfBufferStream == true)
			{
				final PdfBufferStream streamO = (PdfBufferStream) obj;

				if (streamO.getDataLength() > 0)
				{
					document.report(new ErrorEvent(encodedStrings[24], encodedStrings[39]));
				}

				final PdfDictionary dict = new PdfDictionary2();
				dict.a(streamO.getMap());
				obj = dict;

			}
			else if (obj instanceof PdfReference == true)
			{
				/**
				 * References without a positive object number are dropped.
				 */
				if (((PdfReference) (obj)).b() <= 0)
				{
					document.report(new ErrorEvent(encodedStrings[24], encodedStrings[40]));
					obj = null;
				}
			}

			/**
			 * Put the name and value into the map.
			 */
			if (obj != null)
			{
				map.put(name, obj);
			}
			name = null;
		}

		/**
		 * Allocate the dictionary for the specified class associated with
		 * the current context.
		 */
		final PdfDictionary dict = this.createObjectForGroup(document, map, context);
		dict.a(map);
		dict.a(document);

		/**
		 * Push onto the MarkerStack.
		 */
		stack.push(dict);
		return location;
	}


	/**
	 * Create an object representing the group.
	 *
	 * @param document The parent document.
	 * @param map      The current class map.
	 * @param context  The current parser context.
	 * @return The dictionary of the type indicated by the map.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	private PdfDictionary createObjectForGroup(final PdfDocument2 document, final ClassMap map,
																						  final Constants context) throws PdfException,
																																			IOException
	{

		PdfObject type = (PdfObject) map.get(PdfNames.le);
		PdfObject subtype = (PdfObject) map.get(PdfNames.tg);

		/**
		 * Try to get the class out of the class map.
		 */
		final Class cls = (Class) this.classMap.get(type);
		if (cls == null)
		{

			boolean annotation = false;

			if (PdfNames.Hc.a_3(subtype) == true)
			{
				/**
				 * Construct an action.
				 */
				return ObjectFactory.getInstance().createAction(map);

			}
			else if (PdfNames.Sg.a_3(type) == true)
			{
				/**
				 * Construct an annotation.
				 */
				return ObjectFactory.getInstance().createAnnotation(map);

			}
			else
			{

				if (PdfNames.Ad.a_3(subtype) == true)
				{
					annotation = true;
				}
				else if (PdfNames.Te.a_3(type) == true)
				{
					annotation = true;
				}
				else if (PdfNames.sb.a_3(subtype) == true)
				{
					annotation = true;
				}

				if (annotation == true)
				{
					return ObjectFactory.getInstance().createMarkup(map);
				}

				PdfObject labels;
				if (PdfNames.Me.a_3(type) == true)
				{

					/**
					 * Construct the object from the subtype.
					 */
					return this.createObjectForType(subtype);

				}
				else if ((labels = (PdfObject) map.get(PdfNames.fb)) != null)
				{

					/**
					 * Create the object from its numeric type code.
					 */
					return createObjectForCode((PdfNumber) labels);

				}
				else if ((labels = (PdfObject) map.get(PdfNames.SHADING_TYPE)) != null)
				{

					/**
					 * Create a placeholder object.
					 */
					return createPlaceholder((PdfNumber) labels);

				}
				else if (context == Constants.ie)
				{

					/**
					 * Without a context, just create a plain dictionary.
					 */
					return new PdfDictionary2();

				}
				else
				{

					/**
					 * If the object is of unknown type, then attempt to figure
					 * it out using the parser context.
					 */
					return this.createObject(map,  context);

				}
			}

		}

		try
		{
			return (PdfDictionary) cls.newInstance();
		}
		catch (Exception e)
		{
			throw new PdfException(encodedStrings[27] + cls.getName());
		}
	}


	/**
	 * Creates an object for the given subtype.
	 *
	 * @param subtype The subtype.
	 * @return the object based on the subtype.
	 * @throws PdfException If the subtype is not known.
	 */
	private PdfDictionary createObjectForType(final PdfObject subtype) throws PdfException
	{
		if (PdfNames.dg.a_3(subtype) == true)
		{
			return new EmbeddedFont();

		}
		else if (PdfNames.Ae.a_3(subtype) == true)
		{
			return new com.bravavex.jpdf.font.TypeDFont();

		}
		else if (PdfNames.Tb.a_3(subtype) == true)
		{
			return new com.bravavex.jpdf.font.ProxyFont();

		}
		else if (PdfNames.Gf.a_3(subtype) == true)
		{
			return new com.bravavex.jpdf.font.Page2();

		}
		else if (PdfNames.nb.a_3(subtype) == true)
		{
			return new TypeCFont();

		}
		else if (PdfNames.cf.a_3(subtype) == true)
		{
			return new TypeAFont();

		}
		else if (PdfNames.Sh.a_3(subtype) == true)
		{
			return new com.bravavex.jpdf.font.TypeBFont();

		}
		else
		{
			throw new PdfException(encodedStrings[26] + subtype);
		}
	}


	/**
	 * Creates an object from its numeric type code.
	 *
	 * @param code code
	 * @return the object for the code, or a plain dictionary for an unknown code.
	 */
	private PdfDictionary createObjectForCode(final PdfNumber code)
	{
		final int value = code.b_4();
		switch (value)
		{

			case 0:
			{
				return new com.bravavex.jpdf.model.shading.SampledFunction();
			}

			case 2:
			{
				return new com.bravavex.jpdf.model.shading.ExponentialFunction();
			}

			case 3:
			{
				return new com.bravavex.jpdf.model.shading.StitchingFunction();
			}

			case 4:
			{
				return new com.bravavex.jpdf.model.shading.PostScriptFunction();
			}
			default:
			{
				DebugLog.error(encodedStrings[18], encodedStrings[19] + value);
			}


		}
		return new PdfDictionary2();
	}


	/**
	 * Creates a placeholder object.
	 *
	 * @param type code
	 * @return the placeholder object.
	 */
	private PdfDictionary createPlaceholder(final PdfNumber type)
	{
		return new ShadingPattern();
	}


	/**
	 * Reads stream data and pushes the resulting stream object, fixing the
	 * /Length entry where it does not match the data read.
	 *
	 * @param document The current PDF document.
	 * @param tk       The position to read the stream data.
	 * @param stack    The marker stack.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	private void readStreamData(final PdfDocument2 document, final PdfTokenizer tk, final MarkerStack stack)
			throws IOException, PdfException
	{
		tk.b();

		/**
		 * Read the data up to the end marker.
		 */
		final ByteArrayBuilder data = new ByteArrayBuilder(512);
		tk.a(data, PdfNames.ENDSTREAM);

		y_comment:
		{
		}

		PdfDictionary dict = (PdfDictionary) stack.pop();
		boolean fixed = false;
		PdfNumber length;

		/**
		 * Check to see if there is a /Length attribute. If there isn't one,
		 * then assign one.
		 */
		if ((length = (PdfNumber) dict.c(PdfNames.wh)) == null)
		{
			document.report(new ErrorEvent(encodedStrings[24], encodedStrings[22]));
			dict.a(PdfNames.wh, length = new PdfNumber(data.b()));
			fixed = true;
		}

		final int len1 = length.b_4();
		final int len2;

		/**
		 * Fix the data if it is not exactly the same length.
		 */
		if (data.b() != len1)
		{
			/**
			 * Compare the stated length with the length of the data
			 * without its trailing newline characters.
			 */
			final int newlines = this.countTrailingNewlines(data);
			len2 = data.b() - newlines;

			if (len1 == len2)
			{
				/**
				 * Without a /Filter key the newlines are cut off; with one,
				 * only when there are more than two.
				 */
				if (dict.c(PdfNames.xb) == null)
				{
					data.c(len1);
				}
				else
				{
					if (newlines > 2)
					{
						data.c(len1);
					}
				}
			}
			else if (len1 < len2)
			{
				/**
				 * The stated length is less than the actual. So cut the
				 * data to the stated length and report it.
				 */
				final String message = encodedStrings[21] + data.b() + encodedStrings[23]
																											+ len1 + encodedStrings[25];
				document.report(new ErrorEvent(encodedStrings[24], message));
				data.c(len1);
				fixed = true;
			}
			else
			{
				if (len1 > data.b())
				{
					/**
					 * The stated length is greater than the actual. So reset
					 * /Length and report it.
					 */
					final String message = encodedStrings[20] + data.b() + encodedStrings[23]
																											 + len1 + encodedStrings[25];
					document.report(new ErrorEvent(encodedStrings[24], message));
					dict.a(PdfNames.wh, new PdfNumber(len2));
					fixed = true;
				}
			}
		}


		/**
		 * Create the stream object and push it onto the stack. If the dict
		 * is already a stream object then just add the stream to it.
		 */
		if (dict instanceof PdfBufferStream)
		{
			((PdfBufferStream) dict).setData(data);
			stack.push(dict);
		}
		else
		{
			stack.push(new PdfBufferStream((PdfDictionary2) dict, data));
		}

		/**
		 * Flag the stream if its length had to be fixed.
		 */
		if (fixed == true)
		{
			((PdfBufferStream) stack.peek()).setModified(true);
		}
	}


	/**
	 * Counts the CR and LF bytes at the end of the stream data: a final LF,
	 * and before it (or as the last byte) one CR or LF.
	 *
	 * @param data The stream data.
	 * @return The number of trailing newline bytes.
	 */
	private int countTrailingNewlines(final ByteArrayBuilder data)
	{
		int newlines = 0;
		int index = data.b() - 1;

		if (index >= 0 && data.a(index) == 10)
		{
			index--;
			newlines++;
		}

		if (index >= 0 && data.a(index) == 13)
		{
			newlines++;
		}
		else if (index >= 0 && data.a(index) == 10)
		{
			newlines++;
		}

		return newlines;
	}


	/**
	 * Creates an inline image, expanding the abbreviated keys of its
	 * dictionary.
	 *
	 * @param document The current PDF document.
	 * @param map      The entries of the inline image dictionary.
	 * @return The inline image.
	 */
	private InlineImage createInlineImage(final PdfDocument2 document, final ClassMap map) throws PdfException, IOException
	{
		/**
		 * Expand the keys.
		 */
		InlineImage iio;
		boolean imagemask = false;
		Object value = map.remove(PdfNames.Db);

		if (value != null)
		{
			map.put(PdfNames.Xe, value);
			imagemask = ((PdfBoolean) value).b();
		}

		if ((value = map.remove(PdfNames.Nc)) != null)
		{
			map.put(PdfNames.fe, value);
		}
		if ((value = map.remove(PdfNames.zg)) != null)
		{
			map.put(PdfNames.ef, value);
		}

		if ((value = map.remove(PdfNames.Vh)) != null)
		{
			map.put(PdfNames.db, value);
		}

		if ((value = map.remove(PdfNames.Pb)) != null)
		{
			/**
			 * Expand the value, or each element of an array value.
			 */
			if (value instanceof PdfArray == false)
			{
				value = expandColorSpaceName((PdfObject) value);
			}
			else
			{
				final ObjectList list = ((PdfArray) value).d_3();
				for (int ii = list.a(); --ii >= 0;)
				{
					list.a(ii, expandColorSpaceName(list.a(ii)));
				}
			}

			map.put(PdfNames.xb, value);

		}

		if ((value = map.remove(PdfNames.Vg)) != null)
		{
			map.put(PdfNames.yf, value);
		}

		if ((value = map.remove(PdfNames.ff)) != null)
		{
			/**
			 * Expand the value, or each element of an array value.
			 */
			if (value instanceof PdfArray == false)
			{
				value = expandFilterName((PdfObject) value);
			}
			else
			{
				final ObjectList list = ((PdfArray) value).d_3();
				for (int ii = list.a(); --ii >= 0;)
				{
					list.a(ii, expandFilterName(list.a(ii)));
				}
			}

			map.put(PdfNames.X, value);

		}

		if ((value = map.remove(PdfNames.bb)) != null)
		{
			map.put(PdfNames.Pf, value);
		}

		if ((value = map.remove(PdfNames.Ei)) != null)
		{
			map.put(PdfNames.WIDTH, value);
		}

		/**
		 * Create the object.
		 */
		if (imagemask == true)
		{
			iio = new InlineImageMask();
			iio.a(map);
			iio.a(document);
		}
		else
		{
			iio = new PlainInlineImage();
			iio.a(map);
			iio.a(document);
		}

		return iio;

	}


	/**
	 * Expands an abbreviated name used in an inline image.
	 *
	 * @param name The possibly abbreviated name.
	 * @return the expanded name.
	 */
	private PdfObject expandFilterName(final PdfObject name)
	{
		PdfObject result = name;

		if (PdfName.b(result) == true)
		{
			if (PdfNames.xf.a_3(name) == true)
			{
				return PdfNames.pc;

			}
			else if (PdfNames.td.a_3(name) == true)
			{
				return PdfNames.Kc;

			}
			else if (PdfNames.eg.a_3(name) == true)
			{
				return PdfNames.gf;

			}
			else if (PdfNames.zg.a_3(name) == true)
			{
				return PdfNames.Ye;

			}
		}
		return name;
	}


	/**
	 * Expands an abbreviated name used in an inline image.
	 *
	 * @param name The possibly abbreviated name.
	 * @return the expanded name.
	 */
	private PdfObject expandColorSpaceName(final PdfObject name)
	{
		PdfObject result = name;

		if (PdfName.b(result) == true)
		{
			if (PdfNames.Lb.a_3(name) == true)
			{
				return PdfNames.Ke;

			}
			else if (PdfNames.Sf.a_3(name) == true)
			{
				return PdfNames.Xh;

			}
			else if (PdfNames.Gh.a_3(name) == true)
			{
				return PdfNames.Yc;

			}
			else if (PdfNames.qd.a_3(name) == true)
			{
				return PdfNames.Pe;

			}
			else if (PdfNames.Fh.a_3(name) == true)
			{
				return PdfNames.zh;

			}
			else if (PdfNames.Qe.a_3(name) == true)
			{
				return PdfNames.rg;

			}
			else if (PdfNames.eh.a_3(name) == true)
			{
				return PdfNames.DCT_DECODE;

			}
		}
		return name;
	}


	/**
	 * Handle an unknown object type by constructing an object based on the
	 * parser context.
	 *
	 * @param map      The current class map.
	 * @param context  The current parser context.
	 * @return The object for the context, or null if the context is unknown.
	 * @throws java.io.IOException If an error occurs reading the document.
	 * @throws PdfException        If a PDF exception occurs.
	 */
	private PdfDictionary createObject(final ClassMap map, final Constants context)
			throws PdfException, IOException
	{

		if (context == Constants.gb)
		{
			return new PdfOutlineEntry();
		}
		else if (context == Constants.Gc)
		{
			return new ContentStream();
		}
		else if (context == Constants.S)
		{
			return new PdfPageTree();
		}
		else if (context == Constants.Ud)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.A)
		{
			return ObjectFactory.getInstance().createAction(map);
		}
		else if
			(context == Constants.fe)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.Xd)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.Wd)
		{
			return new PdfUriAction();
		}
		else if (context == Constants.Ob)
		{
			return new com.bravavex.jpdf.objects.PdfCatalog();
		}
		else if (context == Constants.nd)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.rc)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.fc)
		{
			return new PdfContentList();
		}
		else if (context == Constants.cb)
		{
			return ObjectFactory.getInstance().createMarkup(map);
		}
		else if (context == Constants.Vc)
		{
			return new PdfStream3();
		}
		else if (context == Constants.Ec)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.C)
		{
			return ObjectFactory.getInstance().createXObject(map);
		}
		else if (context == Constants.Nd)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.Qd)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.kd)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.Oc)
		{
			return new PdfDictionary2();
		}
		else if (context == Constants.Mc)
		{
			return new com.bravavex.jpdf.annotation.AnnotationDict();
		}
		else if (context == Constants.lc)
		{
			return new PdfDestinationArray();
		}
		else if (context == Constants.dc)
		{
			return new com.bravavex.jpdf.annotation2.AnnotationBase();
		}
		else if (context == Constants.qd)
		{
			return new com.bravavex.jpdf.annotation2.TextAnnotation();
		}
		else if (context == Constants.zc)
		{
			return new com.bravavex.jpdf.annotation2.WidgetAnnotation();
		}
		else if (context == Constants.jc)
		{
			return new com.bravavex.jpdf.annotation2.LinkAnnotation();
		}
		else if (context == Constants.Xb)
		{
			return new ObjectStream();
		}
		else if (context == Constants.Uc)
		{
			return new FontResources();
		}
		else if (context == Constants.Bd)
		{
			return new FontEntry();
		}
		else if (context == Constants.Qb)
		{
			return new com.bravavex.jpdf.annotation.widget.PdfAcroFormField();
		}
		else if (context == Constants.jb)
		{
			return new com.bravavex.jpdf.annotation.widget.PdfFieldOptions();
		}
		else if (context == Constants.be)
		{
			return ObjectFactory.getInstance().createEncryption(map);
		}
		else if (context == Constants.jd)
		{
			return ObjectFactory.getInstance().createAnnotation(map);
		}
		else if (context == Constants.Nc)
		{
			return ObjectFactory.getInstance().createImageObject(map);
		}
		else if (context == Constants.md)
		{
			return ObjectFactory.getInstance().createDictionaryObject(map);
		}
		else if (context == Constants.d)
		{
			return ObjectFactory.getInstance().createFunction(map);
		}
		else if (context == Constants.ac)
		{
			return new PdfDictionary2();
		}

		DebugLog.info(encodedStrings[34], encodedStrings[35] + context);
		return null;
	}
	
	
	/**
	 * Constructs a class based on the fully qualified input string.
	 *
	 * @param className The fully qualified class name.
	 * @return the proper class corresponding to the className.
	 */
	static Class loadClass(final String className)
	{
		if (className == null || className.length() == 0)
		{
			return null;
		}
		try
		{
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}

	}


	// ================================
	// ==== PRIVATE STATIC METHODS ====
	// ================================

	private static char[] toEncodedChars(final String s)
	{
		final char[] data = s.toCharArray();
		if (data.length == 1)
		{
			data[0] = (char) (data[0] ^ 20);
		}
		return data;
	}


	private static String decodeString(final char[] data)
	{
		for (int i = 0, ll = data.length; i < ll; i++)
		{
			data[i] = (char) (data[i] ^ (i % 5 == 0 ? 34 : i % 5 == 1 ? 113 : i % 5 == 2 ? 62 : i % 5 == 3 ? 54 : 20));
		}
		return new String(data).intern();
	}
	
}
