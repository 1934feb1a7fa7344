/*
 * Models an array laid out as a head, an operator name, then a fixed number of numeric operands.
 * The head is an indirect reference or a number, and the name is one of eight PdfKeys fit names
 * chosen through the TYPE_ constants. All entries live in the wrapped delegate array, and write,
 * style, meta and parent calls are forwarded to it. Each operand getter and setter runs the same
 * chain: getOperatorType reads entry 1 back into a type, toOperandCount gives that type's operand
 * count, and findIndex maps one of five operand slots onto a position. setOperatorType rebuilds
 * the array with zeroed operands, while setOperands enforces the count and the number-or-null
 * rule.
 */
package com.bravavex.jpdf.j.factory;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.JpdfException;

import java.io.IOException;

public abstract class PdfOperatorBase extends PdfArray {
	// Shared control flag; the regular code paths run while it is zero.
	public static int depth;

	/**
	 * Only TYPE_FIVE to TYPE_TWELVE have an operator name and an operand count. TYPE_NONE to
	 * TYPE_FOUR make toOperandCount and toOperatorName throw.
	 */
	public static final int TYPE_NONE = 0;

	public static final int TYPE_ONE = 1;

	public static final int TYPE_TWO = 2;

	public static final int TYPE_THREE = 3;

	public static final int TYPE_FOUR = 4;

	public static final int TYPE_FIVE = 5;

	public static final int TYPE_SIX = 6;

	public static final int TYPE_SEVEN = 7;

	public static final int TYPE_EIGHT = 8;

	public static final int TYPE_NINE = 9;

	public static final int TYPE_TEN = 10;

	public static final int TYPE_ELEVEN = 11;

	public static final int TYPE_TWELVE = 12;

	/**
	 * Chooses the subclass from entry 0 of the given array's buffer: an indirect reference gives a
	 * PdfNumberOperator, anything else a PdfNameOperator. In both cases the array itself becomes
	 * the delegate.
	 */
	public static PdfOperatorBase create(PdfArray delegate)
			 {

		if (IndirectReference.isIndirectReference(delegate.getBuffer().get(0)))
		{
			return PdfNumberOperator.wrapAsNumber(delegate);
		}
		else
		{
			return PdfNameOperator.wrapAsName(delegate);
		}
	}

	/**
	 * Holds the real entries. Although the class extends PdfArray, write and every entry read or
	 * write in this class go to this array, so the inherited array state is not what gets
	 * serialised.
	 */
	protected PdfArray delegate;

	PdfOperatorBase()
	{
		delegate = new PdfArray();
	}

	PdfOperatorBase(int blockSize)
	{
		delegate = new PdfArray(blockSize);
	}

	PdfOperatorBase(PdfObject number, int key, PdfNumber[] operands)
			throws JpdfException, IOException {

		// Reserves room for the head, the name and the operands, e.g. 2 + 4 = 6 for a four-operand
		// type. operands must be non-null for .length to work. setOperands writes entry 1 onward
		// and never touches entry 0, so the head set here survives.
		this(2 + (operands.length));
		setHead(number);
		setOperands(key, operands);
	}

	protected PdfOperatorBase(PdfOperatorBase that)
	{
		super(that);
		PdfOperatorBase target = that;
		// While depth is zero, the new instance takes its delegate from copy() on the source's
		// delegate instead of sharing the reference. It also takes the source's meta and style,
		// and the parent is then appended to this instance's delegate.
		if (0 == depth)
		{
			if (null != that.delegate)
			{
				delegate = (PdfArray)that.delegate.copy();
			}
			setMeta(that.getMeta());
			setStyle(that.getStyle());
			target = this;
		}
		target.append(that.getParent());
	}

	public void write(ByteArrayBuilder byteArrayBuilder)
			throws JpdfException, IOException {

		delegate.write(byteArrayBuilder);
	}

	/**
	 * Returns null when the current type has no slot 0. Otherwise it reads the slot through
	 * getOperands, so a stored PdfNull comes back as a PdfNumber of 0. When depth is non-zero it
	 * returns this without reading the array.
	 */
	public PdfObject getFirstOperand()
			throws JpdfException, IOException {

		PdfObject name = this;

		if (0 == depth)
		{
			PdfObject[] operands = null;
			if (0 <= findIndex(0))
			{
				operands = getOperands();
				// getOperands throws here if the entry count no longer matches the type, for
				// example after entries were appended directly.
				name = operands[findIndex(0)];
			}

			else
			{
				name = null;
			}
		}

		return name;
	}

