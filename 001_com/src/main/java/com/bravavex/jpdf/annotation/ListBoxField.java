/*
 * Choice-field dictionary with type code 17158 that checks option values, stores selections and
 * draws its own appearance. Items passed to setOption and addItem go through isValidItem, which in
 * mode 0 accepts only strings or arrays found among the field's options, and accepts arrays only
 * when the 0x200000 multi-select flag is set. setSelectedIndices instead maps indices in the
 * inherited OPT array to values. updateOptions refreshes the widgets after the options change, and
 * paintAppearance lays out every choice as wrapped text and shades the selected ones.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.drawing.WrappedTextBox;
import com.bravavex.jpdf.forms.ChoiceEntry;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.cos.annotations.WidgetAnnotation;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.List;

/**
 * Internal class that represents a ListBox form field.
 */
public final class ListBoxField extends ChoiceFieldData {

    /**
     * Mode 0 matches only code 17158; other modes test the raw code's low bit.
     */
    public static final boolean isListBoxType(PdfObject p) {
        int code = p.getTypeCode();
        if(FormFieldBase.mode == 0) {
            code = (code == 17158)?1:0;
        }
        return (code & 1) != 0;
    }

    public boolean shouldGenerateAppearance() {
        // Appearance generation follows the owning document's configuration, so this field has no
        // switch of its own.
        return getDocument().getConfig().isGenerateAnnotations();
    }

    public PdfObject copy() {
        return new ListBoxField(this);
    }

    public ListBoxField(ListBoxField lbd) {
        super(lbd);
    }

    public ListBoxField() {
    }

    public final int getTypeCode() {
        return 17158;
    }

    public void setStateFlag(final boolean flag) throws PdfException, IOException {
        // After the superclass has handled the state flag, every field flag is cleared, and that
        // includes the multi-select bit.
        super.setStateFlag(flag);
        setFlags(0L);
    }

    // 0x200000 is the multi-select field flag
    public boolean isMultiSelect() {
        return ((((getFlags2() & 0x200000L) != 0)?1:0) & 1) != 0;
    }

    public void paintAppearance(final PdfGraphics g, final int ps, final boolean empty) throws IOException, PdfException {
        super.prepareGraphics(g);
        // strings[4] is written as raw content before anything is drawn, and strings[5] after the
        // origin is restored, so together they enclose all drawing done here.
        g.writeRaw(strings[4]);
        final PdfRectangle rect = getFieldRect();
        // Local coordinates start at 0,0 and use the field's width and height, and the border
        // style's inset shrinks that box to the area the text may use.
        final Rectangle2D.Double rect2 = new Rectangle2D.Double(0.0, 0.0, rect.getWidth(), rect.getHeight());
        final RectangularShape innerRect = getBorderStyle().insetRect(rect2);
        final ChoiceEntry[] choices = getChoices();
        final ChoiceEntry[] sel = getSelectedChoices();
        final boolean[] selections = new boolean[choices.length];
        final StringBuffer buf = new StringBuffer(50);

        int i;
        // Choices are joined with newlines into one text, and a choice is marked selected when its
        // display text equals that of any selected choice; for example, choices A, B and C with B
        // selected give "A\nB\nC" and selections false, true, false.
        for(i = 0; i < choices.length; ++i) {
            if(i != 0) {
                buf.append("\n");
            }

            final String val = choices[i].getDisplay();
            selections[i] = false;
            for(int j = sel.length - 1; j >= 0; --j) {
                if(val.compareTo(sel[j].getDisplay()) == 0) {
                    selections[i] = true;
                }
            }

            buf.append(val);
        }

        final String items = buf.toString();
        // The box uses the graphics' current font, size ps and the inner area's size; its layout
        // returns Rectangle2D elements that are read by the same index as the choices.
        final WrappedTextBox box = new WrappedTextBox(items, g.getFont(), ps, 4, true, false);
        box.setLogicalSize((float)innerRect.getWidth(), (float)innerRect.getHeight());
        // Drawing is shifted to the inner area's origin and shifted back at the end, so the
        // highlight and text coordinates are relative to that area.
        g.translate(innerRect.getX(), innerRect.getY());

        {
            final List arr = box.layout(g, true);
            final Color backup = g.getColor();
            g.setColor(Color.lightGray);

            {
                // Highlights are filled before the text is painted, so the text stays on top of
                // them; each starts 2 units in from the inner left edge and 2 units below the top
                // of its laid-out rectangle, and uses that rectangle's height.
                for(i = 0; i < arr.size(); ++i) {
                    if(selections[i]) {
                        final Rectangle2D r2 = (Rectangle2D)arr.get(i);
                        g.fillRect((int)innerRect.getMinX() + 2, (int)r2.getMinY() + 2, (int)innerRect.getMaxX() - 4, (int)(r2.getMaxY() - r2.getMinY()));
                    }
                }
            }

            // The previous colour is restored before painting, so the text is not drawn in light
            // gray.
            g.setColor(backup);
            box.paint(g);
        }

        g.translate(-innerRect.getX(), -innerRect.getY());
        g.writeRaw(strings[5]);
    }

    /**
     * Updates the options, then refreshes the widget of this field itself or of each of its kids.
     * @throws IOException We may encounter a problem accessing objects in a PDF.
     * @throws com.bravavex.jpdf.PdfException
     */
    public void updateOptions() throws IOException, PdfException {
        super.updateOptions();

        // In mode 0 a field dictionary that has a SUBTYPE entry is treated as its own widget and
        // refreshed alone; otherwise each entry of KIDS is cast to WidgetAnnotation and refreshed.
        if(FormFieldBase.mode == 0 && this.containsEntry(PdfNames.SUBTYPE)) {
            this.refreshWidget(this);
            return;
        }

        {
            PdfArray kids = getKids();

            for(int i = 0; i < kids.size(); ++i) {
                this.refreshWidget((WidgetAnnotation)kids.getItem(i));
            }
        }
    }

