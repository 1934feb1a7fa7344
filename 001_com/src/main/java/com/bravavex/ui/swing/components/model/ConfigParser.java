/*
 * Reads numbered entries from a Properties object into an ElementList of Pair objects. For each id
 * from 1 upward, it forms a key property name and a value property name from the static string
 * table and the decimal id. It stops at the first id whose value is missing. ElementList.toggled,
 * read once at the start, changes the rules: when false, a key without a value is rejected; when
 * true, only the first entry is read and PdfConfig.counter is incremented. Building the returned
 * ElementList can flip toggled, so one call can change the next.
 */
package com.bravavex.ui.swing.components.model;

import com.bravavex.ui.swing.components.ElementCollection;
import com.bravavex.jpdf.objects.PdfConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ConfigParser {
    private static final String[] strings;
    static {
        // Each character of each literal is XORed with one of five fixed characters chosen by
        // position modulo 5, then interned.
        String[] temp = new String[4];
        char[] mass0 = "".toCharArray();
        int size0 = mass0.length;
        for (int j = 0; j < size0; j++)
        {
            int i = mass0[j];
            switch (j % 5) {
                case 0: i ^= 'J'; break;
                case 1: i ^= '*'; break;
                case 2: i ^= 'a'; break;
                case 3: i ^= 'W'; break;
                default: i ^= 'u'; break;
            }
            mass0[j] = (char)i;
        }
        temp[0] = new String(mass0).intern();
        char[] mass1 = "".toCharArray();
        int size1 = mass1.length;
        for (int j = 0; j < size1; j++)
        {
            int i = mass1[j];
            switch (j % 5) {
                case 0: i ^= 'J'; break;
                case 1: i ^= '*'; break;
                case 2: i ^= 'a'; break;
                case 3: i ^= 'W'; break;
                default: i ^= 'u'; break;
            }
            mass1[j] = (char)i;
        }
        temp[1] = new String(mass1).intern();
        char[] mass2 = "".toCharArray();
        int size2 = mass2.length;
        for (int j = 0; j < size2; j++)
        {
            int i = mass2[j];
            switch (j % 5) {
                case 0: i ^= 'J'; break;
                case 1: i ^= '*'; break;
                case 2: i ^= 'a'; break;
                case 3: i ^= 'W'; break;
                default: i ^= 'u'; break;
            }
            mass2[j] = (char)i;
        }
        temp[2] = new String(mass2).intern();
        char[] mass3 = "".toCharArray();
        int size3 = mass3.length;
        for (int j = 0; j < size3; j++)
        {
            int i = mass3[j];
            switch (j % 5) {
                case 0: i ^= 'J'; break;
                case 1: i ^= '*'; break;
                case 2: i ^= 'a'; break;
                case 3: i ^= 'W'; break;
                default: i ^= 'u'; break;
            }
            mass3[j] = (char)i;
        }
        temp[3] = new String(mass3).intern();
        strings = temp;
    }
    
    // Reads numbered key/value properties until a value is missing.
    public static ElementCollection parse(Properties properties)
    {
        boolean toggled = ElementList.toggled;
        List<Pair> list = new ArrayList<>();
        int id = 1;
        String key;
        String value;
        String keyProperty;
        String valueProperty;


        while (true)
        {
            // Both names share the prefix strings[0] and the decimal id and differ only in the
            // suffix; for id 12 the id part is the text 12.
            keyProperty = new StringBuffer().
                    append(strings[0]).
                        append(id).
                            append(strings[1]).
                                toString();

            valueProperty = new StringBuffer().
                    append(strings[0]).
                        append(id).
                            append(strings[2]).
                                toString();

            key = properties.getProperty(keyProperty);
            value = properties.getProperty(valueProperty);

            // In strict mode a key whose value is missing throws, discarding entries read so far.
            // A value without a key is accepted and yields a Pair with a null key.
            if (key != null && !toggled)
            {
                if (value == null)
                    throw new IllegalArgumentException(strings[3] + key);
            }

            if (value == null)
                break;
            list.add(new Pair(key, value));
            id++;

            // In toggled mode the loop ends after one stored entry, so at most one Pair is
            // returned.
            if (!toggled)
                continue;
            PdfConfig.counter++;
            break;
        }

        return new ElementList(list);
    }
}
