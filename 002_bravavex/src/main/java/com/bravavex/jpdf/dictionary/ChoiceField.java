package com.bravavex.jpdf.dictionary;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfNamedException;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfKeys;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.parse.ParseConstants;

import java.io.IOException;

/**
 * A ChoiceField is a form choice list or combo box field.
 */

public final class ChoiceField extends AbstractField
{
    private static final String messages[] ={
        decode(""),
        decode(""),
        decode(""),
    };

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
                    key = 101;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


/**
 * Help determine if the object is a Choice field type or not.
 *
 * @param object the object to be tested.
 * @return true if the object is of Choice field type, false otherwise.
 */

    public static boolean isChoiceType(PdfObject object)
    {
        return object.getTypeCode() == 2315;
    }

/**
 * Constructs an empty ChoiceField.
 */

    public ChoiceField()
    {
    }

   private ChoiceField(ChoiceField source)
   {
       super(source);
   }

    public PdfObject copy()
    {
        return new ChoiceField(this);
    }


/**
 * Returns an array of option strings for this field, or null if there are no
 * options.
 * @return array of Strings for the options.
 * @throws JpdfException if the options cannot be read.
 */

    public String[] getOptions() throws JpdfException, IOException
    {
        AnnotationDictionary[]      options;
        String[]       result = null;

        if ((options = this.getOptionRefs()) != null && options.length > 0)
        {
           result = new String[options.length];
           for (int index = 0; index < options.length; index++)
           {
               result[index] = options[index].getName();
           }
       }
       return result;
    }

/**
 * Returns an array of option dictionaries, or null if there are no options.
 * <br>
 * Indirect references are resolved; strings are looked up by name.
 * @return array of Dictionaries for the options.
 * @throws JpdfException if an option is neither a reference nor a string, or
 * if a named option cannot be found.
 */

    public AnnotationDictionary[] getOptionRefs() throws JpdfException, IOException
    {
        PdfArray                  options;
        AnnotationDictionary[]    result;
        PdfObject                 temp;

        if ( ! this.containsKey(PdfKeys.OPTIONS))
            return null;

        options = (PdfArray) this.getEntry(PdfKeys.OPTIONS);
        if (options.size() == 0)
            return null;

        result = new AnnotationDictionary[options.size()];
        for (int index = options.size() - 1; index >= 0; index--)
        {
            temp = options.getElements().elementAt(index);

            if (IndirectReference.isIndirectReference(temp))
            {
                result[index] = (AnnotationDictionary) options.resolve(index,
                        ParseConstants.ANNOTATION_DICTIONARY);
            }
            else if (PdfString.isString(options.getElements().elementAt(index)))
            {
                result[index] = this.getDictionary().getSignatures().findField(
                        ((PdfString) options.getObject(index)).toString());

                if (result[index] == null)
                    throw new JpdfException(messages[0] +
                        ((PdfString) options.getObject(index)).toString());
            }
            else
                throw new JpdfException(messages[1]);
        }
        return result;
    }


    public int getTypeCode()
    {
        return 2315;
    }

    public void initialize() throws PdfException, IOException
    {
        super.initialize();

        setValidFlags(PdfKeys.CHOICE_FIELD);

    }

/**
 * Tests bit 1 of the field flags.
 * @throws JpdfException if the flags cannot be read.
 * @return true if bit 1 of the field flags is set, false otherwise or if no
 * flags are present.
 */

    public boolean isFlagSet() throws IOException, JpdfException
    {
        boolean result = false;

        if (this.containsKey(PdfKeys.FLAGS))
            result = (((PdfNumber) this.get(PdfKeys.FLAGS)).longValue()&1L) != 0;
        return result;
    }

/**
 * Sets or clears bit 1 of the field flags.
 * @param edit true to set the flag, false to clear it.
 * @throws JpdfException if the flag could not be set.
 */

    public void setFlagSet(boolean edit) throws IOException, JpdfException
    {
        long                 flags;

        if (this.containsKey(PdfKeys.FLAGS))
        {
            flags = ((PdfNumber) this.get(PdfKeys.FLAGS)).longValue();
        }
        else
            flags = 0;

        flags = edit ? flags | 1 : flags & ~1;
        this.put(PdfKeys.FLAGS, new PdfNumber(flags));
    }

/**
 * Sets the options displayed for the field.
 * <br>
 * Every option must be an indirect reference; string options are first looked
 * up by name.
 * @param array the array to be used, or null if there are no options.
 * @throws JpdfException if a named option cannot be found, or if an option is
 * not an indirect reference.
 */

    public void setOptions(PdfArray array) throws PdfNamedException, JpdfException, IOException
    {
        PdfObject           temp;

        for (int index = 0; array != null && index < array.size(); index++)
        {
            temp = array.getElements().elementAt(index);

            if (PdfString.isString(temp))
            {
                if (this.getDictionary().getSignatures().findField(temp.toString()) == null)
                    throw new JpdfException(messages[0] +
                                            temp.toString());
            }
            if (!IndirectReference.isIndirectReference(temp))
                throw new JpdfException(messages[2]);
        }
        this.put(PdfKeys.OPTIONS, array);
    }

/**
 * Sets the options displayed for the field.
 * <br>
 * This version uses an array of IndirectReference objects to configure the
 * options.
 * @param references the indirect references to use for the options, or null if
 * there are no options.
 * @throws JpdfException if the options cannot be set.
 */

    public void setOptions(IndirectReference[] references) throws
                                                      JpdfException, IOException
    {
        PdfArray            array = null;

        if (references != null)
        {
            array = new PdfArray(references.length);
            for (int index = 0; index < references.length; index++)
                array.add(references[index]);
        }

        this.setOptions(array);
    }

/**
 * Sets the options displayed for the field.
 * <br>
 * This version uses an array of Strings to configure the options.
 * @param strings the Strings to use for the options, or null if there are
 * no options.
 * @throws JpdfException if the options cannot be set.
 */

    public void setOptions(String[] strings) throws JpdfException, IOException
    {
        PdfArray            array = null;

        if (strings != null)
        {
            array = new PdfArray(strings.length);
            for (int index = 0; index < strings.length; index++)
                array.add(new PdfString(strings[index]));
        }

        this.setOptions(array);
    }
}
