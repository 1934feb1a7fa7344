package com.bravavex.jpdf.objects.appearance;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.annotation2.NamePair;
import com.bravavex.jpdf.graphics.PdfGraphics;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

/**
 * A choice field dictionary (field type Ch) as part 002 sees it: the options (Opt), the
 * selected values (V), the default values (DV), the selected indices (I) and the choice
 * flags of Ff. Options are {@link NamePair}s: the name is the text shown, the alias the
 * export value. Base of field.appearance.PointHandler (combo box, list box).
 */
public abstract class ButtonGroupAppearance extends AnnotationDictionary {

    protected ButtonGroupAppearance() {
    }

    protected ButtonGroupAppearance(ButtonGroupAppearance other) {
        super(other);
    }

    // ---------------------------------------------------------------- set up, flags

    /** Sets up a new choice field: field type Ch and, with addStyle, a border style. */
    public void initDefaults(boolean addStyle) throws JpdfException, IOException {
        // Only FT is forced; an existing border style is kept, so a second call adds no second
        // one.
        put(PdfKeys.PARENT_TYPE_KEY, PdfKeys.FT_CHOICE_NAME);
        if (addStyle && getBorderStyleObj() == null) {
            setBorderStyleObj(new BorderStyle());
        }
    }

    /** Same as {@link #initDefaults(boolean)}. */
    public void setReadOnly(boolean addStyle) throws JpdfException, IOException {
        // Sets no flag bit; it only runs initDefaults with the same argument.
        initDefaults(addStyle);
    }

