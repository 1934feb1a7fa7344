package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * This dictionary holds a mode value and an optional title.
 *
 */

public final class Mode extends AbstractField {
    private static final String[] messages;

    /**
     * This method returns whether the given object is of the correct
     * type or not.
     * @param obj The object in question.
     * @return true if it is, false if it is not.
     */
    public static boolean matches(PdfObject obj) {
        int mask = obj.getType();
        if(! strict) {
            mask = mask == 2311 ? 1 : 0;
        }
        return (mask & 1) != 0;
    }

    /**
     * The default constructor.
     */
    public Mode() throws IOException, JpdfException {
        super();
        setDictionaryType(PdfKeys.MODE_TYPE);
    }

    /**
     * The private copy constructor.
     * @param mod The object to copy.
     */
    private Mode(Mode mod) {
        super(mod);
    }

    /**
     * This method returns a copy of this object.
     * @return A new Mode object.
     */
    public PdfObject copy() {
        return new Mode(this);
    }

    /**
     * This method returns the current mode, or the default mode if
     * none is set.
     * @return The mode.
     */
    public PdfString getMode() throws IOException, JpdfException {
        PdfObject mText;
        if(strict) {
            mText = get(PdfKeys.MODE);
        } else
        if(! containsKey(PdfKeys.MODE)) {
            mText = new PdfString(messages[1]);
        } else {
            mText = get(PdfKeys.MODE);
        }
        return (PdfString) mText;
    }

    /**
     * This method returns the title if it exists.
     * @return The title.
     */
    public PdfString getTitle() throws IOException, JpdfException {
        return (PdfString) get(PdfKeys.NAMES);
    }

    /**
     * This method returns the type of this object.
     * @return The type code of a Mode.
     */
    public int getType() {
        return 2311;
    }

    /**
     * This method resets this object, allowing it to be reused.
     */
    public void reset() throws PdfException, IOException {
        setDictionaryType(PdfKeys.MODE_TYPE);
    }

    /**
     * This method sets the current mode. Only the accepted mode
     * values are stored.
     * @param mode The mode.
     */
    public void setMode(PdfString mode) throws JpdfException, IOException {
        if(mode.equals(messages[1]) || (! strict && (mode.equals(messages[3]) || mode.equals(messages[2]) || mode.equals(messages[4])))) {
            put(PdfKeys.MODE, mode);
            if(! strict) {
                return;
            }
        }
        throw new JpdfException(messages[0]);
    }

    /**
     * This method sets the title for this mode object. It fails when
     * the LOCKED key is present.
     * @param title The new title for this mode object.
     */
    public void setTitle(PdfString title) throws IOException, JpdfException {
        if(strict || (! containsKey(PdfKeys.LOCKED))) {
            put(strict ? PdfKeys.LOCKED : PdfKeys.NAMES, title);
        } else {
            throw new JpdfException(messages[5]);
        }
    }

    static {
        messages = new String[6];
        char[] chars = "".intern().toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char j = chars[i];
            int mask;
            switch (i % 5) {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 25;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 53;
                break;
            default:
                mask = 78;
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
                mask = 20;
                break;
            case 1:
                mask = 25;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 53;
                break;
            default:
                mask = 78;
                break;
            }
            chars[i] = (char) (j ^ mask);
        }
        messages[1] = new String(chars).intern();
        chars = "".intern().toCharArray();
        length = chars.length;
        for (int i = 0; i < length; i++) {
            char j = chars[i];
            int mask;
            switch (i % 5) {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 25;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 53;
                break;
            default:
                mask = 78;
                break;
            }
            chars[i] = (char) (j ^ mask);
        }
        messages[2] = new String(chars).intern();
        chars = "".intern().toCharArray();
        length = chars.length;
        for (int i = 0; i < length; i++) {
            char j = chars[i];
            int mask;
            switch (i % 5) {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 25;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 53;
                break;
            default:
                mask = 78;
                break;
            }
            chars[i] = (char) (j ^ mask);
        }
        messages[3] = new String(chars).intern();
        chars = "".intern().toCharArray();
        length = chars.length;
        for (int i = 0; i < length; i++) {
            char j = chars[i];
            int mask;
            switch (i % 5) {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 25;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 53;
                break;
            default:
                mask = 78;
                break;
            }
            chars[i] = (char) (j ^ mask);
        }
        messages[4] = new String(chars).intern();
        chars = "".intern().toCharArray();
        length = chars.length;
        for (int i = 0; i < length; i++) {
            char j = chars[i];
            int mask;
            switch (i % 5) {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 25;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 53;
                break;
            default:
                mask = 78;
                break;
            }
            chars[i] = (char) (j ^ mask);
        }
        messages[5] = new String(chars).intern();
    }
}
