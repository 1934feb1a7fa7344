/*
 * Turns a parsed dictionary into the typed object that stands for it. Each public create method
 * reads a few entries of the given ClassMap, tests them in a fixed order, picks one concrete class
 * at the first test that passes, calls initialize with the same dictionary and returns the result;
 * a plain base class is the fallback. The factory keeps no per-call state, so one shared instance
 * is reached through getInstance. createEncryption is the only method that writes to the
 * dictionary, and createAnnotation hands field widgets on to createAction.
 */
package com.bravavex.jpdf.convert;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.field.ButtonField;
import com.bravavex.jpdf.annotation.ComboBoxField;
import com.bravavex.jpdf.objects.field.FieldObject;
import com.bravavex.jpdf.annotation.ListBoxField;
import com.bravavex.jpdf.annotation.PdfEntryFilter;
import com.bravavex.jpdf.annotation.PdfTypeFilter;
import com.bravavex.jpdf.objects.field.TextField;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.annotation.widget.FormWidget;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.annotation2.AcroFormObject;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.objects.annotation.RemoteAnnotation;
import com.bravavex.jpdf.annotation2.ContentStream;
import com.bravavex.jpdf.annotation2.FileSpec;
import com.bravavex.jpdf.annotation2.FileSpec2;
import com.bravavex.jpdf.annotation2.FileSpecObject;
import com.bravavex.jpdf.annotation2.GraphicsState;
import com.bravavex.jpdf.annotation2.LinkAction;
import com.bravavex.jpdf.annotation2.NamedEntry;
import com.bravavex.jpdf.annotation2.PageTree;
import com.bravavex.jpdf.annotation2.SimpleEntry;
import com.bravavex.jpdf.annotation2.StringArrayEntry;
import com.bravavex.jpdf.annotation2.UriObject;
import com.bravavex.jpdf.annotation2.ViewerPrefsObject;
import com.bravavex.jpdf.annotation2.ZoomObject;
import com.bravavex.jpdf.util.ClassMap;
import com.bravavex.jpdf.image.mask.ImageMaskObject;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.model.function.AltLeafNode;
import com.bravavex.jpdf.model.function.InnerNode;
import com.bravavex.jpdf.model.function.MinMaxNode;
import com.bravavex.jpdf.model.function.RootNode;
import com.bravavex.jpdf.model.function.SortedLeafNode;
import com.bravavex.jpdf.model.shading.ExponentialFunction;
import com.bravavex.jpdf.model.shading.PostScriptFunction;
import com.bravavex.jpdf.model.shading.SampledFunction;
import com.bravavex.jpdf.model.shading.StitchingFunction;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.model.xobject.NamedOutline;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.objects.OutlineItem;
import com.bravavex.jpdf.objects.PageDict;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PrintablePage;

import java.io.IOException;

public final class ObjectFactory {
    /**
     * Built eagerly when the class loads; with the private constructor this is the only instance.
     */
    private static final ObjectFactory instance = new ObjectFactory();

    private ObjectFactory() {

    }

    public static ObjectFactory getInstance() {
        return instance;
    }

    /**
     * Chooses by the name under ANNOTATION_TYPE, which must be a PdfName when present. A missing
     * entry, or a name that matches none of the listed constants, yields a plain Annotation. The
     * tests run top to bottom and stop at the first match.
     */
    public Annotation createContentObject(final ClassMap dictionary)
            throws IOException, PdfException {
        Annotation annotation = null;
        final PdfName identifierValue = (PdfName) dictionary.get(PdfNames.ANNOTATION_TYPE);
        if (identifierValue == null)
            annotation = new Annotation();
        else if (identifierValue.matches(PdfNames.DESTINATION_ANNOTATION))
            annotation = new DestinationAnnotation();
        else if (identifierValue.matches(PdfNames.REMOTE_ANNOTATION))
            annotation = new RemoteAnnotation();
        else if (identifierValue.matches(PdfNames.LINK_ACTION))
            annotation = new LinkAction();
        else if (identifierValue.matches(PdfNames.CONTENT_STREAM))
            annotation = new ContentStream();
        else if (identifierValue.matches(PdfNames.SECOND_FILE_SPEC))
            annotation = new FileSpec2();
        else if (identifierValue.matches(PdfNames.ZOOM))
            annotation = new ZoomObject();
        else if (identifierValue.matches(PdfNames.FILE_SPEC))
            annotation = new FileSpec();
        else if (identifierValue.matches(PdfNames.STRING_ARRAY))
            annotation = new StringArrayEntry();
        else if (identifierValue.matches(PdfNames.FILE_SPEC_OBJECT))
            annotation = new FileSpecObject();
        else if (identifierValue.matches(PdfNames.PAGE_TREE))
            annotation = new PageTree();
        else if (identifierValue.matches(PdfNames.ACRO_FORM))
            annotation = new AcroFormObject();
        else if (identifierValue.matches(PdfNames.SIMPLE_ENTRY))
            annotation = new SimpleEntry();
        else if (identifierValue.matches(PdfNames.NAMED_ENTRY))
            annotation = new NamedEntry();
        else if (identifierValue.matches(PdfNames.VIEWER_PREFS))
            annotation = new ViewerPrefsObject();
        else if (identifierValue.matches(PdfNames.URI))
            annotation = new UriObject();
        else if (identifierValue.matches(PdfNames.GRAPHICS_STATE))
            annotation = new GraphicsState();
        else
            annotation = new Annotation();
        // Every branch reaches this single initialize call, so each object is set up from the
        // dictionary only after its class is chosen.
        annotation.initialize(dictionary);
        return annotation;
    }

