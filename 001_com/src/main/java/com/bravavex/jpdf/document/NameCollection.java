package com.bravavex.jpdf.document;

import com.bravavex.jpdf.PdfEntityNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfPageTree;
import com.bravavex.jpdf.annotation.PdfEntryFilter;
import com.bravavex.jpdf.annotation.PdfTypeFilter;
import com.bravavex.jpdf.annotation.widget.PdfPage;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A list of the named entries collected from a tree of nodes.
 */
public class NameCollection
        extends ObjectList
{
    private static final String loadError;

    /**
     * Constructor
     * @param pages the page tree.
     * @exception PdfException Thrown if a severe PDF error occurs.
     * @exception java.io.IOException Thrown if a general I/O error occurs.
     */
    public NameCollection(PdfPageTree pages)
            throws PdfException, IOException
    {
        super(10);
        addEntries(pages.getKids());
    }

    /**
     * Constructor
     * @param pages the array of nodes.
     * @exception PdfException Thrown if a severe PDF error occurs.
     * @exception java.io.IOException Thrown if a general I/O error occurs.
     */
    public NameCollection(PdfArray pages)
            throws PdfException, IOException
    {
        super(10);
        addEntries(pages);
    }

    /**
     * Constructor
     * @param doc PdfDocument2 we are using.
     * @exception PdfException Thrown if a severe PDF error occurs.
     * @exception java.io.IOException Thrown if a general I/O error occurs.
     */
    public NameCollection(PdfDocument2 doc)
            throws PdfException, IOException
    {
        super(10);
        PdfPageTree pages = doc.getAccessor().getCatalog().getPageTree();

        if(pages != null)
        {
            addEntries(pages.getKids());
        }
    }

    /**
     * Locate an entry by its full name, searching from the end.
     * @return PdfPage
     * @exception PdfEntityNotFoundException Thrown if no entry has that name.
     * @exception PdfException Thrown if a severe PDF error occurs.
     * @exception java.io.IOException Thrown if a general I/O error occurs.
     */
    public PdfPage findByName(String name)
            throws PdfException, PdfEntityNotFoundException, IOException
    {
        for (int i = size() - 1; i >= 0; i--)
        {
            PdfPage lookAhead = (PdfPage)get(i);

            if (lookAhead.getFullName().equals(name))
                return lookAhead;
        }

        throw new PdfEntityNotFoundException(name, loadError);
    }

    /**
     * Get the full names of the entries.
     * @return ArrayList the list of names.
     * @exception PdfException Thrown if a severe PDF error occurs.
     * @exception java.io.IOException Thrown if a general I/O error occurs.
     */
    public ArrayList getNames()
            throws PdfException, IOException
    {
        ArrayList names = new ArrayList(size());
        for (int i = 0; i < size(); i++)
        {
            Object obj = get(i);

            names.add(((PdfPage) (obj)).getFullName());
        }
        return names;
    }

    private
    void collectEntries(PdfArray pages)
        throws PdfException, IOException
    {
        int numPages = pages.size();

        for (int i = 0; i < numPages; i++) {
            PdfPage page = (PdfPage)pages.
                                   getResolvedItem(i, Constants.fieldType);

            if (page.getLabel() != null)
                if (page.getNameValue() != null)
                    add(page);

            if (!(PdfEntryFilter.isFiltered(page) || PdfTypeFilter.isFiltered(

                                                               page))) {
                PdfArray subPages = page.getKids();

                if (subPages != null)
                    collectEntries(subPages);
            }
        }
    }

    private
    void addEntries(PdfArray pages)
        throws PdfException, IOException
    {
        if (pages != null)
            collectEntries(pages);
    }

    static {
        char[] ac = "".toCharArray();
        for (int j = 0; j < ac.length; j++) {
            ac[j] = (char)(ac[j] ^ "\u0007\u000c\u00067\u0007".charAt(j % 5));
        }
        loadError = new String(ac).intern();
    }
}
