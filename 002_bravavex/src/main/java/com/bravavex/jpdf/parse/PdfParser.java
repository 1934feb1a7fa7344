/*
 * Turns PDF object syntax into object instances by using a token stack. The public entry points
 * wrap bytes or a stream in a PeekReader and call parseTokens repeatedly. Each token either pushes
 * a value, pushes an array or dictionary marker, or triggers a reduction. A reduction pops
 * everything back to the matching marker and pushes the finished container. Dictionaries get their
 * class from createObject, which looks at the Type map, at Subtype and other keys, or at the
 * caller's parse context, before the entries are attached. Stream and inline image data are read
 * straight from the reader once their dictionary is on the stack, and many malformed inputs are
 * recorded as document errors and repaired rather than stopping the parse.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.io.AsciiCodec;
import com.bravavex.io.BufferedInput;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteBufferInputStream;
import com.bravavex.io.ElementList;
import com.bravavex.io.Logger;
import com.bravavex.io.StreamUtils;
import com.bravavex.jpdf.ByteSource;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.UriAction;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.j.glyph.FontObject;
import com.bravavex.jpdf.j.glyph.DictionaryObject;
import com.bravavex.jpdf.j.glyph.FontDescriptor;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.FileSpec;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.dictionary.ResourceDictionary;
import com.bravavex.jpdf.dictionary.ImageResources;
import com.bravavex.jpdf.objects.image.InlineImage;
import com.bravavex.jpdf.objects.PdfGenericObject;
import com.bravavex.jpdf.objects.FontResources;
import com.bravavex.jpdf.objects.FontTable;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.ShadingPattern;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PageTree;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.util.ParameterMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * Class for parsing strings into their appropriate objects.
 *
 */
public final class PdfParser {

	/**
	 * Maps Type name values to the dictionary class created for them; it is filled once in the
	 * constructor and only read afterwards by createObject.
	 */
	private final ParameterMap typeMap = new ParameterMap(18);
	/**
	 * Tag passed to Logger warnings from this class.
	 */
	private static final String logTag;
	/**
	 * Single shared parser, created at the very end of the static initializer.
	 */
	private static final PdfParser INSTANCE;
	/**
	 * Searched with indexOf in parseToken; the character offset at which a token is found selects
	 * the action, so the case labels there depend on the layout of this string.
	 */
	private static final String operatorNames;
	/**
	 * Messages and class names used throughout the class, addressed by fixed indexes in the code.
	 */
	private static final String stringTable[];
	/**
	 * Bytes that end inline image data, built from stringTable entry ten, the same text that is
	 * skipped after the data.
	 */
	private static final byte delimiterBytes[];
	/**
	 * Marker that bounds the bytes parseAt copies out of the document source.
	 */
	private static final byte separatorBytes[];

	public static PdfParser getInstance() {
		return INSTANCE;
	}

	private PdfParser() {
		// Each class is cached in a static field, so the class literal or loadClass call is
		// evaluated only while that field is still null; a name that loadClass treats as empty
		// stores null as the mapped class.
		typeMap.put(PdfKeys.CATALOG, catalogClass == null ? (catalogClass = com.bravavex.jpdf.objects.PdfCatalog.class) : catalogClass);
		typeMap.put(PdfKeys.OUTLINES, outlinesClass == null ? (outlinesClass = com.bravavex.jpdf.write.PdfColorSpaceA.class) : outlinesClass);
		typeMap.put(PdfKeys.GROUP, groupClass == null ? (groupClass = com.bravavex.jpdf.objects.PdfGroup.class) : groupClass);
		typeMap.put(PdfKeys.MASK, maskClass == null ? (maskClass = loadClass(stringTable[31])) : maskClass);
		typeMap.put(PdfKeys.FILESPEC, filespecClass == null ? (filespecClass = FileSpec.class) : filespecClass);
		typeMap.put(PdfKeys.EMBEDDED_FILE, embeddedFileClass == null ? (embeddedFileClass = loadClass(stringTable[36])) : embeddedFileClass);
		typeMap.put(PdfKeys.METADATA, metadataClass == null ? (metadataClass = com.bravavex.jpdf.objects.PdfMetadataStream.class) : metadataClass);
		typeMap.put(PdfKeys.OBJ_STM, objStmClass == null ? (objStmClass = com.bravavex.jpdf.objects.PdfIncrementalWriter.class) : objStmClass);
		typeMap.put(PdfKeys.SIG, sigClass == null ? (sigClass = com.bravavex.jpdf.signature.PdfSignature.class) : sigClass);
		typeMap.put(PdfKeys.SIG_REF, sigRefClass == null ? (sigRefClass = loadClass(stringTable[33])) : sigRefClass);
		typeMap.put(PdfKeys.TRANSFORM_PARAMS, transformParamsClass == null ? (transformParamsClass = loadClass(stringTable[32])) : transformParamsClass);
		typeMap.put(PdfKeys.XREF, xrefClass == null ? (xrefClass = com.bravavex.jpdf.objects.xref.XrefStream.class) : xrefClass);
		typeMap.put(PdfKeys.OCG, ocgClass == null ? (ocgClass = loadClass(stringTable[37])) : ocgClass);
		typeMap.put(PdfKeys.OCMD, ocmdClass == null ? (ocmdClass = loadClass(stringTable[22])) : ocmdClass);
		typeMap.put(PdfKeys.STRUCT_TREE_ROOT, structTreeRootClass == null ? (structTreeRootClass = loadClass(stringTable[23])) : structTreeRootClass);
		typeMap.put(PdfKeys.STRUCT_ELEM, structElemClass == null ? (structElemClass = loadClass(stringTable[21])) : structElemClass);
		typeMap.put(PdfKeys.MCR, mcrClass == null ? (mcrClass = loadClass(stringTable[19])) : mcrClass);
		typeMap.put(PdfKeys.OBJR, objrClass == null ? (objrClass = loadClass(stringTable[29])) : objrClass);
		typeMap.put(PdfKeys.TRANS, transClass == null ? (transClass = loadClass(stringTable[20])) : transClass);
	}

