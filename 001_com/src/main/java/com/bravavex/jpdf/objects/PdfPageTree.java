package com.bravavex.jpdf.objects;

import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.font.EmbeddedFont;
import com.bravavex.jpdf.font.FontBase;
import com.bravavex.jpdf.util.ClassMap;

import java.io.IOException;

/**
 * The PdfPageTree class represents a node in the tree of PDF pages in a PDF file
 */
public final class PdfPageTree extends PdfDictionary2
{
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    /**
     * Create a PdfPageTree instance
     */
    public PdfPageTree()
    {
    }

    /**
     * Create a new instance copying the specified page tree node
     */
    public PdfPageTree(PdfPageTree anObj)
    {
        super(anObj);
    }

    /**
     * Add a page to this page tree. If the label of the page splits into more than
     * one group, the page is added below the matching sub-tree node, which is created if needed.
     *
     * @param aPage The new page
     */
    public void addPage(PdfPage aPage) throws PdfException, IOException
    {
        boolean bJump0 = PdfObjectBase.strictMode;
        if (!aPage.isEmpty()) throw new PdfException(strings[0]);

        PdfArray theKids = getKids();
        setKids(theKids);
        PdfString theLabel = aPage.getLabel();
        String aStr = null;
        if (bJump0 || theLabel != null) aStr = theLabel.toString();
        if (bJump0 || aStr != null)
        {
            String[] aGroups = ByteFormatter.split(aStr, "");
            if (aGroups.length > 1)
            {
                PdfPage aPageTree = getOrCreateNode(aStr.substring(0, aStr.lastIndexOf('.')));
                aPageTree.addChild(aPage);

                aPage.setLabel(new PdfString(aStr.substring(aStr.lastIndexOf('.') + 1)));
                aPage.setParent(aPageTree);
                if (!bJump0) return;
            }
        }

        theKids.add(aPage);
    }

    /**
     * Find the deepest existing node for the given name and create the missing nodes below it.
     */
    private PdfPage getOrCreateNode(String aName) throws PdfException, IOException
    {
        String[] aNames = ByteFormatter.split(aName, "");
        String[] aGroups = new String[aNames.length];

        aGroups[0] = new String(aNames[0]);
        for (int i = 1, LEN = aNames.length; i < LEN; i++)
        {
            aGroups[i] = new String(aGroups[i - 1] + "" + aNames[i]);
        }

        ClassMap aNamespace = new ClassMap(20);

        PdfArray theKids = getKids();
        for (int i = 0; i < theKids.size(); i++)
        {
            indexNamedPages((PdfPage) theKids.getResolvedItem(i, Constants.PAGE_TYPE), "", aNamespace);
        }

        PdfPage aGroup = null;
        int aItemIndex = -1;
        for (int i = aGroups.length - 1; i >= 0 && aItemIndex == -1; i--)
        {
            if (aNamespace.containsKey(aGroups[i])) aItemIndex = i;
        }
        if (aItemIndex == -1)
        {
            aGroup = new PdfPage();
            getDocument().addObject(aGroup);
            theKids.add(aGroup);
            aGroup.setLabel(new PdfString(aNames[0]));
            aItemIndex = 0;
        }
        else
        {
            aGroup = (PdfPage)aNamespace.get(aGroups[aItemIndex]);
        }
        for (int i = aItemIndex + 1; i < aNames.length; i++)
        {
            PdfPage aItem = new PdfPage();     // needs to be added to document
            getDocument().addObject(aItem);
            aGroup.addChild(aItem);
            aItem.setParent(aGroup);
            aItem.setLabel(new PdfString(aNames[i]));
            aGroup = aItem;
        }
        return aGroup;
    }

    private void indexNamedPages(PdfPage o, String aLabel, ClassMap aMap) throws PdfException, IOException
    {
        PdfPage aPage = o;
        if (aPage.getType() == 17152)
        {
            String aPath = new String(aLabel);
            PdfString aLabelItem = aPage.getLabel();
            if (aLabelItem != null)
            {
                aPath = new StringBuffer().append(aPath).append((aPath.length() > 0) ? "" : "").append(aLabelItem.toString()).toString();
                aMap.put(aPath, aPage);
            }
            PdfArray aKids = aPage.getKids();
            if (aKids != null)
            {
                for (int j = 0; aKids.size() > j; j++)
                {
                    indexNamedPages((PdfPage) aKids.getResolvedItem(j, Constants.PAGE_TYPE), aPath, aMap);
                }
            }
        }
    }

    /**
     * Get the page at the given position in the page-tree.
     *
     * @param aPos The position from 0 to pageCount minus 1
     * @return The page at the specified position
     */
    public PdfPage getPage(int aPos) throws PdfException, IOException
    {
        return (PdfPage) getKids().getResolvedItem(aPos, Constants.PAGE_TYPE);
    }

    /** Same as {@link #getPage(int)}. */
    public PdfPage getItem(int aPos) throws PdfException, IOException
    {
        return getPage(aPos);
    }

