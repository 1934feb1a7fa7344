/*
 * Converts a parsed PDF object to the typed dictionary class requested by a Constants value.
 * Non-dictionaries pass through unchanged. For a dictionary, convert returns the input itself when
 * that type's check (a static predicate or an instanceof test) already accepts it. Otherwise it
 * builds an empty replacement, either by constructor or through ObjectFactory from the input's id.
 * The types are split between convert's own branch chains and six private helpers, each returning
 * null for a type it does not handle, so convert tries them in turn and a type no branch knows
 * raises PdfException. A replacement then takes the input's id, generation, offset and source,
 * plus its buffer data when both are buffer streams.
 */
package com.bravavex.jpdf.convert;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.AnnotationBorder;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.ContentStream;
import com.bravavex.jpdf.objects.ObjectStream;
import com.bravavex.jpdf.objects.FontResources;
import com.bravavex.jpdf.objects.FontTable;
import com.bravavex.jpdf.objects.OutlineItem;
import com.bravavex.jpdf.objects.PageDict;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDestinationArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfEncodingRef;
import com.bravavex.jpdf.objects.PageLabels;
import com.bravavex.jpdf.objects.PdfGenericObject;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfOutlineEntry;
import com.bravavex.jpdf.objects.PdfCatalog;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfUriAction;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.annotation.AnnotationDict;
import com.bravavex.jpdf.annotation.FontInfo;
import com.bravavex.jpdf.annotation.PdfEntryFilter;
import com.bravavex.jpdf.annotation.PdfTypeFilter;
import com.bravavex.jpdf.annotation2.AcroFormObject;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.annotation2.AnnotationBase;
import com.bravavex.jpdf.annotation2.FileSpec;
import com.bravavex.jpdf.annotation2.FileSpecObject;
import com.bravavex.jpdf.objects.annotation2.GenericAnnotation;
import com.bravavex.jpdf.annotation2.GraphicsState;
import com.bravavex.jpdf.objects.annotation2.ImageObjectChecks;
import com.bravavex.jpdf.annotation2.LinkAnnotation;
import com.bravavex.jpdf.objects.annotation2.NameTreeObject;
import com.bravavex.jpdf.annotation2.NamedEntry;
import com.bravavex.jpdf.objects.annotation2.OptionalContentObject;
import com.bravavex.jpdf.objects.annotation2.PageBase;
import com.bravavex.jpdf.objects.annotation2.PageObject;
import com.bravavex.jpdf.annotation2.PageTree;
import com.bravavex.jpdf.annotation2.SimpleEntry;
import com.bravavex.jpdf.annotation2.StringArrayEntry;
import com.bravavex.jpdf.annotation2.TextAnnotation;
import com.bravavex.jpdf.annotation2.UriObject;
import com.bravavex.jpdf.annotation2.ViewerPrefsObject;
import com.bravavex.jpdf.annotation2.WidgetAnnotation;
import com.bravavex.jpdf.crypto.EncryptDictionary;
import com.bravavex.jpdf.objects.font.FontAnnotation;
import com.bravavex.jpdf.font.PageNode;
import com.bravavex.jpdf.model.shading.CalculatorFunction;
import com.bravavex.jpdf.image.mask.ImageMaskObject;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.model.function.AltLeafNode;
import com.bravavex.jpdf.model.function.InnerNode;
import com.bravavex.jpdf.model.function.MinMaxNode;
import com.bravavex.jpdf.model.function.RootNode;
import com.bravavex.jpdf.model.function.SortedLeafNode;
import com.bravavex.jpdf.objects.widget.FlaggedWidget;
import com.bravavex.jpdf.annotation.widget.FormWidget;
import com.bravavex.jpdf.annotation.widget.PdfAcroFormField;
import com.bravavex.jpdf.annotation.widget.PdfFieldOptions;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.model.xobject.NamedOutline;
import com.bravavex.jpdf.objects.xobject.XObject;
import com.bravavex.jpdf.xref.BuildFlags;

import java.io.IOException;

/**
 * This singleton converts a PDF dictionary into the typed dictionary class
 * that belongs to a given object type.
 */
public final class ObjectConverter
{
    /**
     * Put in front of the type constant in the PdfException message that convert raises for a type
     * that no branch handles.
     */
    private static final String errorPrefix="";
    