	/**
	 * Package-visible static class cache that the constructor reads and fills.
	 */
	static Class catalogClass, outlinesClass, groupClass, maskClass, filespecClass, embeddedFileClass, metadataClass, objStmClass, sigClass, sigRefClass,
			transformParamsClass, xrefClass, ocgClass, ocmdClass, structTreeRootClass, structElemClass, mcrClass, objrClass, transClass;

	/**
	 * Parses an array. PDF arrays can contain any PDF objects and can mix types.
	 *
	 * @param doc
	 *            the document receiving parse errors
	 * @param stack
	 *            the MarkerStack containing the parsed tokens
	 * @param count
	 *            the number of nested objects to parse
	 * @return the number of nested objects left to parse
	 * @throws JpdfException
	 */
	private int parseArray(PdfDocument doc, MarkerStack stack, int count) throws JpdfException, IOException {
		// Consumes one nesting level for the closing bracket being handled; the returned count
		// tells parseTokens whether to keep reading.
		count--;
		ArrayList objects = new ArrayList(4);
		boolean isNumeric = true;
		int arrayStart;
		// While the entry at getMaxIndex is not the array marker, parseDictionary is asked to
		// reduce it, so a dictionary left open inside the array is closed first; each such
		// reduction also lowers count.
		while ((arrayStart = stack.getMaxIndex()) != -1) {
			Object obj = stack.get(arrayStart);

			if (obj == MarkerStack.openMarker) {
				break;
			}
			count = parseDictionary(doc, stack, ParseConstants.NONE, count);
		}

		// did not find an array marker
		if (arrayStart == -1) {
			// Without a marker, every entry left on the stack is popped into the array, whatever
			// its type.
			while (!stack.isEmpty()) {
				Object temp = stack.pop();
				if (!(temp instanceof PdfNumber)) {
					isNumeric = false;
				}
				objects.add(temp);
			}

			// a single array left on the stack is kept as it is
			if (objects.size() == 1 && objects.get(0) instanceof PdfArray) {
				stack.push(objects.get(0));
				return count;
			}
		} else {
			// Pops back to the marker and discards it; only PdfObject entries are kept, so stray
			// non-object entries are dropped without an error.
			Object temp = stack.pop();
			while (temp != MarkerStack.openMarker) {
				if (temp instanceof PdfObject) {
					if (!(temp instanceof PdfNumber)) {
						isNumeric = false;
					}
					objects.add(temp);
				}
				temp = stack.pop();
			}
		}

		// Any array of exactly four numbers becomes a rectangle. Because objects holds them in
		// popped order, index 3 is the first element: [0 0 612 792] is popped as 792, 612, 0, 0
		// and passed on as 0, 0, 612, 792.
		if (isNumeric && objects.size() == 4) {
			PdfRectangle rect = new PdfRectangle((PdfNumber) objects.get(3), (PdfNumber) objects.get(2), (PdfNumber) objects.get(1),
					(PdfNumber) objects.get(0));
			rect.setDictionary(doc);
			stack.push(rect);
		} else {
			PdfArray array = new PdfArray();
			// Walking from the last index back to 0 restores source order; once the index drops
			// below zero, the finished array is pushed and the loop ends.
			int arrayElement = objects.size();
			{
				boolean loop = false;
				while (!loop) {
					if (--arrayElement < 0) {
						array.setDictionary(doc);
						stack.push(array);
						break;
					} else {
						Object obj = objects.get(arrayElement);
						array.add((PdfObject) obj);
					}
				}
			}
		}

		return count;
	}

	private int parseDictionary(PdfDocument doc, MarkerStack stack, ParseConstants constants, int count) throws JpdfException, IOException {
		// Mirrors parseArray: one nesting level is consumed, and while the entry at getMaxIndex is
		// not the dictionary marker, parseArray reduces it first.
		count--;
		Object temp = null;
		ArrayList objects = null;
		int startPos2;
		while ((startPos2 = stack.getMaxIndex()) != -1) {
			temp = stack.get(startPos2);
			if (temp == MarkerStack.closeMarker) {
				break;
			}
			count = parseArray(doc, stack, count);
		}

		if (startPos2 == -1) {
			// A missing dictionary marker is reported, and then every PdfObject left on the stack
			// is taken as an entry.
			doc.addError(new PdfError(stringTable[4], stringTable[38]));
			objects = new ArrayList(stack.size());
			while (!stack.isEmpty()) {
				temp = stack.pop();
				if (temp instanceof PdfObject) {
					objects.add(temp);
				}
			}

			// When one object was collected and the last popped entry is already a dictionary, it
			// is pushed back unchanged instead of being rebuilt.
			if (objects.size() == 1 && temp instanceof PdfDictionary) {
				stack.push(temp);
				return count;
			}
		} else {
			// Capacity is the number of entries above the marker.
			objects = new ArrayList((stack.size() - startPos2) - 1);

			// Non-PdfObject entries between the marker and the top are reported and skipped; the
			// loop also consumes the marker itself.
			for (temp = stack.pop(); temp != MarkerStack.closeMarker; temp = stack.pop()) {
				if (!(temp instanceof PdfObject)) {
					doc.addError(new PdfError(stringTable[4], stringTable[42]));
					continue;
				}

				objects.add(temp);
			}
		}

		ParameterMap map = new ParameterMap(objects.size() / 2);

		PdfName2 refName = null;
		// the objects were popped, so they are read back from the end
		for (int i = objects.size() - 1; i >= 0; i--) {
			// Entries alternate key then value: << /Type /Page /Count 3 >> is held as 3, /Count,
			// /Page, /Type, so reading from the end pairs /Type with /Page and /Count with 3.
			temp = objects.get(i);
			PdfDictionary entry = null;
			// refName holds a pending key; a non-name in key position is reported and skipped, so
			// the following entry is tried as the key.
			if (refName == null) {
				if (!(temp instanceof PdfName2)) {
					doc.addError(new PdfError(stringTable[4], stringTable[41]));
					continue;
				}

				refName = (PdfName2) temp;
				continue;
			}

			// A stream found as a value is replaced by a plain dictionary that shares its map; an
			// error is reported only when the stream carried data, and that data is not kept.
			if (temp instanceof PdfStream) {
				PdfStream stream = (PdfStream) temp;
				int length = stream.getData().getLength();
				if (length > 0)
					doc.addError(new PdfError(stringTable[4], stringTable[40]));
				entry = new PdfDictionary2();
				entry.setMap(stream.getMap());
				temp = entry;
			} else if (temp instanceof IndirectReference) {
				IndirectReference ref = (IndirectReference) temp;
				if (ref.getObjectNumber() <= 0) {
					doc.addError(new PdfError(stringTable[4], stringTable[39]));
					temp = null;
				}
			}
			if (temp != null)
				map.put(refName, temp);
			refName = null;
		}
		temp = map;
		// createObject only chooses the class; the entries are attached afterwards through setMap,
		// and the document through setDocument.
		PdfDictionary dict = createObject(doc, (ParameterMap) temp, constants);
		dict.setMap((ParameterMap) temp);
		dict.setDocument(doc);
		stack.push(dict);

		return count;
	}

