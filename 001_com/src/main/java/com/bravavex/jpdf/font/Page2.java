package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.convert.ObjectConverter;
import com.bravavex.jpdf.drawing.PdfAccessor;
import com.bravavex.jpdf.events.ErrorEvent;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfTyped;
import com.bravavex.jpdf.f.encoding.Encoding;
import com.bravavex.jpdf.f.encoding.FontEncoding;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Page object.
 *
 */
public final class Page2 extends FontBase implements PdfTyped, PdfAccessor
{
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
    public final static int TYPE_PAGE_A = 0;
    public final static int TYPE_PAGE_B = 1;

    private static final int TYPE_FONT = 8451;

    /**
     * Reverse the XOR masking applied to the literal strings of this class.
     *
     * @param masked The masked literal.
     *
     * @return The plain string.
     */
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 6;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Default Constructor.
     *
     */
    public Page2()
    {
    }

    /**
     * Copy Constructor.
     *
     * @param toCopy Object to copy.
     */
    public Page2(Page2 toCopy)
    {
        super(toCopy);
    }

    /**
     * Check if a specific object is a Page2.
     *
     * @param obj The object to test.
     * 
     * @return true if the object supplied was a Page2.
     */
    public static boolean isPage(PdfObject obj)
    {
        return (obj.getObjectType() == TYPE_FONT);
    }

    /**
     * Find the object type.
     *
     * @return The type of the object.
     * 
     * @see com.bravavex.jpdf.objects.PdfObject
     */
    public int getObjectType()
    {
        return TYPE_FONT;
    }

    /**
     * Create a copy of this object.
     *
     * @return A copy of this object.
     * 
     * @see com.bravavex.jpdf.objects.PdfObject
     */
    public PdfObject copy()
    {
        return new Page2(this);
    }

    /** The document of this font (PdfAccessor). */
    public com.bravavex.jpdf.objects.PdfDocument2 getCatalog()
    {
        return getDocument();
    }

    /**
     * No encoding is created directly for this object.
     *
     * @return Always null.
     */
    public Encoding createEncoding()
    {
        return null;
    }

    /**
     * Get information used for encoding the text in this page.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return Font specific Encoding object
     */
    public Encoding getEncoding() throws PdfException, IOException
    {
        if (cachedEncoding != null)
        {
            return cachedEncoding;
        }
        PdfObject obj = getParentRef();
        if ( obj == null )
        {
            throw new PdfException(strings[2]);
        }
        PageNode page = (PageNode) ObjectConverter.getInstance().convert(obj, Constants.TYPE_PAGE_NODE_REF_CONVERSION);
        PdfArray parent = page.getResourcesDict();
        if ( parent == null )
        {
            throw new PdfException(strings[2]);
        }
        cachedEncoding = new FontEncoding(parent);
        return cachedEncoding;
    }

    /**
     * Get the contents stream for this page.
     *
     * @param name The specific section of the Page's contents to get.
     *
     * @return The Pages contents as an InputStream.
     * 
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     */
    public InputStream getContentStream( PdfName name ) throws PdfException, IOException
    {
        PdfDictionary2 dict = (PdfDictionary2) get(PdfNames.STREAMS);
        if ( dict == null )
        {
            getCatalog().report(new ErrorEvent(strings[1], strings[0]));
            return null;
        }
        PdfBufferStream stream = (PdfBufferStream) dict.get(name);
        if ( stream == null )
        {
            return null;
        }
        return stream.getInputStream();
    }

    /**
     * Get the UserUnit Transform for this page.
     *
     * @return The transform for this page.
     * 
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     */
    public AffineTransform getUserUnitTransform() throws PdfException, IOException
    {
        PdfArray units = (PdfArray) get(PdfNames.USER_UNIT);
        if ( units == null )
        {
            getCatalog().report(new ErrorEvent(strings[1], strings[3]));
            return new AffineTransform( 1.0/1000, 0.0, 0.0, 1.0/1000, 0.0, 0.0 );
        }
        return units.toAffineTransform();        
    }

    /**
     * Get the rotation of the Page, in degrees.
     *
     * @return The rotation of the Page, in degrees.
     * 
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     */
    public int getRotation() throws PdfException, IOException
    {
        PdfNumber number = (PdfNumber) get(PdfNames.ROTATE);
        if ( number == null )
        {
            return 0;
        }
        return number.intValue();        
    }

    /**
     * Get the Widths dictionary entry name for this page.
     *
     * @return The Widths dictionary entry name for this page.
     * 
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     */
    public PdfName getWidths() throws PdfException, IOException
    {
        PdfName name = super.getWidths();
        if ( name != null )
        {
            return name;
        }
        return PdfNames.WIDTHS;        
    }

    /**
     * Local method for resolving an entry two levels down.
     *
     * @param page1 First-level key.
     * @param page2 Second-level key.
     * 
     * @return The entry found, or null.
     * 
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     */
    public PdfObject resolve( PdfName page1, PdfName page2 ) throws IOException, PdfException
    {
        PdfDictionary2 page = readObject();
        if ( page == null )
        {
            return null;
        }
        page = (PdfDictionary2) page.get(page1);
        if ( page == null )
        {
            return null;
        }
        PdfObject returnValue = page.get(page2);
        if ( returnValue == null )
        {
            return null;
        }
        return returnValue;
    }

    /**
     * Get this object.
     *
     * 
     * @return The BilevelImagePage object.
     */
    public BilevelImagePage readObject() throws IOException, PdfException
    {
        return (BilevelImagePage) getConverted(PdfNames.OBJECT,
                                                Constants.TYPE_BILEVEL_IMAGE_PAGE_REF_CONVERSION);
    }

    /**
     * Called to write the object to the file.
     *
     * @param obj Object to save.
     */
    public void writeObject(BilevelImagePage obj) throws IOException, PdfException
    {
        put(PdfNames.OBJECT, obj);
    }

    /**
     * Determine if this font is a multi-byte font.
     *
     * @return Is this a multi-byte font.
     */
    public boolean isComposite()
    {
        return false;
    }

}