    /** Name the content parser calls for {@link #createContentObject(ClassMap)}. */
    public Annotation createDictionaryObject(final ClassMap dictionary) throws IOException, PdfException {
        return createContentObject(dictionary);
    }

    /** Name the object converter calls for {@link #createAnnotation(ClassMap)}. */
    public Widget createWidget(final ClassMap dictionary) {
        return createAnnotation(dictionary);
    }

    /** Name the object converter calls for {@link #createImageObject(ClassMap)} (name tree nodes). */
    public MinMaxNode createMinMaxNode(final ClassMap dictionary) throws PdfException {
        return createImageObject(dictionary);
    }

    /**
     * A SUBTYPE matching FORM_WIDGET gives a FormWidget. One matching FIELD_WIDGET is passed whole
     * to createAction, which builds and initializes the field itself, so that early return skips
     * the initialize call below. Any other or missing subtype falls back to a plain Widget.
     */
    public Widget createAnnotation(final ClassMap dictionary) {
        Widget annotation = null;
        final PdfName subtypeName = (PdfName) dictionary.get(PdfNames.SUBTYPE);
        if (subtypeName != null) {
            if (subtypeName.matches(PdfNames.FORM_WIDGET))
                annotation = new FormWidget();
            else if (subtypeName.matches(PdfNames.FIELD_WIDGET))
                return createAction(dictionary);
        }
        if (annotation == null)
            annotation = new Widget();
        annotation.initialize(dictionary);
        return annotation;
    }

    /**
     * Classifies a node by which entries exist. A NAMES entry marks a leaf, split by LIMITS into
     * SortedLeafNode (present) and AltLeafNode (absent). Otherwise KIDS must exist, and LIMITS
     * then separates InnerNode from RootNode. For example, only KIDS gives a RootNode, while KIDS
     * plus LIMITS gives an InnerNode. NAMES is checked first, so a dictionary holding both NAMES
     * and KIDS becomes a leaf.
     */
    public MinMaxNode createImageObject(final ClassMap dictionary)
            throws PdfException {
        MinMaxNode imageObject = null;
        Object object = dictionary.get(PdfNames.NAMES);
        if (object != null) {
            if (dictionary.get(PdfNames.LIMITS) != null) {
                imageObject = new SortedLeafNode();
                imageObject.initialize(dictionary);
                return imageObject;
            }
            imageObject = new AltLeafNode();
            imageObject.initialize(dictionary);
            return imageObject;
        }
        object = dictionary.get(PdfNames.KIDS);
        // With neither NAMES nor KIDS the node can't be classified, and a PdfException is raised
        // with the message at index 2 of the string table.
        if (object == null)
            throw new PdfException(strings[2]);
        if (dictionary.get(PdfNames.LIMITS) != null)
            imageObject = new InnerNode();
        else
            imageObject = new RootNode();
        imageObject.initialize(dictionary);
        return imageObject;
    }

