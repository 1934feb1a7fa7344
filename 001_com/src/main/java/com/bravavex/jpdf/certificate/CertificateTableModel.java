/*
 * Read-only two-column table model whose rows are Pair objects kept in a mutable list; column 0
 * shows each pair's first value and column 1 its second. Callers change the list returned by
 * getRows and then call refresh so attached views redraw. Column headers are looked up from
 * resources once, when each instance is created.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.security.certificate.CertificateUtils;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import com.bravavex.io.Pair;

/**
 * A table model for a list of certificates.
 */
final class CertificateTableModel extends AbstractTableModel {

    private String[] columnNames = {
        ResourceStrings.lookup(CertificateTableModel.strings[1]),
        ResourceStrings.lookup(CertificateTableModel.strings[2]) 
    };

	private ArrayList rows = new ArrayList();

	/**
	 * Cached result of classForName, shared by all instances. getColumnClass returns it when row 0
	 * holds null in the asked column.
	 */
	static Class valueClass;

	private static final String[] strings = {
		decode(""),
		decode(""),
		decode("")
	};

	public CertificateTableModel() {
	}

	/**
	 * Notifies listeners that the rows have changed.
	 */
	public void refresh() {
		fireTableDataChanged();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return rows.size();
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		Pair pair = (Pair) rows.get(row);
		return column == 0 ? pair.first : pair.second;
	}

	public Class getColumnClass(int column) {
		// The column type is taken from the value in row 0, so the class reported depends on the
		// first row's contents.
		Object value = getValueAt(0, column);
		if (!CertificateUtils.bypassFlag) {
			if (value == null) {
				Class cls = valueClass;
				if (cls == null) {
					cls = classForName(strings[0]);
					valueClass = cls;
				}
				return cls;
			}
		}
		return value.getClass();
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public ArrayList getRows() {
		return rows;
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			// Turns the checked ClassNotFoundException into an Error, so getColumnClass needs no
			// throws clause.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/* XORs each character with a repeating five-value mask. */
	private static String decode(String encoded) {
		// Uses the same XOR scheme as the chooser dialog with this class's masks; for example,
		// index 9 gives 9 % 5 = 4, so mask 111.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 5;
					break;
				default:
					mask = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
