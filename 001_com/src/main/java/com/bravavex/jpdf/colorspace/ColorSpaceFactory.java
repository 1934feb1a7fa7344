package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfReference;

import java.io.IOException;

/**
 * Creates ColorSpace2 instances from raw PdfObjects or names
 */
public final class ColorSpaceFactory
{
    private CmykIccColorSpace iccBasedCache = null;
    private GrayColorSpace defaultSpaceCache = null;
    private RgbColorSpace separationCache = null;
    
    /** Singleton instance of this class */
    private static final ColorSpaceFactory INSTANCE = new ColorSpaceFactory();
    
    /** Parts of the error reported for an unknown color space */
    private static final String[] strings = {
            "".intern(),
            "".intern(), "".intern() };
    
    
    /**
     * Gets the singleton instance of the ColorSpaceFactory
     * @return The shared factory.
     */
    public static ColorSpaceFactory getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Singleton constructor.  No outside use!
     */
    private ColorSpaceFactory()
    {
    }
    
    /**
     * Gets a ColorSpace2 from a PdfName
     * @param doc The PdfDocument2 which holds the object
     * @param name The name representing a ColorSpace2
     * @return an instance of a ColorSpace2
     */
    public ColorSpace2 fromName(PdfDocument2 doc, PdfName name)
    {
        if (name == null)
        {
            return getDefaultSpace();
        }
        else if (name.matches(PdfNames.DEVICE_CMYK))
        {
            return getIccBasedSpace(doc);
        }
        else if (name.matches(PdfNames.DEVICE_RGB))
        {
            return getSeparationSpace(doc);
        }
        else if (name.matches(PdfNames.PATTERN))
        {
            return new PatternColorSpace();
        }
        else if (name.matches(PdfNames.DEVICE_GRAY))
        {
            return getDefaultSpace();
        }
        else
        {
            doc.reportError(new ErrorEvent(strings[2], strings[0] + name + strings[1]));
            return getDefaultSpace();
        }
    }
    
    /**
     * Gets the cached CMYK color space.
     * @param doc The PDF document which holds this space
     * @return A CmykIccColorSpace
     */
    private ColorSpace2 getIccBasedSpace(PdfDocument2 doc)
    {
        if (iccBasedCache == null)
        {
            iccBasedCache = new CmykIccColorSpace(doc);
        }
        
        return iccBasedCache;
    }
    
    /**
     * Gets the default separation space
     * @param doc The document this is used in
     * @return an rgb colorspace
     */
    private ColorSpace2 getSeparationSpace(PdfDocument2 doc)
    {
        if (separationCache == null)
        {
            separationCache = new RgbColorSpace(doc);
        }
        
        return separationCache;
    }
    
    /**
     * Gets the default colorspace (gray);
     * @return The default colorspace.
     */
    private ColorSpace2 getDefaultSpace()
    {
        if (defaultSpaceCache == null)
        {
            defaultSpaceCache = new GrayColorSpace();
        }
        
        return defaultSpaceCache;
    }
    
    /**
     * Creates a color space from a PdfObject.
     * Unrecognized color spaces are reported to the document and
     * replaced by the default space.
     *
     * @param obj The object which represents this color space.
     * @param doc The document this color space is used in.
     * @return A valid ColorSpace2.
     */
    public ColorSpace2 create(PdfDocument2 doc, PdfObject obj) throws PdfException, IOException
    {
        if (obj == null)
        {
            return getDefaultSpace();
        }
        if (PdfReference.isReference(obj))
        {
            obj = doc.resolve((PdfReference)obj);
        }
        if (PdfName.isName(obj))
        {
            return fromName(doc, (PdfName)obj);
        }
        else if (PdfArray.isArray(obj))
        {
            final PdfArray array = (PdfArray)obj;
            PdfName name = (PdfName)array.getItem(0);
            if (name.matches(PdfNames.DEVICE_RGB))
            {
                return getSeparationSpace(doc);
            }
            else if (name.matches(PdfNames.DEVICE_GRAY))
            {
                return getDefaultSpace();
            }
            else if (name.matches(PdfNames.DEVICE_CMYK))
            {
                return getIccBasedSpace(doc);
            }
            else if (name.matches(PdfNames.CMYK))
            {
                return getIccBasedSpace(doc);
            }
            else if (name.matches(PdfNames.CAL_GRAY))
            {
                return new CalGrayColorSpace(doc, array);
            }
            else if (name.matches(PdfNames.CAL_RGB))
            {
                return new CalRgbColorSpace(doc, array);
            }
            else if (name.matches(PdfNames.SEPARATION))
            {
                return new SeparationColorSpace(doc, array);
            }
            else if (name.matches(PdfNames.INDEXED))
            {
                return new IndexedColorSpace(doc, array);
            }
            else if (name.matches(PdfNames.LAB))
            {
                return new LabColorSpace(array);
            }
            else if (name.matches(PdfNames.PATTERN))
            {
                return new PatternColorSpace();
            }
            else if (name.matches(PdfNames.NONE))
            {
                return new NoneColorSpace(doc, array);
            }
            else if (name.matches(PdfNames.ICC_BASED))
            {
                return new IccBasedColorSpace(doc, array);
            }
        }
        
        doc.reportError(new ErrorEvent(strings[2], strings[0] + obj + strings[1]));
        return getDefaultSpace();
    }

    /** Same as {@link #create(PdfDocument2, PdfObject)}: a base space given by a name or an array. */
    public ColorSpace2 fromName(PdfDocument2 doc, PdfObject obj) throws PdfException, IOException
    {
        return create(doc, obj);
    }

    // Part 002 names: its documents are PdfDocument2 instances typed as objects.PdfDocument.

    public ColorSpace2 create(PdfDocument doc, PdfObject obj) throws PdfException, IOException
    {
        return create((PdfDocument2) doc, obj);
    }

    public ColorSpace2 getMapping(PdfDocument doc, PdfName name)
    {
        return fromName((PdfDocument2) doc, name);
    }

    public ColorSpace2 getColorMapping(PdfDocument doc, PdfName name)
    {
        return fromName((PdfDocument2) doc, name);
    }

    /** Creates the cached device space for the given name, so later look-ups find it ready. */
    public void register(PdfDocument doc, PdfName name)
    {
        fromName((PdfDocument2) doc, name);
    }
}
