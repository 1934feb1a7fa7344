package com.bravavex.jpdf.write;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.xobject.OutlineTree;
import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.write.PdfColorSpaceB;

import java.io.IOException;

/**
 * Part 002's name for the outline root (objects.xobject.OutlineRoot), as ObjectWriter creates it
 * and tree.PdfTreeNode wraps it. A root read from a file should be made one of these so both parts'
 * wrappers accept it.
 */
public class PdfColorSpaceA extends OutlineTree {

    public PdfColorSpaceA() {
    }

    public PdfColorSpaceA(PdfDictionary original) {
        super(original);
    }

    /**
     * A copy keeps this class, so it still passes both parts' wrapper checks.
     */
    public PdfObject copy() {
        return new PdfColorSpaceA(this);
    }

    /**
     * Flushing only runs initialize.
     */
    public void flush() throws PdfException, IOException {
        initialize();
    }

    /**
     * Typed entry point for Part 002's nodes, forwarding to addItem.
     */
    public void addNode(PdfColorSpaceB node, boolean otherDocument) throws PdfException, IOException {
        addItem(node, otherDocument);
    }
}
