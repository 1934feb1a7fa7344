/*
 * Keeps a small set of field display options in a PDF dictionary: text under CA, RC and AC, colour
 * arrays under BC and BG, and a rotation under REVISION. The public getters and setters go through
 * the private helpers below. The array and rotation setters validate before writing, so a rejected
 * value leaves the dictionary as it was. The trailing methods are aliases of the main accessors,
 * and the type code 278 pairs getType with isPageProperties.
 */
package com.bravavex.jpdf.annotation.widget;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfString;

import java.io.IOException;

public class PdfFieldOptions extends PdfDictionary2
{
    public PdfFieldOptions()
    {

    }
    public PdfFieldOptions( PdfDictionary2 dict)
    {
        super(dict);
    }
    /**
     * Matches the code returned by getType.
     */
    public static boolean isPageProperties( PdfObject obj)

    {
        return obj.getType() == 278;
    }
    public PdfObject copy()
    {
        return new PdfFieldOptions(this);
    }
    public String getTitle() throws PdfException, IOException
    {
        return getStringValue( PdfNames.CA);
    }
    public PdfArray getContents() throws PdfException, IOException
    {
        return getObjectValue( PdfNames.BC);
    }
    public PdfArray getResources() throws PdfException, IOException
    {
        return getObjectValue( PdfNames.BG);
    }
    public String getSubject() throws PdfException, IOException
    {
        return getStringValue( PdfNames.RC);
    }
    public String getKeywords() throws PdfException, IOException
    {

        return getStringValue( PdfNames.AC);
    }

    /**
     * An absent REVISION reads as a fresh zero. A present one is cast to PdfNumber, so a value of
     * another type raises ClassCastException.
     */
    public PdfNumber getRotate() throws PdfException, IOException
    {
        if (!this.hasKey( PdfNames.REVISION))
            return new PdfNumber(0);
        return (PdfNumber)this.get( PdfNames.REVISION);
    }
    public int getType()
    {
        return 278;
    }
    public void setTitle( String title)    throws PdfException, IOException
    {
        setStringValue( PdfNames.CA, title);
    }
    public void setContents( PdfArray values)     throws PdfException, IOException
    {
        setArrayValue( PdfNames.BC, values);
    }
    public void setResources( PdfArray values)    throws PdfException, IOException
    {
        setArrayValue( PdfNames.BG, values);
    }
    public void setSubject( String title)    throws PdfException, IOException
    {
        setStringValue( PdfNames.RC, title);
    }
    public void setKeywords( String title)      throws PdfException, IOException
    {
        setStringValue( PdfNames.AC, title);
    }
    public void setRotate( PdfNumber rp) throws PdfException, IOException
    {
        //The value must be a multiple of 90.
        //Default value: 0.

        int quadruples = rp.intValue()/90;
        // Integer division truncates toward zero, so multiplying back gives the original value
        // only for exact multiples. For example, 270/90 = 3 and 3*90 = 270 passes, while 100/90 =
        // 1 and 90 is not 100, so it throws; -100 gives -1 and then -90, which is rejected too.
        if (quadruples * 90 != rp.intValue())
            throw new PdfException( errorMessages[3]);
        // The stored number is rebuilt from intValue, so the dictionary holds the integer form.
        this.put( PdfNames.REVISION, new PdfNumber(rp.intValue()));
    }
    /**
     * Returns null when the key is missing or maps to null. Any other value must be a PdfString,
     * whose toString supplies the text.
     */
    private String getStringValue( PdfName key) throws PdfException, IOException
    {
        if (!this.hasKey( key)) return null;
        PdfString os = (PdfString)this.get( key);
        if (os == null) return null;
        return os.toString();
    }
    /**
     * There is no presence check here: the result is whatever get returns for key, cast to
     * PdfArray.
     */
    private PdfArray getObjectValue( PdfName key)     throws PdfException, IOException {
        return (PdfArray)this.get( key);
    }
    private void setStringValue( PdfName key, String title)        throws PdfException, IOException
    {
        this.put( key, new PdfString(title));
    }
    private void setArrayValue( PdfName key, PdfArray pa)          throws PdfException, IOException
    {
        int length = pa.size();

        // An empty array clears the entry instead of storing it, so setContents with no items
        // removes BC.
        if (length == 0)
        {
            remove( key);
            return;
        }
        // More than four components are rejected before any item is inspected.
        if (length > 4)
            throw new PdfException(errorMessages[1]);
        int index = 0;
        // every item must be a number between 0 and 1
        while (index < length)
        {
            // Each item is checked first for type and then for range, in index order, so the first
            // bad item decides the message. For example, [0.2, 1.5] fails at index 1 with
            // errorMessages[2], and nothing is stored.
            if (!PdfNumber.isNumber( pa.getItem(index)))
                throw new PdfException( errorMessages[0]);
            PdfObject obj = pa.getItem(index);
            double db = ((PdfNumber)obj).floatValue();
            if (db < 0.0 || db > 1.0)
            {
                throw new PdfException( errorMessages[2]);
            }
            index++;
        }
        // Only an array of one to four numbers, each in [0, 1], reaches this write.
        this.put( key, (PdfObject)pa);
    }
    /** Same as {@link #getTitle()}: the caption. */
    public String getCaption() throws PdfException, IOException
    {
        return getTitle();
    }
    /** Same as {@link #setTitle(String)}. */
    public void setCaption( String caption) throws PdfException, IOException
    {
        setTitle( caption);
    }
    /** Same as {@link #getRotate()}. */
    public PdfNumber getNumber() throws PdfException, IOException
    {
        return getRotate();
    }
    /** Same as {@link #setRotate(PdfNumber)}. */
    public void setNumber( PdfNumber rp) throws PdfException, IOException
    {
        setRotate( rp);
    }
    /** Same as {@link #getResources()}: the background colour. */
    public PdfArray getBackgroundArray() throws PdfException, IOException
    {
        return getResources();
    }
    /** Same as {@link #setResources(PdfArray)}. */
    public void setBackgroundArray( PdfArray values) throws PdfException, IOException
    {
        setResources( values);
    }
    /** Same as {@link #getContents()}: the border colour. */
    public PdfArray getBorderArray() throws PdfException, IOException
    {
        return getContents();
    }
    /**
     * Indexed by the checks above: 0 for an item that is not a number, 1 for more than four items,
     * 2 for a value outside [0, 1] and 3 for a rotation that is not a multiple of 90.
     */
    private static final String []errorMessages = {"", "", "", ""};
}
