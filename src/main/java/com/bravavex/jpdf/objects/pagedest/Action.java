package com.bravavex.jpdf.objects.pagedest;

import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfObject;

/**
 * The destination of an outline item (model.xobject.ActionOutline): a local destination built
 * over the item's destination array.
 */
public class Action extends LocalDestination {

    public Action() {
    }

    public Action(PdfArray array) {
        super(array);
    }

    public PdfObject copy() {
        // The copy keeps this class, so it stays an Action.
        return new Action(this);
    }
}
