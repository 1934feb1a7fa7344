/*
 * Keeps a distinguished name as three parallel lists read by the same index: attribute OID, value
 * text, and a flag saying whether the entry joins the relative name of the entry before it. Each
 * constructor fills these lists from a different source, with toOid turning attribute names into
 * OIDs through a lookup table. toAsn1Object regroups the entries into SETs by the flag and picks
 * each value's string type in valueObject; encode writes that structure, and toString prints the
 * entries back as text. Non-string values survive as "#" plus hex of their DER encoding, which
 * valueObject parses again.
 */
package com.bravavex.jpdf.crypto.asn1.x509;

import com.bravavex.jpdf.crypto.asn1.Asn1Encodable;
import com.bravavex.jpdf.crypto.asn1.Asn1InputStream;
import com.bravavex.jpdf.crypto.asn1.Asn1Object;
import com.bravavex.jpdf.crypto.asn1.Asn1ObjectIdentifier;
import com.bravavex.jpdf.crypto.asn1.Asn1Sequence;
import com.bravavex.jpdf.crypto.asn1.Asn1Set;
import com.bravavex.jpdf.crypto.asn1.Asn1String;
import com.bravavex.jpdf.crypto.asn1.DerOutputStream;
import com.bravavex.jpdf.encoding.binary.text.ParameterTokenizer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * X.500 distinguished name (RFC 5280 Name): a SEQUENCE of relative names, each a SET of
 * SEQUENCE { attribute type OID, value }. Built from an ASN.1 sequence, from attribute tables or from a
 * string such as "CN=Name, O=Org, C=DE"; written in DER; printed back as KEY=value text.
 */
public class X509Name extends Asn1Object
{
	public static final Asn1ObjectIdentifier C = new Asn1ObjectIdentifier("2.5.4.6");
	public static final Asn1ObjectIdentifier O = new Asn1ObjectIdentifier("2.5.4.10");
	public static final Asn1ObjectIdentifier OU = new Asn1ObjectIdentifier("2.5.4.11");
	public static final Asn1ObjectIdentifier T = new Asn1ObjectIdentifier("2.5.4.12");
	public static final Asn1ObjectIdentifier CN = new Asn1ObjectIdentifier("2.5.4.3");
	public static final Asn1ObjectIdentifier SN = new Asn1ObjectIdentifier("2.5.4.5");
	public static final Asn1ObjectIdentifier STREET = new Asn1ObjectIdentifier("2.5.4.9");
	public static final Asn1ObjectIdentifier L = new Asn1ObjectIdentifier("2.5.4.7");
	public static final Asn1ObjectIdentifier ST = new Asn1ObjectIdentifier("2.5.4.8");
	public static final Asn1ObjectIdentifier SURNAME = new Asn1ObjectIdentifier("2.5.4.4");
	public static final Asn1ObjectIdentifier GIVENNAME = new Asn1ObjectIdentifier("2.5.4.42");
	public static final Asn1ObjectIdentifier INITIALS = new Asn1ObjectIdentifier("2.5.4.43");
	public static final Asn1ObjectIdentifier GENERATION = new Asn1ObjectIdentifier("2.5.4.44");
	public static final Asn1ObjectIdentifier DN_QUALIFIER = new Asn1ObjectIdentifier("2.5.4.46");
	public static final Asn1ObjectIdentifier EmailAddress = new Asn1ObjectIdentifier("1.2.840.113549.1.9.1");
	public static final Asn1ObjectIdentifier DC = new Asn1ObjectIdentifier("0.9.2342.19200300.100.1.25");
	public static final Asn1ObjectIdentifier UID = new Asn1ObjectIdentifier("0.9.2342.19200300.100.1.1");

	/** attribute OID (dotted text) to its short name */
	public static final Hashtable DefaultSymbols = new Hashtable();
	/** lower case short name to attribute OID */
	public static final Hashtable DefaultLookUp = new Hashtable();

	/**
	 * Fills both tables from one list, so each short name and its OID map both ways. The aliases
	 * added after the loop only add extra lower case names, so toString still prints SN as
	 * SERIALNUMBER and EmailAddress as E.
	 */
	static
	{
		Object[][] names = {
			{C, "C"}, {O, "O"}, {OU, "OU"}, {T, "T"}, {CN, "CN"}, {SN, "SERIALNUMBER"}, {STREET, "STREET"},
			{L, "L"}, {ST, "ST"}, {SURNAME, "SURNAME"}, {GIVENNAME, "GIVENNAME"}, {INITIALS, "INITIALS"},
			{GENERATION, "GENERATION"}, {DN_QUALIFIER, "DNQ"}, {EmailAddress, "E"}, {DC, "DC"}, {UID, "UID"}};
		for(int i = 0; i < names.length; i++)
		{
			DefaultSymbols.put(((Asn1ObjectIdentifier)names[i][0]).getId(), names[i][1]);
			DefaultLookUp.put(((String)names[i][1]).toLowerCase(), names[i][0]);
		}
		DefaultLookUp.put("emailaddress", EmailAddress);
		DefaultLookUp.put("sn", SN);
		DefaultLookUp.put("s", ST);
	}