    /**
     * Created eagerly when the class loads; with the private constructor it makes this the only
     * instance, shared by every caller through getInstance.
     */
    private static final ObjectConverter instance = new ObjectConverter();

    /**
     * Private so that instances come only from the static field above.
     */
    private ObjectConverter()
    {
    }

    /**
     * Returns the same shared converter on every call.
     */
    public static ObjectConverter getInstance()
    {
        return instance;
    }

    /**
     * Handles the general document-structure types. Each branch follows one pattern: when the
     * type's static check accepts inData, the input is returned as it is; otherwise a fresh empty
     * object of that class is returned. ANNOTATION is the exception, since its replacement comes
     * from ObjectFactory. A null result tells convert that the type is not one of these and the
     * next helper must be tried.
     */
    private PdfDictionary2 convertBasic(PdfDictionary2 inData, Constants typeName) throws PdfException, IOException {

        if (typeName == Constants.ANNOTATION) {

            if(Annotation.isAnnotation(inData))
                return inData;

            // Unlike the other branches here, the replacement is built by the shared ObjectFactory
            // from inData's object number rather than by a no-argument constructor.
            ObjectFactory objFactory=ObjectFactory.getInstance();

            return objFactory.createContentObject(inData.getId());
        }
        else if (typeName == Constants.NAME_TREE) {

            if(NameTreeObject.isType(inData))
                return inData;

            return new NameTreeObject();
        }
        else if (typeName == Constants.OPTIONAL_CONTENT) {

            if(OptionalContentObject.isType(inData))
                return inData;

            return new OptionalContentObject();
        }
        else if (typeName == Constants.ANNOTATION_BASE) {

            // AnnotationBase, PageTree and GraphicsState are tested with accepts rather than
            // isType; otherwise the accept-or-replace pattern is the same.
            if( AnnotationBase.accepts(inData) )
                return inData;

            return new AnnotationBase();
        }
        else if (typeName == Constants.PAGE_OBJECT) {
            
            if(PageObject.isPageObject(inData))
                return inData;
            
            return new PageObject();
        } 
        else if (typeName == Constants.PAGE_BASE) {
            
            if(PageBase.isPageBase(inData))
                return inData;
            
            return new PageBase();
        }
        else if (typeName == Constants.IMAGE_OBJECT) {

            if(ImageObjectChecks.isType(inData))
                return inData;

            return new ImageObjectChecks();
        }
        else if (typeName == Constants.FILE_SPEC) {

            if(FileSpec.isType(inData))
                return inData;

            return new FileSpec();
        }
        else if (typeName == Constants.STRING_ARRAY) {

            if(StringArrayEntry.isType(inData))
                return inData;

            return new StringArrayEntry();
        }
        else if (typeName == Constants.FILE_SPEC_OBJECT) {

            if(FileSpecObject.isType(inData))
                return inData;

            return new FileSpecObject();
        }
        else if (typeName == Constants.PAGE_TREE) {
            
            if( PageTree.accepts(inData) )
                return inData;
            
            return new PageTree(); 
        } 
        else if (typeName == Constants.ACRO_FORM) {

            if(AcroFormObject.isType(inData))
                return inData;

            return new AcroFormObject();
        }
        else if (typeName == Constants.SIMPLE_ENTRY) {

            if(SimpleEntry.isType(inData))
                return inData;

            return new SimpleEntry();
        }
        else if (typeName == Constants.NAMED_ENTRY) {
            
            if( NamedEntry.isType(inData) )
                return inData;
            
            return new NamedEntry();
        } 
        else if (typeName == Constants.VIEWER_PREFS) {

            if(ViewerPrefsObject.isType(inData))
                return inData;

            return new ViewerPrefsObject();
        }
        else if (typeName == Constants.URI_OBJECT) {

            if(UriObject.isType(inData))
                return inData;

            return new UriObject();
        }
        else if (typeName == Constants.GRAPHICS_STATE) {

            if( GraphicsState.accepts( inData) )
              return inData;

            return new GraphicsState(); 
        }

        // Null, not an exception, so that convert can fall through to its remaining helpers and
        // its last branch chain.
        return null;
    }
    
