package com.bravavex.jpdf.w;

public class EmailAddressValidator {

    private static final String errorMessage;
    private static final int STATE_START = 0;
    private static final int STATE_LOCAL_PART = 1;
    private static final int STATE_AT_SIGN = 2;
    private static final int STATE_DOMAIN = 3;
    private static final int STATE_DOT = 4;
    private static final int STATE_TOP_LEVEL = 5;
    private static final int STATE_END = 6;
    /**
     * Current machine state; it starts at STATE_START and belongs to the single validate call that
     * created the instance.
     */
    private int state = 0;

    static {
        // errorMessage is built once at class load by XORing each character of the literal with a
        // key chosen by its position modulo 5.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

    public static void validate(String email) throws Exception {
        // Lowercasing lets upper-case letters pass isNameChar, which tests only 'a'..'z'; a null
        // email throws NullPointerException here.
        email = email.toLowerCase();
        EmailAddressValidator ev = new EmailAddressValidator();
        int in = email.length();
        // the address is fed from its last character to its first
        while (--in >= 0)
            ev.consume(email.charAt(in));
        // An empty string never leaves STATE_START, so it is rejected here, as is input that ends
        // right after the '@', e.g. "@b.cd" stops in STATE_TOP_LEVEL.
        if (ev.getState() != STATE_END) {
            throw new Exception(errorMessage);
        }
    }

    private EmailAddressValidator() { }

    private int getState() {
        return state;
    }

    private boolean isAtChar(char c) {
        return c == '@';
    }

    private boolean isDotChar(char c) {
        return c == '.';
    }

    /**
     * Only '-', '_', lower-case ASCII letters and digits count, so characters such as '+' or
     * non-ASCII letters are rejected.
     */
    private boolean isNameChar(char c) {
        return (c == '-')  ||
                (c == '_') ||
                (c >= 'a' && c <= 'z') ||
                (c >= '0' && c <= '9');
    }

    private void consume(char c) throws Exception {
        switch (state) {
            case STATE_START:
                if (isNameChar(c))
                    state = STATE_AT_SIGN;
                else {
                    state = STATE_LOCAL_PART;
                    throw new Exception(errorMessage);
                }
                break;
            // STATE_LOCAL_PART acts as a dead state: every character seen there throws, and every
            // failing branch sets it before throwing.
            case STATE_LOCAL_PART:
                throw new Exception(errorMessage);
            case STATE_AT_SIGN:
                if (isNameChar(c))
                    return;
                if (isDotChar(c))
                    state = STATE_DOMAIN;
                else {
                    state = STATE_LOCAL_PART;
                    throw new Exception(errorMessage);
                }
                break;
            // Each dot must sit right after a name character in the address, so an empty label
            // such as in "a@b..cd" throws here.
            case STATE_DOMAIN:
                if (isNameChar(c))
                    state = STATE_DOT;
                else {
                    state = STATE_LOCAL_PART;
                    throw new Exception(errorMessage);
                }
                break;
            // Here further dots start a new label and '@' closes the domain; a dot has already
            // been read, so the domain always has at least two labels.
            case STATE_DOT:
                if (isNameChar(c))
                    return;
                if (isDotChar(c))
                    state = STATE_DOMAIN;
                else if (isAtChar(c))
                    state = STATE_TOP_LEVEL;
                else {
                    state = STATE_LOCAL_PART;
                    throw new Exception(errorMessage);
                }
                break;
            case STATE_TOP_LEVEL:
                if (isNameChar(c))
                    state = STATE_END;
                else {
                    state = STATE_LOCAL_PART;
                    throw new Exception(errorMessage);
                }
                break;
            // Before the '@' the address may hold name characters and dots in any order; a second
            // '@' or any other character throws.
            case STATE_END:
                if (isNameChar(c) || isDotChar(c))
                    return;
                state = STATE_LOCAL_PART;
                throw new Exception(errorMessage);
        }
    }
}
