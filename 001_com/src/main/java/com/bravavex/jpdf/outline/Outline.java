/*
 * Wraps the root of a document outline so items can be added to it and found by title. Items come
 * back as AbstractOutlineItem wrappers built through the document's WrapperFactory from a class
 * loaded once by name. Title lookup walks the tree recursively from the root item.
 */
package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.document.WrapperFactory;
import com.bravavex.jpdf.objects.xobject.OutlineNode;
import com.bravavex.jpdf.objects.xobject.OutlineRoot;

import java.io.IOException;

public class Outline extends StreamProcessor
{

    /**
     * No-argument constructor for subclasses; instances that wrap a root come from wrap.
     */
    protected Outline()
    {
    }

    private Outline(OutlineRoot container)
    {
        super(container);
    }

    /**
     * Both nodes are resolved, as every edit needs. The flag passed to OutlineRoot.addItem is true
     * when the item's node belongs to a different document than this outline.
     */
    public void addItem(AbstractOutlineItem item)
        throws PdfException, IOException
    {
        OutlineRoot outline = (OutlineRoot)resolveCurrent();
        OutlineNode item2 = (OutlineNode)item.resolveCurrent();
        outline.addItem(item2, getCurrent().getDocument() != item.getCurrent().getDocument());
    }

    /**
     * Returns the first item whose title equals title exactly, case-sensitive, in depth-first
     * order, or null when none matches.
     */
    public AbstractOutlineItem getItemFromTitle(String title)
        throws PdfException, IOException
    {
        return findItem(getRootItem(), title);
    }

    public AbstractOutlineItem getRootItem()
        throws PdfException, IOException
    {
        WrapperFactory factory = getCurrent().getDocument().getWrapperFactory();
        if(itemClass == null)
            itemClass = loadClass(strings[0]);
        OutlineRoot outline = (OutlineRoot)getCurrent();
        return (AbstractOutlineItem)factory.getWrapper(itemClass).wrap(outline.getRoot());
    }

    protected static Outline wrap(OutlineRoot outline)
    {
        return new Outline(outline);
    }

    /**
     * Pre-order search: the item itself, then its whole child subtree, then its following
     * siblings. Each sibling adds one recursion level, so a long sibling list makes a deep call
     * stack.
     */
    private AbstractOutlineItem findItem(AbstractOutlineItem item, String title)
        throws PdfException, IOException
    {
        if(item == null)
            return null;
        // The title check runs only after the null test, so an outline without a root item returns
        // null even for a null or empty title.
        if(title == null || title.length() == 0)
            throw new PdfException(strings[1]);
        String itemTitle = item.getTitle();
        // A compareTo result of 0 means an exact match; items without a title are skipped.
        if(itemTitle != null && itemTitle.compareTo(title) == 0)
            return item;
        AbstractOutlineItem found = null;
        if(item.hasChild())
            found = findItem(item.getChild(), title);
        if(found != null)
            return found;
        if(!item.hasNext())
            return null;
        else
            return findItem(item.getNext(), title);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, as AbstractOutlineItem.loadClass
     * does.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cached separately from AbstractOutlineItem.itemClass, and loaded from this class's own
     * strings[0].
     */
    static Class itemClass;
    private static final String strings[];

    /**
     * Builds two texts, XORing each character with a constant chosen by its index modulo 5.
     * strings[0] is the class name for getRootItem and strings[1] the message for a missing title.
     */
    static 
    {
        char chars1[] = "".toCharArray();
        int length1 = chars1.length;
        for(int i = 0; length1 > i; i++)
        {
            char ch = chars1[i];
            switch(i % 5)
            {
            case 0:
                ch ^= 0x76;
                break;

            case 1:
                ch ^= 0x6f;
                break;

            case 2:
                ch ^= 0x7b;
                break;

            case 3:
                ch ^= 0x1a;
                break;

            default:
                ch ^= 0x74;
                break;
            }
            chars1[i] = ch;
        }

        char chars2[] = "".toCharArray();
        int length2 = chars2.length;
        for(int j = 0; length2 > j; j++)
        {
            char ch = chars2[j];
            switch(j % 5)
            {
            case 0:
                ch ^= 0x76;
                break;

            case 1:
                ch ^= 0x6f;
                break;

            case 2:
                ch ^= 0x7b;
                break;

            case 3:
                ch ^= 0x1a;
                break;

            default:
                ch ^= 0x74;
                break;
            }
            chars2[j] = ch;
        }

        strings = (new String[] {
            (new StringBuffer(new String(chars1))).toString().intern(), (new StringBuffer(new String(chars2))).toString().intern()
        });
    }
}