    /**
     * Handles the tree node types with the same accept-or-replace pattern as convertBasic, and
     * MIN_MAX_NODE is replaced through ObjectFactory.
     */
    private PdfDictionary2 convertExtended(PdfDictionary2 inData, Constants typeName) throws PdfException{

        if (typeName == Constants.MIN_MAX_NODE) {

            // Acceptance here is a plain instanceof test on the Java class, not a check of the
            // dictionary's entries, so any subclass of MinMaxNode also passes unchanged.
            if(inData instanceof MinMaxNode)
                return inData;

            ObjectFactory objFactory=ObjectFactory.getInstance();

            return objFactory.createMinMaxNode(inData.getId());
        } 
        else if (typeName == Constants.ROOT_NODE) {

            if( RootNode.isRootNode(inData) )
                return inData;

            return new RootNode();
        }
        else if (typeName == Constants.ALT_LEAF_NODE) {
            
            if( AltLeafNode.isAltLeaf(inData) )
                return inData;
            
            return new AltLeafNode();
        } 
        else if (typeName == Constants.INNER_NODE) {
            
            if( InnerNode.isInnerNode(inData) )
                return inData;
            
            return new InnerNode();
        } 
        else if (typeName == Constants.SORTED_LEAF_NODE) {
            
            if( SortedLeafNode.isSortedLeaf(inData) )
                return inData;
            
            return new SortedLeafNode();
        }

        return null;
    }
    
    /**
     * Handles the generic, text, widget and link annotation types. Each uses its class's accepts
     * check and falls back to a new empty object, and any other type gets null.
     */
    private PdfDictionary2 convertStream(PdfDictionary2 inData, Constants typeName) {

        if (typeName == Constants.GENERIC_ANNOTATION) {

            if( GenericAnnotation.accepts( inData) )
              return inData;

            return new GenericAnnotation();
        }
        else if (typeName == Constants.TEXT_ANNOTATION) {

            if( TextAnnotation.accepts( inData) )
              return inData;

            return new TextAnnotation();
        }
        else if (typeName == Constants.WIDGET_ANNOTATION) {

            if( WidgetAnnotation.accepts( inData) )
              return inData;

            return new WidgetAnnotation();
        }
        else if (typeName == Constants.LINK_ANNOTATION) {

            if( LinkAnnotation.accepts( inData) )
              return inData;

            return new LinkAnnotation();
        }

        return null;
    }

    /**
     * Handles widget and form-field types. WIDGET, FLAGGED_WIDGET_ALIAS and sentinelA build their
     * replacements through ObjectFactory from inData's id, while FORM_WIDGET uses its constructor.
     */
    private PdfDictionary2 convertHandler(PdfDictionary2 inData, Constants typeName) {

        if (typeName == Constants.WIDGET) {
            
            // Widget.isLocked decides acceptance; a rejected input is rebuilt by createWidget with
            // its object number.
            if(Widget.isLocked(inData))
                return inData;
            
            ObjectFactory objFactory=ObjectFactory.getInstance();
            
            return objFactory.createWidget(inData.getId());
        }
        else if (typeName == Constants.FORM_WIDGET) {
            
            if( FormWidget.isCheckable(inData)  )
                return inData;
            
            return new FormWidget();
        } 
        else if (typeName == Constants.FLAGGED_WIDGET_ALIAS) {
            
            // Uses the same FlaggedWidget.hasHiddenFlag check and the same createAnnotation
            // fallback as FLAGGED_WIDGET in convertAnnotation, so both constants give the same
            // result for the same input.
            if (FlaggedWidget.hasHiddenFlag(inData)) {
                
                return inData;
            }

            ObjectFactory objFactory = ObjectFactory.getInstance();

            return objFactory.createAnnotation(inData.getId());
        } 
        else if (typeName == Constants.sentinelA) {
            // form field (kids, parent and the fields of an action): the parser's choice by /FT
            if (com.bravavex.jpdf.annotation.widget.PdfPage.hasHiddenFlag(inData))
                return inData;

            // The fallback comes from createAction. The acceptance check above uses the
            // annotation.widget PdfPage class, which is written out in full because it is a
            // different class from the imported objects.PdfPage.
            return ObjectFactory.getInstance().createAction(inData.getId());
        }

        return null;
    }

