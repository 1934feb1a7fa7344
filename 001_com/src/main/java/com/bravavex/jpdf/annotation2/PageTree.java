package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfEntityNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfConfig;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PdfUriAction;
import com.bravavex.jpdf.annotation.widget.PdfPage;

import java.io.IOException;
import java.net.URL;

/**
 * Pdf PageTree: holds a list of linked files, a set of flag bits and an
 * optional url.
 */
public final class PageTree extends Annotation {

    // bit positions accepted by getFlag and setFlag
    public static final int FLAG_BIT_0 = 0;
    public static final int FLAG_BIT_1 = 1;
    public static final int FLAG_BIT_2 = 2;
    public static final int FLAG_BIT_3 = 3;
    public static final int FLAG_BIT_4 = 4;
    public static final int FLAG_BIT_5 = 5;
    public static final int FLAG_BIT_6 = 6;
    public static final int FLAG_BIT_7 = 7;
    public static final int FLAG_BIT_8 = 8;
    public static final int FLAG_BIT_9 = 9;
    public static final int FLAG_BIT_10 = 10;
    public static final int FLAG_BIT_11 = 11;
    public static final int FLAG_BIT_13 = 13;

    private static final String[] messages;

    static {
        // Build the error message strings
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Tests whether the given object is a PageTree.
     *
     * @param obj the object to test
     * @return true if the object's type code is the PageTree type code
     */
    public static boolean accepts(PdfObject obj) {
        int typeCode = obj.getTypeCode();
        if (Annotation.mode == 0) {
            typeCode = typeCode == 2314 ? 1 : 0;
        }
        return (typeCode & 1) != 0;
    }

    public PageTree() {
    }

    PageTree(PdfDictionary2 dict) {
        super(dict);
    }

    /**
     * Rejects bit positions below 0, above 13 and bit 12.
     *
     * @param position the bit position
     * @throws PdfException if the position is not accepted
     */
    private void checkIndex(int position) throws PdfException {
        int m2 = Annotation.mode;
        if (m2 != 0) {
            if (position <= 12) {
                return;
            }
        } else if (position >= 0 && position != 12 && position <= 13) {
            return;
        }
        throw new PdfException(messages[0]);
    }

    /**
     * getTypeCode returns type of the object
     *
     * @return an int
     */
    public int getTypeCode() {
        return 2314;
    }

    public PdfObject copy() {
        return new PageTree(this);
    }

    /**
     * Clears object contents
     *
     * @throws PdfException
     * @throws IOException
     */
    public void reset() throws PdfException, IOException {
        super.reset();
        remove(PdfNames.PAGE_TREE_ENTRY);
    }

    /**
     * getFiles returns the resolved items of the file list
     *
     * @return the linked files, or null if the list is missing or empty
     */
    public PdfPage[] getFiles() throws PdfException, IOException {
        int m2 = Annotation.mode;
        if (m2 == 0 && !hasKey(PdfNames.FILE_LIST)) {
            return null;
        }
        PdfArray fspa = (PdfArray) getObject(PdfNames.FILE_LIST);
        if (m2 == 0 && fspa.size() == 0) {
            return null;
        }
        PdfPage[] retval = new PdfPage[fspa.size()];
        for (int i = fspa.size() - 1; i >= 0; i--) {
            if (PdfReference.isReference(fspa.getRoot().getItem(i))) {
                retval[i] = (PdfPage) fspa.getResolvedItem(i, Constants.PT_PAGETREE);
            } else if (PdfString.isString(fspa.getRoot().getItem(i))) {
                retval[i] = getOwner().getForm().findField(((PdfString) fspa.getItem(i)).toString());
                if (retval[i] == null) {
                    throw new PdfException(messages[2]
                                           + ((PdfString) fspa.getItem(i)).toString());
                }
            } else {
                throw new PdfException(messages[3]);
            }
        }
        return retval;
    }

    /**
     * setFileList sets the file list after checking each item
     *
     * @param list the file list (may be null)
     * @throws PdfException
     * @throws IOException
     */
    public void setFileList(PdfArray list)
            throws PdfEntityNotFoundException, PdfException, IOException {
        int m2 = Annotation.mode;
        for (int i = 0; list != null && i < list.size(); i++) {
            PdfObject item = list.getRoot().getItem(i);
            boolean result = PdfString.isString(item);
            if (m2 == 0) {
                if (result && getOwner().getForm().findField(item.toString()) == null) {
                    throw new PdfException(messages[2] + item.toString());
                }
                result = result || PdfReference.isReference(item);
            }
            if (!result) {
                throw new PdfException(messages[1]);
            }
        }
        put(PdfNames.FILE_LIST, list);
    }

    /**
     * getFileNames gets the full names of the linked files
     *
     * @return the names, or null if there are no files
     */
    public String[] getFileNames() throws PdfException, IOException {
        int m2 = Annotation.mode;
        PdfPage[] files = getFiles();
        String[] strarray = null;
        if (m2 == 0 && (files == null || files.length <= 0)) {
            return strarray;
        }
        strarray = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            strarray[i] = files[i].getFullName();
        }
        return strarray;
    }

