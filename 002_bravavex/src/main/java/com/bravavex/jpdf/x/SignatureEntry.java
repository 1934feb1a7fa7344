/*
 * Represents one signature item as a kind (type) and an index into a fixed name table, and renders
 * it as a kind-specific prefix followed by that name. Both string tables are filled at class load,
 * with each literal passed through toXorChars and then decodeString.
 */
package com.bravavex.jpdf.x;

public final class SignatureEntry {

    /**
     * Indexed by kind: 0 for KIND_FIRST, 1 for KIND_SECOND, and 2 for every other type value.
     */
    private static final String[] PREFIXES = {
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars(""))};
    static final String[] NAMES = {
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars("")),
    		decodeString(toXorChars(""))
    };

    int type;
    /**
     * getName reads NAMES[index], so index must lie in 0..13 for getName, getLabel and toString to
     * succeed.
     */
    int index;

    public static boolean toggled;

    public static final int KIND_FIRST = 0;
    public static final int KIND_SECOND = 1;
    public static final int KIND_THIRD = 2;

    public SignatureEntry(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getType() { return type; }

    public String getName() { return NAMES[index]; }
    public String getLabel() { return getName(); }

    /**
     * Keeps only bit 0x4000 of index, so the result is 0 or 16384; e.g. index 5 gives 0.
     */
    public int getFlags() { return index & 0x4000; }

    public String toString() {
        if (type == KIND_FIRST)
            return PREFIXES[0] + getName();
        if (type == KIND_SECOND)
            return PREFIXES[1] + getName();
        // Any type other than 0 or 1, including KIND_THIRD and out-of-range values, falls through
        // to this prefix.
        return PREFIXES[2] + getName();
    }

    private static char[] toXorChars(String s){
    	char[] chars = s.toCharArray();
		// Only a one-character string gets this extra XOR with 85; longer or empty strings pass
		// through unchanged.
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 85);
    	return chars;
    }
    
    private static String decodeString(char[] obj){
    	for(int i = 0, n = obj.length; i < n; i++){
    		int c1;
    		// The key repeats every five characters and the array is changed in place; running the
    		// same pass twice returns the input.
    		switch(i % 5){
    		case 0:
    			c1 = '\112';
    			break;
    		case 1:
    			c1 = '\136';
    			break;
    		case 2:
    			c1 = '\021';
    			break;
    		case 3:
    			c1 = '\117';
    			break;
    		default:
    			c1 = '\125';
    			break;
    		}
    		obj[i] = (char) (obj[i] ^ c1);
    	}
		return new String(obj).intern();
    }
}