    /**
     * Handles the flagged widget and the two filter types and returns null for all others; convert
     * tries this helper before the other five.
     */
    private PdfDictionary2 convertAnnotation(PdfDictionary2 inData, Constants typeName) {

        if (typeName == Constants.FLAGGED_WIDGET) {
            
            if( FlaggedWidget.hasHiddenFlag(inData) )
                return inData;
            
            ObjectFactory objFactory=ObjectFactory.getInstance();
            
            return objFactory.createAnnotation(inData.getId());
        }
        else if (typeName == Constants.TYPE_FILTER) {
            
            if( PdfTypeFilter.isType(inData)  )
                return inData;
            
            return new PdfTypeFilter();
        } 
        else if (typeName == Constants.ENTRY_FILTER) {
            
            if( PdfEntryFilter.isType(inData)  )
                return inData;
            
            return new PdfEntryFilter();
        } 

        return null;
    }
    
    /**
     * Handles the XObject and outline types; XOBJECT is the only branch here whose replacement
     * comes from ObjectFactory.
     */
    private PdfDictionary2 convertColor(PdfDictionary2 inData, Constants typeName) {

        if (typeName == Constants.XOBJECT) {
            
            if(XObject.isXObject(inData))
                return inData;
            
            ObjectFactory objFactory=ObjectFactory.getInstance();
            
            return objFactory.createXObject(inData.getId());
        }
        else if (typeName == Constants.NAMED_OUTLINE) {
            
            if( NamedOutline.isNamedType(inData) )
                return inData;
            
            return new NamedOutline();
        } 
        else if (typeName == Constants.NAMED_OUTLINE_ALIAS) {
            
            // This branch repeats the NAMED_OUTLINE one exactly, so either constant accepts the
            // input or replaces it with a NamedOutline in the same way.
            if( NamedOutline.isNamedType(inData) )
                return inData;
            
            return new NamedOutline();
        } 
        else if (typeName == Constants.ACTION_OUTLINE) {
            
            if( ActionOutline.isActionType(inData) )
                return inData;
            
            return new ActionOutline();
        } 
        
        return null;
    }

