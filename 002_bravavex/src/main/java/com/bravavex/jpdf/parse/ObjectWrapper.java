/*
 * Converts a parsed dictionary into the typed dictionary class that a caller names with a
 * ParseConstants value, so later code can work with that class. wrap is the single entry point: it
 * first runs its own chain of type checks, then asks a series of private helpers in a fixed order,
 * each returning null for types it does not handle, and finally runs a last chain that throws for
 * types nothing claimed. An input that already passes the requested type's check comes back as is.
 * Otherwise a new typed object, built directly or through ObjectFactory, receives the input's
 * document, reference, entries, key order and, for streams, its data. The class keeps no mutable
 * state and is used through one shared instance.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfOutlineEntry;
import com.bravavex.jpdf.objects.BorderStyle;
import com.bravavex.jpdf.objects.FontTable;
import com.bravavex.jpdf.objects.FontResources;
import com.bravavex.jpdf.objects.FileSpec;
import com.bravavex.jpdf.objects.FormObject;
import com.bravavex.jpdf.objects.PageDictionary;
import com.bravavex.jpdf.objects.PageNode;
import com.bravavex.jpdf.objects.PageTree;
import com.bravavex.jpdf.objects.PdfAcroForm;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfContentList;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfGenericObject;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfStream;
import com.bravavex.jpdf.objects.PdfStream2;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.objects.UriAction;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.objects.widget.FlaggedWidget;
import com.bravavex.jpdf.annotation.widget.PdfFieldOptions;
import com.bravavex.jpdf.annot.PdfResourceDictionary;
import com.bravavex.jpdf.annot.WidgetAnnotation;
import com.bravavex.jpdf.field.appearance.CheckBoxAppearance;
import com.bravavex.jpdf.field.appearance.FieldOptions;
import com.bravavex.jpdf.field.appearance.RadioButtonAppearance;
import com.bravavex.jpdf.field.appearance.TextStyle;
import com.bravavex.jpdf.objects.xobject.XObject;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.model.xobject.NamedOutline;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.crypt.CryptContext;
import com.bravavex.jpdf.image.mask.ImageMaskObject;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.dictionary.ButtonField;
import com.bravavex.jpdf.dictionary.Catalog;
import com.bravavex.jpdf.dictionary.ChoiceField;
import com.bravavex.jpdf.dictionary.EmbeddedFile;
import com.bravavex.jpdf.dictionary.ExtGStateResources;
import com.bravavex.jpdf.dictionary.FileArray;
import com.bravavex.jpdf.annotation2.GraphicsState;
import com.bravavex.jpdf.dictionary.FileReference;
import com.bravavex.jpdf.dictionary.FileTarget;
import com.bravavex.jpdf.j.glyph.FontDescriptor;
import com.bravavex.jpdf.objects.annotation2.PageObject;
import com.bravavex.jpdf.dictionary.ImageResources;
import com.bravavex.jpdf.dictionary.Link;
import com.bravavex.jpdf.dictionary.Mode;
import com.bravavex.jpdf.dictionary.NumberField;
import com.bravavex.jpdf.dictionary.Outline;
import com.bravavex.jpdf.dictionary.ResourceDictionary;
import com.bravavex.jpdf.dictionary.ShadingResources;
import com.bravavex.jpdf.dictionary.TextField;
import com.bravavex.jpdf.dictionary.TextValue;
import com.bravavex.jpdf.function.postscript.PdfFunction;
import com.bravavex.jpdf.j.glyph.DictionaryObject;
import com.bravavex.jpdf.objects.font.FontAnnotation;
import com.bravavex.jpdf.model.function.MinMaxNode;
import com.bravavex.jpdf.model.function.AltLeafNode;
import com.bravavex.jpdf.model.function.InnerNode;
import com.bravavex.jpdf.model.function.SortedLeafNode;
import com.bravavex.jpdf.model.function.RootNode;
import com.bravavex.jpdf.xref.Trailer;
import com.bravavex.jpdf.objects.xref.XrefStream;

import java.io.IOException;

/**
 * Final with a private constructor, so callers outside the class can only reach the shared
 * INSTANCE.
 */
public final class ObjectWrapper {
    /**
     * Text placed in front of the unsupported ParseConstants value in the JpdfException thrown by
     * wrap; it is assigned only in the static block at the end of the class.
     */
    private static final String MESSAGE_PREFIX;
    /**
     * Static initializers run in textual order, so this instance is created before the static
     * block sets MESSAGE_PREFIX. That is harmless because the constructor reads no fields, and
     * wrap reads the prefix only when it is called.
     */
    private static final ObjectWrapper INSTANCE = new ObjectWrapper();
    