	/**
	 * Counts the line end bytes at the end of the buffer, stepping back no further than the given position.
	 */
	private int findLineStart(ByteArrayBuilder b, int pos) {
		// Counts the carriage return and line feed bytes at the end of the buffer. For a buffer
		// ending in "a\r\n" the result is 2: the loop counts the LF, the inner step counts the CR
		// before it, and the loop stops at 'a'. Index 0 is never counted, and the walk stops once
		// it has stepped below pos.
		int nulLen = 0;
		int tempPos = b.getLength() - 1;
		byte ch = tempPos < 0 ? 0 : b.byteAt(tempPos);
		while (tempPos > 0 && (ch == 10 || ch == 13)) {
			tempPos--;
			nulLen++;
			ch = b.byteAt(tempPos);
			// a second line end byte belongs to the same line end
			if (tempPos > 1 && (ch == 13 || ch == 10)) {
				tempPos--;
				nulLen++;
				ch = b.byteAt(tempPos);
			}
			if (tempPos < pos) {
				break;
			}
		}
		return nulLen;
	}

	private PdfDictionary createObject(PdfDocument doc, ParameterMap map, ParseConstants constants) throws JpdfException, IOException {
		// Type and Subtype are read first, and a typeMap match on Type wins over every other rule.
		PdfObject typeObject = (PdfObject) map.get(PdfKeys.TYPE);
		PdfObject object = (PdfObject) map.get(PdfKeys.SUBTYPE);
		Class classInfo = (Class) typeMap.get(typeObject);

		// The checks run in a fixed order. Subtype Image is tested before Type XObject, so image
		// XObjects reach createImage. Widget and Link subtypes and the Annot type all go to
		// createAnnotation, and Font types are chosen by their Subtype.
		if (classInfo == null) {
			if (PdfKeys.IMAGE.isSame(object)) {
				return ObjectFactory.getInstance().createImage(map);
			} else if (PdfKeys.XOBJECT.isSame(typeObject)) {
				return ObjectFactory.getInstance().createXObject(map);
			} else if (PdfKeys.WIDGET.isSame(object)) {
				PdfDictionary margins = ObjectFactory.getInstance().createAnnotation(map);
				return margins;
			} else if (PdfKeys.ANNOT.isSame(typeObject)) {
				PdfDictionary signature = ObjectFactory.getInstance().createAnnotation(map);
				return signature;
			} else if (PdfKeys.LINK.isSame(object)) {
				return ObjectFactory.getInstance().createAnnotation(map);
			} else if (PdfKeys.FONT.isSame(typeObject)) {
				return createNameObject((PdfName2) object);
			}
			// Function and shading dictionaries are recognised by their FunctionType or
			// ShadingType key only when no earlier rule matched.
			PdfObject index = (PdfObject) map.get(PdfKeys.FUNCTION_TYPE);

			if (index != null) {
				return createNumberObject((PdfNumber) index);
			}
			index = (PdfObject) map.get(PdfKeys.SHADING_TYPE);
			if (index != null)
				return createReference((PdfNumber) index);

			// Only then does the caller's parse context decide; with NONE the result is a plain
			// PdfDictionary2.
			if (constants != ParseConstants.NONE) {
				return createTypedObject(map, constants);
			}
			return new PdfDictionary2();
		}
		try {
			// Mapped classes are built with their no-argument constructor, and any failure becomes
			// a JpdfException naming the class.
			PdfDictionary obj = (PdfDictionary) classInfo.newInstance();
			return obj;
		} catch (Exception e) {
			throw new JpdfException(stringTable[16] + classInfo.getName());
		}
	}

	private PdfDictionary createNameObject(PdfName2 object) {
		// Font Subtype names map to glyph classes; an unrecognised Subtype logs a warning and
		// falls back to FontObject.
		if (PdfKeys.TYPE1.matches(object)) {
			return new FontObject();
		} else if (PdfKeys.TRUE_TYPE.matches(object)) {
			return new com.bravavex.jpdf.j.glyph.PdfPathObject();
		} else if (PdfKeys.TYPE0.matches(object)) {
			return new com.bravavex.jpdf.j.glyph.NullObject();
		} else if (PdfKeys.TYPE3.matches(object)) {
			return new com.bravavex.jpdf.j.glyph.StreamObject();
		} else if (PdfKeys.MM_TYPE1.matches(object)) {
			return new com.bravavex.jpdf.j.glyph.PdfShadingObject();
		} else if (PdfKeys.CID_FONT_TYPE0.matches(object)) {
			return new com.bravavex.jpdf.j.glyph.PdfFontObject();
		} else if (PdfKeys.CID_FONT_TYPE2.matches(object)) {
			return new com.bravavex.jpdf.j.glyph.PdfPatternObject();
		}

		Logger.warn(logTag, stringTable[18] + object + stringTable[17]);
		return new FontObject();
	}

