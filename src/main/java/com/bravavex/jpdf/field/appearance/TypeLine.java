package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.graphics.TextBlock;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * The push button field dictionary (field type Btn with the push button flag, type code
 * 0x4301): its mouse actions and its caption appearance. Wrapped by annotation2.ComboField;
 * part 001 has the same concept as cos.fields.ButtonWidget.
 */
public class TypeLine extends DropHandler {

    /** @return true if the object is a push button field dictionary */
    public static boolean matchesType(PdfObject object) {
        // Must stay equal to the code getType returns, or copies and new instances would not
        // match.
        return object.getType() == 0x4301;
    }

    public TypeLine() {
    }

    private TypeLine(TypeLine other) {
        super(other);
    }

    public PdfObject copy() {
        // The private copy constructor is reached only through here, so every copy keeps the push
        // button type.
        return new TypeLine(this);
    }

    public int getType() {
        return 0x4301;
    }

    /** Sets up a new push button: the push button flag of Ff. */
    public void initDefaults(boolean addStyle) throws JpdfException, IOException {
        super.initDefaults(addStyle);
        // Bit 17 of Ff (1 << 16 = 0x10000) is the push button flag; it is set once the superclass
        // defaults are in place.
        setFlagBits(0x10000L);
    }

    private PdfDictionary2 getActions(boolean create) throws JpdfException, IOException {
        PdfObject actions = get(PdfKeys.ADDITIONAL_ACTIONS);
        // An AA value that is not a dictionary is treated as if AA were missing.
        if (actions instanceof PdfDictionary2) {
            return (PdfDictionary2) actions;
        }
        if (!create) {
            return null;
        }
        // Reached when AA is missing or not a dictionary; the new empty dictionary replaces any
        // such value.
        PdfDictionary2 dict = new PdfDictionary2();
        put(PdfKeys.ADDITIONAL_ACTIONS, dict);
        return dict;
    }

    /** @return the action run when the mouse button is pressed (AA entry D), or null */
    public PdfObject getSelectedEntry() throws JpdfException, IOException {
        PdfDictionary2 actions = getActions(false);
        return (actions == null) ? null : actions.get(PdfKeys.D);
    }

    /** @return the action run when the mouse button is released (A, else AA entry U), or null */
    public PdfObject getDefaultSelection() throws JpdfException, IOException {
        // When both are present, A wins over AA U.
        PdfObject action = get(PdfKeys.ACTION);
        if (action != null) {
            return action;
        }
        PdfDictionary2 actions = getActions(false);
        return (actions == null) ? null : actions.get(PdfKeys.U);
    }

    /** Sets (or with null removes) the action run when the mouse button is pressed. */
    public void addField(AbstractField action) throws JpdfException, IOException {
        if (action == null) {
            // Clearing never creates an AA dictionary, and an AA left empty by the removal stays
            // in place.
            PdfDictionary2 actions = getActions(false);
            if (actions != null) {
                actions.remove(PdfKeys.D);
            }
            return;
        }
        getActions(true).put(PdfKeys.D, action);
    }

    /** Draws the button background and border and the caption, centred. */
    public void drawAppearance(PdfGraphics graphics, boolean on, int position, String caption, Color color)
            throws IOException, JpdfException {
        // The base is drawn even without a caption, so an empty caption still gives a full button.
        drawBase(graphics, position);
        if (caption == null || caption.length() == 0) {
            return;
        }
        Rectangle2D box = getBounds2D();
        BorderStyle style = getBorderStyle();
        if (style != null) {
            // The caption area shrinks by the border so the text does not overlap it.
            box = style.inset(box);
        }
        graphics.setColor(color);
        TextBlock block = new TextBlock(caption, graphics.getFont(), 1, 1, true, false);
        block.setFloatSize((float) box.getWidth(), (float) box.getHeight());
        // The block paints at its own origin, so the origin is moved to the box corner and moved
        // back after painting.
        graphics.translate(box.getX(), box.getY());
        block.paint(graphics);
        graphics.translate(-box.getX(), -box.getY());
    }
}