    private ObjectWrapper() {
    }
    
    /**
     * Returns the same object on every call; wrap keeps nothing between calls, so all callers can
     * share it without setup.
     */
    public static ObjectWrapper getInstance() {
        return INSTANCE;
    }
    
    /**
     * Returns either obj itself or a new typed dictionary holding obj's contents, so callers must
     * use the returned value rather than assume obj was converted in place. Throws JpdfException
     * for a type that none of the chains or helpers handles.
     */
    public PdfObject wrap(PdfObject obj, ParseConstants type) throws JpdfException, IOException {
        // Any value that is not a dictionary passes through untouched, whatever type was asked
        // for.
        if (!PdfDictionary.isDictionary(obj)) {
            return obj;
        }
        final PdfDictionary dict = (PdfDictionary)obj;
        // Stays null until a branch picks a target class; if it is still null after the helpers,
        // the final chain below decides.
        PdfDictionary wrapped = null;
        // DICTIONARY asks for no specialization, so the plain dictionary is already the answer.
        if (ParseConstants.DICTIONARY == type) {
            return dict;
        }
        if (ParseConstants.TRAILER == type) {
            // Each branch has the same shape: an input that passes the type's check is returned
            // directly and skips the copy at the end; otherwise an empty typed object is created
            // here and filled from the input below.
            if (Trailer.isTrailer(dict)) {
                return dict;
            }
            wrapped = new Trailer();
        }
        else if (ParseConstants.XREF_STREAM == type) {
            if (XrefStream.isXrefStream(dict)) {
                return dict;
            }
            wrapped = new XrefStream();
        }
        else if (ParseConstants.ACRO_FORM == type) {
            if (PdfAcroForm.isAcroForm(dict)) {
                return dict;
            }
            // ACRO_FORM is checked with PdfAcroForm, but a mismatch is rebuilt as the
            // objects-package PdfCatalog, written fully qualified here.
            wrapped = new com.bravavex.jpdf.objects.PdfCatalog();
        }
        else if (ParseConstants.CONTENT_LIST == type) {
            if (PdfContentList.isContentList(dict)) {
                return dict;
            }
            wrapped = new PdfContentList();
        }
        else if (ParseConstants.GLYPH_DESCRIPTOR == type) {
            if (FontAnnotation.isAnnotation(dict)) {
                return dict;
            }
            wrapped = new FontAnnotation();
        }
        else if (ParseConstants.PDF_STREAM_3 == type) {
            if (PdfStream3.isPdfStream3(dict)) {
                return dict;
            }
            wrapped = new PdfStream3();
        }
        else if (ParseConstants.FORM_OBJECT == type) {
            if (FormObject.isFormObject(dict)) {
                return dict;
            }
            // The Subtype entry chooses the replacement class; because of the cast, a Subtype
            // stored as anything other than a PdfName2 fails with ClassCastException.
            final PdfName2 sub = (PdfName2)dict.get(PdfKeys.SUBTYPE);
            // An Image subtype becomes a PdfStream3, the same class that PDF_STREAM_3 produces.
            if (PdfKeys.IMAGE.matches(sub)) {
                wrapped = new PdfStream3();
            }
            else if (PdfKeys.FORM.matches(sub)) {
                // Only the Form subtype consults the Plain entry, and the same cast rule applies,
                // so a non-boolean value throws.
                final PdfBoolean plain = (PdfBoolean)dict.get(PdfKeys.PLAIN);
                // a missing flag counts as false
                if (plain != null && plain.booleanValue()) {
                    // A true flag selects PdfCanvas; every other case selects ImageMaskObject.
                    wrapped = new PdfCanvas();
                }
                else {
                    wrapped = new ImageMaskObject();
                }
            }
            else {
                // Any subtype matched by neither key becomes a plain FormObject.
                wrapped = new FormObject();
            }
        }
        else if (ParseConstants.PAGE == type) {
            if (PageDictionary.isPage(dict)) {
                return dict;
            }
            wrapped = new PageDictionary();
        }
        else if (ParseConstants.PAGE_TREE == type) {
            if (PageTree.isPageTree(dict)) {
                return dict;
            }
            wrapped = new PageTree();
        }
        else if (ParseConstants.BORDER_STYLE == type) {
            if (BorderStyle.isBorderStyle(dict)) {
                return dict;
            }
            wrapped = new BorderStyle();
        }
        else if (ParseConstants.DOCUMENT_HOLDER == type) {
            // DOCUMENT_HOLDER and DOCUMENT_LISTENER are decided by Java class alone through
            // instanceof, not by a static check on the entries.
            if (dict instanceof FontTable) {
                return dict;
            }
            wrapped = new FontTable();
        }
        else if (ParseConstants.DOCUMENT_LISTENER == type) {
            if (dict instanceof FontResources) {
                return dict;
            }
            wrapped = new FontResources();
        }
        // Types not handled above go to the helpers in this order. Each helper returns null for
        // types outside its own set, so the first non-null result wins and later helpers are
        // skipped. Unlike the branches above, a helper returns the input itself when it already
        // matches, and that value still passes through the copy step at the end, assigning its own
        // values back to itself.
        if (wrapped == null) {
            wrapped = this.wrapAppearance(dict, type);
            if (wrapped == null) {
                wrapped = this.wrapDictionaryType(dict, type);
                if (wrapped == null) {
                    wrapped = this.wrapResources(dict, type);
                    if (wrapped == null) {
                        wrapped = this.wrapColorSpace(dict, type);
                        if (wrapped == null) {
                            wrapped = this.wrapAnnotation(dict, type);
                            if (wrapped == null) {
                                wrapped = this.wrapPattern(dict, type);
                            }
                        }
                    }
                }
            }
        }
        // A null value here means no helper claimed the type, so this last chain handles the
        // remaining constants and throws for anything left over.
        if (wrapped == null) {
            if (ParseConstants.URI_ACTION == type) {
                if (UriAction.isUriAction(dict)) {
                    return dict;
                }
                wrapped = new UriAction();
            }
            else if (ParseConstants.CRYPT_CONTEXT == type) {
                if (CryptContext.isCryptContext(dict)) {
                    return dict;
                }
                wrapped = new CryptContext();
            }
            else if (ParseConstants.DICTIONARY_OBJECT == type) {
                if (DictionaryObject.isDictionaryObject(dict)) {
                    return dict;
                }
                wrapped = new DictionaryObject();
            }
            else if (ParseConstants.COLOR_SPACE_DICTIONARY == type) {
                // COLOR_SPACE_DICTIONARY is checked and rebuilt with DestinationOutline here,
                // apart from the color-space types that wrapColorSpace handles.
                if (DestinationOutline.isDestinationType(dict)) {
                    return dict;
                }
                wrapped = new DestinationOutline();
            }
            else if (ParseConstants.FIELD_DICTIONARY == type) {
                if (PdfGenericObject.isType(dict)) {
                    return dict;
                }
                wrapped = new PdfGenericObject();
            }
            else if (ParseConstants.FILE_SPEC == type) {
                if (FileSpec.isFileSpec(dict)) {
                    return dict;
                }
                wrapped = new FileSpec();
            }
            else if (ParseConstants.FIELD_OPTIONS == type) {
                // FIELD_OPTIONS, ANNOTATION_RESOURCES and PAGE_ANNOTATION also decide by
                // instanceof alone.
                if (dict instanceof FieldOptions) {
                    return dict;
                }
                wrapped = new FieldOptions();
            }
            else if (ParseConstants.ANNOTATION_RESOURCES == type) {
                if (dict instanceof PdfResourceDictionary) {
                    return dict;
                }
                wrapped = new PdfResourceDictionary();
            }
            else if (ParseConstants.PAGE_ANNOTATION == type) {
                if (dict instanceof PdfFieldOptions) {
                    return dict;
                }
                wrapped = new PdfFieldOptions();
            }
            else if (ParseConstants.TEXT_STYLE == type) {
                if (TextStyle.isTextStyle(dict)) {
                    return dict;
                }
                wrapped = new TextStyle();
            }
            else if (ParseConstants.PDF_STREAM_2 == type) {
                if (PdfStream2.isPdfStream2(dict)) {
                    return dict;
                }
                wrapped = new PdfStream2();
            }
            else if (ParseConstants.PAGE_NODE == type) {
                if (PageNode.isPageNode(dict)) {
                    return dict;
                }
                // An intermediate node or a leaf page that already passes its check is kept as is,
                // so a PAGE_NODE request accepts both shapes.
                if (PdfPage.isPdfPage(dict)) {
                    return dict;
                }
                // When neither check passes, the entries decide: Kids and Count together mark an
                // intermediate node, and anything else is treated as a leaf. For example, a
                // dictionary with Kids but no Count becomes a Page. The Type entry is written into
                // the input dictionary itself before its entries are copied, so the input is
                // changed too.
                if (dict.containsKey(PdfKeys.KIDS) && dict.containsKey(PdfKeys.COUNT)) {
                    dict.put(PdfKeys.TYPE, PdfKeys.PAGES);
                    wrapped = new PageNode();
                }
                else {
                    dict.put(PdfKeys.TYPE, PdfKeys.PAGE);
                    wrapped = new com.bravavex.jpdf.objects.Page();
                }
            }
            else if (ParseConstants.FUNCTION == type) {
                if (PdfFunction.isFunction(dict)) {
                    return dict;
                }
                // ObjectFactory builds the function from the raw entry map, so the concrete class
                // depends on the entries rather than on this method.
                wrapped = ObjectFactory.getInstance().createFunction(dict.getMap());
            }
            else {
                // ANNOTATION is the only type this final branch accepts. Any other constant that
                // reaches here raises JpdfException, whose message is MESSAGE_PREFIX followed by
                // the constant's string form.
                if (ParseConstants.ANNOTATION != type) {
                    throw new JpdfException(ObjectWrapper.MESSAGE_PREFIX + type);
                }
                // ANNOTATION is checked and rebuilt with PdfOutlineEntry.
                if (PdfOutlineEntry.isType(dict)) {
                    return dict;
                }
                wrapped = new PdfOutlineEntry();
            }
        }
        // Copies identity and contents into the result so it stands in for the input: the same
        // document, the same object reference, the same entries and the same recorded key order.
        wrapped.setDocument(dict.getDocument());
        wrapped.setReference(dict.getReference());
        wrapped.setEntries(dict.getEntries());
        wrapped.setKeyOrder(dict.getKeyOrder());
        // Stream bytes are held apart from the entries through getData and setData, so without
        // this step a stream rebuilt as a stream class would lose its data. If either side is not
        // a PdfStream, nothing is copied.
        if (wrapped instanceof PdfStream && obj instanceof PdfStream) {
            ((PdfStream)wrapped).setData(((PdfStream)obj).getData());
        }
        return wrapped;
    }
    
