/*
 * Keeps named search trees of key and value pairs inside a PDF dictionary: each name maps either
 * to a RootNode over InnerNode over SortedLeafNode tree or to a single alternative leaf.
 * replaceEntry stores a value, building the tree through addEdit when the name is new; otherwise
 * it probes lookupEntry, adding a counter suffix to the key until it finds a free one. setEntry
 * removes a pair. applyAll and replaceAll walk parallel lists of names, keys and values and call
 * applyOne or replaceEntry for each index. Most branches depend on PdfSettings.strictMode; the
 * behaviour described here is the one taken when it is off.
 */
package com.bravavex.jpdf.objects;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.model.function.AltLeafNode;
import com.bravavex.jpdf.model.function.InnerNode;
import com.bravavex.jpdf.model.function.LeafNode;
import com.bravavex.jpdf.model.function.MinMaxNode;
import com.bravavex.jpdf.model.function.RootNode;
import com.bravavex.jpdf.model.function.SortedLeafNode;
import com.bravavex.jpdf.model.function.TreeNode3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentDictionary extends PdfDictionary2
{

    /**
     * With strict mode off, this is true only for type code 272, the code getTypeCode returns
     * here; with strict mode on, only the lowest bit of the raw code decides.
     */
    public static final boolean isContentDictionary(PdfObject obj)
    {
    	int type = obj.getTypeCode();
    	if (!PdfSettings.strictMode)
    		type = type == 272 ? 1 : 0;
		return (type & 1) != 0;
    }
    
    public ContentDictionary(ContentDictionary src)
    {
    	super(src);
    }
    
	public ContentDictionary(PdfDictionary2 that)
	{
		super(that);
	}

	public ContentDictionary()
	{
	}
	
	public final int getTypeCode() 
	{
		return 272;
	}
		
    /**
     * Applies applyOne to each name and value pair.
     */
    public List applyAll(List panel, List params) throws PdfException, IOException
    {
        ArrayList result = new ArrayList(params.size());
        int i = 0;
        // b alternates between a bound check (true) and processing index i (false); because it
        // starts true, empty params returns the empty list at once.
        boolean b = !PdfSettings.strictMode;

        while (true)
        {
            Object name;

            if (b)
            {
                if (i < params.size())
                {
                    b = false;
                    continue;
                }

                // Once i reaches params.size() the collected list is returned, so panel must hold
                // at least as many names as params holds values.
                name = result;
                if (!PdfSettings.strictMode)
                    return (List) name;
            }
            else
                name = panel.get(i);

            // Example: panel [OPERAND, SECOND_COLOR] with params [s1, s2] yields [value for s1,
            // value for s2], and both are read from the OPERAND tree.
            PdfObject modified = applyOne((PdfName) name, (PdfObject) params.get(i));
            result.add(modified);

            ++i;
            b = true;
        }
    }

    /**
     * Checks the operation and looks up the given value.
     */
    public PdfObject applyOne(PdfName operation, PdfObject pdfBounds) throws PdfException, IOException
    {
        boolean b = operation.equalsName(PdfNames.OPERAND);

        // With strict mode off, only OPERAND and SECOND_COLOR are accepted, and b is then reused
        // to require a PdfString value.
        if (!PdfSettings.strictMode)
        {
            if ( (!b)&&(!operation.equalsName(PdfNames.SECOND_COLOR)) )
                throw new PdfException(strings[2] + operation.toString() + strings[1]);

            b = PdfString.isString(pdfBounds);
        }

        if (!b)
            throw new PdfException(strings[3]);

        // The lookup uses the OPERAND tree whichever accepted name was passed; null means there is
        // no tree, no leaf or no value for that key.
        return lookupEntry(PdfNames.OPERAND, pdfBounds);
    }

    public MinMaxNode getOperand() throws PdfException, IOException
    {
        return (MinMaxNode) get(PdfNames.OPERAND, Constants.MIN_MAX_NODE);
    }

    /**
     * Replaces each key in turn; returns the resulting keys,
     * or null if no key had to be changed.
     */
    public List replaceAll(List panel, List pdfBounds, List params) throws PdfException, IOException
    {
        // Starts as a copy of the keys, so unchanged positions keep their original key and the
        // caller's list is left as it was.
        ArrayList result = new ArrayList(pdfBounds);
        boolean changed = false;
        int i = 0;
        boolean b = !PdfSettings.strictMode;

        while (true)
        {
            if (b)
            {
                if (i >= result.size())
                {
                    if (changed)
                        return result;
                    else
                        return null;
                }

                b = false;
                continue;
            }

            PdfName editName;
            PdfObject editKey;
            PdfObject editValue;
            PdfObject iterModified;

            editName = (PdfName) panel.get(i);
            editKey = (PdfObject) result.get(i);
            editValue = (PdfObject) params.get(i);

            // replaceEntry returns null when the value went in under its own key (or into a newly
            // built tree) and a numbered key otherwise; only the latter counts as a change.
            // Example: keys [a, b] where a is taken give [numbered a, b]; if neither is taken the
            // method returns null.
            iterModified = replaceEntry(editName, editKey, editValue);
            if (iterModified != null) changed = true;
            result.set(i, iterModified != null ? iterModified : editKey);

            ++i;
            b = true;
        }
    }

    /**
     * Removes the given key from the edit stored under the name.
     */
    public void setEntry(PdfName editName, PdfObject editValue) throws PdfException, IOException
    {
        PdfObject editKey = editValue;

        /* Verify argument */
        if (!PdfSettings.strictMode)
        {
            if (!PdfString.isString(editKey))
                throw new PdfException(strings[0]);

            editKey = get(editName, Constants.MIN_MAX_NODE);
        }
        if ((MinMaxNode) editKey == null)
            return;

        LeafNode node = findEdit(editName, editValue);
        node.removePair(editValue);
    }

    /**
     * Stores a value under the given key; if the key is taken,
     * a numbered key is used and returned instead.
     */
    public PdfObject replaceEntry(PdfName editName, PdfObject editKey, PdfObject editValue) throws PdfException, IOException
    {
        PdfObject editResult = editKey;

        /* Verify argument */
        if (!PdfSettings.strictMode)
        {
            if (!PdfString.isString(editResult))
                throw new PdfException(strings[0]);

            editResult = get(editName, Constants.MIN_MAX_NODE);
        }
        PdfObject opRef = (MinMaxNode) editResult;

        if (!PdfSettings.strictMode)
        {
            // A name without a tree gets a fresh tree holding just this pair, and null is returned
            // because the key was used as given.
            if (opRef == null)
            {
                addEdit(editName, editKey, editValue);

                return null;
            }

            opRef = editKey;
        }

        // Probing starts with the original key; appendix starts at -1 so the first increment gives
        // 0.
        PdfObject iterKey = opRef;
        int appendix = -1;
        boolean b = !PdfSettings.strictMode;

        while (true)
        {
            if (b)
            {
                // A taken key sends control to the else branch, which bumps the counter and builds
                // the next candidate.
                if (lookupEntry(editName, iterKey) != null)
                {
                    b = false;
                    continue;
                }

                LeafNode opResult = findEdit(editName, iterKey);
                opResult.putPair(iterKey, editValue);

                if (!PdfSettings.strictMode)
                {
                    // The comparison is against the caller's key: null means the pair was stored
                    // as given, otherwise the numbered key that was used is returned.
                    if (iterKey.equals(editKey))
                        return null;
                    else
                        return iterKey;
                }
            }
            else
                ++appendix;

            // Candidates are built from the original key, not the previous candidate, so suffixes
            // never stack: if k and k plus separator plus 0 are taken, the value goes under k plus
            // separator plus 1.
            StringBuffer buffer = new StringBuffer();
            buffer.append(editKey.toString());
            buffer.append(strings[4]);
            buffer.append(appendix);
            iterKey = new PdfString(buffer.toString());
            b = true;
        }
    }

    // Names the page tree uses for the members above.
    public PdfObject getEntry(PdfName treeKey, PdfObject key) throws PdfException, IOException { return lookupEntry(treeKey, key); }
    /**
     * Returns null when the pair was stored under key itself, otherwise the numbered key that
     * replaceEntry chose.
     */
    public PdfObject addEntry(PdfName treeKey, PdfObject key, PdfObject value) throws PdfException, IOException { return replaceEntry(treeKey, key, value); }
    /**
     * Reads the tree under DESTS rather than OPERAND.
     */
    public MinMaxNode getNumbers() throws PdfException, IOException { return (MinMaxNode) get(PdfNames.DESTS, Constants.MIN_MAX_NODE); }

    /**
     * Copies this object.
     */
    public PdfObject copy()
    {
        return new ContentDictionary(this);
    }

    /**
     * Searches for the given edit and returns
     * the result node.
     */
    private LeafNode findEdit(PdfName key, PdfObject iterKey) throws PdfException, IOException
    {
        // Expects a tree under key: lookupEntry checks containsKey first, and replaceEntry builds
        // one through addEdit when it is missing.
        MinMaxNode opRef = (MinMaxNode) get(key, Constants.MIN_MAX_NODE);
        LeafNode opResult;

        if (PdfSettings.strictMode)
        {
            TreeNode3 root = (TreeNode3) opRef;
            opResult = root.findLeaf(iterKey);

            return opResult;
        }
        else
        {
            // An alternative leaf stored directly under the name is its own leaf; otherwise the
            // tree is searched for the leaf covering iterKey.
            if ( AltLeafNode.isAltLeaf(opRef))
                opResult = (LeafNode) opRef;
            else
            {
                TreeNode3 root = (TreeNode3) opRef;
                opResult = root.findLeaf(iterKey);
            }

            return opResult;
        }
    }

    /**
     * Creates an edit belonging to this dictionary.
     */
    private void addEdit(PdfName op, PdfObject pdfBounds, PdfObject pdfUnits) throws PdfException, IOException
    {
        com.bravavex.jpdf.model.function.BranchNode root;
        com.bravavex.jpdf.model.function.BranchNode inner;
        LeafNode leaf;

        // Builds the smallest full tree bottom-up, with the leaf holding the pair, the inner node
        // holding the leaf and the root holding the inner node; each node is registered with the
        // owning document before it is linked.
        leaf = new SortedLeafNode();
        getDocument().register(leaf);
        leaf.putPair(pdfBounds, pdfUnits);

        inner = new InnerNode();
        getDocument().register(inner);
        inner.initialize();
        inner.insertEntry(leaf);

        root = new RootNode();
        getDocument().register(root);
        root.initialize();
        root.insertEntry(inner);

        // The root is stored under the name only after the whole tree is built.
        put(op, root);
    }

    /**
     * Looks up the value stored for the given key.
     */
    private PdfObject lookupEntry(PdfName key, PdfObject iterKey) throws PdfException, IOException
    {
        // A name with no tree yields null before findEdit is reached, since findEdit needs an
        // existing tree.
        if (!containsKey(key))
            return null;

        LeafNode opResult = findEdit(key, iterKey);
        PdfObject location = opResult;

        if (!PdfSettings.strictMode)
        {
            // A null leaf and a key missing from the leaf both yield null, so callers cannot tell
            // which one occurred.
            if (location == null)
                return null;

            location = opResult.lookupValue(iterKey);

            if (location == null)
                return null;
        }

        return location;
    }

    /**
     * Filled once at class initialization. Index 0 is the message for a non-string key or value, 1
     * and 2 wrap a rejected operation name, 3 is the non-string operand message, and 4 is the
     * separator placed before the counter in numbered keys.
     */
    private static final String[] strings = loadStrings();

    /**
     * Decodes the masked string constants.
     */
    private static String[] loadStrings()
    {
        String[] result = new String[5];
        int i;
        int length;
        char[] raw;

        raw = "".toCharArray();
        length = raw.length;
        // Each character is XORed with a mask chosen by its position modulo 5.
        for (i = 0; length > i; i++) raw[i] ^= (char) key(i % 5);
        result[0] = new String(raw).intern();
        raw = "".toCharArray();
        length = raw.length;
        for (i = 0; length > i; i++) raw[i] ^= (char) key(i % 5);
        result[1] = new String(raw).intern();
        raw = "".toCharArray();
        length = raw.length;
        for (i = 0; length > i; i++) raw[i] ^= (char) key(i % 5);
        result[2] = new String(raw).intern();
        raw = "".toCharArray();
        length = raw.length;
        for (i = 0; length > i; i++) raw[i] ^= (char) key(i % 5);
        result[3] = new String(raw).intern();
        raw = "".toCharArray();
        length = raw.length;
        for (i = 0; length > i; i++) raw[i] ^= (char) key(i % 5);
        result[4] = new String(raw).intern();

        return result;
    }

    /**
     * Gives the mask for a position within the five-step cycle; position 4, and any larger value,
     * takes the default branch.
     */
    private static int key(int position)
    {
        switch (position)
        {
            case 0:
                return 118;
            case 1:
                return 120;
            case 2:
                return 6;
            case 3:
                return 28;
            default:
                return 41;
        }
    }

}