	/**
	 * ordering, values and added must keep the same size; every constructor appends to all three
	 * together.
	 */
	private final Vector<Asn1ObjectIdentifier> ordering = new Vector<Asn1ObjectIdentifier>();
	private final Vector<String> values = new Vector<String>();
	/** true where the attribute belongs to the same relative name as the one before it */
	private final Vector<Boolean> added = new Vector<Boolean>();

	/** Reads a Name from its ASN.1 form. */
	public X509Name(Asn1Sequence sequence)
	{
		// Each SET in the sequence is one relative name: its first member gets the flag false and
		// later members true, so toAsn1Object regroups them the same way. Members must be
		// SEQUENCEs of an OID and a value, or the casts throw ClassCastException.
		for(int i = 0; i < sequence.size(); i++)
		{
			Asn1Object rdn = sequence.getObjectAt(i).toAsn1Object();
			if(!(rdn instanceof Asn1Set))
				throw new IllegalArgumentException("badly formed name");
			Asn1Set set = (Asn1Set)rdn;
			for(int j = 0; j < set.size(); j++)
			{
				Asn1Sequence pair = (Asn1Sequence)set.getObjectAt(j).toAsn1Object();
				ordering.addElement((Asn1ObjectIdentifier)pair.getObjectAt(0).toAsn1Object());
				Asn1Object value = pair.getObjectAt(1).toAsn1Object();
				if(value instanceof Asn1String)
					values.addElement(((Asn1String)value).getString());
				else
				{
					try
					{
						// A non-string value keeps its whole DER encoding as "#" plus hex, which
						// valueObject parses back when the name is encoded.
						values.addElement("#" + hex(value.getEncoded()));
					}
					catch(IOException ex)
					{
						throw new IllegalArgumentException(ex.toString());
					}
				}
				added.addElement(Boolean.valueOf(j != 0));
			}
		}
	}

	/** Builds a name from a table of attribute (OID or name) to value, in the table's order. */
	public X509Name(Hashtable attributes)
	{
		this(null, attributes);
	}

	/** Builds a name from a table of attribute to value, in the given order of attributes. */
	public X509Name(Vector ordering, Hashtable attributes)
	{
		// Without an ordering, entries follow the Hashtable's key enumeration, whose order is
		// unspecified; each attribute becomes its own relative name.
		Enumeration keys = ordering != null ? ordering.elements() : attributes.keys();
		while(keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			Object value = attributes.get(key);
			if(value == null)
				throw new IllegalArgumentException("no attribute for object id - " + key);
			this.ordering.addElement(toOid(key, DefaultLookUp));
			this.values.addElement(value.toString());
			this.added.addElement(Boolean.FALSE);
		}
	}

	/** Builds a name from parallel lists of attributes (OIDs or names) and values. */
	public X509Name(Vector oids, Vector values)
	{
		// Both vectors are read by index, so differing sizes are refused up front; each pair
		// becomes its own relative name.
		if(oids.size() != values.size())
			throw new IllegalArgumentException("oids vector must be same length as values");
		for(int i = 0; i < oids.size(); i++)
		{
			this.ordering.addElement(toOid(oids.elementAt(i), DefaultLookUp));
			this.values.addElement(values.elementAt(i).toString());
			this.added.addElement(Boolean.FALSE);
		}
	}

	/** Parses a name such as "CN=Name, O=Org, C=DE". */
	public X509Name(String dirName)
	{
		this(false, DefaultLookUp, dirName);
	}

	/** Parses a name; reverse puts the last part first. */
	public X509Name(boolean reverse, String dirName)
	{
		this(reverse, DefaultLookUp, dirName);
	}

	/** Parses a name using the given table of lower case attribute name to OID. */
	public X509Name(boolean reverse, Hashtable lookUp, String dirName)
	{
		ParameterTokenizer parts = new ParameterTokenizer(dirName);
		while(parts.hasMoreTokens())
		{
			String part = parts.nextToken();
			// Each part is split at '+' into items that share one relative name. Example: the part
			// "CN=A+UID=b" appends CN/A with the flag false, then UID/b with the flag true. Keys
			// end at the first '=', so a value may itself contain '='; key and value are trimmed.
			ParameterTokenizer items = new ParameterTokenizer(part, '+');
			boolean first = true;
			while(items.hasMoreTokens())
			{
				String item = items.nextToken();
				int eq = item.indexOf('=');
				if(eq < 0)
					throw new IllegalArgumentException("badly formatted directory string");
				ordering.addElement(toOid(item.substring(0, eq).trim(), lookUp));
				values.addElement(item.substring(eq + 1).trim());
				added.addElement(Boolean.valueOf(!first));
				first = false;
			}
		}
		// Reversal sets every flag to false, so items that shared a relative name through '+' come
		// out as separate relative names.
		if(reverse)
		{
			Vector<Asn1ObjectIdentifier> o = new Vector<Asn1ObjectIdentifier>();
			Vector<String> v = new Vector<String>();
			Vector<Boolean> a = new Vector<Boolean>();
			for(int i = ordering.size() - 1; i >= 0; i--)
			{
				o.addElement(ordering.elementAt(i));
				v.addElement(values.elementAt(i));
				a.addElement(Boolean.FALSE);
			}
			ordering.clear(); ordering.addAll(o);
			values.clear(); values.addAll(v);
			added.clear(); added.addAll(a);
		}
	}