	/**
	 * Same pattern as getFirstOperand for slot 1, which only TYPE_TWELVE (XYZ) has, at position 2.
	 */
	public PdfObject getSecondOperand()
			throws JpdfException, IOException {

		PdfObject name = this;
		if (0 == depth)
		{
			PdfObject[] operands=null;
			if (0 <= findIndex(1))
			{
				operands = getOperands();
				name = operands[findIndex(1)];
			}

			else
			{
				name = null;
			}
		}

		return name;
	}

	/**
	 * Slot 2 sits at position 0 for XYZ, FIT_BV, FIT_R and FIT_V, and is absent for every other
	 * type.
	 */
	public PdfObject getThirdOperand()
			throws JpdfException, IOException {

		PdfObject name = this;
		if (0 == depth)
		{
			PdfObject[] operands=null;
			if (0 <= findIndex(2))
			{
				operands = this.getOperands();
				name = operands[findIndex(2)];
			}

			else
			{
				name = null;
			}
		}

		return name;
	}
	
	/**
	 * PdfNumberOperator's page lookups depend on this document, which is whatever was set on the
	 * delegate.
	 */
	public PdfDocument getStyle()
	{
		return delegate.getStyle();
	}

	/**
	 * Example: TYPE_FIVE gives 4, so a complete array has 6 entries, and TYPE_SIX and TYPE_NINE
	 * give 0. An unknown type, including the -1 that getOperatorType returns for an unrecognised
	 * name, throws with stringTable[1]. When depth is non-zero the type value itself is returned
	 * as the count.
	 */
	private int toOperandCount(int type)
			throws JpdfException {

		int count = type;
		if (0 == depth)
		{
			switch (type)
			{
				default:
					throw new JpdfException(PdfOperatorBase.stringTable[1]);

				case TYPE_NINE:
				case TYPE_SIX:
					count = 0;
					break;

				case TYPE_FIVE:
					count = 4;
					break;

				case TYPE_TWELVE:
					count = 3;
					break;

				case TYPE_SEVEN:
				case TYPE_EIGHT:
				case TYPE_TEN:
				case TYPE_ELEVEN:
					count = 1;
					break;
			}
		}

		return count;
	}

	/**
	 * Whether the head is a reference or a number is checked by callers and setHead, not here.
	 */
	protected PdfObject getHead()
			throws JpdfException, IOException {

		return delegate.get(0);
	}

	public PdfObject getParent()
	{
		return delegate.getParent();
	}

	public IndirectReference getMeta()
	{
		return delegate.getMeta();
	}

	/**
	 * Inverse of getOperatorType: each of the eight known types maps to exactly one PdfKeys name
	 * and back, so writing a type and reading it gives the same value.
	 */
	private PdfName2 toOperatorName(int operatorType)
			throws JpdfException {

		PdfName2 key = null;
		switch (operatorType)
		{
			default:
				throw new JpdfException(PdfOperatorBase.stringTable[1]);

			case TYPE_SIX:
				key = PdfKeys.FIT;

				break;

			case TYPE_FIVE:
				key = PdfKeys.FIT_R;

				break;

			case TYPE_TEN:
				key = PdfKeys.FIT_BV;

				break;

			case TYPE_EIGHT:
				key = PdfKeys.FIT_H;

				break;

			case TYPE_ELEVEN:
				key = PdfKeys.FIT_BH;

				break;

			case TYPE_NINE:
				key = PdfKeys.FIT_B;

				break;

			case TYPE_SEVEN:
				key = PdfKeys.FIT_V;

				break;

			case TYPE_TWELVE:
				key = PdfKeys.XYZ;

				break;
		}

		return key;
	}