	private PdfDictionary createNumberObject(PdfNumber number) {
		// FunctionType 0, 2, 3 and 4 each have their own class; any other value, such as 1, logs a
		// warning and yields a plain PdfDictionary2.
		int baseType = number.intValue();
		switch (baseType) {
		case 0:
			return new com.bravavex.jpdf.function.postscript.SampledFunction();
		case 2:
			return new com.bravavex.jpdf.function.postscript.ExponentialFunction();
		case 3:
			return new com.bravavex.jpdf.function.postscript.StitchingFunction();
		case 4:
			return new com.bravavex.jpdf.function.postscript.PostScriptFunction();
		default:
			Logger.warn(logTag, stringTable[43] + baseType);
		}

		return new PdfDictionary2();
	}

	private InlineImage createStreamObject(PdfDocument doc, ParameterMap map) throws JpdfException, IOException {
		// Abbreviated inline image keys are renamed to their full forms in place on the given map,
		// which then becomes the image dictionary. The IM value is kept under ImageMask and also
		// chooses the image class below, so it must be a PdfBoolean.
		Object tempObj = map.remove(PdfKeys.INLINE_IM);
		boolean isFlateFilter = false;
		if (tempObj != null) {
			map.put(PdfKeys.IMAGE_MASK, tempObj);
			isFlateFilter = ((PdfBoolean) tempObj).booleanValue();
		}

		tempObj = map.remove(PdfKeys.INLINE_BPC);
		if (tempObj != null) {
			map.put(PdfKeys.BITS_PER_COMPONENT, tempObj);
		}

		tempObj = map.remove(PdfKeys.INLINE_I);
		if (tempObj != null) {
			map.put(PdfKeys.INTERPOLATE, tempObj);
		}

		tempObj = map.remove(PdfKeys.INLINE_D);
		if (tempObj != null) {
			map.put(PdfKeys.DECODE, tempObj);
		}

		// A filter given as one name is expanded directly; for an array, each element is expanded
		// and replaced in place in the existing array.
		tempObj = map.remove(PdfKeys.INLINE_F);
		if (tempObj != null) {
			Object obj = tempObj;
			if (!(obj instanceof PdfArray))
				tempObj = normalizeColorKey((PdfObject) tempObj);
			else {
				ElementList elementList = ((PdfArray) obj).getElements();
				for (int i = elementList.size() - 1; i >= 0; i--) {
					Object objs = elementList.get(i);
					elementList.set(i, normalizeColorKey((PdfObject) objs));
				}
			}

			map.put(PdfKeys.FILTER, tempObj);
		}
		tempObj = map.remove(PdfKeys.INLINE_DP);

		if (tempObj != null) {
			map.put(PdfKeys.DECODE_PARMS, tempObj);
		}

		// Colour space entries are expanded through normalizeFilterKey in the same way as the
		// filter entries above.
		tempObj = map.remove(PdfKeys.INLINE_CS);

		if (tempObj != null) {
			if (!(tempObj instanceof PdfArray))
				tempObj = normalizeFilterKey((PdfObject) tempObj);
			else {
				ElementList elementList = ((PdfArray) tempObj).getElements();
				for (int i = elementList.size() - 1; i >= 0; i--) {
					Object objs = elementList.get(i);
					elementList.set(i, normalizeFilterKey((PdfObject) objs));
				}
			}
			map.put(PdfKeys.COLOR_SPACE, tempObj);
		}

		tempObj = map.remove(PdfKeys.INLINE_H);

		if (tempObj != null) {
			map.put(PdfKeys.HEIGHT, tempObj);
		}

		tempObj = map.remove(PdfKeys.INLINE_W);

		if (tempObj != null) {
			map.put(PdfKeys.WIDTH, tempObj);
		}

		InlineImage stream = null;
		// A true IM value gives InlineImageMask and anything else gives PlainInlineImage; keys
		// without an abbreviated form stay as they are.
		if (isFlateFilter) {
			stream = new com.bravavex.jpdf.objects.image.InlineImageMask();
			stream.setMap(map);
			stream.setDocument(doc);
		} else {
			stream = new com.bravavex.jpdf.objects.image.PlainInlineImage();
			stream.setMap(map);
			stream.setDocument(doc);
		}

		return stream;
	}

	private PdfDictionary createReference(PdfNumber number) {
		// The shading type number is not inspected, so every shading dictionary becomes a
		// ShadingPattern.
		return new ShadingPattern();
	}

