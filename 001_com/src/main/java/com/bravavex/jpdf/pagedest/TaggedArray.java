/*
 * Models a page destination as an inner PdfArray holding a page entry, a kind name and a
 * kind-dependent list of numbers. Writing, options, value and reference calls are forwarded to
 * that array. getKind reads the name at index 1, countFor gives how many numbers follow it, and
 * getSlot maps each parameter code to its position among them. The per-parameter getters and
 * setters go through getItems and setItems, while resize and reset rebuild the array for a new
 * kind.
 */
package com.bravavex.jpdf.pagedest;

import com.bravavex.io.ByteArrayBuilder;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNull;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;

import java.io.IOException;

/**
 * Base class to allow for the different destination types.
 */
public abstract class TaggedArray extends PdfArray {
    /**
     * The constructors call super() with no arguments and keep every entry here, so the accessors
     * below read and write this array rather than superclass state.
     */
    protected PdfArray inner;
    
    // Destination parameters
    public static final int BOTTOM = 0;
    public static final int ZOOM = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    public static final int TOP = 4;
    // Destination kinds
    public static final int FIT_R = 5;
/**
 * Kind codes start at 5, after the parameter codes 0 to 4; countFor and keyFor accept only these
 * eight kinds and throw on anything else.
 */
public static final int FIT_B = 6;
    public static final int FIT_BV = 7; 
    public static final int FIT_BH = 8;
    public static final int FIT = 9;
    public static final int FIT_V = 10;
    public static final int FIT_H = 11;
    public static final int XYZ = 12;
    
    /**
     * Builds inner from the given array, then carries over its reference (passed to setType),
     * options and value so the wrapper reports the same document context.
     */
    public TaggedArray(PdfArray pdfArray) {
        super();
        
        inner = new PdfArray(pdfArray);
        
        setType(pdfArray.getReference());
        setOptions(pdfArray.getOptions());
        setValue(pdfArray.getValue());
    }
    
    /**
     * Picks RefTaggedArray when getByte(0) on the array's root gives a reference, and
     * IndexTaggedArray for anything else, numbers included.
     */
    public static TaggedArray create(PdfArray array) {
        PdfObject object = array.getRoot().getByte(0);
        
        if(PdfReference.isReference(object))
            return new RefTaggedArray(array);
        
        return new IndexTaggedArray(array);
    }
    
    TaggedArray() {
        super();
        
        inner = new PdfArray();
    }
    
    TaggedArray(int capacity) {
        super();
        
        inner = new PdfArray(capacity);
    }
    
    /**
     * Capacity is the parameter count plus two, for the page and kind entries: three XYZ numbers
     * give five. setFirstValue rejects a page entry that is neither a reference nor a number, and
     * setItems rejects a parameter count that does not match the kind.
     */
    TaggedArray(PdfObject pdfObject, int kind, PdfNumber[] items) throws PdfException, IOException {
        this(items.length + 2);
        
        setFirstValue(pdfObject);
        setItems(kind, items);
    }
    
    public void writeTo(ByteArrayBuilder builder) throws PdfException, IOException {
        inner.writeTo(builder);
    }
    
    /**
     * Each getter asks getSlot where its parameter sits for the current kind, and returns null
     * when the kind lacks it. For XYZ, getSecondItem uses slot 2, which is the number at inner
     * index 4.
     */
    public PdfObject getFirstItem() throws PdfException, IOException {
        return getSlot(BOTTOM) >= 0 ? getItems()[getSlot(BOTTOM)] : null;
    }
    
    public PdfObject getSecondItem() throws PdfException, IOException {
        return getSlot(ZOOM) >= 0 ? getItems()[getSlot(ZOOM)] : null;
    }
    
    public PdfObject getThirdItem() throws PdfException, IOException {
        return getSlot(LEFT) >= 0 ? getItems()[getSlot(LEFT)] : null;
    }
    
    public PdfObject getFourthItem() throws PdfException, IOException {
        return getSlot(RIGHT) >= 0 ? getItems()[getSlot(RIGHT)] : null;
    }
    
    public PdfObject getFifthItem() throws PdfException, IOException {
        return getSlot(TOP) >= 0 ? getItems()[getSlot(TOP)] : null;
    }
    
    
    public PdfDocument2 getOptions() {
        return inner.getOptions();
    }
    
    public PdfObject getValue() {
        return inner.getValue();
    }
    
    public PdfReference getReference() {
        return inner.getReference();
    }

    /**
     * Exception texts, picked by index at the throw sites below.
     */
    private static final String[] messages;

    // Messages are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        
        for(int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            
            for(int i = 0; i < chars.length; i++) {
                int key;
                
                switch(i % 5) {
                    case 0: key = 118; break;
                    case 1: key = 20; break;
                    case 2: key = 22; break;
                    case 3: key = 116; break;
                    default: key = 114; break;
                }
                
                chars[i] = (char) (chars[i] ^ key);
            }
            
            decoded[n] = new String(chars).intern();
        }
        
