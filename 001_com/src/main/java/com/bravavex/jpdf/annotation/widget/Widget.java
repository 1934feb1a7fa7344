/*
 * Wraps an annotation dictionary with typed getters and setters for its entries: appearance
 * dictionary, state, rectangle, border style, colour, page, subtype and the /F flag number. The
 * flag bits are read by hasFlag and changed by setFlag, a read-modify-write on /F that isHidden,
 * isInvisible, isPrintable and the matching setters all go through. The appearance getters share
 * getAppearance and return null when no appearance dictionary is stored. The public static enabled
 * flag is shared with FormWidget and WidgetFactory and switches many methods to alternate
 * branches.
 */
package com.bravavex.jpdf.annotation.widget;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.Counters;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.objects.ResourceDictionary;
import com.bravavex.jpdf.objects.widget.AppearanceWidget;
import com.bravavex.jpdf.annotation2.Annotation;

import java.awt.Color;
import java.io.IOException;

public class Widget extends PdfDictionary2 implements AppearanceWidget {

    /**
     * Bit masks for the number under /F; they can be combined with OR, as isHidden does with
     * NO_VIEW | HIDDEN (32 | 2 = 34).
     */
    public static final long INVISIBLE = 1;

    public static final long HIDDEN = 2;

    public static final long PRINT = 4;

    public static final long NO_ZOOM = 8;

    public static final long NO_ROTATE = 16;

    public static final long NO_VIEW = 32;

    // Switches the methods of this package to their alternate code paths.
    public static boolean enabled;

    public Widget() {
    }

    public Widget(PdfDictionary2 doc) {
        super(doc);
    }

    /**
     * On the default path this tests bit 0x4000 of getType, which is set in both 16640 (0x4100)
     * and 16642 (0x4102), so Widget and FormWidget both count as locked.
     */
    public static boolean isLocked(PdfObject fieldDict) {
        int result = fieldDict.getType() & 0x4000;
        if (!Widget.enabled) {
            result = result != 0 ? 1 : 0;
        }
        return (result & 1) != 0;
    }

    public PdfObject copy() {
        return new Widget(this);
    }

    public PdfAcroFormField getAppearance() throws PdfException, IOException {
        return (PdfAcroFormField) getAs(PdfNames.APPEARANCE, Constants.ACRO_FORM_FIELD_TYPE);
    }

    /**
     * On the default path a widget with no appearance dictionary yields null rather than calling
     * getStream.
     */
    public PrintablePage getAppearanceStream(PdfName state, PdfName nstate) throws PdfException, IOException {
        PdfAcroFormField dict = getAppearance();
        if (Widget.enabled) {
            return dict.getStream(state, nstate);
        }
        if (dict != null) {
            return dict.getStream(state, nstate);
        } else {
            return null;
        }
    }

    public PdfName getState() throws PdfException, IOException {
        return (PdfName) get(PdfNames.STATE);
    }

    public PdfArray getRect() throws PdfException, IOException {
        return (PdfArray) get(PdfNames.RECT);
    }

    public AnnotationBorder getAction() throws PdfException, IOException {
        return (AnnotationBorder) getAs(PdfNames.BORDER_STYLE, Constants.BORDER_TYPE);
    }

    /**
     * The three numbers are passed to java.awt.Color's float constructor, which accepts only
     * components from 0.0 to 1.0 and throws IllegalArgumentException outside that range; a missing
     * entry gives null.
     */
    public Color getColor() throws PdfException, IOException {
        final PdfArray colorArray = (PdfArray) get(PdfNames.COLOR);
        if (colorArray == null) {
            return null;
        }
        return new Color(((PdfNumber) colorArray.getItem(0)).floatValue(),
                ((PdfNumber) colorArray.getItem(1)).floatValue(), ((PdfNumber) colorArray.getItem(2)).floatValue());
    }

    /**
     * Stores the Color's red, green and blue values as integers from 0 to 255, in that order.
     */
    public void setColor(Color color) throws PdfException, IOException {
        final PdfArray colors = new PdfArray(3);
        put(PdfNames.COLOR, colors);
        colors.add(new PdfNumber(color.getRed()));
        colors.add(new PdfNumber(color.getGreen()));
        colors.add(new PdfNumber(color.getBlue()));
        if (Widget.enabled) {
            Counters.count++;
        }
    }

    public com.bravavex.jpdf.objects.PdfPage getSubtype() throws PdfException, IOException {
        return (com.bravavex.jpdf.objects.PdfPage) get(PdfNames.PAGE, com.bravavex.jpdf.parse.ParseConstants.PAGE_NODE);
    }

    /**
     * On the default path a missing /Rect gives null instead of attempting a lookup.
     */
    public PdfRectangle getContents() throws IOException, PdfException {
        return (PdfRectangle) (Widget.enabled ? (PdfRectangle) getEntry(PdfNames.RECT)
                : containsKey(PdfNames.RECT) ? (PdfRectangle) getEntry(PdfNames.RECT) : null);
    }

    /**
     * isLocked tests this code, and FormWidget returns 16642 instead.
     */
    public int getType() {
        return 16640;
    }

    /**
     * Removes only the cleared entry key; FormWidget.clearValue calls this before it rewrites the
     * subtype.
     */
    public void removeEntry() throws PdfException, IOException {
        removeEntry(PdfNames.CLEARED_ENTRY);
    }