	/**
	 * Parses the data of a PDF stream of known length starting at the current position and stores it <br>
	 * together with the stream dictionary taken from the stack.
	 *
	 * @param doc
	 *            the document receiving parse errors
	 * @param buf
	 *            the reader positioned at the stream data
	 * @param stack
	 *            the MarkerStack holding the stream dictionary
	 * @throws IOException
	 * @throws JpdfException
	 *
	 */
	private void parseStreamData(PdfDocument doc, PeekReader buf, MarkerStack stack) throws IOException, JpdfException {
		// The line end after the stream keyword is not part of the data, so it is skipped before
		// everything up to the end keyword is collected.
		buf.skipLineEnd();
		ByteArrayBuilder b = new ByteArrayBuilder(512);
		buf.readUntil(b, PdfKeys.ENDSTREAM);

		// The stream dictionary must be on top of the stack, since the stream keyword directly
		// follows it.
		PdfDictionary object = (PdfDictionary) stack.pop();

		boolean modified = false;
		PdfNumber number = (PdfNumber) object.getEntry(PdfKeys.LENGTH);
		// Without a Length entry, the number of bytes read is stored as Length and the object is
		// marked modified.
		if (number == null) {
			doc.addError(new PdfError(stringTable[4], stringTable[6]));
			number = new PdfNumber(b.getLength());
			object.putEntry(PdfKeys.LENGTH, number);
			modified = true;
		}

		int streamLength = number.intValue();
		// Mismatches are judged against the byte count minus the trailing line end bytes. Example:
		// Length 100 with 102 bytes read that end in CR LF gives 2 extra bytes and a trimmed
		// length of 100.
		if (b.getLength() != streamLength) {
			int extraBytes = findLineStart(b, streamLength);
			int trimmedLength = b.getLength() - extraBytes;
			// Length matches once line ends are removed. Unfiltered data is cut to Length, while
			// filtered data is cut only when more than two line end bytes trail it, so in the
			// example above filtered data keeps all 102 bytes.
			if (streamLength == trimmedLength) {
				if (object.getEntry(PdfKeys.FILTER) != null) {
					if (extraBytes > 2) {
						b.setLength(streamLength);
					}
				} else {
					b.setLength(streamLength);
				}
			} else if (streamLength < trimmedLength) {
				String message = stringTable[5] + b.getLength() + stringTable[8] + streamLength + stringTable[9];
				doc.addError(new PdfError(stringTable[4], message));
				b.setLength(streamLength);
				modified = true;
			} else if (streamLength > b.getLength()) {
				String message = stringTable[7] + b.getLength() + stringTable[8] + streamLength + stringTable[9];
				doc.addError(new PdfError(stringTable[4], message));
				object.putEntry(PdfKeys.LENGTH, new PdfNumber(trimmedLength));
				modified = true;
			}
		}

		// A dictionary that is already a stream object takes the data itself; any other dictionary
		// is wrapped in a new PdfStream, which replaces it on the stack.
		boolean externalStream = PdfStream.isStream(object);
		if (externalStream) {
			((PdfStream) object).setData(b);
			stack.push(object);
		} else {
			stack.push(new PdfStream(object, b));
		}

		// peek returns the object just pushed, so the flag lands on the stream that holds the
		// data.
		if (modified) {
			((PdfStream) stack.peek()).setModified(true);
		}

		return;
	}

	/**
	 * Creates the object expected for the given parse context.
	 *
	 * @return a PdfObject
	 */
	private PdfDictionary createTypedObject(ParameterMap map, ParseConstants constants) throws JpdfException, IOException {
		// Maps each parse context to the object the caller expects. Several contexts simply get a
		// PdfDictionary2, and ObjectFactory decides for contexts whose class depends on the
		// entries.
		if (constants == ParseConstants.OUTLINE_ITEM) {
			return new com.bravavex.jpdf.objects.PdfOutlineEntry();
		} else if (constants == ParseConstants.PAGE) {
			return new com.bravavex.jpdf.objects.Page();
		} else if (constants == ParseConstants.PAGE_TREE) {
			return new PageTree();
		} else if (constants == ParseConstants.FONT_DESCRIPTOR) {
			return new FontDescriptor();
		} else if (constants == ParseConstants.IMAGE) {
			return ObjectFactory.getInstance().createImage(map);

		} else if (constants == ParseConstants.DESTINATION) {
			return new PdfDictionary2();
		} else if (constants == ParseConstants.NAMED_DESTINATION) {
			return new PdfDictionary2();
		} else if (constants == ParseConstants.URI_ACTION) {
			return new UriAction();
		} else if (constants == ParseConstants.ACRO_FORM) {
			return new com.bravavex.jpdf.objects.PdfCatalog();
		} else if (constants == ParseConstants.FORM_XOBJECT) {
			return new PdfDictionary2();
		} else if (constants == ParseConstants.GLYPH_DICTIONARY) {
			return new DictionaryObject();
		} else if (constants == ParseConstants.CONTENT_LIST) {
			return new PdfContentList();
		} else if (constants == ParseConstants.ANNOTATION) {
			return ObjectFactory.getInstance().createAnnotation(map);
		} else if (constants == ParseConstants.STREAM_DICTIONARY) {
			return new PdfStream3();
		} else if (constants == ParseConstants.COLOR_SPACE_ARRAY) {
			return new PdfDictionary2();
		} else if (constants == ParseConstants.ENCODING) {
			return ObjectFactory.getInstance().createEncoding(map);
		} else if (constants == ParseConstants.CAL_COLOR_SPACE) {
			return new PdfDictionary2();
		} else if (constants == ParseConstants.LAB_COLOR_SPACE) {
			return new PdfDictionary2();
		} else if (constants == ParseConstants.ICC_COLOR_SPACE) {
			return new PdfDictionary2();
		} else if (constants == ParseConstants.ARTICLE_THREAD) {
			return new PdfDictionary2();
		} else if (constants == ParseConstants.FIELD) {
			return new PdfGenericObject();
		} else if (constants == ParseConstants.FILE_SPEC) {
			return new FileSpec();
		} else if (constants == ParseConstants.RESOURCES) {
			return new ResourceDictionary();
		} else if (constants == ParseConstants.EXT_G_STATE_RESOURCES) {
			return new com.bravavex.jpdf.dictionary.ExtGStateResources();
		} else if (constants == ParseConstants.SHADING_RESOURCES) {
			return new com.bravavex.jpdf.dictionary.ShadingResources();
		} else if (constants == ParseConstants.IMAGE_RESOURCES) {
			return new ImageResources();
		} else if (constants == ParseConstants.STREAM_OBJECT) {
			return new com.bravavex.jpdf.objects.PdfStream2();
		} else if (constants == ParseConstants.DOCUMENT_HOLDER) {
			return new FontTable();
		} else if (constants == ParseConstants.DOCUMENT_LISTENER) {
			return new FontResources();
		} else if (constants == ParseConstants.ANNOTATION_RESOURCES) {
			return new com.bravavex.jpdf.annot.PdfResourceDictionary();
		} else if (constants == ParseConstants.ANNOTATION_PAGE) {
			return new com.bravavex.jpdf.annot.PdfPage();
		} else if (constants == ParseConstants.PATTERN) {
			return ObjectFactory.getInstance().createPrimaryObject(map);
		} else if (constants == ParseConstants.XOBJECT) {
			return ObjectFactory.getInstance().createXObject(map);
		} else if (constants == ParseConstants.SHADING) {
			return ObjectFactory.getInstance().createShading(map);
		} else if (constants == ParseConstants.COLOR_SPACE) {
			return ObjectFactory.getInstance().createColorSpace(map);
		} else if (constants == ParseConstants.EXT_G_STATE) {
			return ObjectFactory.getInstance().createExtGState(map);
		} else if (constants == ParseConstants.PAGE_LABEL) {
			return new PdfDictionary2();
		}
		// A context not listed here is logged and null is returned, and createObject passes that
		// null on to its caller.
		Logger.error(stringTable[0], stringTable[1] + constants);
		return null;
	}

