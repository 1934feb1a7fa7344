package com.bravavex.jpdf.font;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * The Page Node object.
 *
 */
public final class PageNode extends PdfDictionary2
{

    /**
     * Default Constructor.
     *
     */
    public PageNode()
    {
    }

    /**
     * Copy Constructor.
     *
     * @param toCopy Object to copy.
     */
    public PageNode(PageNode toCopy)
    {
        super(toCopy);
    }

    /**
     * Create a copy of this object.
     *
     * @return A copy of this object.
     */
    public PdfObject copy()
    {
        return new PageNode(this);
    }

    /**
     * Find the object type.
     *
     * @return The type of the object.
     */
    public int getObjectType()
    {
        return TYPE_PAGE;
    }

    private static final int TYPE_PAGE = 0x0117;

    /**
     * Check if a specific object is a PageNode.
     *
     * @param obj The object to test.
     * 
     * @return true if the object supplied was a PageNode.
     */
    public static boolean isPageNode(PdfObject obj)
    {
        return (obj.getObjectType() == TYPE_PAGE);
    }

    /**
     * Get the type name of this node.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The type name of this node.
     */
    public PdfName getNodeType() throws PdfException, IOException
    {
        return (PdfName) get(PdfNames.TYPE);
    }

    /**
     * Get the Resources dictionary.
     *
     * @throws PdfException     If something in the PDF was wrong.
     * @throws IOException      If there is an I/O error.
     * 
     * @return The Resources dictionary.
     */
    public PdfArray getResourcesDict() throws PdfException, IOException
    {
        return (PdfArray) get(PdfNames.RESOURCES);
    }


}
