/*
 * Wraps a dictionary-kind tree object (a PdfColorSpaceE) whose value object is exposed as a
 * LocalGoToAction wrapper. getValue reads the value object from the unmodified target, while
 * setValue unwraps the given action and stores it on the target prepared for change. fromReader
 * follows the same factory path as the array node, using ActionOutline cached in the static
 * nodeClass4. After creating the node it may invert the global PdfNode.skipChecks flag, which
 * changes the behaviour of every PdfNode method that runs afterwards. PdfNode.computePageNumber
 * reads the same value object when it looks up a page.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.destination.LocalGoToAction;
import com.bravavex.jpdf.objects.Constants;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.write.PdfColorSpaceE;
import com.bravavex.jpdf.wrapper.Factory;
import com.bravavex.jpdf.pages.PageTree;

import java.io.IOException;

/**
 * This object represents the PDF tree node when the reference object is a <b>Dictionary</b>. 
 * See the <code>PdfNode</code> description for more details.
 */
public class PdfDictNode extends PdfNode
{
    /**
     * Package-private; PdfNode.wrap uses it when the tree object is a PdfColorSpaceE.
     */
    PdfDictNode(PdfColorSpaceE obj)
    {
        super(obj);
    }
    /**
     * Retrieves the value of the node, <b>null</b> if there isn't any.
     * @throws PdfException, IOException
     */
    public LocalGoToAction getValue() throws PdfException, IOException
    {
        // Reading goes through getTarget, not prepareTarget, so a lookup does not prepare the
        // object for modification.
        PdfColorSpaceE dict = (PdfColorSpaceE)getTarget();
        PdfNumberOperator pdfValue = dict.getValueObject();
        // An absent value object yields null rather than a wrapper, so callers must check for
        // null.
        if (pdfValue == null)
            return null;
        else
            return (LocalGoToAction)wrapperFor(pdfValue);
    }
    /**
     * Replaces this node content value.
     * @throws PdfException, IOException
     */
    public void setValue(LocalGoToAction dest) throws PdfException, IOException
    {
        // targetOf unwraps the action to its underlying object. prepareTarget is used so the
        // stored change lands on a modifiable target, and PdfNode.prepareTarget rethrows other
        // library exceptions as PdfException.
        PdfNumberOperator pdfValue = (PdfNumberOperator)targetOf(dest);
        ((PdfColorSpaceE)prepareTarget()).setValueObject(pdfValue);
    }
    /**
     * Creates and returns a new node for the PDF document.
     * @return The new instance
     * @throws PdfException, IOException
     */
    public static PdfDictNode fromReader(Document doc) throws com.bravavex.jpdf.JpdfException, IOException
    {
        // Captured before any work, so the flag inversion below is based on the value seen at
        // entry.
        boolean skipChecks = PdfNode.skipChecks;
        PageTree pageTree = doc.document.getPageTree();
        Class clazz = nodeClass4;
        if (!skipChecks)
        {
            if (clazz == null)
            {
                // The first call with checks on caches ActionOutline.class in the shared
                // nodeClass4; with checks skipped, the cache is used as it stands.
                clazz = ActionOutline.class;
                nodeClass4 = clazz;
            } else
                clazz = nodeClass4;
        }
        Factory fact = pageTree.resolveType(clazz);
        PdfDocument file = doc.document;
        // Re-read through the same cache logic, so the class given to create matches the one used
        // to resolve the factory.
        Class clazz1 = nodeClass4;
        if (!skipChecks)
        {
            if (clazz1 == null)
            {
                clazz1 = ActionOutline.class;
                nodeClass4 = clazz1;
            } else
                clazz1 = nodeClass4;
        }
        PdfDictNode node = (PdfDictNode)fact.create(file, clazz1, null);
        // For example, with skipChecks false at entry and Constants.state at 1, the global flag
        // becomes true for all later node calls; when the state is 0, the flag is left untouched.
        if (Constants.state != 0)
            PdfNode.skipChecks = !skipChecks;
        return node;
    }

    static Class nodeClass4;
  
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
                c1 = (char)(c1 ^ '\024');
                break;

            case 1:
                c1 = (char)(c1 ^ '\004');
                break;

            case 2:
                c1 = (char)(c1 ^ 't');
                break;

            case 3:
                c1 = (char)(c1 ^ 'F');
                break;

            default:
                c1 = (char)(c1 ^ '$');
                break;
            }
            c[j] = c1;
        }
        encodedName = (new String(c)).intern();
    }

    static Class loadClass4(String s)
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
