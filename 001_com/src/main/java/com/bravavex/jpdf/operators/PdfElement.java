/*
 * Provides the abstract base for PDF elements: it writes operands to an OutputStream as PDF text,
 * pops and type-checks operands from a MarkerStack, and builds elements by key from a class
 * registry. The static initializer first fills seven error texts, then loads each element class by
 * name into classRegistry, which instantiate later reads to construct a fresh element with its
 * no-argument constructor. Processing an element against a GlyphStyle runs validate and then
 * finish, while finish(MarkerStack) hands off to readOperands; both finish paths are hooks a
 * subclass overrides. Resource lookups go through the PdfAccessor given to setDocument, so it must
 * be set before parseFunction or lookup is called.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.drawing.PdfAccessor;
import com.bravavex.jpdf.util.ClassMap;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.render.GlyphStyle;
import com.bravavex.jpdf.render.OperatorException;
import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.io.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the PDF elements, with operand helpers and a registry of element
 * classes.
 */
public abstract class PdfElement extends ContentState {
	/**
	 * Filled once by the static initializer and read by instantiate; it maps a lookup key to the
	 * element Class to construct.
	 */
	public static ClassMap classRegistry;

	/**
	 * Stays null until setDocument is called; parseFunction and lookup dereference it, so calling
	 * them earlier throws NullPointerException.
	 */
	protected PdfAccessor document = null;

	/**
	 * Each objectType field caches one loaded element Class; the static initializer sets it at
	 * most once and reuses it when the same field appears in a later registration.
	 */
	static Class objectType01;
	static Class objectType02;
	static Class objectType03;
	static Class objectType04;
	static Class objectType05;
	static Class objectType06;
	static Class objectType07;
	static Class objectType08;
	static Class objectType09;
	static Class objectType10;
	static Class objectType11;
	static Class objectType12;
	static Class objectType13;
	static Class objectType14;
	static Class objectType15;
	static Class objectType16;
	static Class objectType17;
	static Class objectType18;
	static Class objectType19;
	static Class objectType20;
	static Class objectType21;
	static Class objectType22;
	static Class objectType23;
	static Class objectType24;
	static Class objectType25;
	static Class objectType26;
	static Class objectType27;
	static Class objectType28;
	static Class objectType29;
	static Class objectType30;
	static Class objectType31;
	static Class objectType32;
	static Class objectType33;
	static Class objectType34;
	static Class objectType35;
	static Class objectType36;
	static Class objectType37;
	static Class objectType38;
	static Class objectType39;
	static Class objectType40;
	static Class objectType41;
	static Class objectType42;
	static Class objectType43;
	static Class objectType44;
	static Class objectType45;
	static Class objectType46;
	static Class objectType47;
	static Class objectType48;
	static Class objectType49;
	static Class objectType50;
	static Class objectType51;
	static Class objectType52;
	static Class objectType53;
	static Class objectType54;
	static Class objectType55;
	static Class objectType56;
	static Class objectType57;
	static Class objectType58;
	static Class objectType59;
	static Class objectType60;
	static Class objectType61;
	static Class objectType62;
	static Class objectType63;
	static Class objectType64;
	static Class objectType65;
	static Class objectType66;
	static Class objectType67;
	static Class objectType68;
	static Class objectType69;

	/**
	 * Seven error texts, indexed by the operand getters (0 name, 1 array, 2 number, 3 integer, 5
	 * string, 6 number-or-name) and by instantiate's log (4); filled by the static initializer,
	 * which runs after this array is created because the declaration comes first.
	 */
	private static final String[] messages = new String[7];

	/**
	 * Returns null in two cases a caller cannot tell apart: the key is not registered, or
	 * construction failed.
	 */
	public static PdfElement instantiate(final String className) {
		Class theClass = (Class) classRegistry.get(className);

		if (theClass == null) {
			return null;
		}

		try {
			// Needs an accessible no-argument constructor; a missing constructor, an abstract
			// class or a class that is not a PdfElement all raise an Exception that is caught
			// below, including the ClassCastException from the cast.
			return ((PdfElement) theClass.newInstance());
		} catch (final Exception exception) {
			// Failures are only logged, not rethrown, so the caller sees a plain null result.
			DebugLog.info(messages[4], exception.toString());
		}

		return null;
	}

