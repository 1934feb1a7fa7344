/*
 * An outline item with a destination, held as an Action through getAction and setAction, which
 * subclasses implement. getValueObject shows that Action as a PdfNumberOperator. setValueObject
 * goes the other way: it builds a new Action in this item's document from the operator's page
 * number, fit type and operands. isInstance leaves the type test to ActionOutline.
 */
package com.bravavex.jpdf.write;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.j.factory.PdfNumberOperator;
import com.bravavex.jpdf.model.xobject.ActionOutline;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.pagedest.Action;
import com.bravavex.jpdf.objects.pagedest.LocalDestination;

import java.io.IOException;

/**
 * Part 002's name for the outline item that carries a destination ({@link ActionOutline}, which
 * extends it), as tree.PdfDictNode wraps it; part 002 sees the destination as a
 * {@link PdfNumberOperator}.
 */
public abstract class PdfColorSpaceE extends com.bravavex.jpdf.objects.write.OutlineDestination {

    protected PdfColorSpaceE() {
    }

    protected PdfColorSpaceE(PdfColorSpaceE original) {
        super(original);
    }

    public static boolean isInstance(PdfObject obj) {
        return ActionOutline.isActionType(obj);
    }

    public abstract Action getAction() throws PdfException, IOException;

    public abstract void setAction(LocalDestination action) throws PdfException, IOException;

    /**
     * A missing action gives null rather than an empty operator.
     */
    public PdfNumberOperator getValueObject() throws PdfException, IOException {
        Action action = getAction();
        return action == null ? null : PdfNumberOperator.wrapAsNumber(action);
    }

    public void setValueObject(PdfNumberOperator destination) throws PdfException, IOException {
        // A null destination clears the action instead of building an empty one.
        if (destination == null) {
            setAction(null);
            return;
        }
        try {
            Action action = new Action();
            // Binds the new action to the same document as this outline item.
            action.setDocument(getDocument());
            action.setPage(destination.getNumber());
            action.setFitType(destination.getOperatorType());
            PdfObject[] operands = destination.getOperands();
            // Operands go in from index 2 onward, so operands {a, b} become items 2 and 3. A null
            // operand array adds none.
            for (int i = 0; operands != null && i < operands.length; i++)
                action.putItem(2 + i, operands[i]);
            setAction(action);
        } catch (PdfException e) {
            throw e;
        } catch (JpdfException e) {
            throw new PdfException(e.getMessage());
        }
    }
}