	/**
	 * Called when the tokens run out while a dictionary or array is still open.
	 */
	private int parseElement(PdfDocument doc, MarkerStack stack, ParseConstants constants, int nestingCount) throws JpdfException, IOException {
		// Reached from parseTokens when the reader yields no token while containers are still
		// open; the break is always reported first.
		doc.addError(new PdfError(stringTable[4], stringTable[3]));
		int arrayStart = stack.getMaxIndex();
		// The entry at getMaxIndex is cast to String, so it must be one of the marker strings.
		Object tempObj = (String) stack.get(arrayStart);
		// An open dictionary whose top is already a dictionary and whose first entry after the
		// marker is a name is closed normally. Otherwise the top object is kept and the entry
		// beneath it is removed; for example, a stack holding the marker and then a dictionary
		// loses the marker and keeps the dictionary.
		if (tempObj == MarkerStack.closeMarker) {
			if (stack.peek() instanceof PdfDictionary) {
				if (stack.get(arrayStart + 1) instanceof PdfName2) {
					nestingCount = parseDictionary(doc, stack, constants, nestingCount);
				} else {
					// drop the entry below the top object
					nestingCount--;
					Object tempObject = stack.pop();
					stack.pop();
					stack.push(tempObject);
				}
			} else {
				nestingCount = parseDictionary(doc, stack, constants, nestingCount);
			}
		} else if (tempObj == MarkerStack.openMarker) {
			// An open array whose top is an array with at most one entry after the marker loses
			// that marker in the same way; otherwise parseArray closes it.
			tempObj = stack.peek();
			if (tempObj instanceof PdfArray) {
				if (stack.size() - arrayStart - 1 <= 1) {
					// drop the entry below the top object
					nestingCount--;
					Object tempObject = stack.pop();
					stack.pop();
					stack.push(tempObject);
				} else {
					nestingCount = parseArray(doc, stack, nestingCount);
				}
			} else {
				nestingCount = parseArray(doc, stack, nestingCount);
			}
		} else {
			System.err.println(stringTable[2]);
		}

		// The repaired object on top is flagged as modified.
		tempObj = stack.peek();
		if (tempObj != null && tempObj instanceof PdfObject) {
			((PdfObject) tempObj).setModified(true);
		}
		return nestingCount;
	}

	public PdfObject parseBytes(PdfDocument doc, ByteArrayBuilder buf, ParseConstants constants) throws IOException, JpdfException {
		// Both entry points start from a new, empty MarkerStack, so each call parses on its own.
		return parseAll(doc, new PeekReader(new BufferedInput(new ByteBufferInputStream(buf))), new MarkerStack(), constants);

	}

	public PdfObject parseInputStream(PdfDocument doc, InputStream is, ParseConstants constants) throws IOException, JpdfException {
		return parseAll(doc, new PeekReader(new BufferedInput(is)), new MarkerStack(), constants);
	}

	public PdfObject parseAll(PdfDocument doc, PeekReader buf, MarkerStack stack, ParseConstants constants) throws IOException, JpdfException {
		// parseTokens returns after each complete top-level object, so this loop keeps going until
		// the input ends, and every parsed object stays on the stack.
		while (buf.hasMore()) {
			parseTokens(doc, buf, stack, constants);
		}

		// Empty input yields PdfNull.NULL; otherwise the bottom of the stack, the first object
		// parsed, is returned.
		if (stack.size() == 0) {
			return PdfNull.NULL;
		}
		PdfObject object = (PdfObject) stack.get(0);
		return object;
	}

	/**
	 * Parses the object found at the given position of the document's source.
	 */
	public synchronized PdfObject parseAt(PdfDocument doc, int idx, ParseConstants constants) throws IOException, JpdfException {
		// The document source position is moved here, and the method is synchronized so concurrent
		// calls do not interleave their seeks and reads.
		ByteSource buf = doc.getSource();
		// Reads the byte before idx; if it is a digit, the position goes back so that the digit is
		// included, otherwise reading starts at idx.
		buf.seek(idx - 1);

		if (Character.isDigit((char) buf.readByte()))
			buf.seek(idx - 1);

		// The bytes up to separatorBytes are copied out and parsed as a separate buffer.
		PdfObject object = parseBytes(doc, StreamUtils.readUntilMarker(buf, separatorBytes), constants);

		if (Constants.flags != 0)
			ParseConstants.mode++;
		return object;
	}

