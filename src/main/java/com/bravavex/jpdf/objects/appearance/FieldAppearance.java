package com.bravavex.jpdf.objects.appearance;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A button field dictionary (field type Btn) as part 002 sees it: the appearance states of
 * the field and its kids, the button flags of Ff, the border style (BS) and appearance
 * characteristics (MK) set up for a new field, and the drawing of one appearance. Base of
 * field.appearance.DropHandler (check box, radio button, push button).
 */
public abstract class FieldAppearance extends AnnotationDictionary {

    protected FieldAppearance() {
    }

    protected FieldAppearance(FieldAppearance other) {
        super(other);
    }

    /** @return the names of the appearance states (AP N) of the field and its kids */
    public ArrayList getOptions() throws IOException, JpdfException {
        ArrayList states = new ArrayList();
        // Starts at this field with depth 0 and descends through the kids.
        collectStates(this, states, 0);
        return states;
    }

    /**
     * States are the keys of AP N of each dictionary, kept in first-seen order.
     */
    private static void collectStates(AnnotationDictionary field, ArrayList states, int depth)
            throws IOException, JpdfException {
        PdfObject ap = field.get(PdfKeys.APPEARANCE);
        if (ap instanceof PdfDictionary) {
            PdfObject normal = ((PdfDictionary) ap).get(PdfKeys.N);
            if (normal instanceof PdfDictionary) {
                for (Iterator keys = ((PdfDictionary) normal).keyIterator(); keys.hasNext(); ) {
                    Object key = keys.next();
                    // A state name found on several kids is listed once.
                    if (!states.contains(key)) {
                        states.add(key);
                    }
                }
            }
        }
        PdfArray kids = field.getChildren();
        // Kids are followed at most 32 levels below this field, so a cycle in Kids cannot recurse
        // forever.
        for (int i = 0; kids != null && depth < 32 && i < kids.size(); i++) {
            PdfObject kid = kids.get(i);
            // Kids that are not AnnotationDictionary objects are skipped.
            if (kid instanceof AnnotationDictionary) {
                collectStates((AnnotationDictionary) kid, states, depth + 1);
            }
        }
    }

    /** @return true unless the field is read-only */
    public boolean isEditable() throws IOException, JpdfException {
        return !isReadOnly();
    }

    /** @return true if the field has more than two appearance states */
    public boolean isMultiSelect() throws IOException, JpdfException {
        // Two states (off plus one on name) count as single choice; three or more count as
        // multi-select.
        return getOptions().size() > 2;
    }

    /**
     * Sets up a new button field: field type Btn and, with addStyle, a border style (BS) and
     * appearance characteristics (MK) for the subclass to fill.
     */
    public void initDefaults(boolean addStyle) throws JpdfException, IOException {
        put(PdfKeys.PARENT_TYPE_KEY, PdfKeys.FT_BUTTON_NAME);
        // Without addStyle only FT is set; BS and MK are left as they are.
        if (!addStyle) {
            return;
        }
        if (getBorderStyleObj() == null) {
            setBorderStyleObj(new BorderStyle());
        }
        // Called for its effect: it creates MK when missing, for the subclass to fill.
        getContent();
    }

    /** Sets the field flags (Ff). */
    public void setFlagBits(long flags) throws JpdfException, IOException {
        // The cast keeps only the low 32 bits of the flags.
        put(PdfKeys.FIELD_FLAGS_KEY, new PdfNumber((int) flags));
    }

    /** @return the border style (BS), or null */
    public BorderStyle getBorderStyle() throws JpdfException, IOException {
        return getBorderStyleObj();
    }

    /** @return the appearance characteristics (MK), created when missing */
    public com.bravavex.jpdf.annot.PdfPage getContent() throws JpdfException, IOException {
        com.bravavex.jpdf.annot.PdfPage mk = getPageDict();
        if (mk == null) {
            mk = new com.bravavex.jpdf.annot.PdfPage();
            setPageDict(mk);
        }
        return mk;
    }

    /** Draws the background and the border of the field. */
    public void drawBase(PdfGraphics graphics) throws IOException, JpdfException {
        paintAppearance(graphics);
    }

    /** Draws the background and the border of the field for the given state position. */
    public void drawBase(PdfGraphics graphics, int position) throws IOException, JpdfException {
        // The position is not used; every state gets the same base drawing.
        paintAppearance(graphics);
    }

    /**
     * Draws one appearance of the button.
     * @param graphics where to draw
     * @param on true for the On state
     * @param position index of the caption style
     * @param caption the caption text
     * @param color the caption colour
     */
    public abstract void drawAppearance(PdfGraphics graphics, boolean on, int position, String caption,
            Color color) throws IOException, JpdfException;
}