	/**
	 * Whole values are written without a fraction, so 3.0 becomes "3" while 2.5 stays "2.5"
	 * through String.valueOf.
	 */
	protected static final void writeDouble(OutputStream theStream, double value) throws IOException {
		int intValue = (int) value;

		// The int cast is taken first but only used when rint shows the value has no fractional
		// part; NaN fails this test and is written as its String.valueOf text.
		if (Math.rint(value) == value) {
			writeInt(theStream, intValue);

			return;
		}

		writeString(theStream, String.valueOf(value));
	}

	/**
	 * Same rule as the double overload: 4.0f is written as "4" and 0.25f as "0.25".
	 */
	protected static final void writeFloat(OutputStream theStream, float value) throws IOException {
		int intValue = (int) value;

		if (Math.rint(value) == value) {
			writeInt(theStream, intValue);

			return;
		}

		writeString(theStream, String.valueOf(value));
	}

	/** Writes a number already formatted by {@link #formatDouble(double)}. */
	protected static final void writeDouble(OutputStream theStream, String value) throws IOException {
		writeString(theStream, value);
	}

	/** Writes a number already formatted by {@link #formatFloat(float)}. */
	protected static final void writeFloat(OutputStream theStream, String value) throws IOException {
		writeString(theStream, value);
	}

	/**
	 * Decimal text with a leading minus for negatives, for example -7 becomes "-7".
	 */
	protected static final void writeInt(OutputStream theStream, int value) throws IOException {
		writeString(theStream, String.valueOf(value));
	}

	/**
	 * Serializes into an in-memory builder first, so if writeTo throws, nothing reaches the stream
	 * and no partial object is left in the output.
	 */
	protected static final void writeObject(OutputStream theStream, PdfObject object) throws PdfException, IOException {
		ByteArrayBuilder builder = new ByteArrayBuilder();
		object.writeTo(builder);

		int length = builder.length();

		// Copies the builder byte by byte; OutputStream.write(int) keeps only the low eight bits
		// of each value.
		for (int i = 0; i < length; ++i) {
			theStream.write(builder.getByte(i));
		}
	}

	/** Writes a name operand (same as {@link #writeObject}). */
	protected static final void writeName(OutputStream theStream, PdfName name) throws PdfException, IOException {
		writeObject(theStream, name);
	}

	/** Writes a string operand (same as {@link #writeObject}). */
	protected static final void writePdfString(OutputStream theStream, PdfString value) throws PdfException, IOException {
		writeObject(theStream, value);
	}

	/**
	 * Uses the same decimal text as writeInt, only for the wider long range.
	 */
	protected static final void writeLong(OutputStream theStream, long value) throws IOException {
		writeString(theStream, String.valueOf(value));
	}

	/**
	 * Each char is written as one byte, its low eight bits, so this suits the ASCII text that PDF
	 * operators and numbers use.
	 */
	protected static final void writeString(OutputStream theStream, String value) throws IOException {
		int length = value.length();

		for (int i = 0; i < length; ++i) {
			theStream.write(value.charAt(i));
		}
	}

	/**
	 * Write this element in PDF format to the indicated stream
	 *
	 * @param theStream
	 *            the output stream to write to
	 *
	 * @exception IOException
	 *                if write error
	 */
	public void write(OutputStream theStream) throws IOException, PdfException {
		// toString also goes through this method, so a subclass that overrides write changes the
		// debug text as well.
		writeString(theStream, toPdfString());
	}

	/**
	 * Return the PDF text of this element
	 *
	 * @return the PDF text
	 */
	public String toPdfString() {
		// toPdfString and getOperator call each other, so a subclass has to override at least one
		// of them; with neither overridden, the calls recurse until a StackOverflowError.
		return getOperator();
	}

	/** Same as {@link #toPdfString()} (the name some elements implement). */
	public String getOperator() {
		return toPdfString();
	}

	/** Same as {@link #getOffset()} (the name some elements implement). */
	public int getCode() {
		// Follows getOffset, so it is -1 unless a subclass overrides either method.
		return getOffset();
	}

	/**
	 * Return the PDF document associated with this element
	 *
	 * @return the document or null if no document assigned
	 */
	public final PdfAccessor getDocument() {
		return (document);
	}

