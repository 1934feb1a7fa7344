/*
 * Holds a VERSION constant computed once, when the interface is initialised, by XOR-ing each
 * character of a stored literal with a key chosen by its position modulo 5 and interning the
 * result.
 */
package com.bravavex.jpdf;

public interface Version {


    final String VERSION = initVersion();

    static String initVersion() {
        char[] s = "".toCharArray();
        for (int i = 0; i < s.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 95;
                    break;
            }
            s[i] = (char) (s[i] ^ key);
        }
        return (new String(s)).intern();
    }
}
