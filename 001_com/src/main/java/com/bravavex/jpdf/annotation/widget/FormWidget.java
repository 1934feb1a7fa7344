/*
 * Gives a link-style annotation dictionary, reported as type 16642, a highlight style and a target
 * that is either an action or a destination, where setting one removes the other. Highlight names
 * are mapped to and from four integer style codes by getStyle and setStyle. A destination stored
 * as a string is resolved through the document catalog's name dictionary by resolveField before
 * being turned into a PageDestination. Exception messages come from the lookupStrings table, which
 * is built once at class load, and the shared Widget.enabled flag sends several methods down
 * alternate branches.
 */
package com.bravavex.jpdf.annotation.widget;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.NameDictionary;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.objects.pagedest.PageDestination;

import java.io.IOException;

public class FormWidget extends Widget {

    /**
     * Style codes passed between getStyle and setStyle, each tied to one highlight name; for
     * example STYLE_CROSS (2) is written as HIGHLIGHT_OUTLINE and read back as 2.
     */
    public static final int STYLE_CIRCLE = 1;

    public static final int STYLE_CHECK = 0;

    public static final int STYLE_CROSS = 2;

    public static final int STYLE_SQUARE = 3;

    public FormWidget() {
    }

    public FormWidget(PdfDictionary2 doc) {
        super(doc);
    }

    /**
     * On the default path this is true only when the object's getType is exactly 16642, the value
     * FormWidget returns, so a plain Widget (16640) gives false; with the flag set, the lowest bit
     * of the raw type is tested instead.
     */
    public static boolean isCheckable(PdfObject fieldDict) {
        int result = fieldDict.getType();
        if (!Widget.enabled) {
            result = result == 16642 ? 1 : 0;
        }
        return (result & 1) != 0;
    }

    /**
     * Copies through the dictionary-copying constructor, so the copy is again a FormWidget with
     * type code 16642.
     */
    public PdfObject copy() {
        return new FormWidget(this);
    }

    public Annotation getOnAction() throws PdfException, IOException {
        return (Annotation) getAs(PdfNames.ACTION, Constants.ANNOTATION_TYPE);
    }

    /**
     * On the default path a missing /Dest gives null, a string is taken as a named destination,
     * and whatever remains must be an array, which is then parsed by PageDestination.fromArray.
     */
    public PageDestination getOptions() throws PdfException, IOException {
        PdfObject dest = getEntry(PdfNames.DEST);
        if (Widget.enabled) {
            if (!PdfString.isString(dest)) {
                throw new PdfException(lookupStrings[7]);
            }
            return PageDestination.fromArray((PdfArray) dest);
        }
        if (dest == null) {
            return null;
        }
        // resolveField throws instead of returning when the name cannot be found, so a string
        // value is replaced by an array or the call ends in an exception.
        if (PdfString.isString(dest)) {
            dest = resolveField((PdfString) dest);
            if (dest == null) {
                throw new PdfException(lookupStrings[6] + dest.toString() + lookupStrings[8]);
            }
        }
        if (!PdfArray.isArray(dest)) {
            throw new PdfException(lookupStrings[7]);
        }
        return PageDestination.fromArray((PdfArray) dest);
    }

    /**
     * The entry is cast to PdfName, so a non-name value fails with a ClassCastException; any name
     * other than the four known ones raises a PdfException that includes the name.
     */
    public int getStyle() throws PdfException, IOException {
        final PdfName del = (PdfName) get(PdfNames.HIGHLIGHT);
        if (Widget.enabled) {
            return del.matches(PdfNames.HIGHLIGHT_INVERT) ? 1 : 0;
        } else {
            // A missing highlight entry reads as STYLE_CIRCLE, the same code as an explicit
            // HIGHLIGHT_INVERT.
            if (del == null)
                return STYLE_CIRCLE;
            else {
                if (del.matches(PdfNames.HIGHLIGHT_INVERT))
                    return STYLE_CIRCLE;
                else {
                    if (del.matches(PdfNames.HIGHLIGHT_NONE))
                        return STYLE_CHECK;
                    else {
                        if (del.matches(PdfNames.HIGHLIGHT_OUTLINE))
                            return STYLE_CROSS;
                        else {
                            if (del.matches(PdfNames.SUBTYPE))
                                return STYLE_SQUARE;
                            else
                                throw new PdfException(lookupStrings[0] + del);
                        }
                    }
                }
            }
        }
    }