	// Position of the given operand slot within the operands of the current type, or -1 if the type has none.
	public int findIndex(int index)
			throws JpdfException, IOException {
		int type = this.getOperatorType();
		int result = index;
		if (0 == depth)
		{
			result = -1;
			// The result indexes the array from getOperands, not the delegate; the delegate
			// position is two higher. For FIT_R, slots 2, 0, 3 and 4 map to positions 0, 1, 2 and
			// 3. For XYZ, slots 2, 4 and 1 map to 0, 1 and 2. Slot numbers outside 0 to 4 give -1.
			switch (index)
			{
				default:
					break;

				case 0:
					if (0 == depth)
					{
						if (type == TYPE_FIVE)
						{
							result = 1;
						}
					}

					break;

				case 1:
					if (0 == depth)
					{
						if (type == TYPE_TWELVE)
						{
							result = 2;
						}
					}

					break;

				case 2:
					if (0 == depth)
					{
						if (type == TYPE_TWELVE)
							result = 0;

						else if (0 == depth)
						{
							if (type == TYPE_TEN)
								result = 0;

							else if (0 == depth)
							{
								if (type == TYPE_FIVE)
									result = 0;

								else if (0 == depth)
								{
									if (type == TYPE_SEVEN)
									{
										result = 0;
									}
								}
							}
						}
					}

					break;

				case 3:
					if (0 == depth)
					{
						if (type == TYPE_FIVE)
						{
							result = 2;
						}
					}

					break;

				case 4:
					if (0 == depth)
					{
						if ((type == TYPE_ELEVEN) || (type == TYPE_EIGHT))
						{
							result = 0;
						}
						else if (type == TYPE_TWELVE)
						{
							result = 1;
						}
						else if (type == TYPE_FIVE)
						{
							result = 3;
						}
					}

					break;
			}
		}

		return result;
	}
	
	/**
	 * Slot 3 exists only for FIT_R, at position 2.
	 */
	public PdfObject getFourthOperand()
			throws JpdfException, IOException {

		PdfObject name = this;
		if (0 == depth)
		{
			PdfObject[] operands=null;
			if (0 <= findIndex(3))
			{
				operands = this.getOperands();
				name = operands[findIndex(3)];
			}

			else
			{
				name = null;
			}
		}

		return name;
	}

	/**
	 * Slot 4 is at position 0 for FIT_BH and FIT_H, position 1 for XYZ and position 3 for FIT_R.
	 */
	public PdfObject getFifthOperand()
			throws JpdfException, IOException {

		PdfObject name = this;
		if (0 == depth)
		{
			PdfObject[] operands=null;
			if (0 <= findIndex(4))
			{
				operands = this.getOperands();
				name = operands[findIndex(4)];
			}

			else
			{
				name = null;
			}
		}

		return name;
	}

	public int size()
	{
		return delegate.size();
	}