    /**
     * An explicit TYPE of OUTLINE_ITEM or PAGE_TYPE decides directly. Otherwise KIDS together with
     * ATTACHMENT selects OutlineItem, PARENT selects PdfPage, and anything else stays a plain
     * PdfDictionary2. A TYPE naming neither of the two also reaches the entry checks below.
     */
    public PdfDictionary2 createEncryption(final ClassMap dictionary)
            throws IOException, PdfException {
        PdfDictionary2 encryptObject;
        final boolean outlineIndicator = PdfNames.OUTLINE_ITEM.equals(dictionary.get(PdfNames.TYPE));
        if (outlineIndicator) {
            encryptObject = new OutlineItem();
            encryptObject.initialize(dictionary);
            return encryptObject;
        }
        if (PdfNames.PAGE_TYPE.equals(dictionary.get(PdfNames.TYPE))) {
            encryptObject = new com.bravavex.jpdf.objects.PdfPage();
            encryptObject.initialize(dictionary);
            return encryptObject;
        }
        // without an explicit type, the present entries decide it and the type is stored back
        final Object object = dictionary.get(PdfNames.KIDS);
        // KIDS alone is not enough. Without ATTACHMENT the dictionary goes on to the PARENT test,
        // so one with KIDS and PARENT but no ATTACHMENT becomes a page.
        if (object != null) {
            final Object attachment = dictionary.get(PdfNames.ATTACHMENT);
            if (attachment != null) {
                // Storing the type means later reads of this dictionary see OUTLINE_ITEM, and put
                // replaces any TYPE value that was there before.
                dictionary.put(PdfNames.TYPE, PdfNames.OUTLINE_ITEM);
                encryptObject = new OutlineItem();
                encryptObject.initialize(dictionary);
                return encryptObject;
            }
        }
        Object object2 = dictionary.get(PdfNames.PARENT);
        if (object2 != null) {
            // Same write-back as above, here recording PAGE_TYPE for a dictionary picked out by
            // PARENT.
            dictionary.put(PdfNames.TYPE, PdfNames.PAGE_TYPE);
            encryptObject = new com.bravavex.jpdf.objects.PdfPage();
            encryptObject.initialize(dictionary);
            return encryptObject;
        }
        encryptObject = new PdfDictionary2();
        encryptObject.initialize(dictionary);
        return encryptObject;
    }

    /**
     * FUNCTION_TYPE must be present and a PdfNumber, since it is cast and read with no check.
     * Types 0, 2, 3 and 4 map to SampledFunction, ExponentialFunction, StitchingFunction and
     * PostScriptFunction.
     */
    public PdfDictionary2 createFunction(final ClassMap dictionary)
            throws IOException, PdfException {
        PdfDictionary2 function = null;
        final int functionType = ((PdfNumber) dictionary.get(PdfNames.FUNCTION_TYPE))
                .intValue();
        switch (functionType) {
            default:
                // unknown types are logged and handled like type 0
                DebugLog.error(strings[1], strings[0]);
            // Because default has no break and falls into this case, function is non-null for
            // every type value before initialize runs. A type of 1, for instance, is logged and
            // then still built as a SampledFunction.
            case 0:
                function = new SampledFunction();
                break;
            case 2:
                function = new ExponentialFunction();
                break;
            case 3:
                function = new StitchingFunction();
                break;
            case 4:
                function = new PostScriptFunction();
                break;
        }
        function.initialize(dictionary);
        return function;
    }

    /**
     * The tests run in a fixed order and the first true one wins. This matters because
     * isTypeFilter also accepts any dictionary with both PARENT and APPEARANCE_STATE, whatever its
     * field type, except FT_TEXT_NAME, which is tested first. So a CHOICE_FIELD dictionary with
     * those entries becomes a PdfTypeFilter, never a combo or list box. For TOGGLE_FIELD the three
     * flag tests split every case: no flags, or neither 32768 nor 65536 set, give PdfTypeFilter;
     * 32768 alone gives PdfEntryFilter; 65536 set gives TextField. A dictionary no test accepts
     * becomes a WidgetAnnotation.
     */
    public PdfPage createAction(final ClassMap dictionary) {
        PdfPage action = null;
        if (isButtonField(dictionary))
            action = new ButtonField();
        else if (isTypeFilter(dictionary))
            action = new PdfTypeFilter();
        else if (isEntryFilter(dictionary))
            action = new PdfEntryFilter();
        else if (isTextField(dictionary))
            action = new TextField();
        else if (isComboBox(dictionary))
            action = new ComboBoxField();
        else if (isListBox(dictionary))
            action = new ListBoxField();
        else if (isObjectField(dictionary))
            action = new FieldObject();
        else
            action = new com.bravavex.jpdf.cos.annotations.WidgetAnnotation();
        action.initialize(dictionary);
        return action;
    }