	/**
	 * Return the offset of this element
	 *
	 * @return -1 by default
	 */
	public int getOffset() {
		// A subclass overrides this to report a real position; callers can treat -1 as no offset.
		return (-1);
	}

	/**
	 * Complete operator processing on the given state
	 *
	 * @param theState
	 *            state of the operator
	 */
	public void finish(GlyphStyle theState) throws PdfException, IOException {
		// default: the apply step of elements written under that name
		apply(theState);
	}

	/** Applies the element to the state; called by {@link #finish(GlyphStyle)}. Does nothing by default. */
	public void apply(GlyphStyle theState) throws PdfException, IOException {
	}

	/**
	 * Complete operator processing on the given operand stack
	 *
	 * @param theStack
	 *            operand stack
	 */
	public void finish(MarkerStack theStack) throws PdfException, IOException {
		// default: the operand step of elements written under that name
		readOperands(theStack);
	}

	/** Reads the operands; called by {@link #finish(MarkerStack)}. Does nothing by default. */
	public void readOperands(MarkerStack theStack) throws PdfException, IOException {
	}

	/**
	 * Validate the state and finish; finish also runs when validation fails,
	 * before the exception is passed on.
	 *
	 * @param theState
	 *            state of the operator
	 *
	 * @exception OperatorException
	 *                if the state is in error
	 */
	public final void process(GlyphStyle theState) throws PdfException, IOException, OperatorException {
		// Validation comes first, so finish normally runs only on a state that passed; on an
		// OperatorException finish still runs, leaving the state completed, and then the same
		// exception object is rethrown.
		try {
			validate(theState);

			finish(theState);
		} catch (OperatorException cause) {
			finish(theState);

			throw (cause);
		}
	}

	/**
	 * Set the PDF document associated with this element
	 *
	 * @param theDocument
	 *            the document to set or null
	 */
	public final void setDocument(PdfAccessor theDocument) {
		// Accepts null, which returns the element to its unassigned state.
		document = theDocument;
	}

	/**
	 * Format the element for debugging purposes
	 *
	 * @return the string
	 */
	public final String toString() {
		// Catches every Exception so debug printing never throws a checked or runtime exception;
		// the stack trace goes to standard error and the exception text is returned in place of
		// the element.
		try {
			ByteArrayOutputStream theBuffer = new ByteArrayOutputStream();

			write(theBuffer);

			byte[] theBytes = theBuffer.toByteArray();

			// The raw bytes from write are turned into text by ByteFormatter rather than by a
			// String constructor.
			return (ByteFormatter.format(theBytes));
		} catch (Exception cause) {
			cause.printStackTrace();

			return (cause.toString());
		}
	}

	/**
	 * Pairs with writeDouble(OutputStream, String): format once with the shared
	 * PdfNumber.integerFormat, then write the returned text.
	 */
	protected final String formatDouble(double value) {
		return (PdfNumber.integerFormat.format(value));
	}

	protected final String formatFloat(float value) {
		return (PdfNumber.integerFormat.format(value));
	}

	/**
	 * Resolve an object through the associated document.
	 *
	 * @param theCategory
	 *            resource category in document
	 * @param theKey
	 *            resource key in document
	 *
	 * @return the resolved PDF object
	 */
	protected PdfObject parseFunction(PdfName theCategory, PdfName theKey) throws PdfException, IOException {
		// The lookup itself is done by the document; this class only forwards the category and
		// key.
		return (document.resolve(theCategory, theKey));
	}

	/** Same as {@link #parseFunction(PdfName, PdfName)}: the named resource of the category. */
	protected PdfObject lookup(PdfName theCategory, PdfName theKey) throws PdfException, IOException {
		return parseFunction(theCategory, theKey);
	}

	protected final PdfArray getArrayOperand(MarkerStack theStack) throws PdfException {
		// Each getter pops before checking the type, so one stack entry is consumed even when the
		// method then throws.
		Object theOperand = theStack.pop();

		if (!(theOperand instanceof PdfArray)) {
			// The message names the operator through toPdfString, so it depends on that method
			// being overridden.
			throw (new PdfException(messages[1] + toPdfString() + ""));
		}

		return ((PdfArray) theOperand);
	}

