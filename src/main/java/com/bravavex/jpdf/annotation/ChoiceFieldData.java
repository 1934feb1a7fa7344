package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfAcroFormField;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.cos.annotations.WidgetAnnotation;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.drawing.WrappedTextBox;
import com.bravavex.jpdf.forms.ChoiceEntry;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.objects.PrintablePage;

import java.io.IOException;

/**
 * Base of the choice field dictionaries (field type Ch): {@link ComboBoxField} (type code
 * 0x4305) and {@link ListBoxField} (0x4306). Reads and writes the options (Opt), the
 * selected values (V), the default values (DV) and the choice flags of Ff, and redraws
 * the normal appearance of the field's widgets. Part 002 has the same concept as
 * field.appearance.PointHandler (over its own dictionary hierarchy).
 */
public abstract class ChoiceFieldData extends FormFieldBase {

    /**
     * This is bit 20 of Ff, counting from 1, which is the Sort flag of choice fields in PDF: 1L <<
     * 19 = 0x80000.
     */
    public static final long FLAG_SORT = 1L << 19;

    protected ChoiceFieldData() {
    }

    protected ChoiceFieldData(ChoiceFieldData other) {
        super(other);
    }

    // -- set up --

    /** Sets up a new choice field (field type Ch); see FormFieldBase.initialize. */
    public void initialize(boolean mustCreate) throws PdfException, IOException {
        super.initialize(mustCreate);
        setNameValue(PdfNames.CHOICE_FIELD);
    }

    /** Sets up the field as a new combo (or list) box; the subclass sets its flags. */
    public void setCombo(boolean mustCreate) throws PdfException, IOException {
        initialize(mustCreate);
    }

    /** Same as {@link #setCombo(boolean)}. */
    public void setStateFlag(boolean mustCreate) throws PdfException, IOException {
        setCombo(mustCreate);
    }

    // -- flags --

    /** Sets the field flags (Ff). */
    public void setFlags(long flags) throws PdfException, IOException {
        hasFlag(flags);
    }

    public boolean isSorted() {
        return (getFlags2() & FLAG_SORT) != 0;
    }

    public void setSorted(boolean sorted) throws PdfException, IOException {
        // Only the sort bit changes. For example, flags 0x20000 with sorted true become 0xA0000.
        long flags = getFlags2();
        setFlags(sorted ? (flags | FLAG_SORT) : (flags & ~FLAG_SORT));
    }

    /** Marks the dictionary as changed (or not). */
    public void setDirty(boolean dirty) {
        setModified(dirty);
    }

    /** @return true if the dictionary has the key */
    public boolean containsEntry(PdfName key) {
        return containsKey(key);
    }

    /** @return the fully qualified field name */
    public String getName() throws PdfException, IOException {
        return getFullName();
    }

    // -- geometry --

    /** @return the field rectangle (Rect) */
    public PdfRectangle getBox() throws PdfException, IOException {
        return getRect();
    }

    /** Same as {@link #getBox()}. */
    public PdfRectangle getFieldRect() throws PdfException, IOException {
        return getRect();
    }

    /** @return the border style of the field; a default border when there is none */
    public AnnotationBorder getBorderStyle() throws PdfException, IOException {
        AnnotationBorder border = getBorder();
        // A missing border gives a new default border. It is not stored in the field.
        if (border == null) {
            border = new AnnotationBorder();
            border.setDefaults();
        }
        return border;
    }

    /** Same as {@link #getBorderStyle()}: maps the field rectangle to its inner part. */
    public AnnotationBorder getTransform() throws PdfException, IOException {
        return getBorderStyle();
    }

    /** Draws the background and the border of the field. */
    public void paint(PdfGraphics g) throws IOException, PdfException {
        reset(g);
    }

    /** Same as {@link #paint(PdfGraphics)}. */
    public void prepareGraphics(PdfGraphics g) throws IOException, PdfException {
        reset(g);
    }

    // -- options (Opt) --

    /** @return the options (Opt, inherited), or null when there are none */
    public ChoiceEntry[] getOptionArray() throws PdfException, IOException {
        // Opt may come from a parent field. Anything that is not an array counts as no options,
        // and null is returned, not an empty array.
        PdfObject opt = getInherited(PdfNames.OPT);
        if (!PdfArray.isArray(opt)) {
            return null;
        }
        PdfArray array = (PdfArray) opt;
        ChoiceEntry[] entries = new ChoiceEntry[array.size()];
        for (int i = 0; i < entries.length; i++) {
            // Each item is either a single string or an [export, display] pair; see toEntry.
            entries[i] = toEntry(array.getItem(i));
        }
        return entries;
    }

    /** Same as {@link #getOptionArray()}. */
    public ChoiceEntry[] getPossibleValues() throws PdfException, IOException {
        return getOptionArray();
    }

