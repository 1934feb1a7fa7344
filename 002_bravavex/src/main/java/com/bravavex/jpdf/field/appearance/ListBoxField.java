/*
 * Models a list-box form field: it renders its options into an appearance with the selected ones
 * highlighted, accepts a value or option only when every entry it holds is listed, and reads or
 * toggles the multi-select flag bit. draw takes the option names and export names, marks the
 * matches, lays the joined text out in a TextBlock and paints highlight bars under the marked
 * lines before the text. setValue and addOption share isSelectable, which needs multi-select on
 * for array values, so the flag must be set before a list of selections is stored.
 * setSelectedIndices turns indices into option entries and stores them through the parent's
 * addOption.
 */
package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.annotation2.NamePair;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.graphics.TextBlock;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.JpdfException;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.List;

public final class ListBoxField extends PointHandler {

    /**
     * Mode 0 demands the exact code 17158; other modes accept any code with its low bit set.
     */
    public static final boolean isOfType(PdfObject object) {
        int i1 = object.typeCode();
        return (Settings.mode == 0? i1 == 17158: (i1 & 1) != 0);
    }

    public ListBoxField() {
    }

    private ListBoxField(ListBoxField field) {
        super(field);
    }

    public boolean isHidden() {
        return getDictionary().getSettings().isHidden();
    }

    @Override
    public PdfObject copy() {
        return new ListBoxField(this);
    }

    @Override
    public final int typeCode() {
        return 17158;
    }

    @Override
    public void setReadOnly(boolean flag)
            throws JpdfException, IOException {
        super.setReadOnly(flag);
        writeFlags(0L);
    }

    public boolean isMultiSelect() {
        // Bit 0x200000 is the multi-select flag; e.g. flags 0x200004 leave a nonzero mask and give
        // true, flags 0x4 leave 0 and give false.
        long l = readFlags() & 0x200000L;
        return l != 0L;
    }

    public void draw(PdfGraphics g, int i, boolean flag)
            throws IOException, JpdfException {
        // The parent paints its appearance first; the raw string written here is paired with the
        // one written after the text at the end.
        super.paintAppearance(g);
        g.writeRaw(strings[1]);
        Rectangle2D rect = getBounds2D();
        RectangularShape placement = getPlacement().toShape(rect);

        NamePair apvalues[] = getOptionNames();
        NamePair values[] = getExportOptions();
        // aflag[k] records whether option k is selected and is read by the same position as the
        // laid-out lines below.
        boolean aflag[] = new boolean[apvalues.length];
        StringBuffer stringbuffer = new StringBuffer(50);
        // Example: option names A, B and C with export names [B] give the text A, B and C joined
        // by newlines and aflag {false, true, false}; a null export list leaves every entry false.
        for (int k = 0; k < apvalues.length; k++) {
            if (k != 0) {
                stringbuffer.append("\n");
            }
            String name = apvalues[k].getName();
            aflag[k] = false;
            if (values != null) {
                // an option is selected when an export option carries the same name
                for (int j = values.length - 1; j >= 0; j--) {
                    if (name.equals(values[j].getName())) {
                        aflag[k] = true;
                    }
                }
            }
            stringbuffer.append(name);
        }

        String s1 = stringbuffer.toString();
        TextBlock textblock = new TextBlock(s1, g.getFont(), i, 1, true, false);
        // The block is sized to the placement rectangle and the origin moves to its corner, so the
        // layout rectangles are relative to the placement; the translate is undone after painting.
        textblock.setFloatSize((float) placement.getWidth(), (float) placement.getHeight());
        g.translate(placement.getX(), placement.getY());

        // layout returns one Rectangle2D per laid-out line, which the loop below casts and uses as
        // a highlight band.
        List list = textblock.layout(g, true);
        Color color = g.getColor();
        // The current colour is saved so the light grey does not carry into the text, which is
        // painted after the bars so it stays on top.
        g.setColor(Color.lightGray);
        // highlight the lines of the selected options
        for (int k = 0; k < list.size(); k++) {
            if (aflag[k]) {
                Rectangle2D rect2 = (Rectangle2D) list.get(k);
                g.fillRect((int) placement.getMinX(), (int) rect2.getMinY(), (int) placement.getMaxX(), (int) (rect2.getMaxY() - rect2.getMinY()));
            }
        }

        g.setColor(color);
        textblock.paint(g);
        g.translate(-placement.getX(), -placement.getY());
        g.writeRaw(strings[0]);
    }

    @Override
    public void processChildren()
            throws IOException, JpdfException {
        // Runs the parent's processing first; outside Settings.mode 0 the key test below is
        // skipped, so the kids are always walked.
        super.processChildren();
        // a field carrying this key is its own annotation, otherwise its kids are processed
        if (Settings.mode == 0 ? containsKey(PdfKeys.ANNOTATION) : false) {
            processObject(this);
        } else {
            // Each kid must be an AnnotationDictionary, or the cast throws ClassCastException.
            PdfArray array = getKids();
            for (int j = 0; j < array.size(); j++) {
                processObject((AnnotationDictionary) array.get(j));
            }
        }
    }

    @Override
    public void setValue(PdfObject object)
            throws JpdfException, IOException {
        // In mode 0 a null or selectable value passes and anything else throws with strings[2];
        // other modes hand every value straight to the parent.
        if (Settings.mode == 0 ? object == null || isSelectable(object) : true) {
            super.setValue(object);
        } else {
            throw new JpdfException(strings[2]);
        }
    }

    public void setMultiSelect(boolean flag)
            throws JpdfException, IOException {
        // Clearing ANDs with -2097153L, the complement of 0x200000, so other flag bits survive:
        // 0x200004 becomes 0x4; setting ORs the bit in.
        long l = readFlags();
        if (Settings.mode == 0 ? !flag : true) {
            l &= -2097153L;
        } else {
            l |= 0x200000L;
        }
        writeFlags(l);
    }

