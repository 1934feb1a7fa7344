package com.bravavex.jpdf.cos.fields;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ButtonField;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.drawing.WrappedTextBox;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A push button field (field type Btn with the push button flag, type code 0x4301) as the
 * form model wraps it in a {@link com.bravavex.jpdf.forms.ButtonField}: its mouse actions
 * and its caption appearance. The parser creates its subclass
 * {@link com.bravavex.jpdf.objects.field.TextField}.
 */
public class ButtonWidget extends ButtonField {

    /** @return true if the object is a push button field dictionary */
    public static boolean isButtonType(PdfObject object) {
        // Only the type code is checked, so any object whose getTypeCode returns 0x4301 counts,
        // whatever its class.
        return object.getTypeCode() == 0x4301;
    }

    public ButtonWidget() {
    }

    public ButtonWidget(ButtonWidget other) {
        super(other);
    }

    public PdfObject copy() {
        return new ButtonWidget(this);
    }

    public int getTypeCode() {
        // Must stay equal to the value isButtonType tests.
        return 0x4301;
    }

    /** @return the action run when the mouse button is pressed (AA entry D), or null */
    public PdfObject getPressedTarget() throws PdfException, IOException {
        PdfObject actions = getAdditionalActions();
        // An AA entry that is missing or not a dictionary gives null.
        if (!(actions instanceof PdfDictionary2)) {
            return null;
        }
        return ((PdfDictionary2) actions).get(PdfNames.D);
    }

    /** @return the action run when the mouse button is released (A, else AA entry U), or null */
    public PdfObject getReleasedTarget() throws PdfException, IOException {
        // The A entry takes precedence; AA is read only when A is absent.
        PdfObject action = get(PdfNames.ACTION);
        if (action != null) {
            return action;
        }
        PdfObject actions = getAdditionalActions();
        if (!(actions instanceof PdfDictionary2)) {
            return null;
        }
        return ((PdfDictionary2) actions).get(PdfNames.U);
    }

    /** Sets (or with null removes) the action run when the mouse button is pressed. */
    public void setMouseDownAction(PdfObject action) throws PdfException, IOException {
        PdfObject actions = get(PdfNames.ADDITIONAL_ACTIONS);
        PdfDictionary2 dict;
        if (actions instanceof PdfDictionary2) {
            dict = (PdfDictionary2) actions;
        } else {
            // Removing from a missing AA does nothing, so no empty dictionary is created.
            if (action == null) {
                return;
            }
            dict = new PdfDictionary2();
            // The new AA dictionary is attached before D is put into it.
            setAdditionalActions(dict);
        }
        if (action == null) {
            // Removal leaves AA in place even when it becomes empty.
            dict.remove(PdfNames.D);
        } else {
            dict.put(PdfNames.D, action);
        }
    }

    /** Draws the button background and border and its caption, centred. */
    public void drawAppearance(PdfGraphics g, boolean on, int captionIndex, String defaultCaption,
            PdfName fontResource) throws IOException, PdfException {
        // The background and border are drawn before the caption, so the caption paints over them.
        reset(g);
        String caption = defaultCaption;
        // The MK caption replaces defaultCaption. on, captionIndex and fontResource play no part
        // here.
        if (getGraphicsState() != null && getGraphicsState().getTitle() != null) {
            caption = getGraphicsState().getTitle();
        }
        drawCaption(this, g, caption);
    }

    /** Draws the text centred in the inner rectangle (inside the border) of the field. */
    static void drawCaption(ButtonField field, PdfGraphics g, String text)
            throws IOException, PdfException {
        // Null or empty text draws nothing.
        if (text == null || text.length() == 0) {
            return;
        }
        PdfRectangle rect = field.getRect();
        // The box starts at the origin with the rectangle's size, so the caption is laid out in
        // the field's own coordinates.
        Rectangle2D box = new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight());
        AnnotationBorder border = field.getBorder();
        if (border != null) {
            // Without a border style the whole rectangle is used.
            box = border.getInnerBounds(box);
        }
        WrappedTextBox textBox = new WrappedTextBox(text, g.getFont(), WrappedTextBox.ALIGN_CENTER, 1,
                true, false);
        textBox.setLogicalSize((float) box.getWidth(), (float) box.getHeight());
        g.translate(box.getX(), box.getY());
        textBox.paint(g);
        // Undoes the translate, so later drawing uses the field origin again.
        g.translate(-box.getX(), -box.getY());
    }
}
