/*
 * Error raised for a failing content-stream operator, carrying an int code alongside the message.
 * StreamRenderer catches it per element and reports its toString text without stopping the stream.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;

public final class OperatorException extends PdfException {

    private static final String[] messages;

    static {
        // Stored XOR-encoded; decoded once at class load
        String[] strings = { "", "", "" };
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (j % 5 == 0 ? 72 : j % 5 == 1 ? 112 : j % 5 == 2 ? 69 : j % 5 == 3 ? 89 : 16));
            }
            strings[n] = new String(chars).intern();
        }
        messages = strings;
    }

    private int code;

    public OperatorException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    /**
     * Layout: fragment 2, the message, fragment 0, the code, then fragment 1.
     */
    public String toString() {
        return messages[2] + super.getMessage()
            + messages[0] + code + messages[1];
    }
}