    /**
     * setFiles sets the file list from references
     *
     * @param fspecs the references (may be null)
     * @throws PdfException
     * @throws IOException
     */
    public void setFiles(PdfReference[] fspecs)
            throws PdfException, IOException {
        PdfArray fspa = null;
        if (fspecs != null) {
            fspa = new PdfArray(fspecs.length);
            for (int i = 0; i < fspecs.length; i++) {
                fspa.add(fspecs[i]);
            }
        }
        setFileList(fspa);
    }

    /**
     * setFileNames sets the file list from names
     *
     * @param fspecs the names (may be null)
     * @throws PdfException
     * @throws IOException
     */
    public void setFileNames(String[] fspecs)
            throws PdfException, IOException {
        PdfArray fspa = null;
        if (fspecs != null) {
            fspa = new PdfArray(fspecs.length);
            for (int i = 0; i < fspecs.length; i++) {
                fspa.add(new PdfString(fspecs[i]));
            }
        }
        setFileList(fspa);
    }

    /**
     * getFlag reads one bit of the flags entry
     *
     * @param bitpos the bit position
     * @return true if the bit is set; false if it is clear or no flags exist
     * @throws IOException
     * @throws PdfException
     */
    public boolean getFlag(int bitpos) throws IOException, PdfException {
        int m2 = Annotation.mode;
        checkIndex(bitpos);
        boolean result = hasKey(PdfNames.BIT_FLAGS);
        if (m2 == 0) {
            if (!result) {
                return false;
            }
            result = (((PdfNumber) getResolved(PdfNames.BIT_FLAGS)).longValue()
                      & (1L << bitpos)) != 0;
        }
        return result;
    }

    /**
     * setFlag sets or clears one bit of the flags entry
     *
     * @param bitpos the bit position
     * @param set    true to set the bit, false to clear it
     * @throws IOException
     * @throws PdfException
     */
    public void setFlag(int bitpos, boolean set)
            throws IOException, PdfException {
        int m2 = Annotation.mode;
        checkIndex(bitpos);
        long base = (m2 == 0 && !hasKey(PdfNames.BIT_FLAGS))
                    ? 0L
                    : ((PdfNumber) getResolved(PdfNames.BIT_FLAGS)).longValue();
        put(PdfNames.BIT_FLAGS, new PdfNumber(set
                                              ? (base | (1L << bitpos))
                                              : (base & ~(1L << bitpos))));
        if (m2 != 0) {
            PdfConfig.counter++;
        }
    }

    /**
     * getUrl gets uri data (optional)
     *
     * @return the url, or null if none is set
     * @throws PdfException
     * @throws IOException
     */
    public URL getUrl() throws PdfException, IOException {
        if (Annotation.mode == 0 && !hasKey(PdfNames.URI)) {
            return null;
        }
        return ((PdfUriAction) resolve(PdfNames.URI,
                                       Constants.PT_PDFURIACTION)).getUri();
    }

    /**
     * setUrl sets uri data (optional)
     *
     * @param datauri the url
     * @throws PdfException
     * @throws IOException
     */
    public void setUrl(URL datauri) throws PdfException, IOException {
        if (Annotation.mode == 0 && !hasKey(PdfNames.URI)) {
            put(PdfNames.URI, new PdfUriAction());
        }
        ((PdfUriAction) resolve(PdfNames.URI,
                                Constants.PT_PDFURIACTION)).setUri(datauri);
    }
}
