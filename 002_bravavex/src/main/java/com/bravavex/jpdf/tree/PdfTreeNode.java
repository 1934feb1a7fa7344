package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.write.PdfColorSpaceA;
import com.bravavex.jpdf.objects.write.PdfColorSpaceB;
import com.bravavex.jpdf.wrapper.PdfObjectWrapper;
import com.bravavex.jpdf.wrapper.Resources;

import java.io.IOException;

/**
 * The root of a PDF tree. It gives access to the root node, links nodes into
 * the tree and searches the tree for a node by name.
 */
public class PdfTreeNode extends PdfObjectWrapper
{
    /**
     * Creates the tree for the given root object.
     * @param obj the target root object
     * @return A new <code>PdfTreeNode</code> object
     */
    static protected PdfTreeNode create(PdfColorSpaceA obj)
    {
        return new PdfTreeNode(obj);
    }

    protected PdfTreeNode()
    {
    }

    private PdfTreeNode(PdfColorSpaceA obj)
    {
        super(obj);
    }
    /**
     * Adds the given node to this tree. It is also told whether the node
     * belongs to another dictionary than this tree.
     * @throws PdfException, IOException
     */
    public void linkTo(PdfNode nameTree) throws com.bravavex.jpdf.JpdfException, IOException
    {
        PdfColorSpaceA obj = (PdfColorSpaceA)prepareTarget();
        obj.addNode((PdfColorSpaceB)nameTree.prepareTarget(),
              getTarget().getDictionary() != nameTree.getTarget().getDictionary());
    }
    /**
     * Checks the node and then, recursively, its parent and its last child for a
     * node with the given name. Returns <b>null</b> when none is found.
     * An empty or <b>null</b> name is rejected.
     */
    private PdfNode findNode(PdfNode node, String sName)
      throws PdfException, IOException
    {
        boolean skipChecks = PdfNode.skipChecks;
        if (node == null)
            return null;
        if (!skipChecks && (sName == null || sName.length() == 0))
            throw new PdfException(encodedNames[1]);
        String s2 = skipChecks ? sName : node.getName();
        if (skipChecks || s2 != null)
            if (s2.compareTo(sName) == 0)
                return node;
        PdfNode epnRet = null;
        if (skipChecks)
            epnRet = node;
        else if (node.isIndirect())
            epnRet = findNode(node.getParent(), sName);
        if (skipChecks || epnRet != null)
            return epnRet;
        if (!node.isEmpty())
            return null;
        return findNode(node.getLastChild(), sName);
    }
    /**
     * Searches the given name in this tree hierarchy.
     * @param sName The name of the node to find
     * @return The node found or <b>null</b>
     * @throws PdfException
     * @throws IOException
     */
    public PdfNode findByName(String sName) throws PdfException, IOException
    {
        return findNode(getRoot(), sName);
    }
    /**
     * Gets the root node of this tree.
     * @return the root node
     * @throws PdfException
     * @throws IOException
     */
    public PdfNode getRoot() throws PdfException, IOException
    {
        Resources resources = getTarget().getDictionary().getResources();
        Class clazz = nodeClass;
        if (!PdfNode.skipChecks)
        {
            if (clazz == null)
            {
                clazz = PdfColorSpaceB.class;
                nodeClass = clazz;
            } else
                clazz = nodeClass;
        }
        return (PdfNode)resources.resolveType(clazz).getWrapper(((PdfColorSpaceA)getTarget()).getRoot());
    }
    static Class nodeClass;
    private static final String encodedNames[];
    static
    {
        encodedNames = (new String[] {
            "", ""
        });
        for (int i = 0; i < encodedNames.length; i++)
        {
            char c[] = encodedNames[i].toCharArray();
            int c_len = c.length;
            for (int j = 0; j < c_len; j++)
            {
                char c1 = c[j];
                switch (j % 5)
                {
                case 0:
                    c1 = (char)(c1 ^ 'N');
                    break;

                case 1:
                    c1 = (char)(c1 ^ 'g');
                    break;

                case 2:
                    c1 = (char)(c1 ^ 'f');
                    break;

                case 3:
                    c1 = (char)(c1 ^ '\033');
                    break;

                default:
                    c1 = (char)(c1 ^ '\003');
                    break;
                }
                c[j] = c1;
            }
            encodedNames[i] = (new String(c)).intern();
        }

    }

    static Class loadClass(String s)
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