    /**
     * Handles three appearance-related types and returns null for every other type, so wrap can
     * try the next helper. APPEARANCE_DICTIONARY uses the same check and the same factory call as
     * ANNOTATION_DICTIONARY in wrapAnnotation.
     */
    private PdfDictionary wrapAppearance(final PdfDictionary obj, final ParseConstants type) {
        PdfDictionary dict = null;
        if (ParseConstants.APPEARANCE_DICTIONARY == type) {
            if (AnnotationDictionary.isAnnotationDictionary(obj)) {
                dict = obj;
            }
            else {
                // The factory receives only the entry map, so it can choose a concrete class from
                // the entries; wrap then copies the document, reference and entries onto its
                // result.
                dict = ObjectFactory.getInstance().createAnnotationDictionary(obj.getMap());
            }
        }
        else if (ParseConstants.RADIO_BUTTON_APPEARANCE == type) {
            if (RadioButtonAppearance.isRadioButtonAppearance(obj)) {
                dict = obj;
            }
            else {
                dict = new RadioButtonAppearance();
            }
        }
        else if (ParseConstants.CHECK_BOX_APPEARANCE == type) {
            if (CheckBoxAppearance.isCheckBoxAppearance(obj)) {
                dict = obj;
            }
            else {
                dict = new CheckBoxAppearance();
            }
        }
        return dict;
    }
    