	public void parseTokens(PdfDocument doc, PeekReader buf, MarkerStack stack, ParseConstants constants) throws IOException, JpdfException {
		// Nesting rises at each open marker and falls at each reduction. The do-while handles at
		// least one token and stops when the count is back to zero, so one call reads one complete
		// top-level object or one plain token.
		int nestingCount = 0;
		do {
			String tempToken = buf.nextToken();
			// A null token means the input ran out; parseElement repairs the open container and
			// lowers the nesting count.
			if (tempToken == null) {
				nestingCount = parseElement(doc, stack, constants, nestingCount);
				continue;
			}
			// The first character of the token picks the handler.
			int tempChar = tempToken.charAt(0);
			switch (tempChar) {
			// Tokens that start like a number are handed to parseToken.
			case 45: // -
			case 46: // .
			case 43: // +
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
				nestingCount = parseToken(doc, buf, stack, constants, nestingCount, tempToken);
				break;

			case 47: // /
				stack.push(PdfName2.forToken(tempToken));
				break;

			// Comment tokens are dropped.
			case 37: // %
				break;

			case 40: // (
				stack.push(new PdfString(tempToken, false));
				break;

			// Example: for "12 0 R" the stack holds 12 and then 0. The generation 0 is popped
			// first, then 12, and a reference to object 12, generation 0 replaces both.
			case 82: // R
				PdfNumber generation = (PdfNumber) stack.pop();
				stack.push(com.bravavex.jpdf.objects.PdfReference.of(((PdfNumber) stack.pop()).intValue(), generation.intValue()));
				break;

			case 93: // ]
				nestingCount = parseArray(doc, stack, nestingCount);
				break;

			case 91: // [
				nestingCount++;
				stack.pushArrayMarker();
				break;

			// Everything else, including keywords and hex strings, goes to parseToken.
			default:
				nestingCount = parseToken(doc, buf, stack, constants, nestingCount, tempToken);
				break;
			}
		} while (nestingCount > 0);
	}

	private PdfObject normalizeFilterKey(PdfObject filterType) {
		// Expands the abbreviated colour space names to DeviceGray, DeviceRGB, DeviceCMYK and
		// Indexed; anything else, including non-names, is returned unchanged.
		if (PdfName2.isName(filterType)) {
			if (PdfKeys.INLINE_G.isSame(filterType))
				return PdfKeys.DEVICE_GRAY;
			if (PdfKeys.INLINE_RGB.isSame(filterType))
				return PdfKeys.DEVICE_RGB;
			if (PdfKeys.INLINE_CMYK.isSame(filterType))
				return PdfKeys.DEVICE_CMYK;
			if (PdfKeys.INLINE_I.isSame(filterType))
				return PdfKeys.INDEXED;
		}
		return filterType;
	}

	private PdfObject normalizeColorKey(PdfObject colorType) {
		// Expands abbreviated filter names to the full decode filter names; anything else is
		// returned unchanged.
		if (PdfName2.isName(colorType)) {
			if (PdfKeys.INLINE_AHX.isSame(colorType))
				return PdfKeys.ASCII_HEX_DECODE;
			if (PdfKeys.INLINE_A85.isSame(colorType))
				return PdfKeys.ASCII85_DECODE;
			if (PdfKeys.INLINE_LZW.isSame(colorType))
				return PdfKeys.LZW_DECODE;
			if (PdfKeys.INLINE_FL.isSame(colorType))
				return PdfKeys.FLATE_DECODE;
			if (PdfKeys.INLINE_RL.isSame(colorType))
				return PdfKeys.RUN_LENGTH_DECODE;
			if (PdfKeys.INLINE_CCF.isSame(colorType))
				return PdfKeys.CCITT_FAX_DECODE;
			if (PdfKeys.INLINE_DCT.isSame(colorType))
				return PdfKeys.DCT_DECODE;
		}
		return colorType;
	}

	private int parseToken(PdfDocument doc, PeekReader buf, MarkerStack stack, ParseConstants constants, int nestingCount, String token)
			throws JpdfException, IOException {
		int tempChar;
		try {
			// A leading digit or minus sign makes a number, as does a leading dot; every other
			// token is looked up in operatorNames.
			tempChar = token.charAt(0);
			if (!Character.isDigit(tempChar) && tempChar != 45) {
				if (tempChar == 46) {
					stack.push(new PdfNumber(token));
				} else {
					// indexOf returns the offset of the first occurrence, so a token that does not
					// appear gives -1 and falls to the default case.
					int tempType = operatorNames.indexOf(token);
					switch (tempType) {
					case 0:
						// Offsets 0 and 32 both open a dictionary in the same way.
						nestingCount++;
						stack.pushDictionaryMarker();
						break;

					case 2:
						nestingCount = parseDictionary(doc, stack, constants, nestingCount);
						break;

					// Pushes a marker string that case 7 later expects directly below its object.
					case 4:
						stack.push(stringTable[14]);
						break;

					// Expected stack, from the top down: the object, the marker from case 4, then
					// two numbers. The upper number is the generation and the lower one the object
					// number; the object gets that reference and is pushed back. A name is first
					// copied into a new PdfName2, so the reference is not set on the instance
					// taken from the stack.
					case 7: {
						PdfObject object = (PdfObject) stack.pop();
						if (PdfName2.isName(object)) {
							object = new PdfName2((PdfName2) object);
						}

						Object objs = stack.pop();
						if (!objs.equals(stringTable[14])) {
							throw new JpdfException(stringTable[15]);
						}

						objs = stack.pop();
						if (!(objs instanceof PdfNumber)) {
							throw new JpdfException(stringTable[13]);
						}
						int objValue = ((PdfNumber) objs).intValue();

						objs = stack.pop();
						if (!(objs instanceof PdfNumber)) {
							throw new JpdfException(stringTable[12]);
						}

						int objNumber = ((PdfNumber) objs).intValue();

						object.setReference(com.bravavex.jpdf.objects.PdfReference.of(objNumber, objValue));
						stack.push(object);
						break;
					}

					// Stream data follows its dictionary, so reading switches to raw bytes here.
					case 13:
						parseStreamData(doc, buf, stack);
						break;

					case 19:
						stack.push(new PdfNull());
						break;

					case 23:
						stack.push(new PdfBoolean(true));
						break;

					case 27:
						stack.push(new PdfBoolean(false));
						break;

					case 32:
						nestingCount++;
						stack.pushDictionaryMarker();
						break;

					case 34: {
						// Inline image: key and value pairs are popped, value first, until the
						// dictionary marker, which closes one nesting level. Every key must be a
						// PdfName2, and the map becomes an image through createStreamObject.
						nestingCount--;
						ParameterMap map = new ParameterMap();
						Object object = stack.pop();
						while (object != MarkerStack.closeMarker) {
							Object objs = stack.pop();
							map.put((PdfName2) objs, object);
							object = stack.pop();
						}
						InlineImage stream = createStreamObject(doc, map);
						buf.skipLineEnd();
						ByteArrayBuilder b = new ByteArrayBuilder(512);
						// mark(1) and reset peek at one character without consuming it. For binary
						// data a match also needs at least three bytes read so far, and a rejected
						// match of that size is put back into the data by appending the delimiter
						// bytes.
						if (stream.hasBinaryData()) {
							// the end marker only counts after a line end and when followed by a terminator
							for (;;) {
								buf.readUntil(b, delimiterBytes);
								int len = b.getLength();
								if (len >= 3) {
									byte lastByte = b.byteAt(len - 1);
									if (lastByte == 10) {
										buf.input.mark(1);
										char c = (char) buf.input.read();
										if (buf.isTerminator(c))
											break;

										buf.input.reset();
									} else if (lastByte == 13) {
										buf.input.mark(1);
										char c = (char) buf.input.read();
										if (buf.isTerminator(c))
											break;
										buf.input.reset();
									}

									b.append(delimiterBytes);
								}
							}
						} else {
							// Non-binary data ends at the first delimiter that is followed by a
							// terminator character, wherever it occurs.
							for (;;) {
								buf.readUntil(b, delimiterBytes);
								buf.input.mark(1);
								char c = (char) buf.input.read();
								if (buf.isTerminator(c))
									break;
								buf.input.reset();
								b.append(delimiterBytes);
							}
						}

						stream.setData(b);
						stack.push(stream);
						// The delimiter text is skipped once the data has been stored.
						buf.skip(stringTable[10]);
						break;
					}

					// These two offsets are consumed without any effect.
					case 36:
					case 40:
						break;

					default:
						// Unmatched tokens starting with '<' become strings; any other unknown
						// token is dropped.
						if (tempChar == 60) {
							stack.push(new PdfString(token, false));
						}
						break;
					}
				}
			} else {
				stack.push(new PdfNumber(token));
			}

			return nestingCount;
		} catch (EmptyStackException e) {
			throw new JpdfException(stringTable[11] + token);
		}
	}