	private static Asn1ObjectIdentifier toOid(Object key, Hashtable lookUp)
	{
		if(key instanceof Asn1ObjectIdentifier)
			return (Asn1ObjectIdentifier)key;
		String name = key.toString().trim();
		if(name.toUpperCase().startsWith("OID."))
			name = name.substring(4);
		if(name.length() > 0 && Character.isDigit(name.charAt(0)))
			return new Asn1ObjectIdentifier(name);
		Object oid = lookUp.get(name.toLowerCase());
		if(oid == null)
			throw new IllegalArgumentException("Unknown object id - " + name + " - passed to distinguished name");
		return oid instanceof Asn1ObjectIdentifier ? (Asn1ObjectIdentifier)oid : new Asn1ObjectIdentifier(oid.toString());
	}

	private Asn1Object valueObject(Asn1ObjectIdentifier oid, String value) throws IOException
	{
		// A value of "#" plus hex digits is DER: 2n digits give n bytes, read back as one ASN.1
		// object, and a lone "#" stays plain text. Otherwise the OID picks the string type: IA5
		// for EmailAddress and DC, Printable for C, SN and DN_QUALIFIER, and UTF8 for the rest.
		if(value.length() > 1 && value.charAt(0) == '#')
		{
			byte[] bytes = new byte[(value.length() - 1) / 2];
			for(int i = 0; i < bytes.length; i++)
				bytes[i] = (byte)Integer.parseInt(value.substring(1 + 2 * i, 3 + 2 * i), 16);
			return new Asn1InputStream(bytes).readObject();
		}
		if(oid.equals(EmailAddress) || oid.equals(DC))
			return new Asn1String(IA5_STRING, value);
		if(oid.equals(C) || oid.equals(SN) || oid.equals(DN_QUALIFIER))
			return new Asn1String(PRINTABLE_STRING, value);
		return new Asn1String(UTF8_STRING, value);
	}

	/** The Name as an ASN.1 SEQUENCE. */
	public Asn1Object toAsn1Object()
	{
		Asn1Sequence sequence = new Asn1Sequence();
		Asn1Set set = null;
		try
		{
			for(int i = 0; i < ordering.size(); i++)
			{
				Asn1ObjectIdentifier oid = ordering.elementAt(i);
				Asn1Sequence pair = new Asn1Sequence(new Asn1Encodable[] {oid, valueObject(oid, values.elementAt(i))});
				// A new SET starts at the first entry, whatever its flag, and at every entry
				// flagged false. Example: the flags false, true, false give two SETs, one holding
				// entries 0 and 1, the other entry 2.
				if(set == null || !added.elementAt(i).booleanValue())
				{
					set = new Asn1Set();
					sequence.add(set);
				}
				set.add(pair);
			}
		}
		catch(IOException ex)
		{
			// toAsn1Object declares no checked exception, so a hex value that fails to parse
			// surfaces as IllegalArgumentException.
			throw new IllegalArgumentException(ex.toString());
		}
		return sequence;
	}

	public void encode(DerOutputStream out) throws IOException
	{
		toAsn1Object().encode(out);
	}

	/** KEY=value text, parts joined with ',' and multi-valued parts with '+'. */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < ordering.size(); i++)
		{
			// The flag picks the separator: '+' for an entry that shares the previous relative
			// name, ',' otherwise, with no space after either.
			if(i > 0)
				buf.append(added.elementAt(i).booleanValue() ? '+' : ',');
			Asn1ObjectIdentifier oid = ordering.elementAt(i);
			Object symbol = DefaultSymbols.get(oid.getId());
			buf.append(symbol != null ? symbol : oid.getId()).append('=');
			String value = values.elementAt(i);
			for(int k = 0; k < value.length(); k++)
			{
				char c = value.charAt(k);
				// Each of , + " \ < > ; = gets a backslash, so the O value "A,B" prints as O=A\,B.
				// '#' is never escaped, so hex values from the ASN.1 constructor print as #… .
				if(",+\"\\<>;=".indexOf(c) >= 0 && !(k == 0 && c == '#'))
					buf.append('\\');
				buf.append(c);
			}
		}
		return buf.toString();
	}

	private static String hex(byte[] bytes)
	{
		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < bytes.length; i++)
		{
			// Masking with 0xf clears the sign bits of negative bytes, so the byte 0xAF (−81)
			// gives 'a' then 'f', always two lower case digits per byte.
			buf.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
			buf.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return buf.toString();
	}
}