    /** @return the options, an empty array when there are none */
    public ChoiceEntry[] getChoices() throws PdfException, IOException {
        ChoiceEntry[] entries = getOptionArray();
        return (entries == null) ? new ChoiceEntry[0] : entries;
    }

    /** Writes the options (Opt); null or an empty array removes them. */
    public void setOptions(ChoiceEntry[] options) throws PdfException, IOException {
        // Removing Opt makes getOptionArray return null afterwards.
        if (options == null || options.length == 0) {
            remove(PdfNames.OPT);
            return;
        }
        PdfArray array = new PdfArray();
        for (int i = 0; i < options.length; i++) {
            ChoiceEntry entry = options[i];
            String display = entry.getDisplay();
            // An option with no display text, or with display text equal to its export value, is
            // written as one string. Otherwise it is written as an [export, display] pair, the
            // order toEntry reads back. For example, ("DE", "Germany") is written as [(DE)
            // (Germany)].
            if (display == null || display.equals(entry.getValue())) {
                array.add(new PdfString(entry.getValue()));
            } else {
                PdfArray pair = new PdfArray();
                pair.add(new PdfString(entry.getValue()));
                pair.add(new PdfString(display));
                array.add(pair);
            }
        }
        put(PdfNames.OPT, array);
    }

    /** Same as {@link #setOptions(ChoiceEntry[])}. */
    public void setPossibleValues(ChoiceEntry[] options) throws PdfException, IOException {
        setOptions(options);
    }

    /** @return the index of the option with the entry's export value, or -1 */
    public int indexOf(ChoiceEntry entry) throws PdfException, IOException {
        // Only export values are compared, and the first match wins, so with duplicate export
        // values the lower index is returned. A null entry or no Opt gives -1.
        ChoiceEntry[] options = getOptionArray();
        if (options == null || entry == null) {
            return -1;
        }
        for (int i = 0; i < options.length; i++) {
            if (options[i].getValue() != null && options[i].getValue().equals(entry.getValue())) {
                return i;
            }
        }
        return -1;
    }

    /** @return true if the string (or name) is the export value of one of the options */
    public boolean containsOption(PdfObject value) throws PdfException, IOException {
        if (value == null) {
            return false;
        }
        // The object is matched through its toString form.
        return indexOf(new ChoiceEntry(value.toString())) >= 0;
    }

    // -- values (V, DV) --

    /** @return the selected value(s) (V, inherited), or null */
    public PdfObject getValue() throws IOException, PdfException {
        return getInherited(PdfNames.VALUE_KEY);
    }

    /** @return the selected values as option entries */
    public ChoiceEntry[] getValues() throws PdfException, IOException {
        return toEntries(getValue());
    }

    /** Same as {@link #getValues()}. */
    public ChoiceEntry[] getSelectedChoices() throws PdfException, IOException {
        return getValues();
    }

    /** Same as {@link #getValues()}. */
    public ChoiceEntry[] getOptions() throws PdfException, IOException {
        return getValues();
    }

    /** Selects one value. */
    public void setValue(ChoiceEntry value) throws PdfException, IOException {
        addOption(value);
    }

    /** Selects several values. */
    public void setValues(ChoiceEntry[] values) throws PdfException, IOException {
        addOptions(values);
    }

    /** Selects the option (writes its export value to V). */
    public void addOption(ChoiceEntry option) throws PdfException, IOException {
        // A null option clears V.
        storeValue(option == null ? null : new PdfString(option.getValue()));
    }

    /** Selects the options (writes their export values to V). */
    public void addOptions(ChoiceEntry[] options) throws PdfException, IOException {
        storeValue(toValue(options));
    }

    /** Sets the selected value(s) (V): a string, an array of strings or null. */
    public void addItem(PdfObject value) throws IOException, PdfException {
        storeValue(value);
    }

    /** Same as {@link #addItem(PdfObject)}. */
    public void setOption(PdfObject value) throws PdfException, IOException {
        storeValue(value);
    }

    /** @return the default values (DV) as option entries */
    public ChoiceEntry[] getDefaultValue() throws PdfException, IOException {
        return toEntries(getInherited(PdfNames.DEFAULT_VALUE));
    }

    public void setDefaultValue(ChoiceEntry value) throws PdfException, IOException {
        // A null value removes DV.
        setDefaultValues(value == null ? null : new ChoiceEntry[] { value });
    }

    public void setDefaultValues(ChoiceEntry[] values) throws PdfException, IOException {
        PdfObject value = toValue(values);
        if (value == null) {
            remove(PdfNames.DEFAULT_VALUE);
        } else {
            put(PdfNames.DEFAULT_VALUE, value);
        }
    }

