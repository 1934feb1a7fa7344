/*
 * Table model listing the aliases of a KeyStore, one row per alias in sorted order, with an icon,
 * a checkbox, the alias, a status label, the signature algorithm, the key length and a validity
 * icon. loadKeyStore rebuilds the rows array from a key store and notifies listeners; the table
 * then reads and edits that array through the overridden model methods. Column 1 holds the
 * checkbox, and setValueAt keeps at most one row checked in it, so getSelectedAlias can return a
 * single alias. Only rows whose status is signedStatus may be checked.
 */
package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.security.certificate.CertificateUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.table.DefaultTableModel;

import com.bravavex.jpdf.gui.IconLoader;

public class KeyStoreTableModel extends DefaultTableModel
{

    /**
     * Seven columns: a blank header for the icon column, then headers looked up in the resource
     * bundle; every row array is sized from this length.
     */
    private String             columnNames[] = { " ", ResourceStrings.lookup(encodedStrings[5]), ResourceStrings.lookup(encodedStrings[4]), ResourceStrings.lookup(encodedStrings[8]), ResourceStrings.lookup(encodedStrings[7]), ResourceStrings.lookup(encodedStrings[9]), ResourceStrings.lookup(encodedStrings[6]) };
    /**
     * Starts as an empty array, so the table reports zero rows until loadKeyStore runs.
     */
    private Object             rows[][]      = new Object[0][0];
    /**
     * Status label put in column 3 for certificate entries; signedStatus marks key entries and is
     * the only status whose rows can be checked.
     */
    public static final String validStatus   = ResourceStrings.lookup(xorDecode(xorChars("")));
    public static final String signedStatus  = ResourceStrings.lookup(xorDecode(xorChars("")));
    /**
     * Caches the fallback class from getColumnClass so Class.forName runs at most once.
     */
    static Class               cachedColumnClass;
    /**
     * Keys used by this class: indices 0 to 3 name icons, 4 to 9 name column headers, and 10 names
     * the fallback column class.
     */
    private static final String encodedStrings[] = { xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")) };


    public KeyStoreTableModel()
    {
    }

    public void loadKeyStore(KeyStore keystore)
        throws KeyStoreException
    {
        // A TreeMap sorts the aliases and drops any repeats, so the rows come out in alphabetical
        // order.
        TreeMap treemap = new TreeMap();
        Enumeration enumeration = keystore.aliases();
        while(enumeration.hasMoreElements()) 
        {
            String s1 = (String)enumeration.nextElement();
            treemap.put(s1, s1);
        }
        // The old rows are replaced outright, so any previous selection is lost on reload.
        rows = new Object[treemap.size()][columnNames.length];
        int i2 = 0;
        Iterator iterator = treemap.keySet().iterator();
        // The loop ends only through the break when the aliases run out; each continue jumps to
        // the while test, which increments the row index, so every alias gets exactly one row.
        do
        {
            if(!iterator.hasNext())
                break;
            String s2 = (String)iterator.next();
            // Column 1 is set to FALSE first in every row, so the Boolean casts in setValueAt and
            // getSelectedAlias hold even for rows whose other cells stay null.
            rows[i2][1] = Boolean.FALSE;
            if(keystore.isCertificateEntry(s2))
            {
                Certificate certificate = keystore.getCertificate(s2);
                try
                {
                    X509Certificate x509certificate = CertificateUtils.convertCertificate(certificate, null);
                    // Certificate entries take icon key 3 and the validStatus label.
                    rows[i2][0] = IconLoader.getInstance().getIcon(encodedStrings[3]);
                    rows[i2][1] = Boolean.FALSE;
                    rows[i2][2] = s2;
                    rows[i2][3] = validStatus;
                    rows[i2][4] = x509certificate.getSigAlgName();
                    rows[i2][5] = new Integer(CertificateUtils.getKeyLength(x509certificate));
                    try
                    {
                        // checkValidity throws when the current time lies outside the
                        // certificate's validity period, which selects icon key 2 instead of icon
                        // key 1.
                        x509certificate.checkValidity();
                        rows[i2][6] = IconLoader.getInstance().getIcon(encodedStrings[1]);
                    }
                    catch(Exception exception)
                    {
                        rows[i2][6] = IconLoader.getInstance().getIcon(encodedStrings[2]);
                    }
                }
                catch(Exception exception1)
                {
                    // If conversion fails, the row keeps only its FALSE checkbox and its other
                    // cells stay null.
                    exception1.printStackTrace();
                }
                continue;
            }
            // Entries that are neither certificates nor keys with a chain get only the
            // signedStatus text in column 0; column 3 stays null, so these rows can never be
            // checked.
            if(!keystore.isKeyEntry(s2) || keystore.getCertificateChain(s2) == null)
            {
                rows[i2][0] = signedStatus;
                continue;
            }
            Certificate acertificate[] = keystore.getCertificateChain(s2);
            // An empty chain is handled the same as a missing one.
            if(acertificate.length <= 0)
            {
                rows[i2][0] = signedStatus;
                continue;
            }
            try
            {
                Certificate certificate1 = keystore.getCertificate(s2);
                try
                {
                    X509Certificate x509certificate2 = CertificateUtils.convertCertificate(certificate1, null);
                    // Key entries with a chain take icon key 0 and the signedStatus label, which
                    // makes their checkbox editable.
                    rows[i2][0] = IconLoader.getInstance().getIcon(encodedStrings[0]);
                    rows[i2][1] = Boolean.FALSE;
                    rows[i2][2] = s2;
                    rows[i2][3] = signedStatus;
                    rows[i2][4] = x509certificate2.getSigAlgName();
                    rows[i2][5] = new Integer(CertificateUtils.getKeyLength(x509certificate2));
                    try
                    {
                        x509certificate2.checkValidity();
                        rows[i2][6] = IconLoader.getInstance().getIcon(encodedStrings[1]);
                    }
                    catch(Exception exception2)
                    {
                        rows[i2][6] = IconLoader.getInstance().getIcon(encodedStrings[2]);
                    }
                }
                catch(Exception exception5)
                {
                    exception5.printStackTrace();
                }
                continue;
            }
            catch(Exception exception3)
            {
                exception3.printStackTrace();
            }
        } while(++i2 != 0);
        // Fired once after all rows are built, so listeners see the whole new table at once.
        fireTableDataChanged();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return rows == null ? 0 : rows.length;
    }

    public String getColumnName(int i2)
    {
        return columnNames[i2];
    }

    public Object getValueAt(int i2, int j2)
    {
        return rows[i2][j2];
    }

    /**
     * Stores the value and, for the checkbox column, clears every other checked row and fires an
     * update for each one, so checking row 2 while row 0 was checked leaves only row 2 checked.
     */
    public void setValueAt(Object obj, int i2, int j2)
    {
        rows[i2][j2] = obj;
        fireTableCellUpdated(i2, j2);
        if(!isSelectableColumn(j2))
            return;
        for(int k2 = 0; k2 < rows.length; k2++)
            if(i2 != k2)
            {
                Object aobj[] = rows[k2];
                if(((Boolean)aobj[1]).booleanValue())
                {
                    aobj[1] = Boolean.FALSE;
                    fireTableCellUpdated(k2, 1);
                }
            }
    }

    private boolean isSelectableColumn(int i2)
    {
        // Evaluates to true only for column 1, because 0 & 1 is 0.
        return (i2 == 1 ? 1 : 0 & 1) != 0;
    }

    public Class getColumnClass(int i2)
    {
        // Takes the class of the value in row 0, so at least one row must exist; a null cell falls
        // back to the class named by key 10.
        Object obj = getValueAt(0, i2);
        return obj != null ? obj.getClass() : cachedColumnClass != null ? cachedColumnClass : (cachedColumnClass = classForName(encodedStrings[10]));
    }

    public boolean isCellEditable(int i2, int j2)
    {
        boolean flag = isSelectableColumn(j2);
        // A cell is editable only in column 1 and only when that row's column 3 holds
        // signedStatus.
        return flag ? signedStatus.equals(rows[i2][3]) : false;
    }

    /**
     * Linear search over column 2 that returns the first matching row or -1; rows with a null
     * alias are skipped.
     */
    public int indexOfAlias(String s1)
    {
        if(rows == null)
            return -1;
        for(int i2 = 0; i2 < rows.length; i2++)
            if(rows[i2][2] != null && rows[i2][2].equals(s1))
                return i2;

        return -1;
    }

    /**
     * Returns the alias of the first checked row, an empty string when none is checked, or null
     * only when rows is null.
     */
    public String getSelectedAlias()
    {
        if(rows == null)
            return null;
        for(int i2 = 0; i2 < rows.length; i2++)
        {
            Object aobj[] = rows[i2];
            if(((Boolean)aobj[1]).booleanValue())
                return (String)aobj[2];
        }

        return "";
    }

    /**
     * Sets the checkbox directly, without clearing other rows or notifying listeners as setValueAt
     * does; unknown aliases are ignored.
     */
    public void selectAlias(String s1)
    {
        int i2 = indexOfAlias(s1);
        if(i2 >= 0)
            rows[i2][1] = Boolean.TRUE;
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * checked-exception handling.
     */
    static Class classForName(String s1)
    {
        try
        {
            return Class.forName(s1);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static char[] xorChars(String s1)
    {
        // Returns a fresh char array, which xorDecode then modifies in place.
        char ac[] = s1.toCharArray();
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ ','); // one-character strings get an extra fixed mask
        return ac;
    }

    // Decodes an obfuscated string literal with a repeating five-value XOR key.
    private static String xorDecode(char ac[])
    {
        int i2 = ac.length;
        for(int j2 = 0; j2 < i2; j2++)
        {
            char c1 = ac[j2];
            int k2;
            // The key depends on the position modulo 5, cycling 106, 36, 104, 86, 44; for example,
            // index 7 uses 7 % 5 = 2 and so key 104.
            switch(j2 % 5)
            {
            case 0: // '\0'
                k2 = 106;
                break;

            case 1: // '\001'
                k2 = 36;
                break;

            case 2: // '\002'
                k2 = 104;
                break;

            case 3: // '\003'
                k2 = 86;
                break;

            default:
                k2 = 44;
                break;
            }
            ac[j2] = (char)(c1 ^ k2);
        }

        // Interning makes equal results share a single String instance.
        return (new String(ac)).intern();
    }

}