    /**
     * Handles the resource types: each branch either keeps the input or returns an empty typed
     * instance for wrap to fill, and null means the type belongs to another helper.
     */
    private PdfDictionary wrapResources(final PdfDictionary obj, final ParseConstants type) {
        PdfDictionary dict = null;
        if (ParseConstants.RESOURCES == type) {
            if (ResourceDictionary.isResourceDictionary(obj)) {
                dict = obj;
            }
            else {
                dict = new ResourceDictionary();
            }
        }
        else if (ParseConstants.EXT_G_STATE_RESOURCES == type) {
            if (ExtGStateResources.isExtGStateResources(obj)) {
                dict = obj;
            }
            else {
                dict = new ExtGStateResources();
            }
        }
        else if (ParseConstants.SHADING_RESOURCES == type) {
            if (ShadingResources.isShadingResources(obj)) {
                dict = obj;
            }
            else {
                dict = new ShadingResources();
            }
        }
        else if (ParseConstants.IMAGE_RESOURCES == type) {
            if (ImageResources.isImageResources(obj)) {
                dict = obj;
            }
            else {
                dict = new ImageResources();
            }
        }
        return dict;
    }
    
    /**
     * Handles annotation types. BASE_ANNOTATION keeps the input only when
     * FlaggedWidget.hasHiddenFlag accepts it, and otherwise hands the entry map to
     * ObjectFactory.createOperator.
     */
    private PdfDictionary wrapAnnotation(final PdfDictionary obj, final ParseConstants type) {
        PdfDictionary dict = null;
        if (ParseConstants.BASE_ANNOTATION == type) {
            if (FlaggedWidget.hasHiddenFlag(obj)) {
                dict = obj;
            }
            else {
                dict = ObjectFactory.getInstance().createOperator(obj.getMap());
            }
        }
        else if (ParseConstants.WIDGET_ANNOTATION == type) {
            if (WidgetAnnotation.isWidget(obj)) {
                dict = obj;
            }
            else {
                dict = new WidgetAnnotation();
            }
        }
        else if (ParseConstants.ANNOTATION_DICTIONARY == type) {
            if (AnnotationDictionary.isAnnotationDictionary(obj)) {
                dict = obj;
            }
            else {
                dict = ObjectFactory.getInstance().createAnnotationDictionary(obj.getMap());
            }
        }
        return dict;
    }
    
