/*
 * Wraps one outline node of a PDF document and offers tree editing, navigation, title access and
 * page lookup on it. Edits call resolveCurrent on the node being modified and getCurrent on the
 * node being attached, then leave the link change to OutlineNode. Navigation fetches a
 * neighbouring node and turns it back into an item through the document's WrapperFactory. The
 * wrapper class is loaded once by name and cached in a static field shared by every instance.
 * Equality compares the wrapped objects by identity.
 */
package com.bravavex.jpdf.outline;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.document.StreamProcessor;
import com.bravavex.jpdf.document.WrapperFactory;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.objects.annotation.DestinationAnnotation;
import com.bravavex.jpdf.objects.pagedest.PageDestination;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.model.xobject.DestinationOutline;
import com.bravavex.jpdf.model.xobject.NamedOutline;
import com.bravavex.jpdf.objects.xobject.OutlineNode;

import java.io.IOException;

public abstract class AbstractOutlineItem extends StreamProcessor
{

    protected AbstractOutlineItem(OutlineNode node)
    {
        super(node);
    }

    /**
     * Inserts this item after item: item's node is resolved and this node becomes its next
     * sibling, the reverse direction of addNext.
     */
    public void addAfter(AbstractOutlineItem item)
        throws PdfException, IOException
    {
        OutlineNode nextNode = (OutlineNode)item.resolveCurrent();
        nextNode.addNext((OutlineNode)getCurrent());
    }

    /**
     * Makes this item a child of item; addChild works in the reverse direction.
     */
    public void addBelow(AbstractOutlineItem item)
        throws PdfException, IOException
    {
        OutlineNode subNode = (OutlineNode)item.resolveCurrent();
        subNode.addChild((OutlineNode)getCurrent());
    }

    /**
     * Makes item a child of this one. Only the parent is resolved; the child is passed as
     * currently held.
     */
    public void addChild(AbstractOutlineItem item)
        throws PdfException, IOException
    {
        OutlineNode parent = (OutlineNode)resolveCurrent();
        OutlineNode child = (OutlineNode)item.getCurrent();
        parent.addChild(child);
    }

    /**
     * Makes item the next sibling of this one.
     */
    public void addNext(AbstractOutlineItem item)
        throws PdfException, IOException
    {
        OutlineNode parent = (OutlineNode)resolveCurrent();
        OutlineNode child = (OutlineNode)item.getCurrent();
        parent.addNext(child);
    }

    /**
     * Loads the wrapper class on first use, then wraps the child node with the document's factory.
     * getFirst, getLast, getNext, getParent and getPrev follow the same steps with other
     * OutlineNode links.
     */
    public AbstractOutlineItem getChild()
        throws PdfException, IOException
    {
        WrapperFactory factory = getCurrent().getDocument().getWrapperFactory();
        // The cached class is static, so once any item loads it, every later call on any item
        // reuses it.
        if(itemClass == null)
            itemClass = loadClass(strings[0]);
        OutlineNode item = (OutlineNode)getCurrent();
        return (AbstractOutlineItem)factory.getWrapper(itemClass).wrap(item.getChild());
    }

    public AbstractOutlineItem getFirst()
        throws PdfException, IOException
    {
        WrapperFactory factory = getCurrent().getDocument().getWrapperFactory();
        if(itemClass == null)
            itemClass = loadClass(strings[0]);
        OutlineNode item = (OutlineNode)getCurrent();
        return (AbstractOutlineItem)factory.getWrapper(itemClass).wrap(item.getFirst());
    }

    public AbstractOutlineItem getLast()
        throws PdfException, IOException
    {
        WrapperFactory factory = getCurrent().getDocument().getWrapperFactory();
        if(itemClass == null)
            itemClass = loadClass(strings[0]);
        OutlineNode item = (OutlineNode)getCurrent();
        return (AbstractOutlineItem)factory.getWrapper(itemClass).wrap(item.getLast());
    }

    public AbstractOutlineItem getNext()
        throws PdfException, IOException
    {
        WrapperFactory factory = getCurrent().getDocument().getWrapperFactory();
        if(itemClass == null)
            itemClass = loadClass(strings[0]);
        OutlineNode item = (OutlineNode)getCurrent();
        return (AbstractOutlineItem)factory.getWrapper(itemClass).wrap(item.getNext());
    }

    /**
     * Same as getPageIndex(false): returns -1 when the item has no resolvable destination.
     */
    public int getPageIndex()
        throws PdfException, IOException
    {
        return getPageIndex(false);
    }

    /**
     * Takes the page from an action outline's action, or from a destination outline whose
     * destination passes isGoToType. Any other node leaves destination null.
     */
    public int getPageIndex(boolean searchBackwards)
        throws PdfException, IOException
    {
        PageDestination destination = null;
        PdfObject node = getCurrent();
        if(ActionOutline.isActionType(node))
            destination = ((ActionOutline)node).getAction();
        else
        if(DestinationOutline.isDestinationType(node))
        {
            Annotation dest = ((DestinationOutline)node).getDestination();
            if(DestinationAnnotation.isGoToType(dest))
                destination = ((DestinationAnnotation)dest).getDestination();
        }
        if(destination == null)
        {
            // The fallback tries the previous sibling, then the parent, each with plain
            // getPageIndex. It therefore looks back one step only and does not chain further.
            if(searchBackwards)
            {
                AbstractOutlineItem node2 = getPrev();
                if(node2 != null)
                    return node2.getPageIndex();
                node2 = getParent();
                if(node2 != null)
                    return node2.getPageIndex();
            }
            // -1 means no page was found.
            return -1;
        } else
        {
            return destination.getPage().getIndex();
        }
    }

