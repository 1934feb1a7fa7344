/*
 * Renders the map's entries as text through toString. The output is a space, the entry count, a
 * fixed piece from the static table, one line per entry made of a slash, the key, a space and the
 * value, and then a closing piece. The bytes are turned back into a String with
 * ByteFormatter.decode. The two-entry table is filled once when the class loads, so toString can
 * rely on it.
 */
package com.bravavex.jpdf.cff;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.util.ClassMap;

import java.util.Map;

class CffDict extends ClassMap
{

	@Override
	public String toString() {
		ByteArrayBuilder stringBuilder = new ByteArrayBuilder();
		stringBuilder.appendChar(' ').appendInt(this.size()).append(strings[0]);
		// The entry set is used raw, so each entry is cast before use. A null key or value would
		// make its toString call throw a NullPointerException.
		for (Object entry : this.entrySet()) {
			Map.Entry mapEntry = (Map.Entry) entry;
			Object key;
			key = mapEntry.getKey();
				stringBuilder.appendChar('/').append(key.toString()).appendChar(' ')
					.append(mapEntry.getValue().toString()).append("\n");
		}
		stringBuilder.append(strings[1]);
		return ByteFormatter.decode(stringBuilder.toByteArray());
	}

	final static private String[] strings;

	// Decodes the XOR-masked string table.
	static {
		String[] collector = new String[2];
		char[] buffer;
		int poolLength;

		buffer = "".toCharArray();
		poolLength = buffer.length;
		// The mask cycles every five positions through 97, 94, 15, 68 and 56, so position 6 (6 % 5
		// = 1) uses 94.
		for (int shift = 0; poolLength > shift; shift++) {
			int mask;
			switch (shift % 5) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 68;
					break;
				default:
					mask = 56;
					break;
			}
			buffer[shift] = (char) (buffer[shift] ^ mask);
		}
		// Interning makes equal table strings share one instance.
		collector[0] = new String(buffer).intern();

		buffer = "".toCharArray();
		poolLength = buffer.length;
		for (int shift = 0; poolLength > shift; shift++) {
			int mask;
			switch (shift % 5) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 68;
					break;
				default:
					mask = 56;
					break;
			}
			buffer[shift] = (char) (buffer[shift] ^ mask);
		}
		collector[1] = new String(buffer).intern();

		strings = collector;
	}
}