    private void storeValue(PdfObject value) throws PdfException, IOException {
        setDirty(true);
        if (value == null) {
            remove(PdfNames.VALUE_KEY);
        } else {
            put(PdfNames.VALUE_KEY, value);
        }
        loadOptions();
    }

    // -- appearance --

    /** Writes the indices of the selected options (I) after a change of the value. */
    public void loadOptions() throws IOException, PdfException {
        ChoiceEntry[] selected = getValues();
        if (selected.length == 0) {
            remove(PdfNames.I);
            return;
        }
        PdfArray indices = new PdfArray();
        for (int i = 0; i < selected.length; i++) {
            int index = indexOf(selected[i]);
            if (index >= 0) {
                indices.add(new PdfNumber(index));
            }
        }
        put(PdfNames.I, indices);
    }

    /** Same as {@link #loadOptions()}. */
    public void updateOptions() throws IOException, PdfException {
        loadOptions();
    }

    /** Redraws the normal appearance (AP N) of a widget of this field. */
    public void loadKid(PdfPage widget) throws IOException, PdfException {
        // The AP dictionary and its normal stream are made on demand. A new stream is added to the
        // document before it is put into AP.
        PdfAcroFormField appearance = widget.getAcroField();
        if (appearance == null) {
            appearance = new PdfAcroFormField();
            widget.setAcroField(appearance);
        }
        PrintablePage stream = appearance.getPrintablePage(PdfAcroFormField.WIDGET_KEY, null);
        if (stream == null) {
            stream = new PrintablePage();
            getDocument().addObject(stream);
            appearance.putPrintablePage(PdfAcroFormField.WIDGET_KEY, null, stream);
        }
        // The old content is cleared, so every call redraws from scratch.
        stream.reset();
        PdfRectangle rect = widget.getRect();
        // The bounds start at the origin and take the widget's size. For example, Rect [100 200
        // 250 220] gives the box 0 0 150 20.
        stream.setBounds(new PdfRectangle(0.0, 0.0, rect.getWidth(), rect.getHeight()));
        PdfGraphics g = (PdfGraphics) stream.getGraphics2D();
        // Combo and list boxes draw their own content. Any other subclass gets only the background
        // and the border.
        if (this instanceof ComboBoxField) {
            ((ComboBoxField) this).paintDisplayText(g, WrappedTextBox.ALIGN_LEFT, false);
        } else if (this instanceof ListBoxField) {
            ((ListBoxField) this).paintAppearance(g, WrappedTextBox.ALIGN_LEFT, false);
        } else {
            paint(g);
        }
        g.dispose();
    }

    /** Same as {@link #loadKid(PdfPage)}. */
    public void refreshWidget(WidgetAnnotation widget) throws IOException, PdfException {
        loadKid(widget);
    }

    // -- conversions --

    private static ChoiceEntry toEntry(PdfObject item) throws PdfException, IOException {
        // A pair needs at least two items, and further items are ignored. A shorter array falls
        // through to the single-value case. String.valueOf turns a null item into "null".
        if (PdfArray.isArray(item) && ((PdfArray) item).size() >= 2) {
            PdfArray pair = (PdfArray) item;
            return new ChoiceEntry(pair.getItem(0).toString(), pair.getItem(1).toString());
        }
        return new ChoiceEntry(String.valueOf(item));
    }

    private ChoiceEntry[] toEntries(PdfObject value) throws PdfException, IOException {
        // A missing value gives an empty array, never null.
        if (value == null) {
            return new ChoiceEntry[0];
        }
        ChoiceEntry[] options = getOptionArray();
        PdfObject[] items;
        if (PdfArray.isArray(value)) {
            PdfArray array = (PdfArray) value;
            items = new PdfObject[array.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.getItem(i);
            }
        } else {
            items = new PdfObject[] { value };
        }
        ChoiceEntry[] entries = new ChoiceEntry[items.length];
        for (int i = 0; i < items.length; i++) {
            String export = items[i].toString();
            entries[i] = new ChoiceEntry(export);
            // A value found among the options takes that option's entry, display text included.
            // Otherwise the entry has only the export value.
            for (int j = 0; options != null && j < options.length; j++) {
                if (export.equals(options[j].getValue())) {
                    entries[i] = options[j];
                    break;
                }
            }
        }
        return entries;
    }

    private static PdfObject toValue(ChoiceEntry[] values) throws PdfException, IOException {
        // Null or empty input gives null, so callers remove the key. One value becomes a plain
        // string and several become an array of strings.
        if (values == null || values.length == 0) {
            return null;
        }
        if (values.length == 1) {
            return new PdfString(values[0].getValue());
        }
        PdfArray array = new PdfArray();
        for (int i = 0; i < values.length; i++) {
            array.add(new PdfString(values[i].getValue()));
        }
        return array;
    }
}