        messages = decoded;
    }

    // Position of the given parameter among the items of the current kind, or -1 if the kind has none.
    public int getSlot(int item) throws PdfException, IOException {
        int kind = getKind();
        
        // FIT_R orders its four numbers left, bottom, right, top (slots 0 to 3); XYZ orders left,
        // top, zoom; FIT_H and FIT_BH hold only top, and FIT_V and FIT_BV only left.
        switch(item) {
            case BOTTOM:
                switch(kind) {
                    case FIT_R: return 1;
                    default: return -1;
                }
                
            case ZOOM:
                switch(kind) {
                    case XYZ: return 2;
                    default: return -1;
                }
                
            case LEFT:
                switch(kind) {
                    case XYZ:
                    case FIT_V:
                    case FIT_R:
                    case FIT_BV: return 0;
                    default: return -1;
                }
                
            case RIGHT:
                switch(kind) {
                    case FIT_R: return 2;
                    default: return -1;
                }
                
            case TOP:
                switch(kind) {
                    case FIT_H:
                    case FIT_BH: return 0;
                    case XYZ: return 1;
                    case FIT_R: return 3;
                    default: return -1;
                }
            // Codes outside 0 to 4 also give -1, so setItemValue ignores them instead of failing.
            default: return -1;
        }
    }
    
    public int getTypeId() {
        return inner.getTypeId();
    }
    
    public int getKind() throws PdfException, IOException {
        // A non-name at index 1 fails this cast with ClassCastException. An unrecognised name
        // gives -1, which countFor rejects when it is used later.
        PdfName name = (PdfName) inner.getItem(1);
        
        return name.matches(PdfNames.XYZ) ? XYZ :
            name.matches(PdfNames.FIT) ? FIT :
                name.matches(PdfNames.FIT_H) ? FIT_H :
                    name.matches(PdfNames.FIT_V) ? FIT_V :
                        name.matches(PdfNames.FIT_R) ? FIT_R :
                            name.matches(PdfNames.FIT_B) ? FIT_B :
                                name.matches(PdfNames.FIT_BH) ? FIT_BH :
                                    name.matches(PdfNames.FIT_BV) ? FIT_BV : -1;
    }
    
    public PdfObject[] getItems() throws PdfException, IOException {
        int kind = getKind();
        int count = countFor(kind);
        
        // Kinds with no parameters give null, not an empty array.
        if(count == 0)
            return null;
        
        // The array must hold exactly the page entry, the kind name and count numbers, so an XYZ
        // destination must have size 5.
        if(inner.size() != count + 2)
            throw new PdfException(messages[2]);
        
        PdfObject[] items = new PdfObject[count];
        
        for(int i = 0; i < items.length;i++) {
            PdfObject object = inner.getItem(i+2);
            
            // A null parameter becomes 0 only in the returned array; the inner entry stays null.
            if(PdfNull.isNull(object))
                object = new PdfNumber(0);
            if(PdfNumber.isNumber(object) == false)
                throw new PdfException(messages[3]);
            
            items[i] = object;
        }
        
        return items;
    }
    
    /**
     * Leaves the destination as page number 1 with kind FIT, a two-entry array. resize keeps the
     * first entry written just before it.
     */
    public void reset() throws PdfException, IOException {
        inner.clear();
        inner.getRoot().setLength(2);
        setFirstValue(new PdfNumber(1));
        
        resize(FIT);
    }

    public boolean isValid() {
        return inner.isValid();
    }
    
    public boolean hasValue() {
        return inner.isValid();
    }
    
    public void setFirstItem(PdfObject item) throws PdfException, IOException {
        setItemValue(BOTTOM, item);
    }
    
    public void setSecondItem(PdfObject item) throws PdfException, IOException {
        setItemValue(ZOOM, item);
    }

    public void setThirdItem(PdfObject item) throws PdfException, IOException {
        setItemValue(LEFT, item);
    }
    
    public void setOptions(PdfDocument2 pdfDocument) {
        // This setOptions declares no checked exceptions, so failures from the inner array are
        // rethrown as IllegalStateException.
        try {
            inner.setOptions(pdfDocument);
        } catch (PdfException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
    
    public void setFlag(boolean flag) {
        inner.setFlag(flag);
    }
    
    public void setValue(PdfObject value) {
        inner.setValue(value);
    }
    
    public void setType(PdfReference reference) {
        inner.setType(reference);
    }

    public void setReference(PdfReference reference) {
        // inner is still null while super() runs, so a call arriving then is ignored.
        if (inner != null)
            inner.setReference(reference);
    }

    public void setFourthItem(PdfObject item) throws PdfException, IOException {
        setItemValue(RIGHT, item);
    }

    public void setFifthItem(PdfObject item) throws PdfException, IOException {
        setItemValue(TOP, item);
    }
    
    public void resize(int kind) throws PdfException, IOException {
        // countFor runs first, so an unknown kind throws before anything is cleared.
        int count = countFor(kind);
        // The current first entry is kept, or PdfNull when the array is empty. Then come the kind
        // name and count zeros, so resize(FIT_R) gives [page, FIT_R name, 0, 0, 0, 0].
        PdfObject pdfObject = (inner.size() > 0) ? getFirstValue() : new PdfNull();
        
        inner.clear();
        inner.getRoot().setLength(count+2);
        
        inner.add(pdfObject);
        inner.add(keyFor(kind));
        
        for(int i = 0; i < count; i++)
            inner.add(new PdfNumber(0));
    }
    
    public void setIndices(int kind, int[] dindices) throws PdfException, IOException {
        PdfNumber[] items = null;
        
        // A null array is passed on as null, which setItems accepts only for FIT and FIT_B.
        if(dindices == null) {
            setItems(kind, items);
            return;
        }
        
        items = new PdfNumber[dindices.length];
        
        for(int i = 0; i < dindices.length; i++)
            items[i] = new PdfNumber(dindices[i]);
        
        setItems(kind, items);
    }
    
    public void setItems(int kind, PdfObject[] items) throws PdfException, IOException {
        int count = countFor(kind);
        
        if(count > 0) {
            // Every kind except FIT and FIT_B needs exactly countFor(kind) items.
            if(items == null || items.length != count)
                throw new PdfException(new StringBuffer().append(messages[7]).append(count).append(messages[6]).toString());
        }
        
        inner.putItem(1, keyFor(kind));
        
        // Trims trailing entries when moving to a kind with fewer numbers, for example from five
        // entries (XYZ) to three (FIT_H); the page entry stays.
        for(; inner.size() > count + 2; inner.removeAt(count+2));
        inner.getRoot().setLength(count+2);
        
        for(int i = 0; i < count; i++) {
            // Each item may be null or a number. Items are checked one by one after earlier ones
            // are already stored, so a failing item leaves the array partly updated.
            if(PdfNull.isNull(items[i]) == false && PdfNumber.isNumber(items[i]) == false)
                throw new PdfException(messages[5]);
            
            inner.putItem(i+2, items[i]);
        }
    }
    
    protected PdfObject getFirstValue() throws PdfException, IOException {
        return inner.getItem(0);
    }
    
    protected void setFirstValue(PdfObject value) throws PdfException, IOException {
        // The page entry must be a reference or a number; anything else, PdfNull included, throws.
        if(PdfReference.isReference(value) == false && PdfNumber.isNumber(value) == false)
            throw new PdfException(messages[0]);
        
        inner.putItem(0, value);
    }
    
    private int countFor(int kind) throws PdfException {
        switch(kind) {
            case FIT:
            case FIT_B: return 0;
            case FIT_R: return 4;
            case XYZ: return 3;
            case FIT_BV:
            case FIT_BH:
            case FIT_V:
            case FIT_H: return 1;
            default: throw new PdfException(messages[4]);
        }
    }
    
    public static int counter;
    
    private PdfName keyFor(int type) throws PdfException {
        switch(type) {
            case FIT: return PdfNames.FIT;
            case FIT_B: return PdfNames.FIT_B;
            case FIT_V: return PdfNames.FIT_V;
            case XYZ: return PdfNames.XYZ;
            case FIT_R: return PdfNames.FIT_R;
            case FIT_BH: return PdfNames.FIT_BH;
            case FIT_H: return PdfNames.FIT_H;
            case FIT_BV: return PdfNames.FIT_BV;
            default: throw new PdfException(messages[4]);
        }
    }
    
    private void setItemValue(int i, PdfObject pdfObject) throws PdfException, IOException {
        if(pdfObject == null)
            pdfObject = new PdfNull();
        
        int slot;
        
        if(PdfNull.isNull(pdfObject))
            slot = getSlot(i);
        else {
            // A non-number throws, with the parameter code appended to the message.
            if(PdfNumber.isNumber(pdfObject) == false)
                throw new PdfException(new StringBuffer().append(messages[1]).append(i).toString());
            
            slot = getSlot(i);
        }
        
        // A parameter that the current kind lacks is skipped without error, for example zoom on
        // FIT_H.
        if(slot < 0)
            return;
        
        // The whole list is read, one slot is replaced, and the list is written back. Because
        // getItems turns nulls into 0, any other null parameters are stored as 0 afterwards.
        PdfObject[] items = getItems();
        
        items[slot] = pdfObject;
        
        setItems(getKind(), items);
    }
}
