package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Button form field.
 *
 * @see TextField
 * @see ChoiceField
 * @see NumberField
 */

public final class ButtonField extends AbstractField
{
    
/**
 * Help determine if the object is an form button field or not.
 *
 * @param object the object to be tested.
 * @return true if the object is of ButtonField type, false otherwise.
 */  

    public static boolean isButtonType(PdfObject object)
    {
        return object.getTypeCode() == 2319;
    }


/**
 * Constructs a new, empty ButtonField.
 */

   public ButtonField()
   {
   }

   private ButtonField(ButtonField source)
   {
       super(source);
   }

    public PdfObject copy()
    {
        return new ButtonField(this);
    }

    public int getTypeCode()
    {
        return 2319;
    }

    public void initialize() throws PdfException, IOException
    {
        super.initialize();
        setValidFlags(PdfKeys.BUTTON_FIELD);
    }

}