    public void setOption(PdfObject obj) throws PdfException, IOException {
        // A null option skips validation and goes straight to the superclass; any other value must
        // pass isValidItem, or strings[0] is thrown.
        if(obj != null && !this.isValidItem(obj)) {
            throw new PdfException(strings[0]);
        }

        super.setOption(obj);
    }

    public void setMultiSelect(boolean flag) throws PdfException, IOException {
        long ff = getFlags2();

        // -2097153 is ~0x200000, so only the multi-select bit is cleared; for example, flags
        // 0x200002 become 0x2. Outside mode 0 the bit is always cleared, whatever flag says.
        if(FormFieldBase.mode != 0 || !flag) {
            ff &= -2097153;
            setFlags(ff);
            return;
        }

        ff |= 0x200000L;
        setFlags(ff);
    }

    public void setSelectedIndices(int[] v) throws PdfException, IOException {
        // In mode 0, selecting by index requires multi-select, so on a single-select list this
        // throws strings[3].
        if(FormFieldBase.mode == 0) {
            if(!this.isMultiSelect()) {
                throw new PdfException(strings[3]);
            }
        }

        {
            // OPT is read through getInherited, so a parent's option list applies when this
            // dictionary has none; a missing or empty list throws strings[1].
            PdfArray arr = (PdfArray) this.getInherited(PdfNames.OPT);
            if(arr == null || arr.size() <= 0) {
                throw new PdfException(strings[1]);
            }

            PdfArray result = new PdfArray();

            // Each index must lie in 0..size-1, and array entries contribute their first element;
            // for example, OPT [[(e1) (Apple)] (Pear)] with v = {1, 0} gives [(Pear) (e1)].
            // Duplicate indices are kept, and an empty v yields an empty array.
            for(int i = 0; i < v.length; ++i) {
                int j = v[i];
                if(j < 0 || j >= arr.size()) {
                    throw new PdfException(strings[2]);
                }

                PdfObject val = arr.getItem(j);
                if(PdfArray.isArray(val)) {
                    val = ((PdfArray)val).getItem(0);
                }

                result.add(val);
            }

            // super.addItem is called directly, so the result does not go through this class's
            // isValidItem check.
            super.addItem(result);
        }
    }

    public void addItem(PdfObject options) throws IOException, PdfException {
        // The validation rule is the same as in setOption: null passes through, and anything else
        // must be a valid item.
        if(options != null && !this.isValidItem(options)) {
            throw new PdfException(strings[0]);
        }
        else {
            super.addItem(options);
        }
    }

    private boolean isValidItem(PdfObject item) throws PdfException, IOException {
        // Outside mode 0, any string is accepted without checking the options, and every other
        // type is rejected.
        if(FormFieldBase.mode == 0) {
            if(PdfString.isString(item)) {
                return this.containsOption(item);
            }

            // An array is accepted only on a multi-select field and only if every element is an
            // option; the loop checks from the last element down and returns true once the index
            // passes 0, so an empty array counts as valid.
            if(PdfArray.isArray(item)) {
                if(FormFieldBase.mode == 0) {
                    if(!this.isMultiSelect()) {
                        throw new PdfException(strings[3]);
                    }
                }

                PdfArray items = (PdfArray)item;
                int i = items.size();

                do {
                    --i;
                    if(i < 0) {
                        return true;
                    }
                } while(this.containsOption(items.getItem(i)));

                return false;
            } else {
                return false;
            }
        }
        else {
            return PdfString.isString(item);
        }
    }

    private static final String[] strings;
    static {
        // Each entry is built by XOR-ing every character of its literal with xorKey for that
        // position; entries 0 to 3 serve as exception messages and entries 4 and 5 as raw drawing
        // content.
        String[] d = new String[6];
        char[] data = "".toCharArray();
        for(int len = data.length, idx = 0; len > idx; ++idx) {
            data[idx] ^= xorKey(idx);
        }
        d[0] = new String(data).intern();

        data = "".toCharArray();
        for(int len = data.length, idx = 0; len > idx; ++idx) {
            data[idx] ^= xorKey(idx);
        }
        d[1] = new String(data).intern();

        data = "".toCharArray();
        for(int len = data.length, idx = 0; len > idx; ++idx) {
            data[idx] ^= xorKey(idx);
        }
        d[2] = new String(data).intern();

        data = "".toCharArray();
        for(int len = data.length, idx = 0; len > idx; ++idx) {
            data[idx] ^= xorKey(idx);
        }
        d[3] = new String(data).intern();

        data = "".toCharArray();
        for(int len = data.length, idx = 0; len > idx; ++idx) {
            data[idx] ^= xorKey(idx);
        }
        d[4] = new String(data).intern();

        data = "".toCharArray();
        for(int len = data.length, idx = 0; len > idx; ++idx) {
            data[idx] ^= xorKey(idx);
        }
        d[5] = new String(data).intern();

        strings = d;
    }

    // XOR key of the encoded strings, repeating every five characters
    private static char xorKey(int idx) {
        switch(idx % 5) {
            case 0:
                return 73;
            case 1:
                return 17;
            case 2:
                return 26;
            case 3:
                return 36;
            default:
                return 108;
        }
    }
}