    /**
     * The largest helper, covering field, catalog, file and outline types, and the only helper
     * that declares IOException, which wrap passes on to its callers.
     */
    private PdfDictionary wrapDictionaryType(final PdfDictionary obj, final ParseConstants type) throws JpdfException, IOException {
        PdfDictionary dict = null;
        if (ParseConstants.FIELD == type) {
            if (AbstractField.isField(obj)) {
                dict = obj;
            }
            else {
                // FIELD is the only branch in this helper that goes through ObjectFactory, so the
                // concrete field class is chosen from the entries.
                dict = ObjectFactory.getInstance().createField(obj.getMap());
            }
        }
        else if (ParseConstants.CATALOG == type) {
            if (Catalog.isCatalog(obj)) {
                dict = obj;
            }
            else {
                dict = new Catalog();
            }
        }
        else if (ParseConstants.BUTTON_FIELD == type) {
            if (ButtonField.isButtonType(obj)) {
                dict = obj;
            }
            else {
                dict = new ButtonField();
            }
        }
        else if (ParseConstants.TEXT_FIELD == type) {
            if (TextField.isTextType(obj)) {
                dict = obj;
            }
            else {
                dict = new TextField();
            }
        }
        else if (ParseConstants.GENERIC_FIELD == type) {
            // GENERIC_FIELD is checked and rebuilt with PageObject.
            if (PageObject.isPageObject(obj)) {
                dict = obj;
            }
            else {
                dict = new PageObject();
            }
        }
        else if (ParseConstants.CHOICE_FIELD == type) {
            if (ChoiceField.isChoiceType(obj)) {
                dict = obj;
            }
            else {
                dict = new ChoiceField();
            }
        }
        else if (ParseConstants.TEXT_VALUE == type) {
            if (TextValue.matches(obj)) {
                dict = obj;
            }
            else {
                dict = new TextValue();
            }
        }
        else if (ParseConstants.EMBEDDED_FILE == type) {
            if (EmbeddedFile.isEmbeddedFile(obj)) {
                dict = obj;
            }
            else {
                dict = new EmbeddedFile();
            }
        }
        else if (ParseConstants.LINK == type) {
            if (Link.matches(obj)) {
                dict = obj;
            }
            else {
                dict = new Link();
            }
        }
        else if (ParseConstants.NUMBER_FIELD == type) {
            if (NumberField.isNumberType(obj)) {
                dict = obj;
            }
            else {
                dict = new NumberField();
            }
        }
        else if (ParseConstants.MODE == type) {
            if (Mode.matches(obj)) {
                dict = obj;
            }
            else {
                dict = new Mode();
            }
        }
        else if (ParseConstants.FONT_DESCRIPTOR == type) {
            if (FontDescriptor.isFontDescriptor(obj)) {
                dict = obj;
            }
            else {
                dict = new FontDescriptor();
            }
        }
        else if (ParseConstants.FILE_ARRAY == type) {
            if (FileArray.matches(obj)) {
                dict = obj;
            }
            else {
                dict = new FileArray();
            }
        }
        else if (ParseConstants.OUTLINE == type) {
            if (Outline.isOutline(obj)) {
                dict = obj;
            }
            else {
                dict = new Outline();
            }
        }
        else if (ParseConstants.FILE_TARGET == type) {
            if (FileTarget.matches(obj)) {
                dict = obj;
            }
            else {
                dict = new FileTarget();
            }
        }
        else if (ParseConstants.FILE_REFERENCE == type) {
            if (FileReference.isFileReference(obj)) {
                dict = obj;
            }
            else {
                dict = new FileReference();
            }
        }
        else if (ParseConstants.FILE_COLLECTION == type) {
            // FILE_COLLECTION uses GraphicsState.accepts as its check and GraphicsState as its
            // class.
            if (GraphicsState.accepts(obj)) {
                dict = obj;
            }
            else {
                dict = new GraphicsState();
            }
        }
        return dict;
    }
    