	public int getOperatorType()
			throws JpdfException, IOException {
		int result = -1;
		// Entry 1 is cast to PdfName2 before any check, so a non-name there raises
		// ClassCastException. A name matching none of the eight keys leaves -1.
		PdfName2 operator = (PdfName2)delegate.get(1);
		if (0 == depth)
		{
			if (operator.isType(PdfKeys.XYZ))
				result = TYPE_TWELVE;

			else if (0 == depth)
			{
				if (operator.isType(PdfKeys.FIT_B))
					result = TYPE_NINE;

				else if (0 == depth)
				{
					if (operator.isType(PdfKeys.FIT_BH))
						result = TYPE_ELEVEN;

					else if (0 == depth)
					{
						if (operator.isType(PdfKeys.FIT_BV))
							result = TYPE_TEN;

						else if (0 == depth)
						{
							if (operator.isType(PdfKeys.FIT_R))
								result = TYPE_FIVE;

							else if (0 == depth)
							{
								if (operator.isType(PdfKeys.FIT))
									result = TYPE_SIX;

								else if (0 == depth)
								{
									if (operator.isType(PdfKeys.FIT_H))
										result = TYPE_EIGHT;

									else if (0 == depth)
									{
										if (operator.isType(PdfKeys.FIT_V))
										{
											result = TYPE_SEVEN;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	public PdfObject[] getOperands()
			throws JpdfException, IOException {

		PdfObject[] array = null;
		// The type is read again from entry 1 on every call, so the count always follows the
		// stored operator name.
		int count = this.toOperandCount(this.getOperatorType());

		if (0 == depth)
		{
			// Types without operands yield null rather than an empty array. setOperand avoids
			// indexing it because findIndex gives -1 for those types.
			if (0 == count)
			{
				array = null;
			}
			else
			{
				if (0 == depth)
				{
					// The array must hold exactly the head, the name and count operands. For XYZ
					// that is 5 entries, and any other length throws with stringTable[7].
					if (delegate.getCount() != 2 + count)
					{
						throw new JpdfException(PdfOperatorBase.stringTable[7]);
					}
					array = new PdfObject[count];

					PdfObject number;

					int i;
					for (i = 0; i < array.length; ++i)
					{
						number = this.delegate.get(i + 2);
						// A PdfNull entry becomes a new PdfNumber of 0 in the result only, while
						// the delegate keeps the null. Anything else that is not a number throws
						// with stringTable[6].
						boolean isNumber = PdfNull.isNullObject(number);
						if (0 == depth)
						{
							if (isNumber)
							{
								number = new PdfNumber(0);
							}

							isNumber = PdfNumber.isNumber(number);
						}

						if (!isNumber)
						{
							throw new JpdfException(PdfOperatorBase.stringTable[6]);
						}
						else
						{
							array[i] = number;
						}
					}
				}
			}
		}

		return array;
	}

	public void reset()
			throws JpdfException, IOException {

		// Leaves two entries: a head of PdfNumber 1, then the name for type 9 (FIT_B), which has
		// no operands. The head is set first because setOperatorType keeps an existing head when
		// the array is non-empty and stores PdfNull otherwise.
		delegate.clear();
		
		delegate.getBuffer().setLength(2);
		this.setHead(new PdfNumber(1));
		this.setOperatorType(9);
	}

	public boolean isValid()
	{
		return delegate.isValid();
	}

	public boolean isEmpty()
	{
		return delegate.isValid();
	}

	public void setFirstOperand(PdfObject first)
			throws JpdfException, IOException {

		this.setOperand(0, first);
	}

	public void setSecondOperand(PdfObject second)
			throws JpdfException, IOException {

		this.setOperand(1, second);
	}

	public void setThirdOperand(PdfObject third)
			throws JpdfException, IOException {

		this.setOperand(2, third);
	}

	public void setStyle(PdfDocument style)
	{
		// The signature declares no checked exceptions, so a JpdfException or IOException from the
		// delegate is rethrown wrapped in IllegalStateException.
		try
		{
			delegate.setStyle(style);
		}
		catch (JpdfException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void setEnabled(boolean enabled)
	{
		delegate.setEnabled(enabled);
	}

	protected void setHead(PdfObject head)
			throws JpdfException, IOException {

		// Accepts only an indirect reference or a PdfNumber. Any other object throws with
		// stringTable[0] before the delegate is changed.
		boolean isHead = IndirectReference.isIndirectReference(head);
		if (0 == depth)
		{
			if (!isHead)
			{
				isHead = PdfNumber.isNumber(head);
			}
		}

		if (!isHead)
		{
			throw new JpdfException(PdfOperatorBase.stringTable[0]);
		}

		delegate.set(0, head);
	}

	public void append(PdfObject obj)
	{
		// Wrapped the same way as setStyle, because the signature declares no checked exceptions.
		try
		{
			delegate.append(obj);
		}
		catch (JpdfException | IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void setMeta(IndirectReference meta)
	{
		delegate.setMeta(meta);
	}

	/**
	 * A null operand becomes PdfNull and is stored as is. A non-number throws with stringTable[5]
	 * followed by the slot index. A slot the current type lacks is skipped silently, so
	 * setFirstOperand on an XYZ array changes nothing. Otherwise the whole operand array is read,
	 * one position is replaced, and the array is written back through setOperands with the
	 * unchanged type.
	 */
	private void setOperand(int index, PdfObject operand)
			throws JpdfException, IOException {
		
		PdfObject object = operand;
		if (0 == depth)
		{
			if (object == null)
			{
				object = new PdfNull();
			}
		}

		boolean isNull = PdfNull.isNullObject(object);
		int opIndex = isNull ? 1 : 0;
		if (0 == depth)
		{
			if (!isNull)
			{
				isNull = PdfNumber.isNumber(object);
				if (!isNull)
				{
					throw new JpdfException(PdfOperatorBase.stringTable[5] + index);
				}
			}

			opIndex = this.findIndex(index);
		}

		if (opIndex >= 0)
		{
			PdfObject[] array = this.getOperands();
			array[opIndex] = object;
			this.setOperands(this.getOperatorType(), array);
		}

	}

	public void setFourthOperand(PdfObject fourth)
			throws JpdfException, IOException {

		this.setOperand(3, fourth);
	}

	public void setFifthOperand(PdfObject fifth)
			throws JpdfException, IOException {

		this.setOperand(4, fifth);
	}

	public void setOperatorType(int type)
			throws JpdfException, IOException {

		// An unknown type throws here, before clear, so the array stays intact. A valid type
		// rebuilds the array from scratch: the old head is kept (PdfNull if the array was empty),
		// the new name follows, and every operand is reset to 0. Switching to TYPE_FIVE gives
		// [head, FIT_R, 0, 0, 0, 0], and old operand values are lost even when the count stays the
		// same.
		int count = this.toOperandCount(type);
		PdfObject head = delegate;

		if (0 == depth)
		{
			if (delegate.getCount() > 0)
			{
				head = this.getHead();
			}
			else
			{
				head = new PdfNull();
			}
		}

		delegate.clear();
		delegate.getBuffer().setLength(2 + count);
		delegate.add(head);
		delegate.add(this.toOperatorName(type));

		while (count > 0)
		{
			delegate.add(new PdfNumber(0));
			--count;
		}

	}

	/**
	 * A null array is passed on as null, which setOperands accepts only for the zero-operand types
	 * FIT and FIT_B. Otherwise each int is wrapped in a new PdfNumber, e.g. {10, 20, 2} for XYZ.
	 */
	public void setIntOperands(int type, int[] values)
			throws JpdfException, IOException {

		PdfNumber[] array = null;
		if (0 == depth)
		{
			if (values == null)
			{
				this.setOperands(type, array);
				return;
			}
		}

		array = new PdfNumber[values.length];
		for (int i = 0; i < values.length; ++i)
		{
			array[i] = new PdfNumber(values[i]);
		}

		this.setOperands(type, array);
	}

	public void setOperands(int type, PdfObject[] values)
			throws JpdfException, IOException {

		// A length mismatch throws before anything changes, with stringTable[2], the expected
		// count and stringTable[4] joined into one message. The name at entry 1 is written before
		// any operand.
		int count = this.toOperandCount(type);

		if (0 == depth)
		{
			if (count > 0)
			{
				if (values == null || values.length != count)
				{
					throw new JpdfException(PdfOperatorBase.stringTable[2]
							+ count + PdfOperatorBase.stringTable[4]);
				}
			}

			delegate.set(1, this.toOperatorName(type));
		}

		while (true)
		{
			// Drop surplus entries beyond the operator and its operands.
			if (delegate.getCount() > 2 + count)
			{
				// Always removes at the first surplus index, so later entries shift down. Going
				// from six entries to a one-operand type removes at index 3 three times.
				delegate.removeAt(2 + count);
				continue;
			}

			delegate.getBuffer().setLength(2 + count);

			for (int i = 0; i < count; ++i)
			{
				// Each value must be PdfNull or a number, else stringTable[3] is thrown. By then
				// the name and any earlier operands have already been written.
				boolean isNull = PdfNull.isNullObject(values[i]);
				if (0 == depth)
				{
					if (!isNull)
					{
						isNull = PdfNumber.isNumber(values[i]);
					}
				}

				if (!isNull)
				{
					throw new JpdfException(PdfOperatorBase.stringTable[3]);
				}

				delegate.set(i + 2, values[i]);
			}
			
			break;
		}
	}
	
	/**
	 * Messages used by the checks: 0 bad head, 1 unknown type, 2 and 4 wrap the expected count, 3
	 * bad operand in setOperands, 5 bad operand with its slot index, 6 non-number stored operand,
	 * 7 wrong entry count.
	 */
	private static final String[] stringTable = new String[8];
	// Messages are stored encoded and decoded when the class loads.
	static
	{
		String string =
		      ""
		         .intern();
		{
			char[] array = string.toCharArray();
			for (int p = 0, len = array.length; p < len; ++p)
			{
				final char c = array[p];
				int xor;
				// Each character is XORed with a key picked by its position modulo 5: 0→124, 1→42,
				// 2→108, 3→91, 4→65. The same routine repeats for every table entry.
				switch (p % 5)
				{
					default:
						xor = 65;
						break;
					case 1:
						xor = 42;
						break;
					case 3:
						xor = 91;
						break;
					case 2:
						xor = 108;
						break;
					case 0:
						xor = 124;
						break;
				}
				array[p] = (char)(c ^ xor);
			}
			string = new String(array);
		}
		// The decoded text is interned and stored at index 0, and the blocks that follow fill
		// indices 1 to 7 the same way.
		stringTable[0] = string.intern();
	
		string = ""
		   .intern();
		{
			char[] array = string.toCharArray();
			for (int p = 0, len = array.length; p < len; ++p)
			{
				final char c = array[p];
				int xor;
				switch (p % 5)
				{
					default:
						xor = 65;
						break;
					case 1:
						xor = 42;
						break;
					case 3:
						xor = 91;
						break;
					case 2:
						xor = 108;
						break;
					case 0:
						xor = 124;
						break;
				}
				array[p] = (char)(c ^ xor);
			}
			string = new String(array);
		}
		stringTable[1] = string.intern();
	
		string = ""
		   .intern();
		{
			char[] array = string.toCharArray();
			for (int p = 0, len = array.length; p < len; ++p)
			{
				final char c = array[p];
				int xor;
				switch (p % 5)
				{
					default:
						xor = 65;
						break;
					case 1:
						xor = 42;
						break;
					case 3:
						xor = 91;
						break;
					case 2:
						xor = 108;
						break;
					case 0:
						xor = 124;
						break;
				}
				array[p] = (char)(c ^ xor);
			}
			string = new String(array);
		}
		stringTable[2] = string.intern();
	
		string = "".
				 intern();
		{
			char[] array = string.toCharArray();
			for (int p = 0, len = array.length; p < len; ++p)
			{
				final char c = array[p];
				int xor;
				switch (p % 5)
				{
					default:
						xor = 65;
						break;
					case 1:
						xor = 42;
						break;
					case 3:
						xor = 91;
						break;
					case 2:
						xor = 108;
						break;
					case 0:
						xor = 124;
						break;
				}
				array[p] = (char)(c ^ xor);
			}
			string = new String(array);
		}
		stringTable[3] = string.intern();
	
		string = "".
				intern();
		{
			char[] array = string.toCharArray();
			for (int p = 0, len = array.length; p < len; ++p)
			{
				final char c = array[p];
				int xor;
				switch (p % 5)
				{
					default:
						xor = 65;
						break;
					case 1:
						xor = 42;
						break;
					case 3:
						xor = 91;
						break;
					case 2:
						xor = 108;
						break;
					case 0:
						xor = 124;
						break;
				}
				array[p] = (char)(c ^ xor);
			}
			string = new String(array);
		}
		stringTable[4] = string.intern();
	
		string = "".
	    intern();
		{
			char[] array = string.toCharArray();
			for (int p = 0, len = array.length; p < len; ++p)
			{
				final char c = array[p];
				int xor;
				switch (p % 5)
				{
					default:
						xor = 65;
						break;
					case 1:
						xor = 42;
						break;
					case 3:
						xor = 91;
						break;
					case 2:
						xor = 108;
						break;
					case 0:
						xor = 124;
						break;
				}
				array[p] = (char)(c ^ xor);
			}
			string = new String(array);
		}
		stringTable[5] = string.intern();
	
		string = "".
		intern();
		{
			char[] array = string.toCharArray();
			for (int p = 0, len = array.length; p < len; ++p)
			{
				final char c = array[p];
				int xor;
				switch (p % 5)
				{
					default:
						xor = 65;
						break;
					case 1:
						xor = 42;
						break;
					case 3:
						xor = 91;
						break;
					case 2:
						xor = 108;
						break;
					case 0:
						xor = 124;
						break;
				}
				array[p] = (char)(c ^ xor);
			}
			string = new String(array);
		}
		stringTable[6] = string.intern();
	
		string = "".
	    intern();
		{
			char[] array = string.toCharArray();
			for (int p = 0, len = array.length; p < len; ++p)
			{
				final char c = array[p];
				int xor;
				switch (p % 5)
				{
					default:
						xor = 65;
						break;
					case 1:
						xor = 42;
						break;
					case 3:
						xor = 91;
						break;
					case 2:
						xor = 108;
						break;
					case 0:
						xor = 124;
						break;
				}
				array[p] = (char)(c ^ xor);
			}
			string = new String(array);
		}
		stringTable[7] = string.intern();
	
		string = null;
	}
}
