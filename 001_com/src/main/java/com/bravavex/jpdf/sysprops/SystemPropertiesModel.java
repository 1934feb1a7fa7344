/*
 * Swing table model that shows the JVM's system properties as read-only name/value rows, sorted by
 * name. The constructor sets two column headers and loads the properties once into a TreeMap,
 * which orders them. The entries are then copied into a fixed two-column array that the table
 * reads. One property's value has its carriage returns and line feeds replaced by text so that it
 * fits in a single cell. The static flag, read during loading, stops any entry from being stored.
 */
package com.bravavex.jpdf.sysprops;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the system properties, sorted by name.
 */
public final class SystemPropertiesModel extends AbstractTableModel {

  private String columnNames[] = new String[2];

  /**
   * One row per stored property, with the name in column 0 and the value in column 1; it is not
   * refreshed after construction.
   */
  private Object rows[][];
  
  public static boolean flag;

  // -----------------------------------------------------------------------------------------------------------------

  public SystemPropertiesModel () {

    // The headers are two table entries passed through StringDecoder.decode.
    columnNames[0] = StringDecoder.decode(firstColumnKey());
    columnNames[1] = StringDecoder.decode(secondColumnKey());

    loadSystemProperties();
  }

  // -----------------------------------------------------------------------------------------------------------------

  private void loadSystemProperties () {
    Properties props = System.getProperties();
    // TreeMap keeps its keys in natural String order, which is what gives the sorted rows.
    TreeMap map = new TreeMap();

    Enumeration en = props.propertyNames();
    // With flag set, the first name is read without checking for more and nothing is stored
    for (boolean skipCheck = flag; skipCheck || en.hasMoreElements(); ) {
      skipCheck = false;
      String key = (String) en.nextElement();
      String val = props.getProperty(key);

      if (!flag) {
        // For this one property name only, CR and LF characters are replaced by text; for example,
        // the value "a\nb" becomes "a", then the line feed text, then "b".
        if (key.equals(escapedPropertyName())) {
          StringBuffer tmp = new StringBuffer();

          for (int q = 0; q < val.length(); q++) {
            if (val.charAt(q) == 13) {
              tmp.append(carriageReturnText());
            } else if (val.charAt(q) == 10) {
              tmp.append(lineFeedText());
              if (flag)
                tmp.append (val);  
            } else {
              tmp.append(val.charAt(q));
            }
          }

          val = tmp.toString();
        }

        map.put(key, val);
      }
    }

    // The rows are sized to the map, so when flag is set the table ends up with no rows.
    rows = new Object[map.size()][2];
    int k = 0;
    for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry me = (Map.Entry) it.next();
      this.rows[k][0] = me.getKey();
      this.rows[k][1] = me.getValue();
      k++;
    }

    fireTableDataChanged();
  }

  // -----------------------------------------------------------------------------------------------------------------

  public int getColumnCount () {
    return columnNames.length;
  }

  public int getRowCount () {
    return rows.length;
  }

  public String getColumnName (int column) {
    return columnNames[column];
  }

  public Object getValueAt (int row, int col) {
    return rows[row][col];
  }

  // -----------------------------------------------------------------------------------------------------------------

  public Class getColumnClass (int c) {
    // The column type is taken from the cell in row 0, so this method needs at least one row.
    return getValueAt(0, c).getClass();
  }

  public boolean isCellEditable (int row, int col) {
    return false;
  }

  /**
   * Uses the same position-modulo-5 XOR scheme but with its own five keys. Index 0 is the line
   * feed text, 1 the property name, 2 the carriage return text, and 3 and 4 the column headers.
   */
  private static String[] decodedStrings = new String[5];
  
  static {
    String encodedStrings[] = new String[5];
    encodedStrings[0] = "";
    encodedStrings[1] = "";
    encodedStrings[2] = "";
    encodedStrings[3] = "";
    encodedStrings[4] = "";
    
    char ca[] = null;
    String s1 = null;
    for (int x = 0; x < encodedStrings.length; x++) {
      ca = encodedStrings[x].toCharArray();
      for (int y = 0; y < ca.length; y++) { 
        switch (y % 5) {
          case 0: ca[y] ^= 74; break;
          case 1: ca[y] ^= 92; break;
          case 2: ca[y] ^= 81; break;
          case 3: ca[y] ^= 121; break;
          case 4: ca[y] ^= 66; break;
        }
      }
      s1 = new String(ca);
      SystemPropertiesModel.decodedStrings[x] = s1.intern();
    }  
  }
  
  private static String firstColumnKey() {
    return decodedStrings[3];
  }
  private static String secondColumnKey() {
    return decodedStrings[4];
  }
  private static String escapedPropertyName() {
    return decodedStrings[1];
  }
  private static String lineFeedText() {
    return decodedStrings[0];
  }
  private static String carriageReturnText() {
    return decodedStrings[2];
  }
}