    /**
     * Handles pattern and shading types. Only PATTERN is recognized by instanceof MinMaxNode and
     * built by the factory; the others use a static check and a direct constructor.
     */
    private PdfDictionary wrapPattern(final PdfDictionary obj, final ParseConstants type) throws JpdfException {
        PdfDictionary dict = null;
        if (ParseConstants.PATTERN == type) {
            if (obj instanceof MinMaxNode) {
                dict = obj;
            }
            else {
                dict = ObjectFactory.getInstance().createPattern(obj.getMap());
            }
        }
        else if (ParseConstants.TILING_PATTERN == type) {
            if (RootNode.isRootNode(obj)) {
                dict = obj;
            }
            else {
                dict = new RootNode();
            }
        }
        else if (ParseConstants.SHADING_PATTERN == type) {
            if (InnerNode.isInnerNode(obj)) {
                dict = obj;
            }
            else {
                dict = new InnerNode();
            }
        }
        else if (ParseConstants.SHADING_DICTIONARY == type) {
            if (AltLeafNode.isAltLeaf(obj)) {
                dict = obj;
            }
            else {
                dict = new AltLeafNode();
            }
        }
        else if (ParseConstants.SHADING_STREAM == type) {
            if (SortedLeafNode.isSortedLeaf(obj)) {
                dict = obj;
            }
            else {
                dict = new SortedLeafNode();
            }
        }
        return dict;
    }
    
    /**
     * Handles color-space types. COLOR_SPACE keeps the input when XObject.isXObject accepts it and
     * otherwise asks the factory. COLOR_SPACE_RESOURCES and PAGE_COLOR_SPACE_RESOURCES share the
     * same NamedOutline handling.
     */
    private PdfDictionary wrapColorSpace(final PdfDictionary obj, final ParseConstants type) {
        PdfDictionary dict = null;
        if (ParseConstants.COLOR_SPACE == type) {
            if (XObject.isXObject(obj)) {
                dict = obj;
            }
            else {
                dict = ObjectFactory.getInstance().createColorSpace(obj.getMap());
            }
        }
        else if (ParseConstants.COLOR_SPACE_RESOURCES == type) {
            if (NamedOutline.isNamedType(obj)) {
                dict = obj;
            }
            else {
                dict = new NamedOutline();
            }
        }
        else if (ParseConstants.PAGE_COLOR_SPACE_RESOURCES == type) {
            if (NamedOutline.isNamedType(obj)) {
                dict = obj;
            }
            else {
                dict = new NamedOutline();
            }
        }
        else if (ParseConstants.COLOR_SPACE_STREAM == type) {
            if (ActionOutline.isActionType(obj)) {
                dict = obj;
            }
            else {
                dict = new ActionOutline();
            }
        }
        return dict;
    }
    
    static {
        // decodes the prefix of the error message for unsupported types
        final char[] c = "".toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5: 54, 26, 10 and 98 for
        // remainders 0 to 3, and the default 64 for remainder 4. For example, index 7 gives
        // remainder 2 and key 10. Applying the same keys a second time restores the input
        // characters.
        for (int i = 0, len = c.length; i < len; ++i) {
            int xor = 64;
            switch (i % 5) {
                case 0: {
                    xor = 54;
                    break;
                }
                case 1: {
                    xor = 26;
                    break;
                }
                case 2: {
                    xor = 10;
                    break;
                }
                case 3: {
                    xor = 98;
                    break;
                }
            }
            c[i] ^= (char)xor;
        }
        // intern returns the pooled String with the same characters, and this is the one
        // assignment that the static final field allows.
        MESSAGE_PREFIX = new String(c).intern();
    }
}