    /** @return the field flags (Ff) */
    public long readFlags() {
        try {
            // Flags that cannot be read count as 0, so every flag then reads as clear.
            return getFieldFlags();
        } catch (JpdfException e) {
            return 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Sets the field flags (Ff). */
    public void writeFlags(long flags) throws JpdfException, IOException {
        // The cast keeps only the low 32 bits, e.g. 0x100000001L is written as 1.
        put(PdfKeys.FIELD_FLAGS_KEY, new PdfNumber((int) flags));
    }

    /** Same as {@link #writeFlags(long)}. */
    public void setFlagBits(long flags) throws JpdfException, IOException {
        writeFlags(flags);
    }

    /** Tells whether the field value may not be changed; false when it cannot be read. */
    public boolean isReadOnly() {
        // Mask 1 is the ReadOnly bit of Ff; unreadable flags make this false.
        return (readFlags() & 1) != 0;
    }

    /** Hides (or shows) the field. */
    public void setHidden(boolean hidden) throws JpdfException, IOException {
        setHiddenValue(hidden);
    }

    /** @return the fully qualified field name */
    public String getFieldName() throws JpdfException, IOException {
        return getName();
    }

    // ---------------------------------------------------------------- kids, widgets

    /** @return the kids of the field (an empty array when there are none) */
    public PdfArray getKids() throws JpdfException, IOException {
        PdfArray kids = getChildren();
        // The empty array is new and not stored, so adding to it changes nothing in the field.
        return (kids == null) ? new PdfArray() : kids;
    }

    /** Same as {@link #getKids()}. */
    public PdfArray getOptionArray() throws JpdfException, IOException {
        return getKids();
    }

    /** @return this dictionary, which is both the field and its widget */
    public ButtonGroupAppearance getField() {
        // Field and widget are the same dictionary here, so both getters return this.
        return this;
    }

    /** @return this dictionary, which is both the field and its widget */
    public ButtonGroupAppearance getWidget() {
        return this;
    }

    /** @return true if the widget has an appearance dictionary (AP) */
    public boolean hasAppearance() {
        return containsKey(PdfKeys.APPEARANCE);
    }

    // ---------------------------------------------------------------- drawing

    /** Draws the background and the border of the field. */
    public void drawBase(PdfGraphics graphics) throws IOException, JpdfException {
        paintAppearance(graphics);
    }

    /** @return the border style (BS), or null */
    public BorderStyle getBorderStyle() throws JpdfException, IOException {
        return getBorderStyleObj();
    }

    /** @return the border style (BS); a default border when there is none */
    public BorderStyle getPlacement() throws JpdfException, IOException {
        BorderStyle style = getBorderStyleObj();
        // The default border is new and not stored; changing it does not write BS.
        return (style == null) ? new BorderStyle() : style;
    }

    // ---------------------------------------------------------------- options (Opt)

    /** @return the options array (Opt, inherited), or null */
    public PdfArray getOptionList() throws JpdfException, IOException {
        PdfObject opt = getInherited(PdfKeys.OPT);
        // Opt may come from a parent field; an Opt that is not an array counts as absent.
        return PdfArray.isArray(opt) ? (PdfArray) opt : null;
    }

    /** @return the options, or null when there are none */
    public NamePair[] getValues() throws JpdfException, IOException {
        PdfArray opt = getOptionList();
        if (opt == null) {
            return null;
        }
        NamePair[] pairs = new NamePair[opt.size()];
        for (int i = 0; i < pairs.length; i++) {
            PdfObject item = opt.get(i);
            // A pair entry [export shown] passes both strings to NamePair in that order; elements
            // after the second are ignored.
            if (PdfArray.isArray(item) && ((PdfArray) item).size() >= 2) {
                pairs[i] = new NamePair(((PdfArray) item).get(0).toString(), ((PdfArray) item).get(1).toString());
            } else {
                // A plain entry, or an array shorter than two, becomes a one-string pair; a null
                // item becomes the text "null".
                pairs[i] = new NamePair(String.valueOf(item));
            }
        }
        return pairs;
    }

    /** @return the options, an empty array when there are none */
    public NamePair[] getOptionNames() throws JpdfException, IOException {
        NamePair[] pairs = getValues();
        return (pairs == null) ? new NamePair[0] : pairs;
    }

    /** Same as {@link #getValues()}. */
    public NamePair[] getButtons() throws JpdfException, IOException {
        return getValues();
    }

    /** Writes the options (Opt); null or an empty array removes them. */
    public void setOptions(NamePair[] options) throws JpdfException, IOException {
        // Null and empty both remove Opt, so an empty options array is never written.
        if (options == null || options.length == 0) {
            remove(PdfKeys.OPT);
            return;
        }
        PdfArray array = new PdfArray();
        for (int i = 0; i < options.length; i++) {
            String export = options[i].getAlias();
            String shown = options[i].getName();
            // An option whose shown text equals its export value is written as one string;
            // otherwise as [export shown], e.g. export "DE", shown "Germany" gives [(DE)
            // (Germany)].
            if (shown == null || shown.equals(export)) {
                array.add(new PdfString(export));
            } else {
                PdfArray pair = new PdfArray();
                pair.add(new PdfString(export));
                pair.add(new PdfString(shown));
                array.add(pair);
            }
        }
        put(PdfKeys.OPT, array);
    }

    /** Same as {@link #setOptions(NamePair[])}. */
    public void replaceButtons(NamePair[] options) throws JpdfException, IOException {
        setOptions(options);
    }

    /** @return the index of the option with the pair's export value, or -1 */
    public int indexOf(NamePair pair) throws JpdfException, IOException {
        NamePair[] options = getValues();
        // Matching is by export value only and the first match wins; a null pair or no Opt gives
        // -1.
        for (int i = 0; options != null && pair != null && i < options.length; i++) {
            if (options[i].getAlias() != null && options[i].getAlias().equals(pair.getAlias())) {
                return i;
            }
        }
        return -1;
    }

    /** @return true if the string is the export value of one of the options */
    public boolean checkEntry(PdfObject value) throws JpdfException, IOException {
        // The value's string form is compared as an export value; null gives false.
        return value != null && indexOf(new NamePair(value.toString())) >= 0;
    }

    // ---------------------------------------------------------------- values (V, DV)

    /** @return the selected value(s) (V, inherited), or null */
    public PdfObject getResolved() throws IOException, JpdfException {
        return getValueEntry();
    }

    /** @return the selected options (V) */
    public NamePair[] getOptions() throws JpdfException, IOException {
        return toPairs(getValueEntry());
    }

    /** Same as {@link #getOptions()}. */
    public NamePair[] getExportOptions() throws JpdfException, IOException {
        return getOptions();
    }

    /** Same as {@link #getOptions()}. */
    public NamePair[] getCheckedButtons() throws JpdfException, IOException {
        return getOptions();
    }

    /** @return the default options (DV) */
    public NamePair[] getChildButtons() throws JpdfException, IOException {
        return toPairs(getDefaultEntry());
    }

    /** Sets one default option (DV). */
    public void setButton(NamePair pair) throws JpdfException, IOException {
        // A null pair clears DV.
        setButtons(pair == null ? null : new NamePair[] { pair });
    }

    /** Sets the default options (DV); null removes them. */
    public void setButtons(NamePair[] pairs) throws JpdfException, IOException {
        // None gives null, one pair a single string, several an array of export values.
        putValue(PdfKeys.DEFAULT_VALUE, toValue(pairs));
    }

    /** Selects the option (writes its export value to V). */
    public void addOption(NamePair option) throws JpdfException, IOException {
        // The ternary is typed PdfObject, so this calls the V-writing overload and not itself.
        addOption(option == null ? null : (PdfObject) new PdfString(option.getAlias()));
    }

    /** Selects the options (writes their export values to V). */
    public void addOptions(NamePair[] options) throws JpdfException, IOException {
        addOption(toValue(options));
    }

    /** Same as {@link #addOption(NamePair)}. */
    public void addButton(NamePair option) throws JpdfException, IOException {
        addOption(option);
    }

    /** Same as {@link #addOptions(NamePair[])}. */
    public void addButtons(NamePair[] options) throws JpdfException, IOException {
        addOptions(options);
    }

    /** Sets the selected value(s) (V: a string, an array of strings or null) and the indices. */
    public void addOption(PdfObject value) throws IOException, JpdfException {
        markDirty(true);
        putValue(PdfKeys.VALUE, value);
        applyAll();
    }

    private NamePair[] toPairs(PdfObject value) throws JpdfException, IOException {
        // No value gives an empty array, never null.
        if (value == null) {
            return new NamePair[0];
        }
        PdfObject[] items;
        if (PdfArray.isArray(value)) {
            PdfArray array = (PdfArray) value;
            items = new PdfObject[array.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.get(i);
            }
        } else {
            items = new PdfObject[] { value };
        }
        NamePair[] options = getValues();
        NamePair[] pairs = new NamePair[items.length];
        for (int i = 0; i < items.length; i++) {
            // A value with no matching option still gives a one-string pair, so values outside Opt
            // are kept.
            String export = items[i].toString();
            pairs[i] = new NamePair(export);
            for (int j = 0; options != null && j < options.length; j++) {
                if (export.equals(options[j].getAlias())) {
                    pairs[i] = options[j];
                    break;
                }
            }
        }
        return pairs;
    }

    private static PdfObject toValue(NamePair[] pairs) throws JpdfException, IOException {
        // Null or empty gives null, which clears the entry instead of writing an empty array.
        if (pairs == null || pairs.length == 0) {
            return null;
        }
        if (pairs.length == 1) {
            return new PdfString(pairs[0].getAlias());
        }
        PdfArray array = new PdfArray();
        for (int i = 0; i < pairs.length; i++) {
            array.add(new PdfString(pairs[i].getAlias()));
        }
        return array;
    }

    // ---------------------------------------------------------------- after a change

    /** Writes the indices of the selected options (I) after a change of the value. */
    public void applyAll() throws IOException, JpdfException {
        NamePair[] selected = getOptions();
        if (selected.length == 0) {
            remove(PdfKeys.I);
            return;
        }
        PdfArray indices = new PdfArray();
        for (int i = 0; i < selected.length; i++) {
            int index = indexOf(selected[i]);
            if (index >= 0) {
                indices.add(new PdfNumber(index));
            }
        }
        put(PdfKeys.I, indices);
    }

    /** Same as {@link #applyAll()}. */
    public void processChildren() throws IOException, JpdfException {
        applyAll();
    }

    /** Rebuilds the appearance of a widget of this field after a change. */
    public void applyTo(AnnotationDictionary widget) throws IOException, JpdfException {
        widget.markDirty(true);
        // The widget is marked dirty first, then its appearance streams are rebuilt.
        widget.createAppearanceStreams();
    }

    /** Same as {@link #applyTo(AnnotationDictionary)}. */
    public void processObject(AnnotationDictionary widget) throws IOException, JpdfException {
        applyTo(widget);
    }
}
