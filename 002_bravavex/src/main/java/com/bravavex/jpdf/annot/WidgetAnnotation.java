package com.bravavex.jpdf.annot;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.core.PdfArrayAdaptor;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfName2;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.j.factory.PdfOperatorBase;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

public final class WidgetAnnotation extends Annotation
{
    public final static int HIGHLIGHT_NONE = 0;
    public final static int HIGHLIGHT_INVERT = 1;
    public final static int HIGHLIGHT_OUTLINE = 2;
    public final static int HIGHLIGHT_PUSH = 3;
	
    private final static String[] strings;
    
    static
    {
    	strings = new String[] {
                decrypt(""),//@0
                decrypt(""),//@1
                decrypt(""),//@2
                decrypt(""),//@3
                decrypt(""),//@4
                decrypt(""),//@5
                decrypt(""),//@6
                decrypt("")       //@7
            };
    }

    /**
     * Decode an entry of the string table with the class's XOR key.
     *
     * @param in the encoded text
     * @return the decoded, interned text
     */
    private static String decrypt(String in)
    {
        char[] chars = in.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars).intern());
    }

    /**
     * Check if the passed in {@link PdfObject} represents a widget.
     *
     * @param in the PdfObject to check
     * @return true or false
     */
    public static boolean isWidget(PdfObject in)
    {
        return (in.getTypeCode() == 16642);
    }

    /**
     * Default constructor.
     */
    public WidgetAnnotation()
    {
    }

    /**
     * Copy constructor.
     *
     * @param in the original object to copy from
     */
    private WidgetAnnotation(WidgetAnnotation in)
    {
        super(in);
    }

    @Override
    public PdfObject copy()
    {
        return (new WidgetAnnotation(this));
    }

    /**
     * Get the action associated with this annotation, optional.
     *
     * @return the reference to this action, or null if not present
     * @throws JpdfException if internal errors occur while getting the reference
     * @throws IOException   if I/O errors occur while reading the object table
     */
    public AbstractField getAction() throws JpdfException, IOException
    {
        return ((AbstractField) get(PdfKeys.ACTION, ParseConstants.DEFAULT_ACTION));
    }

    /**
     * Get the appearance characteristics dictionary, optional.
     *
     * @return the appearance characteristics dictionary, or null if not present
     * @throws JpdfException if internal errors occur while getting the dictionary
     * @throws IOException   if I/O errors occur while reading the object table
     */
    public PdfOperatorBase getAppearanceCharacteristics() throws JpdfException, IOException
    {
        PdfObject mk = getObject(PdfKeys.APPEARANCE_CHARACTERISTICS);
        if (mk == null)
        {
            return (null);
        }

        if (PdfString.isString(mk))
        {
            mk = getParentDictionary((PdfString) mk);

            if (mk == null)
            {
                throw (new JpdfException(strings[1]));
            }
        }

        if ((PdfArray.isArray(mk)))
        {
            return (PdfOperatorBase.create((PdfArray) mk));
        }

        throw (new JpdfException(strings[0]));
    }

    /**
     * Get the annotation's highlighting mode, the visual effect that is to be
     * used when the mouse button is pressed or held down inside its active area.
     *
     * @return the highlighting mode
     * @throws JpdfException if internal errors occur while getting the mode
     * @throws IOException   if I/O errors occur while reading the object table
     */
    public int getHighlightMode() throws JpdfException, IOException
    {
        PdfName2 mode = (PdfName2) get(PdfKeys.HIGHLIGHT);
        if (mode == null)
        {
            return (HIGHLIGHT_INVERT);
        }

        if (mode.matches(PdfKeys.INVERT))
        {
            return (HIGHLIGHT_INVERT);
        }

        if (mode.matches(PdfKeys.NONE))
        {
            return (HIGHLIGHT_NONE);
        }

        if (mode.matches(PdfKeys.OUTLINE))
        {
            return (HIGHLIGHT_OUTLINE);
        }

        if (mode.matches(PdfKeys.BORDER_STYLE))
        {
            return (HIGHLIGHT_PUSH);
        }

        throw (new JpdfException(strings[7] + mode));
    }

    /**
     * Returns the type code that identifies widget annotations.
     *
     * @return The widget type code.
     */
    @Override
    public int getTypeCode()
    {
        return (16642);
    }

    /**
     * Remove the contents of the annotation and set its parent entry to the
     * field type key.
     *
     * @param keepValue 
     */
    public void clearAppearanceState(boolean keepValue) throws JpdfException, IOException
    {
        super.removeContents();

        setParentRef(PdfKeys.OFF);
    }

    /**
     * Look up the field with the given name among the form fields and return
     * its appearance characteristics array.
     *
     * @param name the name of the widget to get the array for
     * @return the appearance characteristics array
     * @throws JpdfException if the fields, the named field or its array cannot be found
     * @throws IOException   if I/O errors occur while reading the object table
     */
    private PdfArray getParentDictionary(PdfString name) throws JpdfException, IOException
    {
        PdfArrayAdaptor root = getDocument().getObjectTable().getForm().getFields();
        if (root == null)
        {
            throw (new JpdfException(strings[5]));
        }

        PdfObject type = root.findChild(PdfKeys.DESTS, name);
        if (type == null)
        {
            throw (new JpdfException(strings[4] + name.toString() + strings[3]));
        }

        /*
         * A dictionary holds the array under its appearance characteristics
         * entry
         */
        if (PdfDictionary.isDictionary(type))
        {
            PdfDictionary obj = (PdfDictionary) type;
            if (!obj.contains(PdfKeys.D))
            {
                throw (new JpdfException(strings[2]));
            }
            type = obj.get(PdfKeys.D);
        }

        if (PdfArray.isArray(type))
        {
            return ((PdfArray) type);
        }

        throw (new JpdfException(strings[6]));
    }

    /**
     * Associate the action to this annotation.
     *
     * @param in the action
     * @throws JpdfException if internal errors occur while setting the annotations
     * @throws IOException   if I/O errors occur while reading the annotation
     */
    @Override
    public void setAction(AbstractField in) throws JpdfException, IOException
    {
        removeEntry(PdfKeys.ADDITIONAL_ACTIONS);

        put(PdfKeys.ACTION, in);
    }

    /**
     * Set the operator associated with this annotation.
     *
     * @param op operator to be set
     * @throws JpdfException if internal errors occur while setting the annotation's operator
     * @throws IOException   if I/O errors occur while setting the annotation's operator
     */
    public void setOperator(PdfOperatorBase op) throws JpdfException, IOException
    {
        removeEntry(PdfKeys.ACTION);

        put(PdfKeys.ADDITIONAL_ACTIONS, op);
    }

    /**
     * Set the highlight mode, the visual effect that shall be used when the
     * mouse button is pressed or held within its active area.
     *
     * @param in the selected highlight mode
     * @throws JpdfException if internal errors occur while setting the selected mode
     * @throws IOException   if I/O errors occur while reading the annotation
     */
    public void setHighlightMode(int in) throws JpdfException, IOException
    {
        switch (in)
        {
            case HIGHLIGHT_INVERT:
                put(PdfKeys.HIGHLIGHT, PdfKeys.INVERT);
                break;
            case HIGHLIGHT_NONE:
                put(PdfKeys.HIGHLIGHT, PdfKeys.NONE);
                break;
            case HIGHLIGHT_OUTLINE:
                put(PdfKeys.HIGHLIGHT, PdfKeys.OUTLINE);
                break;
            case HIGHLIGHT_PUSH:
                put(PdfKeys.HIGHLIGHT, PdfKeys.BORDER_STYLE);
                break;
            default:
                throw (new JpdfException(strings[7] + in));
        }
    }
}
