/*
 * Wraps an array-kind tree object (a PdfColorSpaceD) as a PdfNode and provides a static factory
 * that builds such nodes for a Document. fromReader asks the document's page tree for a Factory
 * keyed by a class, then has that factory create the node for the same class. The class comes from
 * a lazy cache in the static nodeClass3, which is shared by every call, and the global
 * PdfNode.skipChecks flag decides whether that cache is filled and whether the shared
 * Constants.state counter is bumped.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.model.xobject.NamedOutline;
import com.bravavex.jpdf.write.PdfColorSpaceD;
import com.bravavex.jpdf.wrapper.Factory;
import com.bravavex.jpdf.pages.PageTree;

import java.io.IOException;

/**
 * This object represents the PDF tree node when the reference object is an <b>Array</b>. 
 * See the <code>PdfNode</code> description for more details.
 */
public class PdfArrayNode extends PdfNode
{
 
    /**
     * Package-private, so array nodes are built only inside this package, for example by
     * PdfNode.wrap when the tree object is a PdfColorSpaceD.
     */
    PdfArrayNode(PdfColorSpaceD obj)
    {
        super(obj);
    }
    /**
     * Creates and returns a new node for the PDF document.
     * @return The new instance
     * @throws PdfException, IOException
     */
    public static PdfArrayNode fromReader(Document doc) throws com.bravavex.jpdf.JpdfException, IOException
    {
        // Read once into a local so that both class lookups and the final counter step act on the
        // same flag value.
        boolean skipChecks = PdfNode.skipChecks;
        PageTree pageTree = doc.document.getPageTree();
        Class clazz = nodeClass3;
        if (!skipChecks)
        {
            // The first call with checks on stores NamedOutline.class in the shared cache, and
            // later calls reuse it; with checks skipped, the cached value is used as it stands.
            if (clazz == null)
            {
                clazz = NamedOutline.class;
                nodeClass3 = clazz;
            } else
                clazz = nodeClass3;
        }
        Factory fact = pageTree.resolveType(clazz);
        PdfDocument file = doc.document;
        // The class is fetched again through the same cache logic, so create gets the same class
        // the factory was resolved for.
        Class clazz1 = nodeClass3;
        if (!skipChecks)
        {
            if (clazz1 == null)
            {
                clazz1 = NamedOutline.class;
                nodeClass3 = clazz1;
            } else
                clazz1 = nodeClass3;
        }
        // The factory's result is cast to PdfArrayNode, and a ClassCastException surfaces here if
        // the factory returns another type.
        PdfArrayNode node = (PdfArrayNode)fact.create(file, clazz1, null);
        // The counter is raised only when checks were skipped at entry; PdfDictNode.fromReader
        // reads this counter.
        if (skipChecks)
            Constants.state++;
        return node;
    }

    static Class nodeClass3;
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
                c1 = (char)(c1 ^ 'F');
                break;

            case 1:
                c1 = (char)(c1 ^ '|');
                break;

            case 2:
                c1 = (char)(c1 ^ 'G');
                break;

            case 3:
                c1 = (char)(c1 ^ '\034');
                break;

            default:
                c1 = (char)(c1 ^ '\006');
                break;
            }
            c[j] = c1;
        }
        encodedName = (new String(c)).intern();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so callers need no throws clause.
     */
    static Class loadClass3(String s)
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
