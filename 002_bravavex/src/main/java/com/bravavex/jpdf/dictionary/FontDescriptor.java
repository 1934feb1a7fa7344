/*
 * Wraps a font descriptor dictionary, identified by type code 2314, and reads and writes three of
 * its entries. A Flags number is treated as a bit field that hasFlag and setFlag test and change,
 * with checkFlagIndex limiting the bit indices. A names array holds indirect references or
 * strings; getNameEntries turns each item into an annotation dictionary, looking strings up as
 * form fields of the owning document. setNames and setReferences build such arrays and hand them
 * to setObjects, which checks every item before storing. A URL entry is kept inside a UriAction.
 */
package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfNamedException;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.UriAction;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;
import java.net.URL;

public final class FontDescriptor extends AbstractField {

    /**
     * Bit indices accepted by hasFlag and setFlag; there is no constant for 12, which
     * checkFlagIndex rejects.
     */
    public final static int FLAG_BIT_0 = 0;
    public final static int FLAG_BIT_1 = 1;
    public final static int FLAG_BIT_2 = 2;
    public final static int FLAG_BIT_3 = 3;
    public final static int FLAG_BIT_4 = 4;
    public final static int FLAG_BIT_5 = 5;
    public final static int FLAG_BIT_6 = 6;
    public final static int FLAG_BIT_7 = 7;
    public final static int FLAG_BIT_8 = 8;
    public final static int FLAG_BIT_9 = 9;
    public final static int FLAG_BIT_10 = 10;
    public final static int FLAG_BIT_11 = 11;
    public final static int FLAG_BIT_13 = 13;

    /**
     * Error texts for the exceptions thrown below, built once when the class loads.
     */
    private final static String message_1 = decode("");

    private final static String message_2 = decode("");

    private final static String message_3 = decode("");

    private final static String message_4 = decode("");

    /**
     * Decodes a message string masked with a rotating XOR key.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so the
        // mask sequence repeats every five characters and applying the method twice gives back the
        // input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * checks if the given object is a font descriptor.
     * 
     * @param po
     *            the input PdfObject
     * @return <b>true</b> if po represents a font descriptor, <b>false</b>
     *         otherwise.
     */
    public static boolean isFontDescriptor(PdfObject po) {
        return (po.getTypeCode() == 2314);
    }

    public FontDescriptor() {
        super();
    }

    private FontDescriptor(FontDescriptor other) {
        super(other);
    }

    public PdfObject copy() {
        return new FontDescriptor(this);
    }

    private void checkFlagIndex(int idx) throws JpdfException {
        // Valid indices are 0 through 11 and 13; for example 12, -1 and 14 all throw.
        if ((idx < 0) || (idx == 12) || idx > FLAG_BIT_13) {
            throw new JpdfException(message_3);
        }
    }

    public AnnotationDictionary[] getNameEntries() throws JpdfException,
            IOException {
        if (!containsKey(PdfKeys.NAMES)) {
            return null;
        }
        // An empty array yields null just as a missing entry does, so callers never get a
        // zero-length array.
        PdfArray pa = (PdfArray) getEntry(PdfKeys.NAMES);
        int countNames = pa.size();
        if (countNames == 0) {
            return null;
        }
        AnnotationDictionary[] result = new AnnotationDictionary[pa.size()];
        int index = result.length;
        // Walks the items from last to first; the first bad item met from the end stops the whole
        // call with an exception, and no partial array is returned.
        while (--index >= 0) {
            // The raw item is tested before any resolving, so a reference is told apart from a
            // direct string.
            if (IndirectReference.isIndirectReference(pa.getRawItems().itemAt(index))) {
                result[index] = (AnnotationDictionary) pa.resolveAt(index,
                        ParseConstants.ANNOTATION_DICTIONARY);
            }
            else if (PdfString.isString(pa.getRawItems().itemAt(index))) {
                // A string item is matched by name against the document's form fields; no match
                // throws with that name appended to the error text.
                result[index] = getDocument().getForms().findField(
                        ((PdfString) pa.get(index)).toString());
                if (result[index] == null) {
                    throw new JpdfException(message_2
                            + ((PdfString) pa.get(index)).toString());
                }
            }
            else {
                throw new JpdfException(message_1);
            }
        }
        return result;
    }

