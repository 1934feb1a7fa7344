/*
 * Two-column table model over a SignatureList: column 0 holds an icon chosen by each entry's type,
 * and any other column index returns the entry's label. Header names, icon names and a fallback
 * column class name all come from one small XOR decoder and are computed once at class load.
 */
package com.bravavex.jpdf.keystore;

import javax.swing.table.AbstractTableModel;

import com.bravavex.jpdf.x.SignatureEntry;
import com.bravavex.jpdf.x.SignatureList;
import com.bravavex.jpdf.ui.IconCache;

public final class InfoTableModel extends AbstractTableModel {

    public InfoTableModel() {}

    public InfoTableModel(SignatureList list) {
        this.rows = list;
    }

    /**
     * Built during class initialization, before strings, so the headers are fixed from the bundle
     * as loaded then.
     */
    private static final Object[] columnNames = {
            Messages.lookup(firstColumnKey()),
            Messages.lookup(secondColumnKey()),
    };


    public Class getColumnClass(int column) {
        final Object o = this.getValueAt(0, column);
        // Uses the class of row 0's value in this column; if that is null, it falls back to the
        // class named by strings[3], loaded once and cached in the shared static columnClass.
        return o == null ? (columnClass == null ? columnClass = loadClass(strings[3]) : columnClass) : o.getClass();
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int column) {
        return (String)columnNames[column];
    }
    
    public int getRowCount() {
        return this.rows.size();
    }

    public Object getValueAt(int row, int column) {
        SignatureEntry entry = (SignatureEntry)this.rows.get(row);
        if (column != 0) {
            return entry.getLabel();
        }
        // the first column shows an icon chosen by the entry's type
        switch (entry.getType()){
            case 0:
                return IconCache.getInstance().getIcon(strings[0]);
            case 1:
                return IconCache.getInstance().getIcon(strings[1]);

            // Any type other than 0 or 1, including negative values, gets the third icon name.
            default:
                return IconCache.getInstance().getIcon(strings[2]);
        }
    }
    
    private SignatureList rows;

    static Class columnClass;

    static Class loadClass(String string) {
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static String firstColumnKey() {
        return decode(decodeChars(""));
    }

    static String secondColumnKey() {
        return decode(decodeChars(""));
    }

    private final static String[] strings = {
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")),
    };

    private static char[] decodeChars(final String encoded) {
        char[] a = encoded.toCharArray();
        if(a.length == 1)
            a[0] = (char)(a[0] ^ '|');
        return a;
    }

    private static String decode(final char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            // The key cycles through five characters by position, e.g. index 7 gives 7 % 5 = 2, so
            // that char is XORed with 's'; XORing twice restores the input.
            chars[i] = (char)(chars[i] ^ (
                     (i % 5 == 0) ? '"'
                   : (i % 5 == 1) ? 'D'
                   : (i % 5 == 2) ? 's'
                   : (i % 5 == 3) ? 'B'
                   : '|'
            ));
        }
        return new String(chars).intern();
    }
}
