package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfBoolean;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * A simple form field holding a numeric value.
 */

public final class NumberField extends AbstractField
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
                    key = 116;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

/**
 * Help determine if the object is a Number field type or not.
 * <br>
 * @param object the object to be tested.
 * @return true if the object is of Number field type, false otherwise.
 */

    public static boolean isNumberType(PdfObject object)
    {
        return object.getTypeCode() == 2310;
    }

/**
 * Constructs an empty NumberField.
 */

    public NumberField()
    {
    }
    
    private NumberField(NumberField source)
    {
        super(source);
    }
    
    public PdfObject copy()
    {
        return new NumberField(this);
    }

    public int getTypeCode()
    {
        return 2310;
    }

/**
 * Returns the value of the number field, or a default value of one if none has
 * been set.
 * @return a PdfNumber containing the value.
 */

    public PdfNumber getNumber() throws IOException, JpdfException
    {
        PdfObject           result;

        if (!this.containsKey(PdfKeys.NUMBER_VALUE))
            result = new PdfNumber(1.0d);
        else
            result = this.get(PdfKeys.NUMBER_VALUE);

        return (PdfNumber) result;
    }

    public void initialize() throws PdfException, IOException
    {
        super.initialize();
        setValidFlags(PdfKeys.NUMBER_FIELD);

    }

/**
 * Checks to see if the lock feature for the field is active.
 * @return true if the lock feature is used, false otherwise.
 */

    public boolean isLocked() throws JpdfException, IOException
    {
        boolean         result = false;

        if (containsKey(PdfKeys.LOCKED))
        {
            result = ((PdfBoolean)this.get(PdfKeys.LOCKED)).booleanValue();
        }
        return result;
    }

/**
 * Tests for the print feature.
 * <br>
 * The print feature indicates whether or not the field is printable.
 * @return true if this field is printable, false otherwise.
 */

    public boolean isPrintable() throws JpdfException, IOException
    {
        boolean         result = false;

        if (containsKey(PdfKeys.PRINTABLE))
        {
            result = ((PdfBoolean)this.get(PdfKeys.PRINTABLE)).booleanValue();
        }
        return result;
    }

/**
 * Tests for a required NumberField.
 * <br>
 * @return true if this field is required, false otherwise.
 */

    public boolean isRequired() throws JpdfException, IOException
    {
        boolean         result = false;

        if (containsKey(PdfKeys.REQUIRED))
        {
            result = ((PdfBoolean)this.get(PdfKeys.REQUIRED)).booleanValue();
        }
        return result;
    }

/**
 * Sets the lock feature of the field.
 * <br>
 * @param lock set to true to enable the lock feature, false for a non-locked
 * field.
 * @throws JpdfException if the flag cannot be set.
 */

    public void setLocked(boolean lock) throws JpdfException, IOException
    {
        this.put(PdfKeys.LOCKED, new PdfBoolean(lock));
    }

/**
 * Sets the print feature of the field.
 * <br>
 * @param print set to true to make field printable, false for a non-printable
 * field.
 * @throws JpdfException if the flag cannot be set.
 */

    public void setPrintable(boolean print) throws JpdfException, IOException
    {
        this.put(PdfKeys.PRINTABLE, new PdfBoolean(print));
    }

/**
 * Sets the required feature of the field.
 * <br>
 * @param required set to true to make field required, false for a field
 * optional.
 * @throws JpdfException if the flag cannot be set.
 */

    public void setRequired(boolean required) throws JpdfException, IOException
    {
        this.put(PdfKeys.REQUIRED, new PdfBoolean(required));
    }

/**
 * Sets the value of the number field.
 * <br>
 * Values can lie between -1 and 1.
 * <br>
 * @param value the value to use.
 * @throws JpdfException if the value is not between -1 and 1.
 */

    public void setNumber(PdfNumber value) throws IOException, JpdfException
    {
        if ((value.floatValue() < -1) || (value.floatValue() > 1))
            throw new JpdfException(messages);

        this.put(PdfKeys.NUMBER_VALUE, value);
    }
}
