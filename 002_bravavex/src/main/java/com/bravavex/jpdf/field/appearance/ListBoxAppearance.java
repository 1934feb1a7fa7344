package com.bravavex.jpdf.field.appearance;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annotation2.NamePair;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.graphics.TextBlock;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annot.AnnotationDictionary;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/** Manages a listbox appearance.
 */
public final class ListBoxAppearance
        extends PointHandler {
    final static String[] strings = {decode(""), decode(""), decode(""), decode("")};

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Returns true if the supplied object has the listbox type.
     * @param obj PdfObject to check for a match.
     * @return boolean true if the object is a ListBoxAppearance
     */
    public final static boolean matchesType(PdfObject obj) {
        int type = (obj.getType());
        if (WindowStateListener.mode == 0) {
            type = type == 17157 ? 1 : 0;
        }
        return (type & 1) != 0;
    }

    /** Constructs a ListBoxAppearance.<BR>
     */
    public ListBoxAppearance() {
    }

    /** The copy constructor used by the copy(..) implementation.
     * @param lba to copy
     */
    private ListBoxAppearance(ListBoxAppearance lba) {
        super(lba);
    }

    /**
     * @return boolean true if the Widget Appearance is set.
     */
    public boolean isAppearanceSet() {
        return getField().getWidget().hasAppearance();
    }

    public PdfObject copy() {
        return new ListBoxAppearance(this);
    }

    public final int getType() {
        return 17157;
    }

    /**
     * @return PdfObject the resolved object, or its first entry if it is an array.
     * @throws JpdfException
     * @throws IOException
     */
    public PdfObject getResolved() throws IOException, JpdfException {
        int mode = WindowStateListener.mode;
        PdfObject ret = super.getResolved();
        if (mode == 0) {
            if (ret == null) {
                return null;
            }
            if (PdfArray.isArray(ret)) {
                return ((PdfArray) ret).get(0);
            }
        }
        return ret;
    }

    public void initDefaults(boolean add_style) throws JpdfException, IOException {
        super.initDefaults(add_style);
        setFlagBits(131072L);
    }

    public boolean isMultiSelect() {
        return (this.readFlags() & 0x40000L) != 0;
    }

    public void drawContent(PdfGraphics graphics, int hs, boolean focused) throws IOException, JpdfException {
        int mode = WindowStateListener.mode;
        this.drawBase(graphics);
        graphics.writeRaw(strings[0]);
        Rectangle2D b2d = this.getBounds2D();
        BorderStyle sty = this.getBorderStyle();
        RectangularShape box;
        if (mode == 0 && sty == null) {
            box = b2d;
        } else {
            box = sty.inset(b2d);
            if (mode != 0) {
                box = b2d;
            }
        }
        NamePair[] options = this.getOptions();
        String text;
        if (mode == 0 && options == null) {
            text = "";
        } else {
            text = options[0].getName();
        }
        TextBlock tb = new TextBlock(text,
                graphics.getFont(), hs,
                0, focused, false);
        tb.setFloatSize((float) (box.getWidth()), (float) (box.getHeight()));

        graphics.translate(box.getX(), box.getY());
        tb.paint(graphics);
        graphics.translate(-box.getX(), -box.getY());
        graphics.writeRaw(strings[1]);
    }

    /** Applies all values currently inserted into the field.<BR>
     *
     * @throws IOException
     * @throws JpdfException
     */
    public void applyAll() throws IOException, JpdfException {
        int mode = WindowStateListener.mode;
        super.applyAll();
        if (mode == 0 && this.containsKey(PdfKeys.Opt)) {
            applyTo(this);
            return;
        }
        PdfArray array = this.getOptionArray();
        // with mode set, the first entry is applied before the bound is checked
        for (int i = 0; (mode != 0 && i == 0) || i < array.size(); i++) {
            applyTo((AnnotationDictionary) array.get(i));
        }
    }

    /**
     * @param data PdfString the value to set.
     */
    public void setValue(PdfString data) throws JpdfException, IOException {
        markDirty(true);
        put(PdfKeys.Tf, data);
    }

    /** Sets the listbox to single or multiselect.<BR>
     *
     * @param multi boolean is multiselect if true.
     * @throws IOException if an IOException occurs.
     */
    public void setMultiSelect(boolean multi) throws JpdfException, IOException {
        int mode = WindowStateListener.mode;
        long bits = readFlags();
        if (mode == 0 && multi) {
            bits |= 0x40000L;
        } else {
            bits &= ~0x40000L;
        }
        setFlagBits(bits);
    }

    /**Adds an option to the combobox or listbox.
     * @param option NamePair to add to the combobox or listbox.
     * @throws JpdfException If the field is not multiselect.
     * @throws IOException If an IOException occurs.
     */
    public final void addOption(NamePair option) throws JpdfException, IOException {
        int mode = WindowStateListener.mode;
        if (mode == 0 && indexOf(option) == -1) {
            if (!isMultiSelect()) {
                throw new JpdfException(strings[3] + this.getFieldName() + strings[2]);
            }
            NamePair[] list = this.getValues();
            NamePair[] temp;
            if (list == null) {
                temp = new NamePair[1];
                temp[0] = option;
            } else {
                temp = new NamePair[list.length + 1];
                System.arraycopy(list, 0, temp, 0, list.length);
                temp[list.length] = option;
            }
            this.setOptions(temp);
        }
        super.addOption(option);
    }

    /**Adds an array of options to the combobox or listbox.
     * @param opt NamePair[] to add to the list.
     * @throws IOException if an IOException occurs.
     * @throws JpdfException If the field is not multiselect.
     */
    public final void addOptions(NamePair[] opt) throws JpdfException, IOException {
        int mode = WindowStateListener.mode;
        int i = 0;
        // with mode set, the first option is handled before the bound is checked
        boolean checkBound = mode == 0;
        while (true) {
            if (checkBound) {
                if (i < opt.length) {
                    checkBound = false;
                    continue;
                }
                super.addOptions(opt);
                if (mode == 0) {
                    return;
                }
            } else {
                int index = indexOf(opt[i]);
                // an option that is already present is not added again
                if (mode != 0 || index == -1) {
                    boolean multi = mode == 0 ? isMultiSelect() : index != 0;
                    if (!multi) {
                        throw new JpdfException(strings[3] + this.getFieldName() + strings[2]);
                    }
                    NamePair[] list = this.getValues();
                    NamePair[] temp;
                    if (list == null) {
                        temp = new NamePair[] {opt[i]};
                    } else {
                        temp = new NamePair[list.length + 1];
                        System.arraycopy(list, 0, temp, 0, list.length);
                        temp[list.length] = opt[i];
                    }
                    this.setOptions(temp);
                }
            }
            i++;
            checkBound = true;
        }
    }
}