    /**
     * Return the number of directly descendant pages / subtree nodes
     *
     * @return The number of pages or subtree nodes
     */
    public int getPageCount() throws PdfException, IOException
    {
        PdfArray theKids = getKids();
        return (PdfObjectBase.strictMode || theKids != null) ? theKids.size() : 0;
    }

    /**
     * Return the array of child pages
     *
     * @return The child pages
     */
    public PdfArray getKids() throws PdfException, IOException
    {
        PdfArray result = (PdfArray) get(PdfKeys.FIELDS);
        if (!PdfObjectBase.strictMode && result == null) result = new PdfArray();
        return result;
    }

    /**
     * Prune all marked page nodes of this page-tree.
     */
    public void pruneNodes() throws PdfException, IOException
    {
        PdfArray theKids = getKids();
        for (int i = 0, LEN = theKids.size(); LEN > i; i++)
        {
            PdfPage aPage = getPage(i);
            if (aPage.isMarked()) pruneNode(aPage);
        }
    }

    private void pruneNode(PdfPage aPage) throws PdfException, IOException
    {
        for (int i = aPage.getKidCount(); i > 0; i--)
        {
            PdfPage aChild = aPage.getChild(i - 1);
            if (aChild.getKids() != null)
            {
                pruneNode(aChild);
            }

            boolean bMarked = aChild.isMarked();

            bMarked = bMarked && (aChild.isGroup());

            if (bMarked)
            {
                aChild.onLoad();
                aChild.setMarked(false);
            }
        }
        if (aPage.isMarked())
        {
            boolean bPreserve = aPage.isGroup();

            if (bPreserve)
            {
                aPage.onLoad();
                aPage.setMarked(false);
            }
        }
    }

    /**
     * Return the boolean flag of this page-tree node.
     *
     * @return true if the flag is set for this page tree node
     */
    public boolean getBooleanFlag() throws PdfException, IOException
    {
        PdfBoolean obj = (PdfBoolean) get(PdfKeys.BOOLEAN_FLAG);
        return (PdfObjectBase.strictMode || obj != null) ? obj.booleanValue() : false;
    }

    /**
     * Return the bit flags of this tree node
     *
     * @return The bit flags
     */
    public int getFlagBits() throws PdfException, IOException
    {
        PdfObject obj = get(PdfKeys.SIGNATURE_FLAGS);
        return (PdfObjectBase.strictMode || obj != null) ? ((PdfNumber) obj).intValue() : 0;
    }

    /**
     * Add a child page to the list of kids of this node
     *
     * @param kid The Page to add to the kids list
     */
    public void addKid(PdfPage kid) throws PdfException, IOException
    {
        getKids().add(kid);
    }

    /** Takes the field out of the kids. */
    public void removeKid(PdfPage kid) throws PdfException, IOException { getKids().remove(kid); }

    /** Same as {@link #pruneNodes()}. */
    public void refresh() throws PdfException, IOException { pruneNodes(); }

    /**
     * Return the references of all labelled pages below this node.
     */
    public PdfArray getLeafRefs() throws PdfException, IOException
    {
        PdfArray result = new PdfArray(20);

        collectLeaves(getKids(), result);

        result.setDocument(getDocument());

        return result;
    }

    private void collectLeaves(PdfArray anArray, PdfArray result) throws PdfException, IOException
    {
        boolean bJump0 = PdfObjectBase.strictMode;
        PdfReference aRef = null;
        PdfPage aPage = null;
        for (int i = 0; i < anArray.size(); i++)
        {
            aRef = (PdfReference) anArray.getRoot().getItem(i);

            aPage = (PdfPage) getDocument().resolve(aRef, Constants.PAGE_TYPE);

            if (!bJump0 && (aPage.getLabel() != null))
            {
                result.add(aRef);
            }
            else
            {
                if (aPage.has(PdfKeys.SUBTREE))
                {
                    collectLeaves(aPage.getKids(), result);
                }
            }
        }
    }

    /**
     * Replace the KIDS array
     *
     * @param kids New KIDS array
     */
    public void setKids(PdfArray kids) throws PdfException, IOException
    {
        put(PdfKeys.FIELDS, kids);
    }

    /**
     * Set or clear the boolean flag and remove the contents entry
     *
     * @param aFlag True sets the flag, false clears the flag
     */
    public void setFlag(boolean aFlag) throws PdfException, IOException
    {
        boolean bJump0 = PdfObjectBase.strictMode;
        if (!bJump0 && (getBooleanFlag() != aFlag))
        {
            if (aFlag)
            {
                put(PdfKeys.BOOLEAN_FLAG, new PdfBoolean(true));
                if (bJump0) remove(PdfKeys.BOOLEAN_FLAG);
            }
            else
            {
                remove(PdfKeys.BOOLEAN_FLAG);
            }
        }

        remove(PdfKeys.CONTENTS);
    }