    /**
     * SUBTYPE decides the class. PRINTABLE_PAGE gives PrintablePage, anything that isn't IMAGE
     * gives PageDict, and an IMAGE splits on IMAGE_MASK. The matches calls are made on the
     * constants, with the possibly missing subtype passed as the argument.
     */
    public PageDict createMarkup(final ClassMap dictionary) {
        PageDict markup = null;
        final PdfName subtypeName = (PdfName) dictionary.get(PdfNames.SUBTYPE);
        if (PdfNames.PRINTABLE_PAGE.matches(subtypeName)) {
            markup = new PrintablePage();
            markup.initialize(dictionary);
            return markup;
        }
        if (!PdfNames.IMAGE.matches(subtypeName)) {
            markup = new PageDict();
            markup.initialize(dictionary);
            return markup;
        }
        final PdfObject object = (PdfObject) dictionary.get(PdfNames.IMAGE_MASK);
        // An absent mask and a false value both give PdfCanvas; only true gives ImageMaskObject. A
        // present IMAGE_MASK must be a PdfBoolean for the cast below.
        if (object == null)
            markup = new PdfCanvas();
        else {
            final PdfBoolean booleanValue = (PdfBoolean) object;
            if (booleanValue.booleanValue())
                markup = new ImageMaskObject();
            else
                markup = new PdfCanvas();
        }
        markup.initialize(dictionary);
        return markup;
    }

    /**
     * ACTION is checked before DESTINATION, so a dictionary holding both becomes an ActionOutline,
     * and one holding neither becomes a NamedOutline.
     */
    public OutlineBase createXObject(final ClassMap dictionary) {
        OutlineBase outline = null;
        final Object actionObject = dictionary.get(PdfNames.ACTION);
        if (actionObject != null) {
            outline = new ActionOutline();
            outline.initialize(dictionary);
            return outline;
        }
        final Object destinationoObject = dictionary.get(PdfNames.DESTINATION);
        if (destinationoObject != null)
            outline = new DestinationOutline();
        else
            outline = new NamedOutline();
        outline.initialize(dictionary);
        return outline;
    }

    /**
     * True only for TOGGLE_FIELD with 65536 set in FIELD_FLAGS. Flags of 65536 or 98304 qualify,
     * while 32768 does not. FIELD_FLAGS, when present, must be a PdfNumber.
     */
    private boolean isTextField(final ClassMap dictionary) {
        final PdfName subtypeName = (PdfName) dictionary.get(PdfNames.FIELD_TYPE);
        if (subtypeName == null)
            return false;
        if (subtypeName.matches(PdfNames.TOGGLE_FIELD)) {
            final PdfObject ffObject = (PdfObject) dictionary.get(PdfNames.FIELD_FLAGS);
            if (ffObject == null)
                return false;
            final long flagValue = 65536 & ((PdfNumber) ffObject).longValue();
            if (flagValue != 0)
                return true;
            return false;
        }
        return false;
    }

    /**
     * For TOGGLE_FIELD this is true when FIELD_FLAGS is absent or has neither bit of 98304 set
     * (32768 and 65536). For example, flags 4 give 4 & 98304 = 0, so true, while flags 32768 give
     * false.
     */
    private boolean isTypeFilter(final ClassMap dictionary) {
        PdfName subtypeName = (PdfName) dictionary.get(PdfNames.FIELD_TYPE);
        if (subtypeName != null && subtypeName.matches(PdfNames.TOGGLE_FIELD)) {
            final PdfObject ffObject = (PdfObject) dictionary.get(PdfNames.FIELD_FLAGS);
            if (ffObject == null)
                return true;
            final long flagValue = 98304 & ((PdfNumber) ffObject).longValue();
            if (flagValue == 0)
                return true;
            return false;
        }
        // any other or missing field type needs both entries present
        final Object object = dictionary.get(PdfNames.PARENT);
        if (object == null)
            return false;
        final Object obj2 = dictionary.get(PdfNames.APPEARANCE_STATE);
        if (obj2 != null)
            return true;
        return false;
    }

