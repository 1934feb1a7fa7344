/*
 * Wraps a stream-kind tree object (a PdfColorSpaceC) whose content is an AbstractField exchanged
 * with callers as a PdfWrapper. getStream reads the stream object from the target and converts it
 * through wrapperFor, and setStream unwraps the given wrapper and stores it on the target prepared
 * for change. fromReader builds new stream nodes for a Document through the page tree's Factory,
 * using DestinationOutline cached lazily in the static nodeClass2. Unlike the array and dictionary
 * nodes, it touches neither Constants.state nor the skipChecks flag. PdfNode.computePageNumber
 * reads the same stream object when looking for a go-to destination.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.form.PdfWrapper;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.dictionary.AbstractField;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.write.PdfColorSpaceC;
import com.bravavex.jpdf.wrapper.Factory;
import com.bravavex.jpdf.pages.PageTree;

import java.io.IOException;

/**
 * This object represents the PDF tree node when the reference object is a <b>Stream</b>. 
 * <p>See the <code>PdfNode</code> description for more details.</p>
 */
public class PdfStreamNode extends PdfNode
{
 
    /**
     * Package-private; PdfNode.wrap uses it first, before the array and dictionary checks, when
     * the tree object is a PdfColorSpaceC.
     */
    PdfStreamNode(PdfColorSpaceC obj)
    {
        super(obj);
    }
    /**
     * Retrieves the wrapper of the content of the <b>Stream</b> node.
     * @throws PdfException
     * @throws IOException
     */
    public PdfWrapper getStream() throws PdfException, IOException
    {
        // The unmodified target is read here, so fetching the content does not prepare the object
        // for change.
        PdfColorSpaceC str = (PdfColorSpaceC)getTarget();
        AbstractField dd = str.getStreamObject();
        // wrapperFor converts the raw stream object into its wrapper, and the result is cast to
        // PdfWrapper.
        return (PdfWrapper)wrapperFor(dd);
    }
    /**
     * Replaces the content of the <b>Stream</b> node.
     * @throws PdfException
     * @throws IOException
     */
    public void setStream(PdfWrapper stream) throws PdfException, IOException
    {
        ((PdfColorSpaceC)prepareTarget()).setStreamObject((AbstractField)targetOf(stream));
    }
    /**
     * Creates and returns a new node for the PDF document.
     * @return The new instance
     * @throws PdfException, IOException
     */
    public static PdfStreamNode fromReader(Document doc) throws com.bravavex.jpdf.JpdfException, IOException
    {
        // Kept in a local so that both cache checks below see the same value.
        boolean skipChecks = PdfNode.skipChecks;
        PageTree pageTree = doc.document.getPageTree();
        Class clazz = nodeClass2;
        if (!skipChecks)
        {
            if (clazz == null)
            {
                // The first call with checks on stores DestinationOutline.class in the shared
                // nodeClass2 for reuse by later calls; when checks are skipped, the cached value
                // is used as it stands.
                clazz = DestinationOutline.class;
                nodeClass2 = clazz;
            } else
                clazz = nodeClass2;
        }
        // The page tree maps the class to the Factory that will build the node.
        Factory fact = pageTree.resolveType(clazz);
        PdfDocument file = doc.document;
        // Fetched again through the same cache logic, so create receives the class the factory was
        // resolved for.
        Class clazz1 = nodeClass2;
        if (!skipChecks)
        {
            if (clazz1 == null)
            {
                clazz1 = DestinationOutline.class;
                nodeClass2 = clazz1;
            } else
                clazz1 = nodeClass2;
        }
        // The factory result is returned directly after a cast, with no further side effect.
        return (PdfStreamNode)fact.create(file, clazz1, null);
    }
    static Class nodeClass2;
    private static final String encodedName;
    static
    {
        char c[] = "".toCharArray();
        int c_len = c.length;
        for (int j = 0; j < c_len; j++)
        {
            char c1 = c[j];
            switch (j % 5)
            {
            case 0:
                c1 = (char)(c1 ^ '4');
                break;

            case 1:
                c1 = (char)(c1 ^ 'U');
                break;

            case 2:
                c1 = (char)(c1 ^ 'q');
                break;

            case 3:
                c1 = (char)(c1 ^ ' ');
                break;

            default:
                c1 = (char)(c1 ^ '\016');
                break;
            }
            c[j] = c1;
        }
        encodedName = (new String(c)).intern();
    }

    /**
     * Turns a failed lookup into an unchecked NoClassDefFoundError with the same message, so
     * callers need no throws clause.
     */
    static Class loadClass2(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

}
