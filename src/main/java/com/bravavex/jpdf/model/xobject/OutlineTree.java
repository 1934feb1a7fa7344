package com.bravavex.jpdf.model.xobject;

import com.bravavex.jpdf.objects.PdfDictionary;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.xobject.OutlineRoot;

/**
 * The outline root as OutlineLoader creates it for a document that gets a new outline.
 */
public class OutlineTree extends OutlineRoot {

    public OutlineTree() {
    }

    public OutlineTree(PdfDictionary original) {
        super(original);
    }

    public PdfObject copy() {
        // Copies keep the OutlineTree class, so a copied root stays one.
        return new OutlineTree(this);
    }
}
