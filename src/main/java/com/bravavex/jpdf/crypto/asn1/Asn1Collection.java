package com.bravavex.jpdf.crypto.asn1;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Common part of SEQUENCE and SET: an ordered list of ASN.1 values.
 */
public abstract class Asn1Collection extends Asn1Object
{
	/**
	 * Items stay in insertion order, and Asn1Sequence encodes them in that order.
	 */
	protected final Vector<Asn1Encodable> items = new Vector<Asn1Encodable>();

	public void add(Asn1Encodable item)
	{
		items.addElement(item);
	}

	public int size()
	{
		return items.size();
	}

	public Asn1Encodable getObjectAt(int index)
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException outside 0..size()-1.
		return items.elementAt(index);
	}

	public Enumeration<Asn1Encodable> getObjects()
	{
		return items.elements();
	}
}