    /**
     * Entry point. It returns object unchanged when it is not a dictionary. Otherwise it returns
     * inData itself when it already passes the requested type's check, or a new typed object
     * carrying inData's identity fields. Example: asking for CONTENT_STREAM with a dictionary that
     * ContentStream.isContentStream rejects yields a new ContentStream whose id, generation,
     * offset and source equal the input's. Throws PdfException when typeName matches no branch
     * here or in the helpers.
     */
    public PdfObject convert(PdfObject object, Constants typeName) throws PdfException,IOException
    {
        PdfDictionary2 inData;
        // Any object that PdfDictionary2.isDictionary rejects comes back unchanged whatever
        // typeName is, so the caller may get a PdfObject that is not of the requested class.
        if(PdfDictionary2.isDictionary(object))
          inData=(PdfDictionary2)object;
        else
          return object;
        
        // Stays null until some branch picks a result; every later stage tests it, so the first
        // branch that sets it ends the search.
        PdfDictionary2 returnObject=null;
          
        // DICTIONARY asks for no particular class, so any dictionary is returned untouched and
        // skips the copy step.
        if (typeName == Constants.DICTIONARY)
            return inData;

        // Each branch in this chain owns one constant. An input that already passes that type's
        // check returns at once and skips the copy step, while a rejected one gets a new empty
        // object that the copy step fills with identity fields.
        if (typeName == Constants.BUILD_FLAGS)
        {
            if (BuildFlags.isBuildFlags(inData))
                return inData;

            returnObject = new BuildFlags();
        }
        else if (typeName == Constants.PAGE)
        {
            if (PdfCatalog.isPage(inData))
                return inData;

            returnObject = new PdfCatalog();
        }
        else if (typeName == Constants.BILEVEL_IMAGE_PAGE)
        {
            if (BilevelImagePage.isRotated(inData))
                return inData;


            returnObject = new com.bravavex.jpdf.objects.PdfContentList();
        }
        else if (typeName == Constants.FONT_ANNOTATION)
        {
            if (FontAnnotation.isAnnotation(inData))
                return inData;


            returnObject = new FontAnnotation();
        }
        else if (typeName == Constants.TYPED_DICT)
        {
            if (PdfStream3.isPdfStream3(inData))
                return inData;

            returnObject = new PdfStream3();
        }
        else if (typeName == Constants.PAGE_DICT)
        {
            // An accepted PageDict is returned as is. Otherwise, unlike the other branches, the
            // replacement class depends on the input's own entries.
            if (PageDict.isPageDict(inData))
                return inData;

            // the subtype (and for one subtype a boolean flag) selects the class
            PdfName typeKey=(PdfName)inData.get( PdfNames.SUBTYPE);

            // Example: a SUBTYPE matching PdfNames.TYPE gives a PdfStream3, one matching ALT_TYPE
            // goes on to the flag test below, and any other value gives a plain PageDict.
            if (PdfNames.TYPE.matches(typeKey))
            {
                returnObject = new PdfStream3();
            }
            else if (PdfNames.ALT_TYPE.matches(typeKey))
            {
                PdfBoolean boolFlag= (PdfBoolean) inData.get( PdfNames.FLAG_KEY);
                // A missing flag entry counts the same as false and gives an ImageMaskObject; only
                // an explicit true value gives a PdfCanvas.
                if(boolFlag==null || !boolFlag.isTrue())
                    returnObject = new ImageMaskObject();
                else
                    returnObject = new PdfCanvas();
            }
            else
            {
                returnObject = new PageDict(); 
            }
        }
        else if (typeName == Constants.CONTENT_STREAM)
        {
            if (ContentStream.isContentStream(inData))
                return inData;

            returnObject = new ContentStream();
        }
        else if (typeName == Constants.PDF_PAGE_TREE)
        {
            if (PdfPageTree.isPageTreeNode(inData))
                return inData;

            returnObject = new PdfPageTree();
        }
        else if (typeName == Constants.ANNOTATION_BORDER)
        {
            if (AnnotationBorder.isBorderAnnotation(inData))
                return inData;

            returnObject = new AnnotationBorder();
        }
        else if (typeName == Constants.FONT_TABLE)
        {
            // FontTable and FontResources are accepted by instanceof rather than by a content
            // check, so a plain dictionary holding matching entries is still replaced by a new
            // object.
            if (inData instanceof FontTable)
                return inData;

            returnObject = new FontTable();
        }
        else if (typeName == Constants.FONT_RESOURCES)
        {
            if (inData instanceof FontResources)
                return inData;

            returnObject = new FontResources();
        }

        // Each helper returns null for a type it does not own, so they are chained and the first
        // non-null result ends the search. A helper that accepts the input returns inData itself,
        // which then goes through the copy step below with its fields copied onto themselves,
        // leaving it unchanged.
        if (returnObject == null)
            returnObject = convertAnnotation(inData, typeName);

        if (returnObject == null) 
            returnObject = convertBasic(inData, typeName);

        if (returnObject == null)
            returnObject = convertStream(inData, typeName);

        if (returnObject == null)
            returnObject = convertColor(inData, typeName);

        if (returnObject == null)
            returnObject = convertHandler(inData, typeName);
        
        if (returnObject == null) 
            returnObject = convertExtended(inData, typeName);
        
        // Last chain, for the types none of the helpers handle. encodingObjectType accepts any
        // dictionary unchanged, and any constant not matched here reaches the final else, whose
        // exception message joins errorPrefix with the constant.
        if (returnObject == null)
        {
            if (typeName == Constants.URI_ACTION)
            {
                if (PdfUriAction.isType(inData))
                    return inData;

                returnObject = new PdfUriAction();
            }
            else if (typeName == Constants.ENCRYPT)
            {
                if(EncryptDictionary.checkFlagBit(inData))
                    return inData;

                returnObject = new EncryptDictionary();
            }
            else if (typeName == Constants.PAGE_NODE)
            {
                if (PageNode.isPageNode(inData))
                    return inData;

                returnObject = new PageNode();
            }
            else if (typeName == Constants.DESTINATION_OUTLINE)
            {
                if (DestinationOutline.isDestinationType(inData))
                    return inData;

                returnObject = new DestinationOutline();
            }
            else if (typeName == Constants.GENERIC_OBJECT)
            {
                if (PdfGenericObject.isType(inData))
                    return inData;
                
                returnObject = new PdfGenericObject();
            }
            else if (typeName == Constants.DESTINATION_ARRAY)
            {
                if (PdfDestinationArray.isType(inData))
                    return inData;

                returnObject = new PdfDestinationArray();
            }
            else if (typeName == Constants.ANNOTATION_DICT)
            {
                if (inData instanceof AnnotationDict)
                    return inData;

                returnObject = new AnnotationDict();
            }
            else if (typeName == Constants.ACRO_FORM_FIELD)
            {
                if (inData instanceof PdfAcroFormField)
                    return inData;

                returnObject = new PdfAcroFormField();
            }
            else if (typeName == Constants.FIELD_OPTIONS)
            {
                if (inData instanceof PdfFieldOptions)
                    return inData;

                returnObject = new PdfFieldOptions();
            }
            else if (typeName == Constants.FONT_INFO)
            {
                if (FontInfo.isFontInfo(inData))
                    return inData;

                returnObject = new FontInfo();
            }
            else if (typeName == Constants.SPECIAL_OBJECT)
            {
                if (ObjectStream.isStreamType(inData))
                    return inData;

                returnObject = new ObjectStream();
            }
            else if (typeName == Constants.OUTLINE_ITEM)
            {
                if (OutlineItem.isOutlineItem(inData))
                    return inData;

                // A dictionary that already passes the PdfPage check is also returned unchanged
                // for an OUTLINE_ITEM request, so this type has two accepted forms.
                if (PdfPage.isPage(inData))
                    return inData;

                // both keys present: outline item, otherwise filter dictionary
                if (inData.containsKey( PdfNames.LEGACY_KEY) && inData.containsKey(PdfNames.FALLBACK_KEY))
                {
                    // TARGET_KEY is written into inData, the caller's input dictionary, before the
                    // new empty OutlineItem is made. The copy step carries only identity fields
                    // and stream data, so this entry is not moved onto the returned object.
                    inData.put(PdfNames.TARGET_KEY,PdfNames.OLD_VALUE);
                    returnObject = new OutlineItem();
                }
                else
                {
                    // Same write with NEW_VALUE when either key is missing. Here the replacement
                    // is the objects.Page class, written out in full, not OutlineItem.
                    inData.put(PdfNames.TARGET_KEY,PdfNames.NEW_VALUE);
                    returnObject = new com.bravavex.jpdf.objects.Page();
                }
            }
            else if (typeName == Constants.CALCULATOR_FUNCTION)
            {
                if(CalculatorFunction.isCalculatorType(inData))
                    return inData;

                ObjectFactory objFactory=ObjectFactory.getInstance();
                // Built by ObjectFactory from inData's id, like the other factory fallbacks.
                returnObject = objFactory.createFunction(inData.getId());
            }
            else if (typeName == Constants.OUTLINE_ENTRY)
            {
                if (PdfOutlineEntry.isType(inData))
                    return inData;

                returnObject = new PdfOutlineEntry();
            }
            else if (typeName == Constants.nameDictionaryType)
            {
                if (inData instanceof PageLabels)
                    return inData;

                returnObject = new PageLabels();
            }
            else if (typeName == Constants.encodingRefType)
            {
                if (inData instanceof PdfEncodingRef)
                    return inData;

                returnObject = new PdfEncodingRef();
            }
            else if (typeName == Constants.encodingObjectType)
                return inData;
            else
                throw new PdfException(errorPrefix + typeName);
        }

        // Copies the object number, generation, file offset and source onto the result, so a
        // replacement keeps the input's identity and position.
        returnObject.setId(inData.getId());
        returnObject.setGeneration(inData.getGeneration());
        returnObject.setOffset(inData.getOffset());
        returnObject.setSource(inData.getSource());

        
        // Stream content is carried over only when both the result and the input are
        // PdfBufferStream; in any other pairing the new object starts without inData's data.
        if(returnObject instanceof PdfBufferStream)
        {
            if(inData instanceof PdfBufferStream)
                ((PdfBufferStream)returnObject).setData(((PdfBufferStream)inData).getData());
        }
        
        return returnObject;
    }
}