    /**
     * True if either bit is set; for example F = 32 gives 32 & 34 = 32, so the widget counts as
     * hidden.
     */
    public boolean isHidden() throws PdfException, IOException {
        return hasFlag(Widget.NO_VIEW | Widget.HIDDEN);
    }

    public boolean isInvisible() throws PdfException, IOException {
        return hasFlag((long) Widget.INVISIBLE);
    }

    /**
     * On the default path the result is printable only when PRINT is set and HIDDEN is clear: F =
     * 4 gives true, while F = 6 gives false.
     */
    public boolean isPrintable() throws PdfException, IOException {
        final boolean printable = hasFlag((long) Widget.PRINT);
        if (Widget.enabled) {
            return printable;
        }
        if (!printable) {
            return false;
        } else {
            if (!hasFlag((long) Widget.HIDDEN)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void draw(final PdfGraphics g) throws IOException, PdfException {
    }

    public PrintablePage getNormalAppearanceStream() throws PdfException, IOException {
        final PdfAcroFormField dict = getAppearance();
        if (Widget.enabled) {
            return dict.getStream(PdfAcroFormField.NORMAL, (PdfName) null);
        }
        return dict == null ? null : dict.getStream(PdfAcroFormField.NORMAL, (PdfName) null);
    }

    public PdfObject getNormalAppearance() throws PdfException, IOException {
        return getAppearanceEntry(PdfAcroFormField.NORMAL);
    }

    public PdfObject getRolloverAppearance() throws PdfException, IOException {
        return getAppearanceEntry(PdfAcroFormField.RotateKey);
    }

    public PdfObject getDownAppearance() throws PdfException, IOException {
        return getAppearanceEntry(PdfAcroFormField.ResourcesKey);
    }

    /**
     * Shared by the normal, rollover and down getters; a missing appearance dictionary or a
     * missing key both give null.
     */
    private PdfObject getAppearanceEntry(PdfName key) throws PdfException, IOException {
        PdfAcroFormField dict = getAppearance();
        return dict == null ? null : dict.get(key);
    }

    public ResourceDictionary getResources() throws PdfException, IOException {
        return (ResourceDictionary) getEntry(PdfNames.RESOURCES, Constants.sentinelResources);
    }

    public PdfObject getSiblingAppearance() throws PdfException, IOException {
        return getState();
    }

    public void reset(PdfAcroFormField ap) throws PdfException, IOException {
        put(PdfNames.APPEARANCE, ap);
    }

    public void setAction(Annotation action) throws PdfException, IOException {
        put(PdfNames.ACTION, action);
    }

    public void setBorder(AnnotationBorder header) throws PdfException, IOException {
        put(PdfNames.BORDER_STYLE, header);
    }

    public void setHidden(boolean hidden) throws PdfException, IOException {
        setFlag(Widget.HIDDEN, hidden);
    }

    public void setInvisible(boolean invisible) throws PdfException, IOException {
        setFlag(Widget.INVISIBLE, invisible);
    }

    /**
     * On the default path a missing /F counts as no bits set, and otherwise the result is true
     * when any bit of the mask is present.
     */
    private boolean hasFlag(long mask) throws PdfException, IOException {
        final boolean flagExists = containsKey(PdfNames.F);
        if (Widget.enabled) {
            return flagExists;
        }
        if (flagExists) {
            if ((((PdfNumber) get(PdfNames.F)).longValue() & mask) == 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * On the default path a missing /F starts from 0, the mask bits are set or cleared, and a new
     * number is always written; for example setPrintable(true) gives F = 4, setHidden(true) then
     * gives 6, and setHidden(false) returns it to 4.
     */
    private void setFlag(long mask, boolean msk) throws PdfException, IOException {
        long flags = Widget.enabled ? ((PdfNumber) get(PdfNames.F)).longValue()
                : containsKey(PdfNames.F) ? ((PdfNumber) get(PdfNames.F)).longValue() : 0;
        if (Widget.enabled) {
            flags &= ~mask;
        } else if (msk) {
            flags |= mask;
        } else {
            flags &= ~mask;
        }
        put(PdfNames.F, new PdfNumber(flags));
    }

    public final void setSubtype(com.bravavex.jpdf.objects.PdfPage subType) throws PdfException, IOException {
        put(PdfNames.PAGE, subType);
    }

    public void setPrintable(boolean printable) throws PdfException, IOException {
        setFlag(Widget.PRINT, printable);
    }

    public void setContents(PdfRectangle fileName) throws PdfException, IOException {
        put(PdfNames.RECT, fileName);
    }

    /**
     * Writes the subtype entry, which FormWidget.clearValue uses to reset itself to LINK.
     */
    protected void setDefaultValue(PdfName value) throws PdfException, IOException {
        put(PdfNames.SUBTYPE, value);
    }


    /** @return whether this annotation is the given field widget (same object or same reference) */
    public boolean appliesTo(PdfDictionary2 field) {
        // Checks identity first, then null, then compares object references, so a widget with no
        // reference matches only itself.
        if (field == this) return true;
        if (field == null) return false;
        com.bravavex.jpdf.objects.PdfReference reference = getReference();
        return reference != null && reference.equals(field.getReference());
    }
}