    public String[] getNames() throws JpdfException, IOException {
        AnnotationDictionary[] names = getNameEntries();
        if (names == null) {
            return null;
        }
        else {
            if (names.length <= 0) { return null; }
        }
        String[] result = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Every slot is filled, since getNameEntries either fills each index or throws.
            result[i] = names[i].getName();
        }
        return result;
    }

    public int getTypeCode() {
        return 2314;
    }

    public URL getUrl() throws JpdfException, IOException {
        if (!containsKey(PdfKeys.URL_ENTRY)) {
            return null;
        }
        // Returns null when there is no URL entry; otherwise the URL comes from the resolved
        // UriAction.
        return ((UriAction) resolve(PdfKeys.URL_ENTRY, ParseConstants.URI_ACTION)).getUrl();
    }

    public void initialize() throws PdfException, IOException {
        super.initialize();
        registerKey(PdfKeys.FONT_DESCRIPTOR_KEY);
    }

    /**
     * A missing Flags entry reads as all bits clear. Example: Flags 5 (binary 101) gives true for
     * indices 0 and 2 and false for 1.
     */
    public boolean hasFlag(int index) throws IOException, JpdfException {
        checkFlagIndex(index);
        if (!containsKey(PdfKeys.FLAGS)) {
            return false;
        }
        long value = ((PdfNumber) getValue(PdfKeys.FLAGS)).longValue();
        // A long shift keeps the mask correct for every allowed index.
        if ((value & (1L << index)) == 0) {
            return false;
        }
        return true;
    }

    public void setFlag(int index, boolean flag) throws IOException,
            JpdfException {
        checkFlagIndex(index);
        long value;
        // With no Flags entry the change starts from zero, so setFlag(2, true) stores 4; a later
        // setFlag(0, true) stores 5, and setFlag(2, false) then stores 1.
        if (!containsKey(PdfKeys.FLAGS)) {
            value = 0;
        }
        else {
            value = ((PdfNumber) getValue(PdfKeys.FLAGS)).longValue();
        }
        if (flag) {
            value |= (1L << index);
        }
        else {
            value &= ~(1L << index);
        }
        // The whole number is rewritten each time, keeping the bits that were already set.
        put(PdfKeys.FLAGS, new PdfNumber(value));
    }

    public void setObjects(PdfArray pa) throws PdfNamedException,
            JpdfException, IOException {
        // A null array skips the checks. Every item is checked before anything is stored, so one
        // bad item leaves the entry as it was.
        for (int i = 0; pa != null && i < pa.size(); i++) {
            PdfObject po = pa.getRawItems().itemAt(i);
            if (PdfString.isString(po)) {
                // A string must already name a form field in the document at the time it is set.
                if (getDocument().getForms().findField(po.toString()) == null) {
                    throw new JpdfException(message_2 + po.toString());
                }
            }
            else if (!IndirectReference.isIndirectReference(po)) {
                // Items that are neither strings nor indirect references are refused.
                throw new JpdfException(message_4);
            }
        }
        put(PdfKeys.NAMES, pa);
    }

    public void setNames(String[] names) throws JpdfException, IOException {
        PdfArray pa = null;
        if (names != null) {
            // Each name becomes a string item, so setObjects then requires it to match an existing
            // form field.
            pa = new PdfArray(names.length);
            for (int i = 0; i < names.length; i++) {
                pa.add(new PdfString(names[i]));
            }
        }
        setObjects(pa);
    }

    public void setReferences(IndirectReference[] replacements)
            throws JpdfException, IOException {
        PdfArray pa = null;
        if (replacements != null) {
            // References are stored as given; setObjects checks only their kind, not what they
            // point to.
            pa = new PdfArray(replacements.length);
            for (int i = 0; i < replacements.length; i++) {
                pa.add(replacements[i]);
            }
        }
        setObjects(pa);
    }

    public void setUrl(URL url) throws JpdfException, IOException {
        // An empty UriAction is put in first when the entry is absent, so the resolve below finds
        // an action and the URL is set on it in place.
        if (!containsKey(PdfKeys.URL_ENTRY)) {
            put(PdfKeys.URL_ENTRY, new UriAction());
        }
        ((UriAction) resolve(PdfKeys.URL_ENTRY, ParseConstants.URI_ACTION)).setUrl(url);
    }
}
