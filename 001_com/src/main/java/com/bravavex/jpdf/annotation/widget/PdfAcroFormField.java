/*
 * Wraps a PDF dictionary whose entries, keyed by the name constants below, each hold either a
 * stream or a sub-dictionary that maps state names to streams, and reads or writes one such stream
 * as a PrintablePage. getInheritedBox resolves an entry and, when no state name is given, picks
 * one by way of getInheritableKeys and getKeysOf. setInheritedBox writes back into the same
 * two-level layout. The shorter accessors further down only delegate to these methods, and the
 * type code 277 pairs getType with isPageTreeNode.
 */
package com.bravavex.jpdf.annotation.widget;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PdfAcroFormField extends PdfDictionary2
{
    /**
     * Each of the three key constants points at an entry of PdfNames, and the capitalised names,
     * WIDGET_KEY and NORMAL are aliases of them, so WIDGET_KEY, NORMAL and MediaBoxKey are the
     * same name object as mediaBoxKey.
     */
    public static final PdfName resourcesKey = com.bravavex.jpdf.objects.PdfNames.D;
    public static final PdfName mediaBoxKey = com.bravavex.jpdf.objects.PdfNames.N;
    public static final PdfName rotateKey = com.bravavex.jpdf.objects.PdfNames.RADIUS;
    public static final PdfName MediaBoxKey = mediaBoxKey;
    public static final PdfName RotateKey = rotateKey;
    public static final PdfName ResourcesKey = resourcesKey;
    /** Key of the normal appearance (N). */
    public static final PdfName WIDGET_KEY = mediaBoxKey;
    public static final PdfName NORMAL = mediaBoxKey;

    public PdfAcroFormField()
    {

    }
    public PdfAcroFormField( PdfDictionary2 dict)
    {
        super(dict);
    }
    /**
     * Compares against the code returned by getType, so it is true for instances of this class and
     * for any other object that reports 277.
     */
    public static boolean isPageTreeNode( PdfObject obj)
    {
        return obj.getType() == 277;
    }
    /**
     * Builds the copy through the PdfDictionary2 constructor, so the result keeps this subclass
     * type.
     */
    public PdfObject copy()
    {
        return new PdfAcroFormField(this);
    }

    /**
     * Tries the entries under mediaBoxKey, rotateKey and resourcesKey in that order and returns
     * the names of the first one that getKeysOf accepts, or null when none qualifies.
     */
    public PdfName[] getInheritableKeys()
          throws PdfException, IOException
    {
        PdfName[] ukton;
        ukton = getKeysOf( mediaBoxKey);
        if (ukton == null)
            ukton = getKeysOf( rotateKey);
        if (ukton == null)
            ukton = getKeysOf( resourcesKey);
        return ukton;
    }
    /**
     * Lists the names of the sub-dictionary stored under key, in the order its entryIterator
     * yields them. It returns null when the entry is absent, carries NON_INHERITABLE, is a
     * PdfBufferStream or has no entries, so callers see either a non-empty array or null.
     */
    public PdfName[] getKeysOf( PdfName key)
        throws PdfException, IOException
    { 
        PdfObject obj = this.get( key);
        if (obj == null) return null;
        if (((PdfDictionary2)obj).hasKey(com.bravavex.jpdf.objects.PdfNames.NON_INHERITABLE))
            return null;
        if (obj instanceof com.bravavex.jpdf.objects.PdfBufferStream)
            return null;
        ArrayList list = new ArrayList(5);
        Iterator iterator = ((PdfDictionary2)obj).entryIterator();
        while (iterator.hasNext())
        {
           Map.Entry de = (Map.Entry)iterator.next();
           list.add(de.getKey());
        }
        if (list.size() <= 0) return null;
        PdfName[] values = new PdfName[list.size()];
        list.toArray(values);
        return values;
    }
    /*Inheritable PageTree fields dealt with here*/
    public com.bravavex.jpdf.objects.PrintablePage getInheritedBox( PdfName whichOne,
        PdfName boxKey) throws PdfException, IOException
    {
        // An absent entry returns before any lookup or resolution.
        if (!hasKey(whichOne))
            return null;
        PdfObject obj = get((whichOne));
      	// A stream stored directly is resolved as a whole, and the boxKey argument is not
      	// consulted on this path.
      	if (obj instanceof com.bravavex.jpdf.objects.PdfBufferStream)
        {
            obj = getResolved(whichOne, com.bravavex.jpdf.convert.Constants.sentinel);
        }
        else
        {
            if (boxKey == null)
            {
                //No box key given: take the last inheritable key that is
                //not a printer mark, else the first inheritable key.
                PdfName[] kobj =getInheritableKeys();
                // Scans from the end and stops at the first name that is not PRINTER_MARK: for [A,
                // B, PRINTER_MARK], index 2 is skipped and B is chosen. The candidates come from
                // getInheritableKeys, which reads the mediaBoxKey, rotateKey and resourcesKey
                // entries rather than whichOne.
                for (int index = (kobj == null ? 0 : kobj.length)-1; boxKey == null && index >= 0; index--)
                {
                    if (kobj[index].isSameName(com.bravavex.jpdf.objects.PdfNames.PRINTER_MARK))
                        continue; //ignore printer marks
                    boxKey = kobj[index];
                }
                if (boxKey == null)
                {
                    // This is reached only when every candidate is PRINTER_MARK, so [PRINTER_MARK]
                    // yields PRINTER_MARK itself.
                    if (kobj != null && kobj.length > 0)
                    {
                        boxKey = kobj[0];
                    }
                }
                // A null or empty kobj leaves no name to look up.
                if (boxKey == null)
                    return null;
            }
            obj = ((PdfDictionary2)obj).getResolved(boxKey,
                com.bravavex.jpdf.convert.Constants.sentinel);
        }
        // A resolved value that is not already a printable type is treated as a PageDict and
        // wrapped in a new PrintablePage, which copies its clip, renderer and transform. Any other
        // value, including null, is returned through the cast.
        if (obj != null && !com.bravavex.jpdf.objects.PrintablePage.isPrintType(obj))
        {
            com.bravavex.jpdf.objects.PrintablePage pp = new com.bravavex.jpdf.objects.PrintablePage((com.bravavex.jpdf.objects.PageDict)obj);
            pp.setClip(((com.bravavex.jpdf.objects.PageDict)obj).getClip());
            pp.setRenderer(((com.bravavex.jpdf.objects.PageDict)obj).getRenderer());
            pp.setTransform(((com.bravavex.jpdf.objects.PageDict)obj).getTransform());
            return pp;
        }
        return (com.bravavex.jpdf.objects.PrintablePage)obj;
    }

    public int getType()
    {
        return 277;
    }
    /*Inheritable PageFields set here*/
    public void setInheritedBox( PdfName whichOne,
        PdfName aKey, com.bravavex.jpdf.objects.PrintablePage printable) throws PdfException, IOException
    {
        // With no state key, printable replaces the whole whichOne entry, discarding any
        // sub-dictionary that was there.
        if (null == aKey)
        {
            put(whichOne, printable);
            return;
        }
        // The existing entry must be a PdfDictionary2. A missing one is created and attached
        // before it is filled, so the new state ends up inside this dictionary.
        PdfDictionary2 dict = (PdfDictionary2)get( whichOne);
        if (dict == null)
        {
            dict = new PdfDictionary2();
            put(whichOne, dict);
        }
        dict.put( aKey, printable);
    }

    /** Same as {@link #getInheritedBox(PdfName, PdfName)}. */
    public com.bravavex.jpdf.objects.PrintablePage getStream(PdfName whichOne, PdfName state)
        throws PdfException, IOException
    {
        return getInheritedBox(whichOne, state);
    }

    /** Same as {@link #getInheritedBox(PdfName, PdfName)}. */
    public com.bravavex.jpdf.objects.PrintablePage getPrintablePage(PdfName whichOne, PdfName state)
        throws PdfException, IOException
    {
        return getInheritedBox(whichOne, state);
    }

    /** Same as {@link #setInheritedBox(PdfName, PdfName, com.bravavex.jpdf.objects.PrintablePage)}. */
    public void putPrintablePage(PdfName whichOne, PdfName state,
        com.bravavex.jpdf.objects.PrintablePage printable) throws PdfException, IOException
    {
        setInheritedBox(whichOne, state, printable);
    }

    /** @return the appearance state names (see getInheritableKeys), an empty array when none */
    public PdfName[] getFieldNames() throws PdfException, IOException
    {
        PdfName[] names = getInheritableKeys();
        // Callers get an empty array instead of null and can loop without a check.
        return (names == null) ? new PdfName[0] : names;
    }

    /** Same as {@link #getInheritedBox(PdfName, PdfName)}: the appearance stream of the given kind and state. */
    public com.bravavex.jpdf.objects.PrintablePage getAppearanceStream(PdfName whichOne, PdfName state) throws PdfException, IOException {
        return getInheritedBox(whichOne, state);
    }
}
