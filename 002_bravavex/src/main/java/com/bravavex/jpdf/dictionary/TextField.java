package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Text widget form field dictionary.
 */


public final class TextField extends AbstractField
{
    private static final String messages = decode("");

/**
 * Decodes a message string stored in encoded form.
 */

    private static String decode(String text)
    {
        char[]      chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int     key;

            switch (index % 5)
            {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

/**
 * Help determine if the object is a Text field type or not.
 *
 * @param object the object to be tested.
 * @return true if the object is of Text field type, false otherwise.
 */

    public static boolean isTextType(PdfObject object)
    {
        return object.getTypeCode() == 2318;
    }


/**
 * Constructs an empty TextField.
 */

    public TextField()
    {
    }
    
    private TextField(TextField source)
    {
        super(source);
    }
    
    public PdfObject copy()
    {
        return new TextField(this);
    }

/**
 * Returns the field's values as an array.
 * @return a PdfArray containing the field values.
 * @throws JpdfException if no value is present.
 */

    public PdfArray getValueArray() throws IOException, JpdfException
    {
        if (!this.containsKey(PdfKeys.VALUE))
            throw new JpdfException(messages);

        return (PdfArray) this.get(PdfKeys.VALUE);
    }

    public int getTypeCode()
    {
        return 2318;
    }

    public void initialize() throws PdfException, IOException
    {
        super.initialize();

        setValidFlags(PdfKeys.TEXT_FIELD);

    }

/**
 * Checks to see if the auto-size feature for the field is active.
 * <br>
 * @return true if the auto-size feature is used or not set, false otherwise.
 */

    public boolean isAutoSize() throws JpdfException, IOException
    {
        boolean         result = true;

        if (containsKey(PdfKeys.AUTO_SIZE))
        {
            result = ((PdfBoolean)this.get(PdfKeys.AUTO_SIZE)).booleanValue();
        }
        return result;
    }

/**
 * Sets the auto-size feature of the field.
 *
 */

    public void setAutoSize(boolean autoSize) throws JpdfException, IOException
    {
        this.put(PdfKeys.AUTO_SIZE, new PdfBoolean(autoSize));
    }

/**
 * Sets the field's values as an array.
 * @param value the PdfArray to use.
 * @throws JpdfException if the value cannot be added.
 */

    public void setValueArray(PdfArray value) throws IOException, JpdfException
    {
        this.put(PdfKeys.VALUE, value);
    }
}