    /**
     * Add bit-flags to the flag bits of this node.
     *
     * @param flagBits Bit flags for this tree node
     */
    public void addFlags(int flagBits) throws PdfException, IOException
    {
        int res = getFlagBits();
        put(PdfKeys.SIGNATURE_FLAGS, new PdfNumber(res | flagBits));
    }

    /**
     * Return the raw contents object.
     *
     * @return The contents array or buffer stream for this page
     */
    public PdfObject getContentsRaw() throws PdfException, IOException
    {
        return get(PdfKeys.CONTENTS);
    }

    /**
     * Return the contents stream as a String.
     *
     * @see PdfBufferStream
     */
    public String getContentText() throws PdfException, IOException
    {
        boolean bJump0 = PdfObjectBase.strictMode;

        PdfObject o = getContentsRaw();
        if (!bJump0 && o == null) return null;

        boolean bFound = PdfArray.isArray(o);
        if (!bJump0)
        {
            if (bFound)
            {
                PdfArray anArray = (PdfArray) o;
                StringBuffer result = new StringBuffer();
                for (int i = 0; anArray.size() > i; i++)
                {
                    o = anArray.getItem(i);
                    if (PdfBufferStream.isBufferStream(o))
                    {
                        result.append(ByteFormatter.asString(((PdfBufferStream) o).getData()));
                    }
                }
                return result.toString();
            }
            bFound = PdfBufferStream.isBufferStream(o);
        }
        if (!bFound)
        {
            throw new PdfException(strings[1]);
        }
        return ByteFormatter.asString(((PdfBufferStream) o).getData());
    }

    /**
     * Return true if the given object is a page tree node
     */
    public static final boolean isPageTreeNode(PdfObject o)
    {
        boolean bJump0 = PdfObjectBase.strictMode;
        int iType = o.getType();
        if (!bJump0) iType = (iType == 257) ? 1 : 0;
        return (iType & 1) != 0;
    }

    public PdfObject copy()
    {
        return new PdfPageTree(this);
    }

    /**
     * Return the type of a page tree dictionary
     *
     * @return The type value for a page tree dictionary
     */
    public final int getType()
    {
        return 257;
    }

    /**
     * Add resources to this page
     */
    public void addResource() throws PdfException, IOException
    {
        BilevelImagePage aResources = new BilevelImagePage();
        setResources(aResources);

        EmbeddedFont aFont = new EmbeddedFont();
        getDocument().addObject(aFont);
        aFont.initEmbedded(PdfKeys.DEFAULT_FONT);
        PdfName aName = aResources.addFont((FontBase) aFont);
        String aContents = new StringBuffer().append('/').append(aName.toString()).append(strings[2]).toString();

        setLabel(new PdfString(aContents));

        PdfArray theKids = new PdfArray();
        setKids(theKids);
    }

    /**
     * Set the resources dictionary for the given page tree node
     *
     * @param aResources The Resources dictionary
     */
    public void setResources(BilevelImagePage aResources) throws PdfException, IOException
    {
        put(PdfKeys.RESOURCES, aResources);
    }

    /**
     * Return the resources dictionary for this page
     *
     * @return The Resources dictionary
     */
    public BilevelImagePage getResources() throws PdfException, IOException
    {
        return (BilevelImagePage) getResolved(PdfKeys.RESOURCES, Constants.RESOURCES_TYPE);
    }

    /**
     * Return the label string for this page
     *
     * @return The PdfString containing the label string
     */
    public PdfString getLabel() throws PdfException, IOException
    {
        return (PdfString) get(PdfKeys.LABEL);
    }

    /**
     * Set the label string for this page
     *
     */
    public void setLabel(PdfString aLabel) throws PdfException, IOException
    {
        put(PdfKeys.LABEL, aLabel);
    }

    /**
     * Return the rotation angle for this page.
     *
     * @return The angle
     */
    public PdfNumber getRotation() throws PdfException, IOException
    {
        PdfNumber value = (PdfNumber) get(PdfKeys.ROTATION);
        return (PdfObjectBase.strictMode || value != null) ? value : new PdfNumber(0);
    }

    public void setResourcesDirect(BilevelImagePage aResources) throws PdfException, IOException
    {
        put(PdfKeys.RESOURCES, aResources);
    }

    /** @return the resources dictionary (see {@link #getResources()}) as a PageTreeChild, or null */
    public PageTreeChild getChild() throws PdfException, IOException
    {
        BilevelImagePage resources = getResources();
        if (resources == null || resources instanceof PageTreeChild) return (PageTreeChild) resources;
        PageTreeChild child = new PageTreeChild(resources);
        setResources(child);
        return child;
    }

    /** Same as {@link #setResources(BilevelImagePage)}. */
    public void setChild(PageTreeChild aResources) throws PdfException, IOException
    {
        setResources(aResources);
    }

    private static final String strings[] =
            {
                    "".intern(),
                    "".intern(),
                    "".intern(),
            };
}