    /**
     * isCheckable's default test matches exactly this value, and isLocked finds bit 0x4000 set in
     * it, since 16642 is 0x4102.
     */
    public int getType() {
        return 16642;
    }

    /**
     * Removes the cleared entry through the inherited removeEntry, then rewrites the subtype as
     * LINK through setDefaultValue.
     */
    public void clearValue(boolean nextID) throws PdfException, IOException {
        super.removeEntry();
        setDefaultValue(PdfNames.LINK);
    }

    /**
     * Dropping /Dest first makes the new action the only target, which mirrors setOptions removing
     * the action.
     */
    public void setAction(Annotation action) throws PdfException, IOException {
        removeKey(PdfNames.DEST);
        put(PdfNames.ACTION, action);
    }

    public void setDestination(PageDestination dest) throws PdfException, IOException {
        setOptions(dest);
    }

    /** Sets the link's destination array (/Dest), replacing its action; the destination handlers hand their arrays in here. */
    public void setOptions(PdfArray dest) throws PdfException, IOException {
        removeKey(PdfNames.ACTION);
        put(PdfNames.DEST, dest);
    }

    /**
     * On the default path each code writes its highlight name and returns, so the mapping is the
     * inverse of getStyle; an unknown code writes nothing and throws with the code in the message.
     */
    public void setStyle(int style) throws PdfException, IOException {
        // With the flag set the cases fall through and end in the exception.
        switch (style) {
            case STYLE_CHECK:
                put(PdfNames.HIGHLIGHT, PdfNames.HIGHLIGHT_NONE);
                if (!Widget.enabled) {
                    return;
                }
            case STYLE_CIRCLE:
                put(PdfNames.HIGHLIGHT, PdfNames.HIGHLIGHT_INVERT);
                if (!Widget.enabled) {
                    return;
                }
            case STYLE_CROSS:
                put(PdfNames.HIGHLIGHT, PdfNames.HIGHLIGHT_OUTLINE);
                if (!Widget.enabled) {
                    return;
                }
            case STYLE_SQUARE:
                put(PdfNames.HIGHLIGHT, PdfNames.SUBTYPE);
                if (!Widget.enabled) {
                    return;
                }
            default:
                break;
        }
        throw new PdfException(lookupStrings[0] + style);
    }

    /**
     * Looks the string up in the DESTS tree of the catalog's name dictionary; a dictionary result
     * must carry a D entry, which replaces it, and the final value must be an array; a missing
     * name dictionary, name or D entry, or a non-array result, each throws.
     */
    private PdfArray resolveField(final PdfString str) throws PdfException, IOException {
        final NameDictionary doc = getParent().getDocument().getCatalog().getNameDictionary();
        if (Widget.enabled) {
            if (!PdfDictionary2.isDictionary(doc)) {
                throw new PdfException(lookupStrings[3]);
            }
            return (PdfArray) (PdfObject) doc;
        }
        if (doc == null) {
            throw new PdfException(lookupStrings[5]);
        }
        PdfObject result = doc.lookup(PdfNames.DESTS, str);
        if (result == null) {
            throw new PdfException(lookupStrings[4] + str.toString() + lookupStrings[1]);
        }
        if (PdfDictionary2.isDictionary(result)) {
            final PdfDictionary2 dict = (PdfDictionary2) result;
            if (!dict.containsKey(PdfNames.D)) {
                throw new PdfException(lookupStrings[2]);
            }
            result = dict.get(PdfNames.D);
        }
        if (!PdfArray.isArray(result)) {
            throw new PdfException(lookupStrings[3]);
        }
        return (PdfArray) result;
    }

    /**
     * Messages for this class's exceptions, filled once in the static initializer below and read
     * by index.
     */
    private static final String[] lookupStrings;

    static {
        final String[] strings = new String[9];

        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");

        lookupStrings = strings;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
