/*
 * Wraps a PDF form field's annotation dictionary, giving read access to its contents, default
 * value, count and flag bits, and setters that change its attributes. Instances come from the
 * static from methods. They resolve a class by name once, cache it in a shared field, and pass it
 * to FieldWrapper.create. Getters read through getAnnotation(), while setters go through
 * getObject() and mark that object modified before changing it. Value and default-value updates go
 * through the document's forms object, keyed by getContents().
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annot.AnnotationDictionary;
import com.bravavex.jpdf.field.appearance.PdfFieldAttributes;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class FormField extends FieldWrapper
{
    /**
     * Filled once by the static block. Index 1 is the class name given to loadClass11, and indexes
     * 0 and 2 are the messages for the range errors in setAlignment and setQuadding.
     */
    private static final String[] strings;

    /**
     * Shared by both from overloads. It stays null until the first from call made while
     * FieldWrapper.swapped is false.
     */
    static Class cachedClass = null;

    /**
     * Takes the PdfDocument out of the Document and boxes offset as an Integer before delegating
     * to create. When swapped is true, the cached value is passed as it is, even if it is still
     * null.
     */
    public static FormField from(Document doc, String value, int offset, Rectangle2D rect) throws JpdfException, IOException
    {
        PdfDocument pdfDocument = doc.document;
        Class returnClass = cachedClass;
        if (!FieldWrapper.swapped)
        {
            // Load and cache this class on first use.
            if (returnClass == null)
            {
                // Storing the resolved class lets later calls skip Class.forName.
                returnClass = loadClass11(strings[1]);
                cachedClass = returnClass;
            }
        }
        return (FormField)FieldWrapper.create(pdfDocument,
                                             returnClass, value, new Integer(offset), rect);
    }

    /**
     * Does the same work as the Document overload, but source must be a PdfDocument or the cast
     * throws ClassCastException. Here offset is passed on unchanged rather than boxed.
     */
    public static FormField from(Object source, String value, Object offset, Rectangle2D rect) throws JpdfException, IOException
    {
        PdfDocument pdfDocument = (PdfDocument)source;
        Class returnClass = cachedClass;
        if (!FieldWrapper.swapped)
        {
            // Load and cache this class on first use.
            if (returnClass == null)
            {
                returnClass = loadClass11(strings[1]);
                cachedClass = returnClass;
            }
        }
        return (FormField)FieldWrapper.create(pdfDocument,
                                             returnClass, value, offset, rect);
    }

    /**
     * Package-private, so callers obtain instances through from and FieldWrapper.create.
     */
    FormField(AnnotationDictionary annotation)
    {
        super(annotation);
    }

    public String getContents3() throws JpdfException, IOException
    {
        PdfObject pos = ((AnnotationDictionary)getAnnotation()).getContents();
        // The empty-string fallback for absent contents applies only when swapped is false.
        return !FieldWrapper.swapped ? (pos == null ? "" : pos.toString()) : pos.toString();
    }

    public int getCount() throws JpdfException, IOException
    {
        return ((PdfFieldAttributes)getAnnotation()).countValues();
    }

    public int getFlags2() throws JpdfException, IOException
    {
        return ((AnnotationDictionary)getAnnotation()).getFlagObject().getFlagBits();
    }

    public String getDefaultValue() throws JpdfException, IOException
    {
        PdfObject pos = ((AnnotationDictionary)getAnnotation()).getDefaultObject();
        return !FieldWrapper.swapped ? (pos == null ? "" : pos.toString()) : pos.toString();
    }

    /**
     * getDefaultValue returns "" both for a missing default and for an empty one, so this null
     * check is the way to tell them apart.
     */
    public boolean hasDefaultValue() throws IOException, JpdfException
    {
        AnnotationDictionary ad = (AnnotationDictionary)getAnnotation();
        PdfObject pos = ad.getDefaultObject();
        return pos != null;
    }

    public boolean isEnabled()
    {
        return ((PdfFieldAttributes)getAnnotation()).isEnabledFlag();
    }

    public boolean isHidden2()
    {
        return ((PdfFieldAttributes)getAnnotation()).isHiddenFlag();
    }

    public boolean isRequired()
    {
        return ((PdfFieldAttributes)getAnnotation()).isRequiredFlag();
    }

    public boolean isNoExport()
    {
        return ((PdfFieldAttributes)getAnnotation()).isNoExportFlag();
    }

    public boolean isPassword()
    {
        return ((PdfFieldAttributes)getAnnotation()).isPasswordFlag();
    }

    /**
     * Setters use getObject() while getters use getAnnotation(); both are cast to the same
     * attribute and dictionary types.
     */
    public void setEnabled(boolean enabled) throws JpdfException, IOException
    {
        ((PdfFieldAttributes)getObject()).setEnabledFlag(enabled);
    }

    /**
     * Passes null in the default-value slot, so only the value changes. setDefaultValue does the
     * mirror image.
     */
    public void setValue(String value) throws JpdfException, IOException
    {
        ((AnnotationDictionary)getObject()).getDocument().
            getForms().setFieldValue(getContents(), null, value);
    }

    public void setRotation(int value) throws JpdfException, IOException
    {
        PdfFieldAttributes fa = (PdfFieldAttributes)getObject();
        // The modified mark comes before the attribute change, as in each setter below.
        fa.setModified(true);
        fa.setRotationValue(value);
    }

    public void setMultiline(boolean multiline) throws JpdfException, IOException
    {
        PdfFieldAttributes fa = (PdfFieldAttributes)getObject();
        fa.setModified(true);
        fa.setMultilineFlag(multiline);
    }

    /**
     * Sets the reset flag, then clears the default and the current value. Each clear is a separate
     * setFieldValue call on the forms object.
     */
    public void reset(boolean flag) throws JpdfException, IOException
    {
        PdfFieldAttributes fa = (PdfFieldAttributes)getObject();
        fa.setModified(true);
        fa.setResetFlag(flag);
        setDefaultValue("");
        setValue("");
    }

    public void setRequired(boolean required) throws JpdfException, IOException
    {
        PdfFieldAttributes fa = (PdfFieldAttributes)getObject();
        fa.setModified(true);
        fa.setRequiredFlag(required);
    }

    public void setNoExport(boolean noExport) throws JpdfException, IOException
    {
        PdfFieldAttributes fa = (PdfFieldAttributes)getObject();
        fa.setModified(true);
        fa.setNoExportFlag(noExport);
    }

    public void setAlignment(int alignment) throws JpdfException, IOException
    {
        // Only 0 to 2 are accepted. For example, 3 always throws with strings[0], while -1 throws
        // only when swapped is false.
        if ((!FieldWrapper.swapped && alignment < 0) || alignment > 2)
        {
            throw new JpdfException(strings[0]);
        }
        AnnotationDictionary ad = (AnnotationDictionary)getObject();
        ad.setModified(true);
        // The alignment is stored as a PdfNumber object, not as a raw int.
        ad.setAlignmentObject(new PdfNumber(alignment));
    }

    public void setQuadding(int quadding) throws JpdfException, IOException
    {
        // Uses the same 0 to 2 range as setAlignment, but reports its error with strings[2].
        if ((!FieldWrapper.swapped && quadding < 0) || quadding > 2)
        {
            throw new JpdfException(strings[2]);
        }
        AnnotationDictionary ad = (AnnotationDictionary)getObject();
        ad.setModified(true);
        ad.setQuaddingObject(new PdfNumber(quadding));
    }

    public void setDefaultValue(String value) throws JpdfException, IOException
    {
        AnnotationDictionary ad = (AnnotationDictionary)getObject();
        ad.setModified(true);
        ad.getDocument().getForms().
            setFieldValue(getContents(), value, null);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries its
     * message, so the from methods need not declare it.
     */
    static Class loadClass11(String className)
    {
        Class cls = null;
        try
        {
            cls = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }

    // Decodes the string table.
    static
    {
        // Each of the three entries goes through the same position-keyed XOR pass. The mask is
        // chosen by index modulo 5, so it repeats every five characters.
        char[] buf = "".toCharArray();
        int n = buf.length;
        for (int i = 0; ((n = n) > i); i++)
        {
            switch (i % 5)
            {
                case 0:
                    buf[i] ^= 0x52;
                    break;
                case 1:
                    buf[i] ^= 0x64;
                    break;
                case 2:
                    buf[i] ^= 0x59;
                    break;
                case 3:
                    buf[i] ^= 0x72;
                    break;
                default:
                    buf[i] ^= 0x6b;
            }
        }
        // Interning makes equal decoded strings share one instance.
        String str0 = new String(buf).intern();
        char[] buf2 = "".toCharArray();
        n = buf2.length;
        for (int i2 = 0; ((n = n) > i2); i2++)
        {
            switch (i2 % 5)
            {
                case 0:
                    buf2[i2] ^= 0x52;
                    break;
                case 1:
                    buf2[i2] ^= 0x64;
                    break;
                case 2:
                    buf2[i2] ^= 0x59;
                    break;
                case 3:
                    buf2[i2] ^= 0x72;
                    break;
                default:
                    buf2[i2] ^= 0x6b;
            }
        }
        String str1 = new String(buf2).intern();
        char[] buf3 = "".toCharArray();
        n = buf3.length;
        for (int i3 = 0; ((n = n) > i3); i3++)
        {
            switch (i3 % 5)
            {
                case 0:
                    buf3[i3] ^= 0x52;
                    break;
                case 1:
                    buf3[i3] ^= 0x64;
                    break;
                case 2:
                    buf3[i3] ^= 0x59;
                    break;
                case 3:
                    buf3[i3] ^= 0x72;
                    break;
                default:
                    buf3[i3] ^= 0x6b;
            }
        }
        String str2 = new String(buf3).intern();
        String[] wo = new String[]
        {
            str0, str1, str2
        };
        // The array order str0, str1, str2 fixes the indexes that the methods above rely on.
        strings = wo;
    }
}
