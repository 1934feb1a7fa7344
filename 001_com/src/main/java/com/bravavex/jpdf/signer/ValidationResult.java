/*
 * Holds one validation outcome: a severity level (VALID, WARNING or ERROR) and a code that indexes
 * a 14-entry message table decoded when the class loads. toString puts the level's prefix in front
 * of the message. ValidationResults reads the level field directly to decide validity.
 */
package com.bravavex.jpdf.signer;

import com.bravavex.jpdf.objects.PdfConfig;

public final class ValidationResult {

	public static final int VALID = 0;

    public static final int WARNING = 1;

    public static final int ERROR = 2;

    int level;

    int code;

    /**
     * Indexed by code, so valid codes are 0 through 13. Any other code makes getMessage throw
     * ArrayIndexOutOfBoundsException.
     */
    static final String[] messages;

	 public ValidationResult(int level, int code) {
        this.level = level;
        this.code = code;
    }

    public int getMessageCode() {
        return code;
    }

    /**
     * Shared by all instances and read by ValidationResults. While it is zero, toString gives
     * VALID its own prefix.
     */
    public static int counter = 0;

    public String toString() {
        int count = counter;
        int currentLevel = level;

        if (count == 0) {
            if (currentLevel == VALID) {
                return levelPrefixes[VALID] + getMessage();
            } else {
                currentLevel = level;
            }
        }

        if (currentLevel == WARNING) {
            return levelPrefixes[WARNING] + getMessage();
        }

        // A level other than WARNING falls through to the ERROR prefix here. That includes VALID
        // once counter is nonzero, and any out-of-range level.
        String returnValue = levelPrefixes[ERROR] + getMessage();
        if (PdfConfig.counter != 0) {
            counter++;
        }
		return returnValue;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return messages[code];
    }

    static {
        messages = new String[14];
        {
          messages[0] = decodeString(toXorChars(""));}
        {
          messages[1] = decodeString(toXorChars(""));}
        {
          messages[2] = decodeString(toXorChars(""));}
        {
          messages[3] = decodeString(toXorChars(""));}
        {
          messages[4] = decodeString(toXorChars(""));}
        {
          messages[5] = decodeString(toXorChars(""));}
        {
           messages[6] = decodeString(toXorChars(""));}
        {
          messages[7] = decodeString(toXorChars(""));}
        {
           messages[8] = decodeString(toXorChars(""));}
        {
           messages[9] = decodeString(toXorChars(""));}
        {
           messages[10] = decodeString(toXorChars(""));}
        {
           messages[11] = decodeString(toXorChars(""));}
        {
           messages[12] = decodeString(toXorChars(""));}
        {
           messages[13] = decodeString(toXorChars(""));}}

	/**
	 * Only a one-char string gets an extra XOR with 33 before decodeString. Longer strings pass
	 * through unchanged.
	 */
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if(chars.length==1){
			chars[0]^=33;
		}
		return chars;
	}

	private static String decodeString(char[] data) {
		int length = data.length;

		// Key cycle by i % 5, where positions 3 and 4 share the key 33.
		for (int i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 33;
					break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		String str = new String(data).intern();
		return str;
	}
	/**
	 * Indexed by the VALID, WARNING and ERROR constants 0, 1 and 2. Static initializers run in
	 * textual order, so this array is filled after messages.
	 */
	private final static String[] levelPrefixes = {  decodeString(toXorChars("")), decodeString(toXorChars("")),  decodeString(toXorChars(""))};
}
