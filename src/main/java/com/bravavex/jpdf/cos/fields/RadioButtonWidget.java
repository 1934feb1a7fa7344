package com.bravavex.jpdf.cos.fields;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ButtonField;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A radio button field (field type Btn with the radio flag, type code 0x4303): draws the
 * mark of its selected state. The parser creates its subclass
 * {@link com.bravavex.jpdf.annotation.PdfEntryFilter}, which
 * {@link com.bravavex.jpdf.forms.RadioButtonField} wraps.
 */
public abstract class RadioButtonWidget extends ButtonField {

    /** @return true if the object is a radio button field dictionary */
    public static boolean isRadioType(PdfObject object) {
        // Only the type code is checked; it must match getTypeCode.
        return object.getTypeCode() == 0x4303;
    }

    public RadioButtonWidget() {
    }

    public RadioButtonWidget(RadioButtonWidget other) {
        super(other);
    }

    public int getTypeCode() {
        return 0x4303;
    }

    /** Draws the background and border, and the selection mark caption when on. */
    public void drawAppearance(PdfGraphics g, boolean on, int captionIndex, String defaultCaption,
            PdfName fontResource) throws IOException, PdfException {
        reset(g);
        // When off, only the background and border are drawn. The mark is defaultCaption, and the
        // MK caption is not read.
        if (on) {
            ButtonWidget.drawCaption(this, g, defaultCaption);
        }
    }
}