    /**
     * True only for CHOICE_FIELD with 131072 set. Flags 131076 give 131076 & 131072 = 131072, so
     * this is a combo box.
     */
    private boolean isComboBox(final ClassMap dictionary) {
        final PdfName subtypeName = (PdfName) dictionary.get(PdfNames.FIELD_TYPE);
        if (subtypeName == null)
            return false;
        if (subtypeName.matches(PdfNames.CHOICE_FIELD)) {
            final PdfObject ffObject = (PdfObject) dictionary.get(PdfNames.FIELD_FLAGS);
            if (ffObject == null)
                return false;
            long flagValue = ((PdfNumber) ffObject).longValue();
            flagValue &= 131072;
            if (flagValue != 0)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Takes exactly the CHOICE_FIELD cases isComboBox rejects, including absent flags, so no
     * dictionary passes both tests. Flags 0 or 4 make a list box.
     */
    private boolean isListBox(final ClassMap dictionary) {
        final PdfName subtypeName = (PdfName) dictionary.get(PdfNames.FIELD_TYPE);
        if (subtypeName == null)
            return false;
        if (subtypeName.matches(PdfNames.CHOICE_FIELD)) {
            final PdfObject ffObject = (PdfObject) dictionary.get(PdfNames.FIELD_FLAGS);
            if (ffObject == null)
                return true;
            long flagValue = ((PdfNumber) ffObject).longValue();
            flagValue &= 131072;
            if (flagValue == 0)
                return true;
            return false;
        }
        return false;
    }

    /**
     * True only for TOGGLE_FIELD whose flags have 32768 set and 65536 clear. Flags 32768 qualify,
     * while 98304 fail the second test. Absent flags return false here, unlike in isTypeFilter.
     */
    private boolean isEntryFilter(final ClassMap dictionary) {
        final PdfName subtypeName = (PdfName) dictionary.get(PdfNames.FIELD_TYPE);
        if (subtypeName == null)
            return false;
        if (subtypeName.matches(PdfNames.TOGGLE_FIELD)) {
            final PdfObject ffObject = (PdfObject) dictionary.get(PdfNames.FIELD_FLAGS);
            if (ffObject == null)
                return false;
            final long flagValue = ((PdfNumber) ffObject).longValue();
            if ((0x8000 & flagValue) == 0)
                return false;
            else if ((65536 & flagValue) == 0)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Reached only after the flag tests, none of which accept OBJECT_FIELD except isTypeFilter
     * through PARENT and APPEARANCE_STATE.
     */
    private boolean isObjectField(final ClassMap dictionary) {
        final PdfName subtypeName = (PdfName) dictionary.get(PdfNames.FIELD_TYPE);
        if (subtypeName == null)
            return false;
        if (subtypeName.matches(PdfNames.OBJECT_FIELD))
            return true;
        return false;
    }

    /**
     * Tested first in createAction, so every FT_TEXT_NAME field becomes a ButtonField regardless
     * of its flags, PARENT or APPEARANCE_STATE.
     */
    private boolean isButtonField(final ClassMap dictionary) {
        final PdfName subtypeName = (PdfName) dictionary.get(PdfNames.FIELD_TYPE);
        if (subtypeName == null)
            return false;
        if (subtypeName.matches(PdfNames.FT_TEXT_NAME))
            return true;
        return false;
    }

    /**
     * Messages used by this class. Index 2 is the PdfException text for a name tree node with
     * neither NAMES nor KIDS, and indexes 1 and 0 go to DebugLog.error for an unknown function
     * type.
     */
    private final static String[] strings = new String[3];

    static {
        // Each of the three blocks below fills one entry at class load the same way. It XORs every
        // character of temp with a key that repeats every five positions, chosen by index % 5,
        // then interns the result.
        String temp = "";

        {
            char[] chars = temp.toCharArray();
            for (int index = 0, length = chars.length; index < length; ++index)
                chars[index] ^= (char) ((index % 5) == 0 ? 0x78 : (index % 5) == 1 ? 0x8 : (index % 5) == 2 ? 0x76 : (index % 5) == 3 ? 0x36 : 0x4);

            strings[0] = new String(chars).intern();
        }

        {
            char[] chars = temp.toCharArray();
            for (int index = 0, length = chars.length; index < length; ++index)
                chars[index] ^= (char) ((index % 5) == 0 ? 0x78 : (index % 5) == 1 ? 0x8 : (index % 5) == 2 ? 0x76 : (index % 5) == 3 ? 0x36 : 0x4);

            strings[1] = new String(chars).intern();
        }

        {
            char[] chars = temp.toCharArray();
            for (int index = 0, length = chars.length; index < length; ++index)
                chars[index] ^= (char) ((index % 5) == 0 ? 0x78 : (index % 5) == 1 ? 0x8 : (index % 5) == 2 ? 0x76 : (index % 5) == 3 ? 0x36 : 0x4);

            strings[2] = new String(chars).intern();
        }
    }

}