	/**
	 * Return value of an integer operand
	 *
	 * @param theStack
	 *            operand stack
	 *
	 * @return integer value
	 *
	 * @exception PdfException
	 *                if operand is not an integer number
	 */
	protected final int getIntegerOperand(MarkerStack theStack) throws PdfException {
		Object theOperand = theStack.pop();

		if (theOperand instanceof PdfNumber) {
			// A number that is not an integer, such as 1.5, falls through to the exception below
			// instead of being truncated.
			int theValue = (((PdfNumber) theOperand).isInteger() ? 1 : 0);

			if (theValue != 0)
				return (((PdfNumber) theOperand).intValue());
		}

		// Reached for a non-number and for a non-integer number alike.
		throw (new PdfException(messages[3] + toPdfString() + ""));
	}

	protected final PdfName getNameOperand(MarkerStack theStack) throws PdfException {
		Object theOperand = theStack.pop();

		if (!(theOperand instanceof PdfName)) {
			throw (new PdfException(messages[0] + toPdfString() + ""));
		}

		return ((PdfName) theOperand);
	}

	/**
	 * Return value of a number operand
	 *
	 * @param theStack
	 *            operand stack
	 *
	 * @return number value
	 *
	 * @exception PdfException
	 *                if operand is not a number
	 */
	protected final float getNumberOperand(MarkerStack theStack) throws PdfException {
		Object theOperand = theStack.pop();

		if (!(theOperand instanceof PdfNumber)) {
			throw (new PdfException(messages[2] + toPdfString() + ""));
		}

		// Any PdfNumber is accepted here, integer or not, and returned as a float.
		return (((PdfNumber) theOperand).floatValue());
	}

	/**
	 * Keeps the operand inside [lower, upper]: with 0 and 1, an operand of 1.5 gives 1, -0.2 gives
	 * 0 and 0.4 stays 0.4; a NaN operand fails both comparisons and is returned unchanged.
	 */
	protected final float clampNumber(MarkerStack theStack, float lower, float upper) throws PdfException {
		float theValue = getNumberOperand(theStack);

		return ((theValue < lower) ? lower : ((theValue > upper) ? upper : theValue));
	}

	protected final PdfString getStringOperand(MarkerStack theStack) throws PdfException {
		Object theOperand = theStack.pop();

		if (!(theOperand instanceof PdfString)) {
			throw (new PdfException(messages[5] + toPdfString() + ""));
		}

		return ((PdfString) theOperand);
	}

	protected final PdfObject getObjectOperand(MarkerStack theStack) throws PdfException {
		Object theOperand = theStack.pop();

		// Accepts exactly two kinds of operand, numbers and names; strings and arrays are
		// rejected.
		if (!((theOperand instanceof PdfNumber) || (theOperand instanceof PdfName))) {
			throw (new PdfException(messages[6] + toPdfString() + ""));
		}

		return ((PdfObject) theOperand);
	}

	/**
	 * A status of 0 passes, and so does status 6; any other value raises an OperatorException that
	 * carries the operator text and that status.
	 */
	protected void validate(GlyphStyle theState) throws OperatorException {
		int theStatus = theState.status;

		if (theStatus == 0)
			return;

		// Status 6 returns normally here, just like 0, so process goes on to finish.
		if (theStatus != 6)
			throw (new OperatorException(toPdfString(), theStatus));
	}

	static Class loadClass(String className) {
		// An empty name gives null without calling Class.forName.
		if (className.isEmpty())
			return null;
		try {
			return (Class.forName(className));
		} catch (ClassNotFoundException exception) {
			// ClassNotFoundException becomes an Error, so during static initialization a missing
			// class aborts PdfElement's initialization rather than leaving a gap in the registry.
			throw (new NoClassDefFoundError(exception.getMessage()));
		}
	}

