package com.bravavex.jpdf.cos.fields;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.ButtonField;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A check box field (field type Btn without the radio and push button flags, type code
 * 0x4302): draws the check mark of its On state. The parser creates its subclass
 * {@link com.bravavex.jpdf.annotation.PdfTypeFilter}, which
 * {@link com.bravavex.jpdf.forms.CheckBoxField} wraps.
 */
public abstract class CheckBoxWidget extends ButtonField {

    /** @return true if the object is a check box field dictionary */
    public static boolean isCheckBoxType(PdfObject object) {
        // Only the type code is checked; it must match getTypeCode.
        return object.getTypeCode() == 0x4302;
    }

    public CheckBoxWidget() {
    }

    public CheckBoxWidget(CheckBoxWidget other) {
        super(other);
    }

    public int getTypeCode() {
        return 0x4302;
    }

    /** Draws the background and border, and the check mark caption when on. */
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