	static Class loadClass(String className) {
		// A null or empty name gives null, so the constructor stores no class. A missing class
		// becomes NoClassDefFoundError, which aborts class initialization when it is reached from
		// the static block.
		if (className == null || className.length() == 0) {
			return null;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException err) {
			throw new NoClassDefFoundError(err.getMessage());
		}
	}

	static {
		String[] strings = new String[44];

		operatorNames = xorDecode(toXorChars(""));
		logTag = xorDecode(toXorChars(""));
		strings[0] = xorDecode(toXorChars(""));
		strings[1] = xorDecode(toXorChars(""));
		strings[2] = xorDecode(toXorChars(""));
		strings[3] = xorDecode(toXorChars(""));
		strings[4] = xorDecode(toXorChars(""));
		strings[5] = xorDecode(toXorChars(""));
		strings[6] = xorDecode(toXorChars(""));
		strings[7] = xorDecode(toXorChars(""));
		strings[8] = xorDecode(toXorChars(""));
		strings[9] = xorDecode(toXorChars(""));
		strings[10] = xorDecode(toXorChars(""));
		strings[11] = xorDecode(toXorChars(""));
		strings[12] = xorDecode(toXorChars(""));
		strings[13] = xorDecode(toXorChars(""));
		strings[14] = xorDecode(toXorChars(""));
		strings[15] = xorDecode(toXorChars(""));
		strings[16] = xorDecode(toXorChars(""));
		strings[17] = xorDecode(toXorChars(""));
		strings[18] = xorDecode(toXorChars(""));
		strings[19] = xorDecode(toXorChars(""));
		strings[20] = xorDecode(toXorChars(""));
		strings[21] = xorDecode(toXorChars(""));
		strings[22] = xorDecode(toXorChars(""));
		strings[23] = xorDecode(toXorChars(""));
		strings[24] = xorDecode(toXorChars(""));
		strings[25] = xorDecode(toXorChars(""));
		strings[26] = xorDecode(toXorChars(""));
		strings[27] = xorDecode(toXorChars(""));
		strings[28] = xorDecode(toXorChars(""));
		strings[29] = xorDecode(toXorChars(""));
		strings[30] = xorDecode(toXorChars(""));
		strings[31] = xorDecode(toXorChars(""));
		strings[32] = xorDecode(toXorChars(""));
		strings[33] = xorDecode(toXorChars(""));
		strings[34] = xorDecode(toXorChars(""));
		strings[35] = xorDecode(toXorChars(""));
		strings[36] = xorDecode(toXorChars(""));
		strings[37] = xorDecode(toXorChars(""));
		strings[38] = xorDecode(toXorChars(""));
		strings[39] = xorDecode(toXorChars(""));
		strings[40] = xorDecode(toXorChars(""));
		strings[41] = xorDecode(toXorChars(""));
		strings[42] = xorDecode(toXorChars(""));
		strings[43] = xorDecode(toXorChars(""));

		stringTable = strings;

		// stringTable must be filled before this line and before the constructor runs, since both
		// read entries from it.
		delimiterBytes = AsciiCodec.toBytes(stringTable[10]);
		separatorBytes = AsciiCodec.toBytes(xorDecode(toXorChars("")));
		// Created last because the constructor reads stringTable through loadClass.
		INSTANCE = new PdfParser();
	}

	// Dumb obfuscation for Strings
	private static char[] toXorChars(String plainText) {
		// Only a one-character input is changed, by XOR with 101; longer inputs pass through
		// unchanged, so only xorDecode transforms them.
		char[] chars = plainText.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ (char) ('e' ^ 0));
		return chars;
	}

	private static String xorDecode(char[] input) {
		// Each char is XORed in place with a key that cycles through five values by position; for
		// example, position 7 uses the key for 7 % 5 = 2, which is 60. The resulting string is
		// interned.
		for (int pos = 0, length = input.length; pos < length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 101;
				break;
			}
			input[pos] ^= key;
		}
		return new String(input).intern();
	}
}