	static {
		/*
		 * Decode the messages used by this class; they are kept XOR encoded.
		 */
		messages[0] = xorToString(xorChars(""));
		// Each text is built from its own literal by xorChars and then xorToString, one index per
		// error case.
		messages[1] = xorToString(xorChars(""));
		messages[2] = xorToString(xorChars(""));
		messages[3] = xorToString(xorChars(""));
		messages[4] = xorToString(xorChars(""));
		messages[5] = xorToString(xorChars(""));
		messages[6] = xorToString(xorChars(""));

		/*
		 * Register the element classes under their keys. Each class is loaded
		 * by its encoded name once and cached in its objectType field.
		 */
		classRegistry = new ClassMap(70);

		// Each registration checks the cache field first, so a class is loaded at most once per
		// field even when the field is registered again.
		classRegistry.put("", (objectType01 == null) ? (objectType01 = loadClass(xorToString(xorChars("")))) : objectType01);
		classRegistry.put("", (objectType02 == null) ? (objectType02 = loadClass(xorToString(xorChars("")))) : objectType02);
		classRegistry.put("", (objectType03 == null) ? (objectType03 = loadClass(xorToString(xorChars("")))) : objectType03);
		classRegistry.put("", (objectType04 == null) ? (objectType04 = loadClass(xorToString(xorChars("")))) : objectType04);
		classRegistry.put("", (objectType05 == null) ? (objectType05 = loadClass(xorToString(xorChars("")))) : objectType05);
		classRegistry.put(xorToString(xorChars("")), (objectType06 == null) ? (objectType06 = loadClass(xorToString(xorChars("")))) : objectType06);
		classRegistry.put(xorToString(xorChars("")), (objectType07 == null) ? (objectType07 = loadClass(xorToString(xorChars("")))) : objectType07);
		classRegistry.put(xorToString(xorChars("")), (objectType08 == null) ? (objectType08 = loadClass(xorToString(xorChars("")))) : objectType08);
		classRegistry.put("", (objectType09 == null) ? (objectType09 = loadClass(xorToString(xorChars("")))) : objectType09);
		classRegistry.put("", (objectType10 == null) ? (objectType10 = loadClass(xorToString(xorChars("")))) : objectType10);
		classRegistry.put("", (objectType11 == null) ? (objectType11 = loadClass(xorToString(xorChars("")))) : objectType11);
		classRegistry.put("", (objectType12 == null) ? (objectType12 = loadClass(xorToString(xorChars("")))) : objectType12);
		classRegistry.put(xorToString(xorChars("")), (objectType13 == null) ? (objectType13 = loadClass(xorToString(xorChars("")))) : objectType13);
		classRegistry.put("", (objectType14 == null) ? (objectType14 = loadClass(xorToString(xorChars("")))) : objectType14);
		classRegistry.put("", (objectType15 == null) ? (objectType15 = loadClass(xorToString(xorChars("")))) : objectType15);
		classRegistry.put("", (objectType16 == null) ? (objectType16 = loadClass(xorToString(xorChars("")))) : objectType16);
		classRegistry.put("", (objectType17 == null) ? (objectType17 = loadClass(xorToString(xorChars("")))) : objectType17);
		classRegistry.put("", (objectType18 == null) ? (objectType18 = loadClass(xorToString(xorChars("")))) : objectType18);
		classRegistry.put("", (objectType19 == null) ? (objectType19 = loadClass(xorToString(xorChars("")))) : objectType19);
		classRegistry.put("", (objectType20 == null) ? (objectType20 = loadClass(xorToString(xorChars("")))) : objectType20);
		classRegistry.put("", (objectType21 == null) ? (objectType21 = loadClass(xorToString(xorChars("")))) : objectType21);
		// objectType21 was filled by the previous line, so this registration reuses that Class
		// without loading again.
		classRegistry.put("", (objectType21 == null) ? (objectType21 = loadClass(xorToString(xorChars("")))) : objectType21);
		classRegistry.put(xorToString(xorChars("")), (objectType22 == null) ? (objectType22 = loadClass(xorToString(xorChars("")))) : objectType22);
		classRegistry.put("", (objectType23 == null) ? (objectType23 = loadClass(xorToString(xorChars("")))) : objectType23);
		classRegistry.put(xorToString(xorChars("")), (objectType24 == null) ? (objectType24 = loadClass(xorToString(xorChars("")))) : objectType24);
		classRegistry.put("", (objectType25 == null) ? (objectType25 = loadClass(xorToString(xorChars("")))) : objectType25);
		classRegistry.put(xorToString(xorChars("")), (objectType26 == null) ? (objectType26 = loadClass(xorToString(xorChars("")))) : objectType26);
		classRegistry.put("", (objectType27 == null) ? (objectType27 = loadClass(xorToString(xorChars("")))) : objectType27);
		classRegistry.put("", (objectType28 == null) ? (objectType28 = loadClass(xorToString(xorChars("")))) : objectType28);
		classRegistry.put(xorToString(xorChars("")), (objectType29 == null) ? (objectType29 = loadClass(xorToString(xorChars("")))) : objectType29);
		classRegistry.put(xorToString(xorChars("")), (objectType30 == null) ? (objectType30 = loadClass(xorToString(xorChars("")))) : objectType30);
		classRegistry.put(xorToString(xorChars("")), (objectType31 == null) ? (objectType31 = loadClass(xorToString(xorChars("")))) : objectType31);
		classRegistry.put(xorToString(xorChars("")), (objectType32 == null) ? (objectType32 = loadClass(xorToString(xorChars("")))) : objectType32);
		classRegistry.put(xorToString(xorChars("")), (objectType33 == null) ? (objectType33 = loadClass(xorToString(xorChars("")))) : objectType33);
		classRegistry.put(xorToString(xorChars("")), (objectType34 == null) ? (objectType34 = loadClass(xorToString(xorChars("")))) : objectType34);
		classRegistry.put(xorToString(xorChars("")), (objectType35 == null) ? (objectType35 = loadClass(xorToString(xorChars("")))) : objectType35);
		classRegistry.put(xorToString(xorChars("")), (objectType36 == null) ? (objectType36 = loadClass(xorToString(xorChars("")))) : objectType36);
		classRegistry.put(xorToString(xorChars("")), (objectType37 == null) ? (objectType37 = loadClass(xorToString(xorChars("")))) : objectType37);
		classRegistry.put(xorToString(xorChars("")), (objectType38 == null) ? (objectType38 = loadClass(xorToString(xorChars("")))) : objectType38);
		classRegistry.put(xorToString(xorChars("")), (objectType39 == null) ? (objectType39 = loadClass(xorToString(xorChars("")))) : objectType39);
		classRegistry.put(xorToString(xorChars("")), (objectType40 == null) ? (objectType40 = loadClass(xorToString(xorChars("")))) : objectType40);
		classRegistry.put(xorToString(xorChars("")), (objectType41 == null) ? (objectType41 = loadClass(xorToString(xorChars("")))) : objectType41);
		classRegistry.put(xorToString(xorChars("")), (objectType42 == null) ? (objectType42 = loadClass(xorToString(xorChars("")))) : objectType42);
		classRegistry.put(xorToString(xorChars("")), (objectType43 == null) ? (objectType43 = loadClass(xorToString(xorChars("")))) : objectType43);
		classRegistry.put(xorToString(xorChars("")), (objectType44 == null) ? (objectType44 = loadClass(xorToString(xorChars("")))) : objectType44);
		classRegistry.put(xorToString(xorChars("")), (objectType45 == null) ? (objectType45 = loadClass(xorToString(xorChars("")))) : objectType45);
		classRegistry.put(xorToString(xorChars("")), (objectType46 == null) ? (objectType46 = loadClass(xorToString(xorChars("")))) : objectType46);
		classRegistry.put(xorToString(xorChars("")), (objectType47 == null) ? (objectType47 = loadClass(xorToString(xorChars("")))) : objectType47);
		classRegistry.put(xorToString(xorChars("")), (objectType48 == null) ? (objectType48 = loadClass(xorToString(xorChars("")))) : objectType48);
		classRegistry.put(xorToString(xorChars("")), (objectType49 == null) ? (objectType49 = loadClass(xorToString(xorChars("")))) : objectType49);
		classRegistry.put(xorToString(xorChars("")), (objectType50 == null) ? (objectType50 = loadClass(xorToString(xorChars("")))) : objectType50);
		classRegistry.put("", (objectType51 == null) ? (objectType51 = loadClass(xorToString(xorChars("")))) : objectType51);
		classRegistry.put("", (objectType52 == null) ? (objectType52 = loadClass(xorToString(xorChars("")))) : objectType52);
		classRegistry.put(xorToString(xorChars("")), (objectType53 == null) ? (objectType53 = loadClass(xorToString(xorChars("")))) : objectType53);
		classRegistry.put(xorToString(xorChars("")), (objectType54 == null) ? (objectType54 = loadClass(xorToString(xorChars("")))) : objectType54);
		classRegistry.put(xorToString(xorChars("")), (objectType55 == null) ? (objectType55 = loadClass(xorToString(xorChars("")))) : objectType55);
		classRegistry.put(xorToString(xorChars("")), (objectType56 == null) ? (objectType56 = loadClass(xorToString(xorChars("")))) : objectType56);
		// objectType55 and objectType56 were filled just above, so these two registrations reuse
		// those Class objects without another load.
		classRegistry.put(xorToString(xorChars("")), (objectType55 == null) ? (objectType55 = loadClass(xorToString(xorChars("")))) : objectType55);
		classRegistry.put(xorToString(xorChars("")), (objectType56 == null) ? (objectType56 = loadClass(xorToString(xorChars("")))) : objectType56);
		classRegistry.put(xorToString(xorChars("")), (objectType57 == null) ? (objectType57 = loadClass(xorToString(xorChars("")))) : objectType57);
		classRegistry.put(xorToString(xorChars("")), (objectType58 == null) ? (objectType58 = loadClass(xorToString(xorChars("")))) : objectType58);
		classRegistry.put("", (objectType59 == null) ? (objectType59 = loadClass(xorToString(xorChars("")))) : objectType59);
		classRegistry.put("", (objectType60 == null) ? (objectType60 = loadClass(xorToString(xorChars("")))) : objectType60);
		classRegistry.put("", (objectType61 == null) ? (objectType61 = loadClass(xorToString(xorChars("")))) : objectType61);
		classRegistry.put("", (objectType62 == null) ? (objectType62 = loadClass(xorToString(xorChars("")))) : objectType62);
		classRegistry.put(xorToString(xorChars("")), (objectType63 == null) ? (objectType63 = loadClass(xorToString(xorChars("")))) : objectType63);
		classRegistry.put(xorToString(xorChars("")), (objectType64 == null) ? (objectType64 = loadClass(xorToString(xorChars("")))) : objectType64);
		classRegistry.put(xorToString(xorChars("")), (objectType65 == null) ? (objectType65 = loadClass(xorToString(xorChars("")))) : objectType65);
		classRegistry.put(xorToString(xorChars("")), (objectType66 == null) ? (objectType66 = loadClass(xorToString(xorChars("")))) : objectType66);
		classRegistry.put(xorToString(xorChars("")), (objectType67 == null) ? (objectType67 = loadClass(xorToString(xorChars("")))) : objectType67);
		classRegistry.put(xorToString(xorChars("")), (objectType68 == null) ? (objectType68 = loadClass(xorToString(xorChars("")))) : objectType68);
		// The last entry; once the block completes, instantiate can look up any of the registered
		// keys.
		classRegistry.put(xorToString(xorChars("")), (objectType69 == null) ? (objectType69 = loadClass(xorToString(xorChars("")))) : objectType69);
	}

	/**
	 * toCharArray returns a new array, so the input string is untouched; only a one-character
	 * input gets an extra 0x36 XOR before xorToString applies its own key.
	 */
	private static char[] xorChars(String input) {
		char[] output = input.toCharArray();

		if (output.length == 1) {
			output[0] ^= 0x36;
		}

		return (output);
	}

	/**
	 * XORs the array in place with a key that cycles every five positions, so index 5 uses the
	 * same key as index 0 and index 7 the same as index 2.
	 */
	private static String xorToString(char[] output) {
		for (int i = 0, n = output.length; i < n; ++i) {
			switch (i % 5) {
			case 0:
				output[i] ^= 0x77;
				break;

			case 1:
				output[i] ^= 0x10;
				break;

			case 2:
				output[i] ^= 0x72;
				break;

			case 3:
				output[i] ^= 0x55;
				break;

			// With a non-negative index, i % 5 is always between 0 and 4, so the default label
			// only shares case 4's key.
			case 4:
			default:
				output[i] ^= 0x36;
				break;
			}
		}

		// intern returns the pooled instance, so equal results from separate calls are the same
		// String object.
		return ((new String(output)).intern());
	}

}
