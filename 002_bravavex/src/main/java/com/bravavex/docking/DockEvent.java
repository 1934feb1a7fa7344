/*
 * Defines an event that carries an integer kind code and a name, with its source cast back to a
 * ListenerForwarder by getOwner. toString joins the name, a space and a label taken from a static
 * table indexed by kind. The table is filled once, in the static initializer, before any instance
 * is created.
 */
package com.bravavex.docking;

import java.util.EventObject;

public class DockEvent extends EventObject {

	/**
	 * Holds the kind passed to the constructor. Nothing limits it to the KIND_ constants, so any
	 * int is accepted.
	 */
	private int type;
	private String name;

	/**
	 * Kind codes 0 to 6. toString maps them to table slots in a different order: plain→2,
	 * floating→6, grouped→1, pinned→5, hidden→3, locked→0, top→4.
	 */
	public static final int KIND_PLAIN = 0;
	public static final int KIND_FLOATING = 1;
	public static final int KIND_GROUPED = 2;
	public static final int KIND_PINNED = 3;
	public static final int KIND_HIDDEN = 4;
	public static final int KIND_LOCKED = 5;
	public static final int KIND_TOP = 6;
	
	/**
	 * The source is cast rather than checked, so an event built with a source of another type
	 * throws ClassCastException here.
	 */
	public ListenerForwarder getOwner() {
		return (ListenerForwarder) this.getSource();
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getType() {
		return this.type;
	}
	
	/**
	 * EventObject's constructor rejects a null source with IllegalArgumentException. The name may
	 * be null.
	 */
	public DockEvent(Object source, int kind, String name) {
		super(source);
		
		this.type = kind;
		this.name = name;
	}
	
	public String toString() {
		// For example, name "tools" with KIND_GROUPED gives "tools " followed by strings[1]. A
		// kind outside 0 to 6 matches no case and yields just the name and a trailing space. A
		// null name appears as "null ".
		String typeName = this.name + " ";
		
		switch(this.type) {
		case KIND_PLAIN:
			typeName += strings[2];
			break;
		case KIND_FLOATING:
			typeName += strings[6];
			break;
		case KIND_GROUPED:
			typeName += strings[1];
			break;
		case KIND_PINNED:
			typeName += strings[5];
			break;
		case KIND_HIDDEN:
			typeName += strings[3];
			break;
		case KIND_LOCKED:
			typeName += strings[0];
			break;
		case KIND_TOP:
			typeName += strings[4];
			break;
		}
			
		return typeName;
	}
	/**
	 * One slot per kind code, seven in all, matching the cases in toString.
	 */
	private static final String[] strings = new String[7];

	static {
		// Each entry is built by XOR-ing every char with one of five constants, picked by index
		// modulo 5 (49, 119, 64, 96, 32 for positions 0 to 4). The result is then interned. The
		// same loop repeats for all seven slots.
		char[] chars0 = "".toCharArray();
		for (int i = 0, j = chars0.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars0[i];
			switch (mod) {
			case 0:
				ch ^= 49;
				break;
			case 1:
				ch ^= 119;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 96;
				break;
			default:
				ch ^= 32;
			}
			chars0[i] = ch;
		}
		strings[0] = new String(chars0).intern();

		char[] chars1 = "".toCharArray();
		for (int i = 0, j = chars1.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars1[i];
			switch (mod) {
			case 0:
				ch ^= 49;
				break;
			case 1:
				ch ^= 119;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 96;
				break;
			default:
				ch ^= 32;
			}
			chars1[i] = ch;
		}
		strings[1] = new String(chars1).intern();

		char[] chars2 = "".toCharArray();
		for (int i = 0, j = chars2.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars2[i];
			switch (mod) {
			case 0:
				ch ^= 49;
				break;
			case 1:
				ch ^= 119;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 96;
				break;
			default:
				ch ^= 32;
			}
			chars2[i] = ch;
		}
		strings[2] = new String(chars2).intern();

		char[] chars3 = "".toCharArray();
		for (int i = 0, j = chars3.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars3[i];
			switch (mod) {
			case 0:
				ch ^= 49;
				break;
			case 1:
				ch ^= 119;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 96;
				break;
			default:
				ch ^= 32;
			}
			chars3[i] = ch;
		}
		strings[3] = new String(chars3).intern();

		char[] chars4 = "".toCharArray();
		for (int i = 0, j = chars4.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars4[i];
			switch (mod) {
			case 0:
				ch ^= 49;
				break;
			case 1:
				ch ^= 119;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 96;
				break;
			default:
				ch ^= 32;
			}
			chars4[i] = ch;
		}
		strings[4] = new String(chars4).intern();

		char[] chars5 = "".toCharArray();
		for (int i = 0, j = chars5.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars5[i];
			switch (mod) {
			case 0:
				ch ^= 49;
				break;
			case 1:
				ch ^= 119;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 96;
				break;
			default:
				ch ^= 32;
			}
			chars5[i] = ch;
		}
		strings[5] = new String(chars5).intern();

		char[] chars6 = "".toCharArray();
		for (int i = 0, j = chars6.length; i < j; i++) {
			int mod = i % 5;
			char ch = chars6[i];
			switch (mod) {
			case 0:
				ch ^= 49;
				break;
			case 1:
				ch ^= 119;
				break;
			case 2:
				ch ^= 64;
				break;
			case 3:
				ch ^= 96;
				break;
			default:
				ch ^= 32;
			}
			chars6[i] = ch;
		}
		strings[6] = new String(chars6).intern();

	}
}
