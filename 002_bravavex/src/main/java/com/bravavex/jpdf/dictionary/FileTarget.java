package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * This dictionary holds a target name.
 *
 */

public final class FileTarget extends AbstractField {
    private static final String[] messages;

    /**
     * This static method returns whether the given object is an object
     * of the appropriate type.
     * @param obj The object in question.
     * @return True if it is, false if it is not.
     */
    public static boolean matches(PdfObject obj) {
        int mask = obj.getType();
        if(! strict) {
            mask = mask == 2313 ? 1 : 0;
        }
        return (mask & 1) != 0;
    }

    /**
     * This is the default constructor for this class.
     */
    public FileTarget() { super(); }

    /**
     * This is the private copy constructor for this class.
     */
    private FileTarget(FileTarget spec) { super(spec); }

    /**
     * Copies this object into a new FileTarget object and returns it.
     * @return A copy of this object.
     */
    public PdfObject copy() { return new FileTarget(this); }

    static {
        messages = new String[2];
        char[] chars = "".intern().toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char j = chars[i];
            int mask;
            switch (i % 5) {
            case 0:
                mask = 5;
                break;
            case 1:
                mask = 79;
                break;
            case 2:
                mask = 94;
                break;
            case 3:
                mask = 102;
                break;
            default:
                mask = 65;
                break;
            }
            chars[i] = (char) (j ^ mask);
        }
        messages[0] = new String(chars).intern();
        chars = "".intern().toCharArray();
        length = chars.length;
        for (int i = 0; i < length; i++) {
            char j = chars[i];
            int mask;
            switch (i % 5) {
            case 0:
                mask = 5;
                break;
            case 1:
                mask = 79;
                break;
            case 2:
                mask = 94;
                break;
            case 3:
                mask = 102;
                break;
            default:
                mask = 65;
                break;
            }
            chars[i] = (char) (j ^ mask);
        }
        messages[1] = new String(chars).intern();
    }

    /**
     * Returns the spec for this file target.
     * @return The spec for this target.
     */
    public PdfName2 getSpec() throws JpdfException, IOException {
        return (PdfName2) get(PdfKeys.TARGET);
    }

    /**
     * Retrieves the type of this file target object.
     * @return The type code of a FileTarget.
     */
    public int getType() { return 2313; }

    public static final String TARGET_A = PdfKeys.TARGET_NAME_A.toString();

    public static final String TARGET_B = PdfKeys.TARGET_NAME_B.toString();

    public static final String TARGET_C = PdfKeys.TARGET_NAME_C.toString();

    public static final String TARGET_D = PdfKeys.TARGET_NAME_D.toString();

    /**
     * This method resets this object, allowing it to be reused.
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        setDictionaryType(PdfKeys.FILE_TARGET_TYPE);
    }

    /**
     * This private method stores the spec in a dictionary.
     */
    private void storeSpec(PdfName2 name) throws JpdfException, IOException {
        put(PdfKeys.TARGET, name);
    }

    /**
     * This method sets the target for this object. Targets other than
     * the four known ones are stored as well, but get logged.
     */
    public void setTarget(String target) throws JpdfException, IOException {
        if(target.equals(TARGET_C) || (! strict && (target.equals(TARGET_D) || target.equals(TARGET_A) || target.equals(TARGET_B)))) {
            storeSpec(PdfName2.create(target));
            if(! strict) {
                return;
            }
        }
        storeSpec(PdfName2.create(target, true));
        Logger.logMessage(messages[1], messages[0] + target);
    }
}