    /**
     * Requires multi-select and a non-empty option list, and any index outside 0 to size minus 1
     * throws before anything is stored. Example: options [[a, Apple], b] with indices {0, 1}
     * collect [Apple, b]; a repeated index is collected twice, and an empty index array stores an
     * empty array.
     */
    public void setSelectedIndices(int ai[])
            throws JpdfException, IOException {
        if (!isMultiSelect()) {
            throw new JpdfException(strings[3]);
        }
        PdfArray array = getOptionList();
        if (array != null && array.size() > 0) {
            PdfArray array1 = new PdfArray();
            for (int j = 0; j < ai.length; j++) {
                int index = ai[j];
                if (index < 0 || array.size() <= index) {
                    throw new JpdfException(strings[4]);
                }
                PdfObject obj = array.get(index);
                // options given as pairs contribute their second element
                if (PdfArray.isArray(obj)) {
                    obj = ((PdfArray) obj).get(1);
                }
                array1.add(obj);
            }
            // The collected array goes to the parent's addOption directly, without passing through
            // this class's isSelectable check.
            super.addOption(array1);
        } else {
            throw new JpdfException(strings[5]);
        }
    }

    @Override
    public void addOption(PdfObject object)
            throws IOException, JpdfException {
        // Same gate as setValue: mode 0 admits null or selectable objects, other modes admit
        // everything.
        if (Settings.mode == 0 ? object == null || isSelectable(object) : true) {
            super.addOption(object);
        } else {
            throw new JpdfException(strings[2]);
        }
    }

    /**
     * Strings are checked with checkEntry. Arrays need multi-select, throwing rather than
     * returning false without it, and pass only if every element passes checkEntry, scanned from
     * the last, so an empty array passes. Any other object type is rejected.
     */
    private boolean isSelectable(PdfObject object)
            throws JpdfException, IOException {
        if (PdfString.isString(object)) {
            return checkEntry(object);
        }
        if (PdfArray.isArray(object)) {
            if (!isMultiSelect()) {
                throw new JpdfException(strings[3]);
            }
            PdfArray array = (PdfArray) object;
            for (int j = array.size() - 1; j >= 0; j--) {
                if (!checkEntry(array.get(j))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Table filled once in the static block; entries 0 and 1 bracket draw's output, and 2 to 5 are
     * exception messages.
     */
    private static final String[] strings;

    static  {
        // Each entry is built by XOR-ing every character with a key chosen by its position modulo
        // 5 and is then interned; all six blocks use the same five-key cycle.
        String as[] = new String[6];
        char ac[] = "".toCharArray();
        int i1 = ac.length;
        for (int j = 0; i1 > j; j++) {
            char c1 = ac[j];
            int i;
            switch (j % 5) {
            case 0:
                i = 101;
                break;
            case 1:
                i = 120;
                break;
            case 2:
                i = 95;
                break;
            case 3:
                i = 87;
                break;
            default:
                i = 34;
                break;
            }
            ac[j] = (char) (c1 ^ i);
        }
        as[0] = (new String(ac)).intern();

        ac = "".toCharArray();
        i1 = ac.length;
        for (int j = 0; i1 > j; j++) {
            char c1 = ac[j];
            int i;
            switch (j % 5) {
            case 0:
                i = 101;
                break;
            case 1:
                i = 120;
                break;
            case 2:
                i = 95;
                break;
            case 3:
                i = 87;
                break;
            default:
                i = 34;
                break;
            }
            ac[j] = (char) (c1 ^ i);
        }
        as[1] = (new String(ac)).intern();

        ac = "".toCharArray();
        i1 = ac.length;
        for (int j = 0; i1 > j; j++) {
            char c1 = ac[j];
            int i;
            switch (j % 5) {
            case 0:
                i = 101;
                break;
            case 1:
                i = 120;
                break;
            case 2:
                i = 95;
                break;
            case 3:
                i = 87;
                break;
            default:
                i = 34;
                break;
            }
            ac[j] = (char) (c1 ^ i);
        }
        as[2] = (new String(ac)).intern();

        ac = "".toCharArray();
        i1 = ac.length;
        for (int j = 0; i1 > j; j++) {
            char c1 = ac[j];
            int i;
            switch (j % 5) {
            case 0:
                i = 101;
                break;
            case 1:
                i = 120;
                break;
            case 2:
                i = 95;
                break;
            case 3:
                i = 87;
                break;
            default:
                i = 34;
                break;
            }
            ac[j] = (char) (c1 ^ i);
        }
        as[3] = (new String(ac)).intern();

        ac = "".toCharArray();
        i1 = ac.length;
        for (int j = 0; i1 > j; j++) {
            char c1 = ac[j];
            int i;
            switch (j % 5) {
            case 0:
                i = 101;
                break;
            case 1:
                i = 120;
                break;
            case 2:
                i = 95;
                break;
            case 3:
                i = 87;
                break;
            default:
                i = 34;
                break;
            }
            ac[j] = (char) (c1 ^ i);
        }
        as[4] = (new String(ac)).intern();

        ac = "".toCharArray();
        i1 = ac.length;
        for (int j = 0; i1 > j; j++) {
            char c1 = ac[j];
            int i;
            switch (j % 5) {
            case 0:
                i = 101;
                break;
            case 1:
                i = 120;
                break;
            case 2:
                i = 95;
                break;
            case 3:
                i = 87;
                break;
            default:
                i = 34;
                break;
            }
            ac[j] = (char) (c1 ^ i);
        }
        as[5] = (new String(ac)).intern();
        strings = as;
    }
}