    public AbstractOutlineItem getParent()
        throws PdfException, IOException
    {
        WrapperFactory factory = getCurrent().getDocument().getWrapperFactory();
        if(itemClass == null)
            itemClass = loadClass(strings[0]);
        OutlineNode item = (OutlineNode)getCurrent();
        return (AbstractOutlineItem)factory.getWrapper(itemClass).wrap(item.getParentItem());
    }

    public AbstractOutlineItem getPrev()
        throws PdfException, IOException
    {
        WrapperFactory factory = getCurrent().getDocument().getWrapperFactory();
        if(itemClass == null)
            itemClass = loadClass(strings[0]);
        OutlineNode item = (OutlineNode)getCurrent();
        return (AbstractOutlineItem)factory.getWrapper(itemClass).wrap(item.getPrev());
    }

    public String getTitle()
        throws PdfException, IOException
    {
        OutlineNode item = (OutlineNode)getCurrent();
        String title = item.getTitle();
        return title;
    }

    public boolean hasChild()
    {
        OutlineNode item = (OutlineNode)getCurrent();
        return item.hasChild();
    }

    public boolean hasNext()
    {
        OutlineNode item = (OutlineNode)getCurrent();
        return item.hasNext();
    }

    /**
     * Unlinks this node from the tree; the preserve flag is passed to OutlineNode.removeFromTree
     * unchanged.
     */
    public void removeFromTree(boolean preserve)
        throws PdfException, IOException
    {
        OutlineNode item = (OutlineNode)resolveCurrent();
        item.removeFromTree(preserve);
    }

    public void setTitle(String newTitle)
        throws PdfException, IOException
    {
        OutlineNode node = (OutlineNode)resolveCurrent();
        node.setTitle(newTitle);
    }

    /**
     * Returns zero or a positive value unchanged. A negative value throws a PdfException whose
     * message places the number between strings[1] and strings[2].
     */
    protected int checkNonNegative(int value)
        throws PdfException
    {
        if(value < 0)
        {
            throw new PdfException((new StringBuffer((new StringBuffer(strings[1])).append(value).toString())).append(strings[2]).toString());
        } else
        {
            return value;
        }
    }

    /**
     * Any non-item, including null, compares unequal; items go to the typed overload.
     */
    public boolean equals(Object obj)
    {
        boolean isItem = obj instanceof AbstractOutlineItem;
        return isItem ? equals((AbstractOutlineItem)obj) : false;
    }

    /**
     * True only when both items wrap the same object instance, not merely equal content.
     */
    public boolean equals(AbstractOutlineItem item)
    {
        return getCurrent() == item.getCurrent();
    }

    /**
     * Picks the item class from the node's type. Checks run in the order destination, named,
     * action, so the first matching test decides; a node matching none gives null.
     */
    protected AbstractOutlineItem wrapNode(OutlineNode node)
    {
        boolean bool = DestinationOutline.isDestinationType((PdfObject)node);
        if(bool)
            return new OutlineItemAction((DestinationOutline)node);
        bool = NamedOutline.isNamedType((PdfObject)node);
        if(bool)
            return new OutlineItemBasic((NamedOutline)node);
        bool = ActionOutline.isActionType((PdfObject)node);
        if(bool)
            return new OutlineItemDestination((ActionOutline)node);
        else
            return null;
    }

    /**
     * Redeclaring the protected method in this package lets classes here, such as Outline, call it
     * on any item; it only delegates.
     */
    protected PdfObject getCurrent()
    {
        return super.getCurrent();
    }

    /**
     * Every edit calls this before changing a node, while reads use getCurrent. It is redeclared
     * for the same package access.
     */
    protected PdfObject resolveCurrent()
        throws IOException, PdfException
    {
        return super.resolveCurrent();
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no
     * ClassNotFoundException handling.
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
     * strings[0] is the class name given to loadClass; strings[1] and strings[2] frame the
     * checkNonNegative message.
     */
    private static final String strings[];
    static Class itemClass;
    public static int flag;
    public static int counter;

    /**
     * Fills strings with three texts, XORing each character with a constant chosen by its index
     * modulo 5, with the same five constants for all three.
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
                ch ^= 0x67;
                break;

            case 1:
                ch ^= 0x23;
                break;

            case 2:
                ch ^= 0x34;
                break;

            case 3:
                ch ^= 0x7d;
                break;

            default:
                ch ^= 2;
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
                ch ^= 0x67;
                break;

            case 1:
                ch ^= 0x23;
                break;

            case 2:
                ch ^= 0x34;
                break;

            case 3:
                ch ^= 0x7d;
                break;

            default:
                ch ^= 2;
                break;
            }
            chars2[j] = ch;
        }

        char chars3[] = "".toCharArray();
        int length3 = chars3.length;
        for(int k = 0; length3 > k; k++)
        {
            char ch = chars3[k];
            switch(k % 5)
            {
            case 0:
                ch ^= 0x67;
                break;

            case 1:
                ch ^= 0x23;
                break;

            case 2:
                ch ^= 0x34;
                break;

            case 3:
                ch ^= 0x7d;
                break;

            default:
                ch ^= 2;
                break;
            }
            chars3[k] = ch;
        }

        strings = (new String[] {
            (new StringBuffer(new String(chars1))).toString().intern(), (new StringBuffer(new String(chars2))).toString().intern(), (new StringBuffer(new String(chars3))).toString().intern()
        });
    }
}
