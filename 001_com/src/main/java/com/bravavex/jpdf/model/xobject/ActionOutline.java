/*
 * Represents an outline entry that keeps its target in the destinationKey slot and turns that slot
 * into an Action on demand. When strictMode is off, getAction resolves the slot step by step: a
 * stored Action is returned as is, a string is looked up as a name in the catalog's name
 * dictionary, a dictionary is replaced by its D entry, and a final array is wrapped in a new
 * Action. load defers to the parent's load and, for an entry from another document, copies the
 * action onto the loaded result. setAction writes the slot that getAction reads.
 */
package com.bravavex.jpdf.model.xobject;

import com.bravavex.jpdf.write.PdfColorSpaceE;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.NameDictionary;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.pagedest.Action;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;

import java.io.IOException;

public final class ActionOutline extends PdfColorSpaceE {
    /**
     * Message parts for getAction's failures: strings[3] when the catalog has no name dictionary,
     * strings[0] and strings[1] around the unresolved name, and strings[2] when the D entry is
     * missing.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Each of the four entries is built the same way: every character is XORed with one of
        // five key values picked by its index modulo 5, and the result is interned and stored in a
        // fixed slot.
        String[] strArr = new String[4];
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        int i = 0;
        while (length > i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 51;
                    break;
            }
            toCharArray[i] = (char) (toCharArray[i] ^ mask);
            i++;
        }
        strArr[0] = new String(toCharArray).intern();
        char[] toCharArray2 = "".toCharArray();
        int length2 = toCharArray2.length;
        int i2 = 0;
        while (length2 > i2) {
            int mask;
            switch (i2 % 5) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 51;
                    break;
            }
            toCharArray2[i2] = (char) (toCharArray2[i2] ^ mask);
            i2++;
        }
        strArr[1] = new String(toCharArray2).intern();
        char[] toCharArray3 = "".toCharArray();
        int length3 = toCharArray3.length;
        int i3 = 0;
        while (length3 > i3) {
            int mask;
            switch (i3 % 5) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 51;
                    break;
            }
            toCharArray3[i3] = (char) (toCharArray3[i3] ^ mask);
            i3++;
        }
        strArr[2] = new String(toCharArray3).intern();
        char[] toCharArray4 = "".toCharArray();
        int length4 = toCharArray4.length;
        int i4 = 0;
        while (length4 > i4) {
            int mask;
            switch (i4 % 5) {
                case 0:
                    mask = 75;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 51;
                    break;
            }
            toCharArray4[i4] = (char) (toCharArray4[i4] ^ mask);
            i4++;
        }
        strArr[3] = new String(toCharArray4).intern();
        strings = strArr;
    }

    public ActionOutline() {
    }

    public ActionOutline(ActionOutline outline) {
        super(outline);
    }

    /**
     * With strictMode off, the type becomes 1 only when it equals 4355, the value getType returns
     * here, and 0 otherwise; so 4355 passes and 4353 gives 0 and false. With strictMode on, the
     * raw type's low bit is tested directly.
     */
    public static boolean isActionType(PdfObject obj) {
        int type = obj.getType();
        if (!OutlineBase.strictMode) {
            type = type == 4355 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    @Override
    public PdfObject copy() {
        return new ActionOutline(this);
    }

    @Override
    public OutlineBase load(PdfDocument2 xref) throws PdfException, IOException {
        boolean strict = OutlineBase.strictMode;
        ActionOutline tmp = (ActionOutline) super.load(xref);
        // In strict mode the parent's result is dropped and this object is returned; otherwise the
        // loaded result tmp is returned.
        if (!strict) {
            // Only an entry with a reference has an owning document to compare; equal ids from
            // compareTo mean the same document, and then no copy is made.
            if (getReference() != null) {
                // Coming from another document: the action is copied for the copy.
                if (getDocument().getId().compareTo(xref.getId()) != 0) {
                    tmp.setAction((Action) getAction().copy());
                }
            }
            return tmp;
        }
        return this;
    }

    public Action getAction() throws PdfException, IOException {
        Action action = null;
        boolean strict = OutlineBase.strictMode;
        PdfObject dst = get(PdfNames.destinationKey);
        boolean matches = dst instanceof Action;
        // An Action already in the slot ends the call at once, and no new object is built.
        if ((!strict)) {
            if (matches) {
                return (Action) dst;
            }
            matches = PdfString.isString(dst);
        }
        if (!strict) {
            // A string entry is a name that is resolved through the catalog.
            if (matches) {
                NameDictionary catalog = getDocument().getCatalog().getNameDictionary();
                // The original string is kept so the error message can still quote it after dst is
                // overwritten by the lookup.
                PdfObject name = dst;
                if (!strict) {
                    if (catalog == null) {
                        throw new PdfException(strings[3]);
                    }
                    // The name is looked up under namesKey; when the lookup returns null, a
                    // PdfException names the string.
                    dst = catalog.lookup(PdfNames.namesKey, (PdfString) dst);
                }
                if (!strict) {
                    if (dst == null) {
                        throw new PdfException(strings[0] + ((PdfString) name).toString() + strings[1]);
                    }
                }
            }
            // Whatever dst holds now, either the raw slot or the looked-up value, is tested next
            // as a dictionary.
            matches = PdfDictionary2.isDictionary(dst);
        }
        if (!strict) {
            if (matches) {
                PdfDictionary2 dict = (PdfDictionary2) dst;
                if (!strict) {
                    // A dictionary target must carry a D entry, and its value replaces dst, so a
                    // dictionary resolves exactly one level down.
                    if (!dict.containsKey(PdfNames.D)) {
                        throw new PdfException(strings[2]);
                    }
                    dict = (PdfDictionary2) dst;
                }
                dst = dict.get(PdfNames.D);
            }
            // Only an array reaches the last step; anything else leaves action null.
            matches = PdfArray.isArray(dst);
        }
        if (matches) {
            // The new Action takes the array's document, parent and reference, so it reports the
            // same owner and indirect reference as its source.
            action = new Action((PdfArray) dst);
            action.setDocument(dst.getDocument());
            action.setParent(dst.getParent());
            action.setReference(dst.getReference());
        }
        return action;
    }

    @Override
    public int getType() {
        return 4355;
    }

    /**
     * A LocalDestination stored here comes back from getAction unchanged only if it is an Action;
     * otherwise it goes through the string, dictionary and array steps.
     */
    public void setAction(LocalDestination action) throws PdfException, IOException {
        put(PdfNames.destinationKey, action);
    }
}
