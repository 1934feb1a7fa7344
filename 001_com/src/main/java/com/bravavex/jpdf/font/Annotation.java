package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;

import java.io.IOException;

/**
 * The Annotation object.
 *
 */
public final class Annotation extends PdfDictionary2
{
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
    };

    private static final int TYPE_ANNOTATION = 263;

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
                    mask = 7;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 15;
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
    public Annotation()
    {
    }

    /**
     * Copy Constructor.
     *
     * @param toCopy Object to copy.
     */
    public Annotation(Annotation toCopy)
    {
        super(toCopy);
    }

    /**
     * Find the object type.
     *
     * @return The type of the object.
     * 
     * @see com.bravavex.jpdf.objects.PdfObject
     */
    public final int getObjectType()
    {
        return TYPE_ANNOTATION;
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
        return new Annotation(this);
    }

    /**
     * Get the Normal version of the appearance for the annotation.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The Normal version of the appearance for the annotation.
     */
    public PdfNumber getAppearanceNormal() throws PdfException, IOException
    {
        return (PdfNumber) get(PdfNames.APPEARANCE_NORMAL);
    }

    /**
     * Get the Down version of the appearance for the annotation.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The Down version of the appearance for the annotation.
     */
    public PdfNumber getAppearanceDown() throws PdfException, IOException
    {
        return (PdfNumber) get(PdfNames.APPEARANCE_DOWN);
    }

    /**
     * Get the width of the border.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The width of the border.
     */
    public float getBorderWidth() throws PdfException, IOException
    {
        PdfNumber number = (PdfNumber) get(PdfNames.BORDER_WIDTH);
        if ( number == null )
        {
            return 0;
        }
        return number.floatValue();
    }

    /**
     * Get the count of the number of structures.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The count of the number of structures, or -1 if absent.
     */
    public int getStructParent() throws PdfException, IOException
    {
        PdfNumber number = (PdfNumber) get(PdfNames.MISSING_WIDTH);
        if ( number == null )
        {
            return -1;
        }
        return number.intValue();
    }

    /**
     * Get the border style.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The border style.
     */
    public PdfNumber getBorderStyle() throws PdfException, IOException
    {
        return (PdfNumber) get(PdfNames.BORDER_STYLE);
    }

    /**
     * Get the Color.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The Color.
     */
    public PdfNumber getColor() throws PdfException, IOException
    {
        return (PdfNumber) get(PdfNames.COLOR);
    }

    /**
     * Get the flags for the annotation.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The flags for the annotation.
     */
    public int getFontFlags() throws PdfException, IOException
    {
        PdfNumber number = (PdfNumber) get(PdfNames.FLAGS);
        if ( number == null )
        {
            return 0;
        }
        return number.intValue();
    }

    public static final int FLAG_HIDDEN = 1;
    public static final int FLAG_PRINT = 2;
    public static final int FLAG_NO_ZOOM = 4;
    public static final int FLAG_NO_ROTATE = 8;
    public static final int FLAG_NO_VIEW = 16;
    public static final int FLAG_READ_ONLY = 32;
    public static final int FLAG_LOCKED = 65536;
    public static final int FLAG_TOGGLE_NO_VIEW = 131072;    
    public static final int FLAG_LOCKED_CONTENTS = 262144;

    /**
     * Return if the annotation is hidden.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return True if the annotation is hidden.
     */
    public boolean isHidden() throws PdfException, IOException
    {
        return (getFontFlags() & FLAG_HIDDEN) != 0;
    }

    /**
     * Set the annotation from a specific Annotation.
     *
     * @param spec     Description to use when making this annotation.
     */
    public void setFromSpec( AnnotationSpec spec ) throws PdfException, IOException
    {
        setType(PdfNames.ANNOT);
        put(PdfNames.RECT, PdfName.create( spec.name, true));
        put(PdfNames.APPEARANCE_NORMAL, new PdfNumber(spec.appearanceNormal));
        put(PdfNames.COLOR, new PdfNumber(spec.color));
        put(PdfNames.APPEARANCE_DOWN, new PdfNumber(spec.appearanceDown));
        put(PdfNames.BORDER, new PdfRectangle(spec.x1, spec.y1, spec.x2, spec.y2));
        put(PdfNames.BORDER_STYLE, new PdfNumber(spec.borderStyle));
        put(PdfNames.VALUE, new PdfNumber(spec.value));
        int flags = (spec.hidden? FLAG_HIDDEN: 0) | FLAG_NO_VIEW;
        if ( spec.borderStyle < 0 )
        {
            flags |= FLAG_READ_ONLY;
        }
        if ( (spec.name.indexOf(strings[ 0]) >= 0) ||
             (spec.name.endsWith(strings[ 2])) )
        {
            flags |= FLAG_LOCKED;
        }
        if ( spec.style.equals(strings[ 1]) )
        {
            flags |= FLAG_LOCKED_CONTENTS;
        }
        put(PdfNames.FLAGS, new PdfNumber(flags));
    }

    /**
     * Get the Rect entry of the annotation.
     *
     * @return The Rect entry of the annotation.
     *
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     */
    public PdfName getRect() throws PdfException, IOException
    {
        return (PdfName) get(PdfNames.RECT);
    }

    /**
     * Get the optional Pop-up note for the annotation
     *
     * @return The optional Pop-up note for the annotation
     *
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     */
    public PdfBufferStream getPopup() throws PdfException, IOException
    {
        return (PdfBufferStream) get(PdfNames.APPEARANCE);
    }

    /**
     * Get the Special border effect
     *
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     * 
     * @return The border rectangle.
     */
    public PdfRectangle getBorder() throws PdfException, IOException
    {
        return (PdfRectangle) get(PdfNames.BORDER);
    }

    /**
     * Get the contents of the annotation.
     *
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     * 
     * @return The contents of the annotation.
     */
    public PdfBufferStream getContentsString() throws PdfException, IOException
    {
        return (PdfBufferStream) get(PdfNames.CONTENTS);
    }

    /**
     * Get the action for the annotation.
     *
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     * 
     * @return The action for the annotation.
     */
    public PdfBufferStream getAction() throws PdfException, IOException
    {
        return (PdfBufferStream) get(PdfNames.ACTION);
    }

    /**
     * Set the Appearance stream reference for the Annotation
     *
     * @param obj The new Appearance stream reference for the Annotation
     *
     * @throws PdfException If something in the PDF was wrong.
     * @throws IOException  If there is an io Error reading the PDF.
     */
    public void setAppearance(PdfBufferStream obj) throws PdfException, IOException
    {
        put(PdfNames.APPEARANCE, obj);
    }

    /**
     * Check if a specific object is an Annotation.
     *
     * @param obj The object to test.
     * 
     * @return true if the object supplied was an Annotation.
     */
    public static boolean isAnnotation(PdfObject obj)
    {
        return (obj.getObjectType() == TYPE_ANNOTATION);
    }

}
