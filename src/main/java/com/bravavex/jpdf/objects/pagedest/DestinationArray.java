package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * An explicit destination array, [page /Fit... operands]: the page (a page reference for a
 * local destination, a page number for a remote one), the fit type and its operands. Fit type
 * codes: 5 FitR, 6 FitB, 7 FitBV, 8 FitBH, 9 Fit, 10 FitV, 11 FitH, 12 XYZ (the codes of 001's
 * pagedest.TaggedArray and destination.AbstractDestinationPage); {@link #setFitType(int)} takes
 * the codes of 002's j.factory.PdfOperatorBase (6 Fit, 7 FitV, 8 FitH, 9 FitB, 10 FitBV, 11 FitBH).
 */
public abstract class DestinationArray extends PasswordDialog {

    /**
     * A code minus FIT_R indexes FIT_NAMES and the slot tables: 6 is FitB, 9 is Fit, 11 is FitH
     * and 12 is XYZ.
     */
    public static final int FIT_R = 5;
    public static final int FIT_B = 6;
    public static final int FIT = 9;
    public static final int FIT_H = 11;
    public static final int XYZ = 12;

    /**
     * This order fixes every code (index + 5). Reordering it means reordering each slot table as
     * well.
     */
    private static final String[] FIT_NAMES = {"FitR", "FitB", "FitBV", "FitBH", "Fit", "FitV", "FitH", "XYZ"};

    // operand slots of each fit type (index 0 = FitR, in the order of FIT_NAMES), -1 when the type has no such operand
    private static final int[] LEFT = {0, -1, 0, -1, -1, 0, -1, 0};
    /**
     * Example: FitR is [page /FitR left bottom right top], giving slots left 0, bottom 1, right 2,
     * top 3. XYZ is [page /XYZ left top zoom].
     */
    private static final int[] TOP = {3, -1, -1, 0, -1, -1, 0, 1};
    private static final int[] RIGHT = {2, -1, -1, -1, -1, -1, -1, -1};
    private static final int[] BOTTOM = {1, -1, -1, -1, -1, -1, -1, -1};
    private static final int[] ZOOM = {-1, -1, -1, -1, -1, -1, -1, 2};
    /**
     * The number of null operands setType appends: 4 for FitR, 3 for XYZ, none for Fit and FitB.
     */
    private static final int[] OPERANDS = {4, 0, 1, 1, 0, 1, 1, 3};

    protected DestinationArray() {
    }

    protected DestinationArray(PdfArray array) {
        super(array);
    }

    /** The fit type code of the destination; 0 when the array holds no known fit name. */
    public int getFitType() throws PdfException, IOException {
        // A short array, or one whose second item is not a name, gives 0. The operand getters then
        // return null and the setters throw.
        if (size() < 2)
            return 0;
        PdfObject name = getItem(1);
        if (!(name instanceof PdfName))
            return 0;
        String value = ((PdfName) name).getValue();
        for (int i = 0; i < FIT_NAMES.length; i++)
            if (FIT_NAMES[i].equals(value))
                return i + FIT_R;
        return 0;
    }

    /** A new destination shows its page whole: [null /Fit], the page set later. */
    public void initialize() throws PdfException, IOException {
        // Only an empty array is filled, with a PdfNull page. Existing content is left as it is.
        if (size() == 0)
            setType(FIT);
    }

    /** Sets the fit type given as a code of 002's PdfOperatorBase (see the class comment). */
    public void setFitType(int type) throws PdfException, IOException {
        // Maps 6→9 Fit, 7→10 FitV, 8→11 FitH, 9→6 FitB, 10→7 FitBV, 11→8 FitBH. Other codes, such
        // as 5 FitR and 12 XYZ, pass through unchanged.
        setType(type >= FIT_B && type <= FIT_H ? (type < FIT ? type + 3 : type - 3) : type);
    }

    /** Sets the fit type; the operands are reset to null. */
    public void setType(int type) throws PdfException, IOException {
        // A code outside 5..12 throws with the code as its message, before the array is touched.
        if (type < FIT_R || type > XYZ)
            throw new PdfException(String.valueOf(type));
        // The page survives and every old operand is dropped, even when the type stays the same.
        PdfObject page = size() > 0 ? getItem(0) : new PdfNull();
        clear();
        add(page);
        add(PdfName.of(FIT_NAMES[type - FIT_R]));
        for (int i = 0; i < OPERANDS[type - FIT_R]; i++)
            add(new PdfNull());
    }

    public PdfObject getLeft() throws PdfException, IOException {
        return operand(LEFT);
    }

    public PdfObject getTop() throws PdfException, IOException {
        return operand(TOP);
    }

    public PdfObject getRight() throws PdfException, IOException {
        return operand(RIGHT);
    }

    public PdfObject getBottom() throws PdfException, IOException {
        return operand(BOTTOM);
    }

    /** The zoom factor of an XYZ destination, or null. */
    public PdfObject getZoom() throws PdfException, IOException {
        return operand(ZOOM);
    }

    public PdfObject getZoomFactor() throws PdfException, IOException {
        // Alias of getZoom.
        return getZoom();
    }

    public void setLeft(PdfObject value) throws PdfException, IOException {
        setOperand(LEFT, value);
    }

    public void setTop(PdfObject value) throws PdfException, IOException {
        setOperand(TOP, value);
    }

    public void setRight(PdfObject value) throws PdfException, IOException {
        setOperand(RIGHT, value);
    }

    public void setBottom(PdfObject value) throws PdfException, IOException {
        setOperand(BOTTOM, value);
    }

    public void setZoomFactor(PdfObject value) throws PdfException, IOException {
        setOperand(ZOOM, value);
    }

    /** The first element: the page reference (local) or page number (remote). */
    protected PdfObject getPageEntry(com.bravavex.jpdf.convert.Constants mode) throws PdfException, IOException {
        // Resolves the first item in the given mode. An empty array gives null.
        return size() > 0 ? getItem(0, mode) : null;
    }

    protected void setPageEntry(PdfObject page) throws PdfException, IOException {
        // In an empty array the page becomes the only item, and no fit name is added.
        if (size() > 0)
            putItem(0, page);
        else
            add(page);
    }

    private PdfObject operand(int[] slots) throws PdfException, IOException {
        int type = getFitType();
        // Null also comes back when the array is too short for the slot. A PdfNull operand reads
        // as null, just like an absent one.
        if (type == 0 || slots[type - FIT_R] < 0)
            return null;
        // Operands start at index 2, after the page and the fit name.
        int index = 2 + slots[type - FIT_R];
        if (index >= size())
            return null;
        PdfObject value = getItem(index);
        return value instanceof PdfNull ? null : value;
    }

    private void setOperand(int[] slots, PdfObject value) throws PdfException, IOException {
        int type = getFitType();
        // Setting an operand the fit type lacks throws with the type code as its message (0 when
        // the type is unknown).
        if (type == 0 || slots[type - FIT_R] < 0)
            throw new PdfException(String.valueOf(type));
        int index = 2 + slots[type - FIT_R];
        // Pads a short array with PdfNull up to the slot. A null value is stored as PdfNull.
        while (size() <= index)
            add(new PdfNull());
        putItem(index, value == null ? new PdfNull() : value);
    }
}
